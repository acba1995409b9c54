/*
 * Looks up an individual by email, with the email column chosen by the mail sending mode in
 * NetpaConfiguration. On a match, it writes the individual's id into the caller's attribute map
 * under the key from ALRATROConfigurations. RemoteUserBusinessDataALRATROImpl extends this class
 * to reuse the lookup.
 */
package pt.bratevex.alratro.ioc;

import java.util.Map;

import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.utils.config.ConfigurationException;

public class AbstractAlratroAuthenticationBusiness {
	
	protected Long pesquisaIndividuo(Map<String, Object> userAttributes,ISIGESInstance alratro, String email) throws
			ConfigurationException, DataSetException {
		
		Query<Individuo> queryIndividuo = alratro.getALRATRO().getIndividuoDataSet().query();

		// Mode "SP" matches only EMAIL and mode "SI" matches only EMAILINST, both ignoring case.
		// Any other mode ORs an exact EMAIL match with a case-insensitive EMAILINST match.
		if (NetpaConfiguration.getInstance().getModoEnvioMails().equals("SP")) {
			queryIndividuo.equalsInsensitive(Individuo.FK().EMAIL(), email);
		}else if (NetpaConfiguration.getInstance().getModoEnvioMails().equals("SI")) {
			queryIndividuo.equalsInsensitive(Individuo.FK().EMAILINST(), email);
		}else{
			((FilterSet) queryIndividuo.filterSet(ConditionOperator.OR))
				.equals(Individuo.FK().EMAIL(), email)
				.equalsInsensitive(Individuo.FK().EMAILINST(), email);
		}

		// Sorting puts the highest IDINDIVIDUO first.
		queryIndividuo.sortBy(Individuo.FK().IDINDIVIDUO(), SortMode.DESCENDING);
		Long countIndividuos = queryIndividuo.count();
		// Any non-zero count returns 1, so three matching individuals still return 1. No match
		// returns 0 and leaves the map untouched.
		if (countIndividuos != 0) {
			Individuo individuo = queryIndividuo.singleValue();
			userAttributes.put(ALRATROConfigurations.getInstance().getKeyIndividuo(), individuo.getIdIndividuo());
			return 1L;
		}else{
			return countIndividuos;
		}
	}
}
