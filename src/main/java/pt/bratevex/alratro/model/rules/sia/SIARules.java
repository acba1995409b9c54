/*
 * Reads the settings of the online enrolments. getInstance builds the group through the rules
 * manager with the directory injected. getConfigSiaOptico is static and needs no instance, and
 * isModoInscricoesAtivo builds on it.
 */
package pt.bratevex.alratro.model.rules.sia;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.model.data.sia_optico.ConfigSiaOptico;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;

/**
 * Rules of the online enrolments (SIA).
 */
@RuleGroup(name = "SIARules")
public class SIARules extends AbstractRuleGroup {

	public static SIARules getInstance(ISIGESDirectory alratro) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		return (SIARules) ((IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class)).getRuleGroupInstance(SIARules.class,
				parameters);
	}

	/** The settings of the online enrolments (the first record), or null when there are none. */
	public static ConfigSiaOptico getConfigSiaOptico() throws DataSetException {
		// Queries the settings table with no filter; callers must handle a null result.
		return ConfigSiaOptico.getDataSetInstance().query().singleValue();
	}

	@ContextParameter
	ISIGESDirectory alratroDirectory;

	/** Whether the online enrolments are open (their settings say "S"). */
	public boolean isModoInscricoesAtivo() throws DataSetException {
		ConfigSiaOptico config = getConfigSiaOptico();
		// Only an exact "S" opens the enrolments. No settings, a null mode or any other value,
		// lowercase "s" included, keeps them closed.
		return config != null && "S".equals(config.getModoInscricoes());
	}
}
