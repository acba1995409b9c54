package pt.bratevex.alratro.model.rules.fuc;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.model.data.fuc.Fuc;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;

/**
 * Rules of the curricular unit sheets (FUC), for the profile that consults them.
 */
@RuleGroup(name = "FichaRules")
public class FichaRules extends AbstractRuleGroup {

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static FichaRules getInstance(ISIGESDirectory alratro, String profile) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		parameters.put("profile", profile);
		return (FichaRules) ruleManager.getRuleGroupInstance(FichaRules.class, parameters);
	}

	@ContextParameter
	ISIGESDirectory alratroDirectory;

	@ContextParameter
	String profile;

	/**
	 * Whether the unit has a sheet for the lective year and course (the sheets are kept per unit,
	 * year and course; institution, plan, branch and period narrow nothing further here).
	 */
	public boolean isFUCPublicada(Long codeDiscip, Long codeInstituic, String codeLectivo, Long codeCurso, Long codePlano, Long codeRamo,
			String codeDuracao) throws DataSetException {
		return Fuc.getDataSetInstance().query()
				.equals(Fuc.FK().tableDiscip().CODEDISCIP(), codeDiscip)
				.equals(Fuc.FK().tableLectivo().CODELECTIVO(), codeLectivo)
				.equals(Fuc.FK().cursos().CODECURSO(), codeCurso)
				.count() > 0;
	}
}
