// Stand-in for the DIF framework: a business feature node; kept as metadata.
package pt.bratevex.dif.dem.annotations.features;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.TYPE, ElementType.METHOD, ElementType.FIELD })
public @interface BusinessNode {
    String name() default "";
}
