/*
 * Binds CienciaVitaeISRuleRegistrator as an IRulesRegistrator under the id "CienciaVitaeISRules",
 * so the framework can find this module's rules.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.ioc;

import pt.bratevex.dif.rules.registration.IRulesRegistrator;
import pt.bratevex.utils.ioc.modules.IIoCModule;
import pt.bratevex.utils.ioc.modules.IoCBinder;

public class CienciaVitaeISAppModules implements IIoCModule {

	@Override
    public void configure(IoCBinder binder) {
        // DIF Rules
        binder.bind(IRulesRegistrator.class, CienciaVitaeISRuleRegistrator.class).withId("CienciaVitaeISRules");
        
    }
}
