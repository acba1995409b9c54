/*
 * Backs a screen that lists logged web-service calls, with filters bound to the form
 * "filterformWebserviceCall". The AJAX handler webServicesLog builds a grid response over the
 * WebServiceCallLog dataset and adds one filter for each filter field that is filled in. It then
 * passes the response to the subclass hook addAditionalFilters and adds the default sorts last.
 * Subclasses supply that hook and the list of web services for the filter, and can override which
 * filter controls are shown. The option lists getYesNo and getYesNoAll carry the codes that the
 * form sends back.
 */
package pt.bratevex.alratro.webservices;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections4.map.HashedMap;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Sort;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.model.dataset.UnsupportedDataSetFeature;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro_il.WebServiceCallLog;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;

public abstract class AbstractWebserviceLog {
	
	/**
	 * Defaults to "A", the "all" code of getYesNoAll, so when the user picks nothing no success
	 * filter is added; "1" and "0" are translated to the stored "S" and "N" in webServicesLog.
	 */
	@Parameter(linkToForm = "filterformWebserviceCall", defaultValue = "A")
	public String 	filtroDataRegistoWebServiceCallLogSucess;
	@Parameter(linkToForm = "filterformWebserviceCall")
	protected String						module;
	@Context
	protected IDIFContext					context;
	@InjectMessages
	protected Map<String, String>			messages;
	@InjectALRATRO
	protected ISIGESInstance				alratro;
	
	@Parameter(linkToForm = "filterformWebserviceCall", constraints = "date")
	protected Date 	filtroDataRegistoWebServiceCallLogDe;
	
	@Parameter(linkToForm = "filterformWebserviceCall", constraints = "date")
	protected Date 	filtroDataRegistoWebServiceCallLogAte;
	
	@Parameter(linkToForm = "filterformWebserviceCall")
	protected String		webservice;
	
	@Parameter(linkToForm = "filterformWebserviceCall")
	protected String 	filtroWebServiceCallText;
	
	/**
	 * Called by webServicesLog after all base filters and before the default sorts; the returned
	 * response is the one sent back, so an implementation must return the grid it was given or one
	 * that replaces it.
	 */
	protected abstract JSONResponseDataSetGrid<WebServiceCallLog> addAditionalFilters(JSONResponseDataSetGrid<WebServiceCallLog> response);
	
	public abstract List<Option<String>> getListWebservicesForIntegrationLayer();
	
	/**
	 * Defaults that subclasses may override: the module filter is hidden and the web-service
	 * filter is shown.
	 */
	public Boolean getShowModules() {
		return false;
	}
	
	public Boolean getShowWebseviceFilter() {
		return true;
	}

	/**
	 * Uses the "S"/"N" codes stored in the log's success column, while getYesNoAll uses
	 * "1"/"0"/"A", which webServicesLog maps back to "S"/"N".
	 */
	public List<Option<String>> getYesNo() {
		List<Option<String>> options = new ArrayList<Option<String>>();
		options.add(new Option<String>("S", messages.get("yes")));
		options.add(new Option<String>("N", messages.get("no")));
		return options;
	}
	
	public List<Option<String>> getYesNoAll() {
		List<Option<String>> options = new ArrayList<Option<String>>();
		options.add(new Option<String>("1", messages.get("yes")));
		options.add(new Option<String>("0", messages.get("no")));
		options.add(new Option<String>("A", messages.get("all")));
		return options;
	}
	
	@OnAJAX("webServicesLog")
	public IJSONResponse webServicesLog() throws UnsupportedDataSetFeature, DataSetException {

		JSONResponseDataSetGrid<WebServiceCallLog> response = new JSONResponseDataSetGrid<>(alratro.getALRATRO_IL().getWebServiceCallLogDataSet());
		
		Map<String, String> sucessMap = new HashedMap();
		sucessMap.put("S", messages.get("yes"));
		sucessMap.put("N", messages.get("no"));
		
		
		// Blank input adds no filter; otherwise the name is matched with LIKE rather than by
		// equality.
		if (StringUtils.isNotBlank(webservice))
			response.addFilter(new Filter("webService", FilterType.LIKE, webservice));
		
		// The lower bound is the chosen date as given, converted to a timestamp string for the
		// dataset filter.
		if (filtroDataRegistoWebServiceCallLogDe != null) {
			String fltData = DateUtils.dateToTimestampString(filtroDataRegistoWebServiceCallLogDe);
			response.addFilter(new Filter("dateLog", FilterType.GRATER_OR_EQUALS_THAN, fltData));
		}
		
		if (filtroDataRegistoWebServiceCallLogAte != null) {
			
			// The upper bound is moved to the last millisecond of its day so calls logged at any
			// time on that day are kept; a chosen day at 00:00:00.000 becomes the same day at
			// 23:59:59.999.
			Calendar cal = Calendar.getInstance();
			cal.setTime(filtroDataRegistoWebServiceCallLogAte);
			cal.set(Calendar.HOUR_OF_DAY, 23);
			cal.set(Calendar.MINUTE, 59);
			cal.set(Calendar.SECOND, 59);
			cal.set(Calendar.MILLISECOND, 999);
			String fltData = DateUtils.dateToTimestampString(cal.getTime());
			
			response.addFilter(new Filter("dateLog", FilterType.LESSER_OR_EQUALS_THAN, fltData));
		}
		
		// The free text is matched against the web-service name, stack trace and error columns in
		// one OR group, so a hit in any one of them is enough.
		if (StringUtils.isNotEmpty(filtroWebServiceCallText))
			response.addFilterSet(ConditionOperator.OR).like("webService", filtroWebServiceCallText)
			.like("stacktrace", filtroWebServiceCallText)
			.like("error", filtroWebServiceCallText);	
		
		// Any value other than empty or "A" filters the results; "1" maps to "S" and every other
		// value, not only "0", maps to "N".
		if(StringUtils.isNotEmpty(filtroDataRegistoWebServiceCallLogSucess) && !"A".equals(filtroDataRegistoWebServiceCallLogSucess))
			response.addFilter(new Filter("success", FilterType.EQUALS, filtroDataRegistoWebServiceCallLogSucess.equals("1") ? "S" : "N"));
			
		response = addAditionalFilters(response);
		
		// Newest calls come first, and calls with the same timestamp are ordered by web-service
		// name ascending.
		response.addDefaultSort(new Sort(SortMode.DESCENDING, "dateLog"));
		response.addDefaultSort(new Sort(SortMode.ASCENDING, "webService"));

		return response;
	}

}
