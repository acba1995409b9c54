// Stand-in for the DIF framework: declares the user groups a stage is meant for (kept with the class).
package pt.bratevex.dif.dem.annotations.security;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AccessControl {

    /** The groups allowed (names, or one comma-separated text). */
    String[] groups() default {};
}
