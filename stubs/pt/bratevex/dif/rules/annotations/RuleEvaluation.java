// Stand-in for the DIF framework: marks a method of a rule group as the rule (Evaluation kind) of the given name.
package pt.bratevex.dif.rules.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface RuleEvaluation {
    String name();
    String description() default "";
}
