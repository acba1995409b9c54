// Stand-in for the DIF framework: declares a class as an application, registered at start.
package pt.bratevex.dif.dem.annotations.entities;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE })
public @interface ApplicationDefinition {
    String id() default "";

    String name() default "";

    String provider() default "";
}
