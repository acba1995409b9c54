// Stand-in for the DIF framework: a stage method that checks a submitted form before its submit
// handler; the parameter errors it adds refuse the submit.
package pt.bratevex.dif.dem.annotations.presentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface OnSubmitValidationLogic {
    String value();
}
