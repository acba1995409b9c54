package pt.bratevex.alratro.model.rules;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;

/**
 * Rules of the ALRATRO (base) module.
 */
@RuleGroup(name = "ALRATRORules")
public class ALRATRORules extends AbstractRuleGroup {

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static ALRATRORules getInstance(ISIGESDirectory alratro) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		return (ALRATRORules) ruleManager.getRuleGroupInstance(ALRATRORules.class, parameters);
	}

	@ContextParameter
	ISIGESDirectory alratroDirectory;

	/**
	 * Whether the database is an Oracle database of version 11.2.0.2 or later, as its JDBC metadata
	 * reports it. Any other database gives false.
	 */
	public Boolean isOracleDBVersionEqualOrUpperTo_11_2_0_2_() throws DataSetException {
		boolean wasActive = ALRATROFactory.openTransaction(null);
		Session session = ALRATROFactory.getSession(null);

		try {
			@SuppressWarnings("deprecation")
			DatabaseMetaData metaData = session.connection().getMetaData();

			if (metaData.getDatabaseProductName() == null || !metaData.getDatabaseProductName().toLowerCase().contains("oracle")) {
				return false;
			}

			int[] minimum = { 11, 2, 0, 2 };
			// The release number in the version text, e.g. "... Release 11.2.0.4.0 - 64bit Production".
			java.util.regex.Matcher release = java.util.regex.Pattern.compile("\\d+(\\.\\d+)+").matcher(String.valueOf(metaData.getDatabaseProductVersion()));
			String[] version = release.find() ? release.group().split("\\.") : new String[0];

			for (int i = 0; i < minimum.length; i++) {
				int part = i < version.length ? Integer.parseInt(version[i]) : 0;
				if (part != minimum[i]) {
					return part > minimum[i];
				}
			}

			return true;
		} catch (SQLException e) {
			throw new DataSetException(e);
		} finally {
			if (!wasActive) {
				session.getTransaction().commit();
			}
		}
	}
}
