package pt.bratevex.alratro.model.rules;

import java.util.List;

import pt.bratevex.alratro.model.data.alratro.ConfigAlratro;
import pt.bratevex.alratro.model.data.cse.ConfigCse;
import pt.bratevex.alratro.model.data.cxa.ConfigCxa;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;

/**
 * Access to the modules' configuration rows kept in the database.
 */
public class ALRATROConfigs {

	/**
	 * The ALRATRO configuration row (the one with the lowest id). With no row, an empty configuration
	 * is returned, so every value is unset.
	 */
	public static ConfigAlratro getConfigALRATRO() throws DataSetException {
		List<ConfigAlratro> configs = ConfigAlratro.getDataSetInstance().query().sortBy(ConfigAlratro.Fields.ID).asList();

		return configs.isEmpty() ? new ConfigAlratro() : configs.get(0);
	}

	/**
	 * The CXA configuration row (the one with the lowest id), with its reference currency loaded.
	 * With no row, an empty configuration is returned, so every value is unset.
	 */
	public static ConfigCxa getConfigCXA() throws DataSetException {
		List<ConfigCxa> configs = ConfigCxa.getDataSetInstance().query()
				.addJoin(ConfigCxa.FK().tableMoedasByCdMoeda(), JoinType.LEFT_OUTER_JOIN)
				.sortBy(ConfigCxa.Fields.ID).asList();

		return configs.isEmpty() ? new ConfigCxa() : configs.get(0);
	}

	/**
	 * The CSE configuration row (the one with the lowest id). With no row, an empty configuration is
	 * returned, so every value is unset.
	 */
	public static ConfigCse getConfigCSE() throws DataSetException {
		List<ConfigCse> configs = ConfigCse.getDataSetInstance().query().sortBy(ConfigCse.Fields.ID).asList();

		return configs.isEmpty() ? new ConfigCse() : configs.get(0);
	}
}
