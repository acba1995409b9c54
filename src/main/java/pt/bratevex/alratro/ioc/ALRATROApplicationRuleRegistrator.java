package pt.bratevex.alratro.ioc;

import pt.bratevex.dif.rules.registration.ClassesRegistry;
import pt.bratevex.dif.rules.registration.IRulesRegistrator;
import pt.bratevex.alratro.model.rules.cse.anulacao.AnulacaoInscricaoUCRules;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.alratro.model.rules.css.PedidoProtocoloRules;
import pt.bratevex.alratro.users.rules.ALRATROUserRules;
import pt.bratevex.alratro.workflows.Candidatura.rules.CandidaturaWorkflowRules;

/**
 * Adds the candidature workflow rules, the ALRATRO user rules, the advanced-training rules, the UC inscription cancellation and the protocol request rules to the rules registry.
 */
public class ALRATROApplicationRuleRegistrator implements IRulesRegistrator {

	public ALRATROApplicationRuleRegistrator() {}

	@Override
	public void registerRules(ClassesRegistry classesRegistry) {
		classesRegistry.addClass(CandidaturaWorkflowRules.class);
		classesRegistry.addClass(ALRATROUserRules.class);
		classesRegistry.addClass(CSEPostGradRules.class);
		classesRegistry.addClass(AnulacaoInscricaoUCRules.class);
		classesRegistry.addClass(PedidoProtocoloRules.class);
	}

}
