// Stand-in for the DIF framework: marks a form parameter whose field the form's configuration may
// hide or relabel (no configuration is kept here: every field shows).
package pt.bratevex.dif.dem.annotations.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface FormConfigurable {
}
