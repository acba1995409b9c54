// Stand-in for the DIF framework: the rules manager: finds the registered rule groups, builds their
// instances with the context parameters filled, and runs a rule by "Group.rule" id.
package pt.bratevex.dif.rules;

import java.util.Map;

import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;

public interface IRulesManager {

    Object getRuleGroupInstance(Class<?> ruleGroupClass, Map<String, Object> contextParameters)
            throws MissingContextException, RuleGroupException;

    RuleGroupDescriptor getRuleGroup(String name);

    Object executeRule(String ruleID, Map<String, Object> contextParameters, Map<String, Object> ruleParameters)
            throws MissingContextException, RuleGroupException;
}
