// Stand-in for the DIF framework: a rule group field filled from the context parameters given to the
// rules manager (by key equal to the field name in any case, else by the value's type).
package pt.bratevex.dif.rules.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ContextParameter {
}
