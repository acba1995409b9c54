/*
 * Exposes the online payments switch as a rule group: getInstance passes the caller's instance to
 * the rules manager as the alratroDirectory context value, and isPagamentosOnlineActivo reads the
 * general online payments settings.
 */
package pt.bratevex.alratro.model.rules.cxa;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.rules.cxa.config.PagamentosOnlineConfiguration;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Rules of the online payments of the CXA (current accounts) module.
 */
@RuleGroup(name = "PagamentosOnlineRules")
public class PagamentosOnlineRules extends AbstractRuleGroup {

	/**
	 * Looked up once, when the class loads, and shared by every getInstance call.
	 */
	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static PagamentosOnlineRules getInstance(ISIGESInstance alratro) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		return (PagamentosOnlineRules) ruleManager.getRuleGroupInstance(PagamentosOnlineRules.class, parameters);
	}

	@ContextParameter
	ISIGESInstance alratroDirectory;

	/**
	 * Whether online payments are active (the general setting of the online payments).
	 */
	public RuleResult<Boolean> isPagamentosOnlineActivo() throws ConfigurationException {
		// A null configuration id selects the general settings with no section overrides; the rule
		// always reports success and carries the flag, which defaults to false.
		return new RuleResult<Boolean>(true, PagamentosOnlineConfiguration.getInstance(null).getPagamentosOnlineActivos());
	}
}
