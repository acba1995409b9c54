// Stand-in for the DIF framework: a form rule on a parameter (e.g. "dependent": hide or disable the listed
// parameters while this one has the value); kept with the field for the page.
package pt.bratevex.dif.dem.annotations.parameter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import pt.bratevex.dif.dem.objects.parameters.rules.ParameterRuleAction;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Rule {

    String ruleId();

    String[] parameters() default {};

    ParameterRuleAction action();

    String value() default "";
}
