// Stand-in for the DIF framework: a stage field holding a new bean of its type, for a form to fill.
package pt.bratevex.dif.dem.annotations.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParameterBean {

    String linkToForm() default "";
}
