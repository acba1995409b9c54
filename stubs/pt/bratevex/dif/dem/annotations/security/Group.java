// Stand-in for the DIF framework: a user group an application declares, under its parent group (kept with the class).
package pt.bratevex.dif.dem.annotations.security;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Group {

    String groupName();

    String fullName() default "";

    String groupParent() default "";
}
