/*
 * Decides whether the user of a session may view the reports. getInstance puts the directory and
 * the context into a map under the names of the two annotated fields, and the rules manager builds
 * the group from it. canViewRelatorios then reads the session's user and that user's group ids.
 */
package pt.bratevex.alratro.model.rules.relatorios;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.users.NetpaGroups;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.TooManyContextParamsException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;

/**
 * Rules of the reports (relatórios: RUC, RAC, RAI, RAP, RC, RTC, RUO).
 */
@RuleGroup(name = "RelatorioRules")
public class RelatorioRules extends AbstractRuleGroup {

	/**
	 * Looked up once, when the class loads, and shared by every getInstance call.
	 */
	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static RelatorioRules getInstance(ISIGESDirectory alratro, IDIFContext context) throws MissingContextException, RuleGroupException, TooManyContextParamsException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		parameters.put("context", context);
		return (RelatorioRules) ruleManager.getRuleGroupInstance(RelatorioRules.class, parameters);
	}

	@ContextParameter
	ISIGESDirectory alratroDirectory;

	@ContextParameter
	IDIFContext context;

	/**
	 * Whether the user in session may view the reports: a member of one of the reports' management
	 * groups.
	 */
	public boolean canViewRelatorios() throws IdentityManagerException, DataSetException {
		// With no user in session nothing is granted, and the group lookup below is never reached
		// on a null user.
		if (context.getSession().getUser() == null)
			return false;
		// Belonging to any one of the seven management groups is enough: the first match returns
		// true, and no match falls through to false.
		for (String group : new String[] { NetpaGroups.GROUP_GESTAO_RUCS_ID, NetpaGroups.GROUP_GESTAO_RACS_ID, NetpaGroups.GROUP_GESTAO_RAIS_ID,
				NetpaGroups.GROUP_GESTAO_RAPS_ID, NetpaGroups.GROUP_GESTAO_RC_ID, NetpaGroups.GROUP_GESTAO_RTCS_ID, NetpaGroups.GROUP_GESTAO_RUOS_ID })
			if (context.getSession().getUser().getGroupIDs().contains(group))
				return true;
		return false;
	}
}
