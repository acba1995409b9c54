package pt.bratevex.alratro.entities.stages;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.model.data.alratro_il.WebServiceCallLog;
import pt.bratevex.alratro.webservices.AbstractWebserviceLog;

/**
 * The web service call log of the integration layer: every logged call, filtered as the base
 * stage's form says; the web services offered in the filter are those that have calls logged.
 */
@StageDefinition(id = "WebserviceLog", name = "Web Service Call Log", service = "ALRATROService")
@AccessControl(groups = "Administrators")
public class WebserviceLog extends AbstractWebserviceLog {

	@Override
	protected JSONResponseDataSetGrid<WebServiceCallLog> addAditionalFilters(JSONResponseDataSetGrid<WebServiceCallLog> response) {
		return response;
	}

	@Override
	public List<Option<String>> getListWebservicesForIntegrationLayer() {
		List<Option<String>> options = new ArrayList<Option<String>>();
		try {
			for (WebServiceCallLog log : alratro.getALRATRO_IL().getWebServiceCallLogDataSet().query().sortBy("webService", SortMode.ASCENDING).asList()) {
				if (options.isEmpty() || !options.get(options.size() - 1).getKey().equals(log.getWebService())) {
					options.add(new Option<String>(log.getWebService(), log.getWebService()));
				}
			}
		} catch (DataSetException e) {
			throw new IllegalStateException(e);
		}
		return options;
	}
}
