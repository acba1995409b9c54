// Stand-in for the DIF framework: a stage field holding a model bean filled from the request's
// parameters named like its attributes; the form's own submit checks the required ones.
package pt.bratevex.dif.dem.annotations.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ParameterBean {

    String linkToForm() default "";

    String[] additionalRequiredFields() default {};
}
