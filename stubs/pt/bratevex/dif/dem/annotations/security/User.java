// Stand-in for the DIF framework: a user an application declares, with its profile group (kept with the class).
package pt.bratevex.dif.dem.annotations.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface User {

    String userName();

    String profile() default "";
}
