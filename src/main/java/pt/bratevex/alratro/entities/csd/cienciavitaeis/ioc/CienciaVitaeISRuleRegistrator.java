/*
 * When asked by the rules framework, adds CienciaVitaeISRules to the ClassesRegistry;
 * CienciaVitaeISAppModules binds this registrator.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.ioc;

import pt.bratevex.dif.rules.registration.ClassesRegistry;
import pt.bratevex.dif.rules.registration.IRulesRegistrator;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.rules.CienciaVitaeISRules;

public class CienciaVitaeISRuleRegistrator implements IRulesRegistrator {

	@Override
	public void registerRules(ClassesRegistry classesRegistry) {
		classesRegistry.addClass(CienciaVitaeISRules.class);
	}

}
