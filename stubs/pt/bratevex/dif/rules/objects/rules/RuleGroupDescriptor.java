// Stand-in for the DIF framework: describes a registered rule group: its name, class and rules
// (methods annotated @RuleExecution / @RuleEvaluation, by rule name).
package pt.bratevex.dif.rules.objects.rules;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.rules.annotations.RuleEvaluation;
import pt.bratevex.dif.rules.annotations.RuleExecution;
import pt.bratevex.dif.rules.annotations.RuleGroup;

public class RuleGroupDescriptor {

    private final String name;
    private final Class<?> ruleGroupClass;
    private final Map<String, Method> rules = new LinkedHashMap<>();

    public RuleGroupDescriptor(Class<?> ruleGroupClass) {
        this.ruleGroupClass = ruleGroupClass;
        RuleGroup group = ruleGroupClass.getAnnotation(RuleGroup.class);
        this.name = group != null ? group.name() : ruleGroupClass.getSimpleName();
        for (Method m : ruleGroupClass.getMethods()) {
            if (m.isAnnotationPresent(RuleExecution.class))
                rules.put(m.getAnnotation(RuleExecution.class).name(), m);
            else if (m.isAnnotationPresent(RuleEvaluation.class))
                rules.put(m.getAnnotation(RuleEvaluation.class).name(), m);
        }
    }

    public String getName() { return name; }

    public Class<?> getRuleGroupClass() { return ruleGroupClass; }

    /** The rules of the group, by rule name. */
    public Map<String, Method> getRules() { return rules; }
}
