package pt.bratevex.alratro.ioc;

import pt.bratevex.dif.rules.registration.ClassesRegistry;
import pt.bratevex.dif.rules.registration.IRulesRegistrator;
import pt.bratevex.alratro.users.rules.ALRATROUserRules;
import pt.bratevex.alratro.workflows.Candidatura.rules.CandidaturaWorkflowRules;

/**
 * Adds the candidature workflow rules and the ALRATRO user rules to the rules registry.
 */
public class ALRATROApplicationRuleRegistrator implements IRulesRegistrator {

	public ALRATROApplicationRuleRegistrator() {}

	@Override
	public void registerRules(ClassesRegistry classesRegistry) {
		classesRegistry.addClass(CandidaturaWorkflowRules.class);
		classesRegistry.addClass(ALRATROUserRules.class);
	}

}
