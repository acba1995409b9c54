// Stand-in for the DIF framework: marks a configuration setting as a customizable template, under the given title.
package pt.bratevex.dif.dem.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD })
public @interface CustomTemplate {
    String value();
}
