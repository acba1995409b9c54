// Stand-in for the DIF framework: the rule classes registered at start.
package pt.bratevex.dif.rules.registration;

import java.util.ArrayList;
import java.util.List;

public class ClassesRegistry {

    private final List<Class<?>> classes = new ArrayList<>();

    public void addClass(Class<?> ruleClass) {
        if (!classes.contains(ruleClass))
            classes.add(ruleClass);
        pt.bratevex.dif.rules.RulesManagerImpl.registerRuleGroup(ruleClass);
    }

    public List<Class<?>> getClasses() { return classes; }
}
