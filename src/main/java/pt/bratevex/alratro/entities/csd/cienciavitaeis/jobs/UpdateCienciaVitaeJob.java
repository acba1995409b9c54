/*
 * Copies curriculum data from the Ciência Vitae service into local CienciaVitae rows for each
 * active teaching employee that has a Ciência Vitae identifier, and passes each row to rules that
 * turn it into business records. executeEachTime selects the employees, computing the identifier
 * with a SQL expression, and hands each one to sincronizaFuncionario. That method fetches the
 * remote person and, when its modification date is later than the one stored on the employee,
 * fetches the curriculum and runs one method for each of the five sections. Each section method
 * upserts one row per remote item through insertOrUpdateCienciaVitaeInListDataset, which fills the
 * row from templates rendered over a flattened JSON copy of the item, runs the translation rule,
 * and removes local rows whose ids are gone remotely. A per-employee in-memory ListDataSet is kept
 * in step with the persistent dataset on every insert, update and delete.
 */
package pt.bratevex.alratro.entities.csd.cienciavitaeis.jobs;

import com.google.gson.Gson;

import java.io.IOException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.StandardBasicTypes;
import org.threeten.bp.OffsetDateTime;

import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.managers.ITemplateManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.AbstractBasicListProcessor;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.ListDataSet;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.documents.DocumentResponseTemplateEngineImpl;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.flow.FlowException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.utils.jobs.JobExecution;
import pt.bratevex.dif.utils.jobs.RecurrentJob;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.dif.utils.system.JSONUtils;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.handler.CienciaVitaeHandler;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeContentAction;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeContentType;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.objects.CienciaVitaeSyncResult;
import pt.bratevex.alratro.entities.csd.cienciavitaeis.rules.CienciaVitaeISRules;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.csd.CienciaVitae;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.rules.cienciavitaeis.config.CienciaVitaeISConfigurations;
import pt.bratevex.utils.common.BeanInspector;
import pt.bratevex.utils.common.Chronometer;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

import swagger.pt.cienciavitaeis.client.model.business.Curriculum;
import swagger.pt.cienciavitaeis.client.model.business.Degree;
import swagger.pt.cienciavitaeis.client.model.business.Distinction;
import swagger.pt.cienciavitaeis.client.model.business.Employment;
import swagger.pt.cienciavitaeis.client.model.business.Output;
import swagger.pt.cienciavitaeis.client.model.business.Person;
import swagger.pt.cienciavitaeis.client.model.business.Service;

/**
 * The only mutable field is the lazily built rules object, so one job instance reuses the same
 * rules object for every employee and every later run.
 */
public class UpdateCienciaVitaeJob extends RecurrentJob {

	/**
	 * Key under which the computed identifier is stored on each Funcionarios bean;
	 * sincronizaFuncionario and insertOrUpdateCienciaVitaeInListDataset read it back with
	 * getAttributeAsString, so the query alias and those reads must use the same name.
	 */
	public static final String	    CIENCIAVITAE_EXPRESSION_ID		 = "CIENCIAVITAE_ID";
	/**
	 * Root of the template tree, looked up as root/lowercased content type/file name; for example,
	 * if a content type's toString gives "DEGREES", the title template is
	 * templates/cienciavitaeis/degrees/title.html.
	 */
	public static final String	    CIENCIAVITAE_TEMPLATES_FOLDER	 = "templates/cienciavitaeis";
	/**
	 * Passed both to the remote handler calls and to every template lookup, so remote text and
	 * rendered fields use the same language code.
	 */
	public static final String	    LANGUAGE_PT						 = "PT";

	/**
	 * Null until getCienciaVitaeRules first runs; no locking guards its creation.
	 */
	private CienciaVitaeISRules		cienciaVitaeISRules				 = null;

	/**
	 * Hands a group label and a title to the RecurrentJob constructor and sets the longer
	 * description text for the job.
	 */
	public UpdateCienciaVitaeJob() {
		super("CSDnet", "Atualização dos Curriculum Vitae dos docentes com cienciaID atribuído");
		setDescription("Este job tem por objetivo manter atualizada no ALRATRO a informação proveniente da API do Ciência Vitae (Sistema PTCRIS), \n"
			+ "armazenando localmente e mapeando os dados nas tabelas de atividades não letivas do CSD");
	}

	/**
	 * Copies only the wall-clock fields into a Calendar in the JVM default zone, so the offset is
	 * dropped; a value of 10:30:00.250+01:00 becomes 10:30:00.250 local time, with 250,000,000
	 * nanoseconds divided by 1,000,000 giving 250 milliseconds. The month is reduced by one
	 * because threeten months run 1 to 12 and Calendar months run 0 to 11.
	 */
	public static Calendar convertOffsetDateTimeToCalendar(OffsetDateTime offsetDateTime) {
		Calendar cienciaLastUpdateDateCalendar = Calendar.getInstance();
		cienciaLastUpdateDateCalendar.set(Calendar.DAY_OF_MONTH, offsetDateTime.getDayOfMonth());
		cienciaLastUpdateDateCalendar.set(Calendar.MONTH, offsetDateTime.getMonthValue() - 1);
		cienciaLastUpdateDateCalendar.set(Calendar.YEAR, offsetDateTime.getYear());
		cienciaLastUpdateDateCalendar.set(Calendar.HOUR_OF_DAY, offsetDateTime.getHour());
		cienciaLastUpdateDateCalendar.set(Calendar.MINUTE, offsetDateTime.getMinute());
		cienciaLastUpdateDateCalendar.set(Calendar.SECOND, offsetDateTime.getSecond());
		cienciaLastUpdateDateCalendar.set(Calendar.MILLISECOND, offsetDateTime.getNano() / 1000000);
		// Makes the Calendar compute its time from the fields set above; the returned Date is
		// discarded.
		cienciaLastUpdateDateCalendar.getTime();
		return cienciaLastUpdateDateCalendar;
	}

	/**
	 * Finds the local row for one remote item in the in-memory dataset, or null when there is
	 * none, which callers treat as a new item. Filtering on the content type as well keeps an item
	 * from matching a row of another section that has the same record id.
	 */
	private static CienciaVitae getCienciaVitaeRecord(String cienciaRecordId,
			String contentType,
			ListDataSet<CienciaVitae> cienciaVitaeListDataSet) throws DataSetException {
		Query<CienciaVitae> cienciaVitaeListDataSetQuery = cienciaVitaeListDataSet.query();
		cienciaVitaeListDataSetQuery.addFilter(new Filter("cienciaRecordId", FilterType.EQUALS, cienciaRecordId));
		cienciaVitaeListDataSetQuery.addFilter(new Filter("contentType", FilterType.EQUALS, contentType));
		CienciaVitae cienciaVitaeContent = cienciaVitaeListDataSetQuery.singleValue();
		return cienciaVitaeContent;
	}

	/**
	 * Returns true whenever it finishes, since result is never reassigned; a RuntimeException
	 * thrown by sincronizaFuncionario for one employee is not caught here.
	 */
	@Override
	protected boolean executeEachTime() throws Exception {
		ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry()
				.getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(null);

		// Started before the query so the closing feedback reports the time for the whole run.
		Chronometer crono = new Chronometer();

		getCurrentExecutionLog().setFeedback(getName() + ": State check Job started...");
		Boolean result = true;
		Query<Funcionarios> funcionariosComCiencieIDQuery = alratroInstance.getCSP().getFuncionariosDataSet().query();
		// cienciaLastUpdateDate is requested explicitly because sincronizaFuncionario compares the
		// remote modification date against it.
		funcionariosComCiencieIDQuery.addFields(Funcionarios.Fields.values());
		funcionariosComCiencieIDQuery.addField("cienciaLastUpdateDate");
		funcionariosComCiencieIDQuery.addFields(Funcionarios.FK().individuo().IDINDIVIDUO());
		// The join makes the individual's IDINDIVIDUO column available, which the SQL expression
		// below takes as its argument.
		funcionariosComCiencieIDQuery.addJoin(Funcionarios.FK().individuo(), JoinType.NORMAL);
		funcionariosComCiencieIDQuery.equals("activo", "S");
		funcionariosComCiencieIDQuery.equals("docente", "S");
		// Checked before the expression is built because the configured type id is concatenated
		// straight into the SQL text; when it is missing the run ends with ConfigurationException
		// before any employee is read.
		if(CienciaVitaeISConfigurations.getInstance().getIdTipoCodIdentificacaoCienciaVitae() == null) {
			getCurrentExecutionLog().setFeedback(
					"Required configuration not filled. You must define a value for \"ID do código do tipo código identificação CIÊNCIAVITAE\"");
			throw new ConfigurationException(
					"Required configuration not filled. You must define a value for \"ID do código do tipo código identificação CIÊNCIAVITAE\"");
		}

		// Calls the database function with the joined individual id and the configured type id and
		// exposes its result as CIENCIAVITAE_ID; the {idIndividuo} placeholder is bound to the
		// IDINDIVIDUO field through the name and field pair in the array.
		funcionariosComCiencieIDQuery.addSQLExpressionField(CIENCIAVITAE_EXPRESSION_ID,
				"CALC.DEVOLVE_COD_IDENTIFICACAO({idIndividuo}, "
						+ CienciaVitaeISConfigurations.getInstance().getIdTipoCodIdentificacaoCienciaVitae() + ")",
				StandardBasicTypes.STRING,
				new String[] { "idIndividuo", Funcionarios.FK().individuo().IDINDIVIDUO() });
		// Filtering on the computed expression leaves out employees with no identifier, but
		// sincronizaFuncionario still checks for a blank value because it is public and can be
		// called with any bean.
		funcionariosComCiencieIDQuery.addFilter(new Filter(CIENCIAVITAE_EXPRESSION_ID, FilterType.IS_NOT_NULL));
		// Each employee is synchronised in turn as the list is processed, and the
		// CienciaVitaeSyncResult returned for it is not used here.
		funcionariosComCiencieIDQuery.processList(new AbstractBasicListProcessor<Funcionarios>() {

			@Override
			public void processBean(Funcionarios bean) {
				sincronizaFuncionario(bean);
			}
		});
		getCurrentExecutionLog()
				.setFeedback(getName() + ": State check Job ran in " + crono.getTimePassedAsFormattedString());
		return result;
	}

	/**
	 * Builds the rules object on first use with a fresh DIFContext and caches it; the declared
	 * exceptions can only come from that first creation.
	 */
	protected CienciaVitaeISRules getCienciaVitaeRules()
			throws MissingContextException, RuleGroupException, ALRATROException, FlowException {
		if (cienciaVitaeISRules == null) {
			ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry()
					.getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(null);
			cienciaVitaeISRules = CienciaVitaeISRules.getInstance(alratroInstance, new DIFContext());
		}
		return cienciaVitaeISRules;
	}

	/**
	 * When no execution is current, for example when sincronizaFuncionario is called outside a
	 * scheduled run, a new detached JobExecution is returned on each call, so feedback written
	 * then is not kept between calls.
	 */
	@Override
	public JobExecution getCurrentExecutionLog() {
		JobExecution executionLog = super.getCurrentExecutionLog();
		if (executionLog == null) {
			executionLog = new JobExecution(null, null, null);
		}
		return executionLog;
	}

	/**
	 * Returns null, leaving the run interval to whatever RecurrentJob does when no default is
	 * given.
	 */
	@Override
	protected Long getDefaultRunIntervalInSeconds() {
		return null;
	}

	/**
	 * Fills one CienciaVitae row from a remote item and persists it, returning the saved entity.
	 * The item is serialised with Gson, parsed back into a map and flattened into one level under
	 * the key obj. Then the description, title, start date, end date and year templates for the
	 * content type are rendered over that map. The row is inserted when it has no id and updated
	 * otherwise, first in the persistent dataset and then in the in-memory list. Any failure is
	 * logged with the JSON and the available keys and then rethrown.
	 */
	private CienciaVitae insertOrUpdateCienciaVitaeInListDataset(Funcionarios bean,
			Object object,
			Long cienciaVitaeRecordId,
			CienciaVitae cienciaVitae,
			String contentType,
			Calendar lastDegreenUpdateDate,
			ListDataSet<CienciaVitae> cienciaVitaeListDataSet) throws Exception {

		// Declared outside the try so the catch block can log the JSON and the flattened keys even
		// when a later step fails.
		String json = null;
				Map<String, Object> flattenResult = new HashMap<String, Object>();
		try {
			cienciaVitae.setContentType(contentType);
			cienciaVitae.setCienciaId(bean.getAttributeAsString(CIENCIAVITAE_EXPRESSION_ID));
			cienciaVitae.setCienciaRecordId(cienciaVitaeRecordId);
			cienciaVitae.setFuncionarios(bean);
			// The raw object placed here is replaced by the flattened map at the second put,
			// before any template is rendered, so templates only see the flattened values.
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("obj", object);
			Gson gson = new Gson();
			json = gson.toJson(object);

			Map<String, Object> jsonMap = JSONUtils.jsonToMap(json);
			// Turns nested JSON into single-level keys built by BeanInspector.flatten from an
			// empty prefix, so templates can reach nested fields of the item through one lookup.
			BeanInspector.flatten(jsonMap, "", flattenResult);

			map.put("obj", flattenResult);
			ITemplateManager templateManager = (ITemplateManager) DIFIoCRegistry.getRegistry()
					.getImplementation(ITemplateManager.class);
			
			// A template that getTemplateContent cannot supply makes the toString call fail, which
			// the catch block logs and rethrows, ending processing of this item.
			String description = templateManager.getTemplateContent(CIENCIAVITAE_TEMPLATES_FOLDER
					+ "/" + contentType.toLowerCase()
					+ "/description.html", LANGUAGE_PT).toString();
			// The engine name joins the content type and record id; with type DEGREES and record
			// id 123 it is DEGREES_[123]_Description, which the error log also uses to tell items
			// apart.
			DocumentResponseTemplateEngineImpl response = new DocumentResponseTemplateEngineImpl(
					contentType + "_[" + cienciaVitaeRecordId + "]_Description", description,
					map);
			
			String resultDescription = response.getResultAsString();
			// Non-blank descriptions are cut to 2999 characters; a blank result is stored
			// unchanged.
			if (StringUtils.isNotBlank(resultDescription)) {
				resultDescription = StringUtils.cutString(resultDescription, 2999);
			}
			cienciaVitae.setDescription(resultDescription);
			String title = templateManager.getTemplateContent(CIENCIAVITAE_TEMPLATES_FOLDER
					+ "/" + contentType.toLowerCase()
					+ "/title.html", LANGUAGE_PT).toString();
			response = new DocumentResponseTemplateEngineImpl(
					contentType + "_[" + cienciaVitaeRecordId + "]_Title", title,
					map);
			
			String resultTitle = response.getResultAsString();
			// Titles are cut to 999 characters in the same way as descriptions.
			if (StringUtils.isNotBlank(resultTitle)) {
				resultTitle = StringUtils.cutString(resultTitle, 999);
			}
			cienciaVitae.setTitle(resultTitle);
			String startDateTemplate = templateManager
					.getTemplateContent(
							CIENCIAVITAE_TEMPLATES_FOLDER + "/" 
									+ contentType.toLowerCase()
									+ "/start_date.html",
							LANGUAGE_PT)
					.toString();
			response = new DocumentResponseTemplateEngineImpl(
					contentType + "_[" + cienciaVitaeRecordId + "]_StartDate",
					startDateTemplate, map);
			String startDateResult = response.getResultAsString();
			// A start date is parsed only when the rendered text is non-blank and does not contain
			// 0000, so a rendered 0000-01-01 yields null; a text the parser rejects throws and
			// aborts the item.
			Date startDate = StringUtils.isNotBlank(startDateResult)
					&& !startDateResult.contains("0000") ? DateUtils.stringToSimpleDate(startDateResult.trim())
					: null;
			// A null start date leaves initDate as it was, so an update keeps the earlier stored
			// value rather than clearing it.
			if (startDate != null) {
				cienciaVitae.setInitDate(new Timestamp(startDate.getTime()));
			}
			String endDateTemplate = templateManager
					.getTemplateContent(
							CIENCIAVITAE_TEMPLATES_FOLDER + "/" 
									+ contentType.toLowerCase()
									+ "/end_date.html",
							LANGUAGE_PT)
					.toString();
			
			response = new DocumentResponseTemplateEngineImpl(
					contentType + "_[" + cienciaVitaeRecordId + "]_EndDate",
					endDateTemplate, map);
			
			String endDateResult = response.getResultAsString();
			// End dates follow the same rule as start dates: blank or 0000 text yields null and
			// leaves the stored endDate unchanged.
			Date endDate = StringUtils.isNotBlank(endDateResult)
					&& !endDateResult.contains("0000") ? DateUtils.stringToSimpleDate(endDateResult.trim()) : null;
			if (endDate != null) {
				cienciaVitae.setEndDate(new Timestamp(endDate.getTime()));
			}
			
			String yearTemplate = templateManager
					.getTemplateContent(CIENCIAVITAE_TEMPLATES_FOLDER 
							+ "/"
							+ contentType.toLowerCase()
							+ "/year.html", LANGUAGE_PT)
					.toString();
			
			response = new DocumentResponseTemplateEngineImpl(
					contentType + "_[" + cienciaVitaeRecordId + "]_Year", yearTemplate, map);
			String year = response.getResultAsString();
			// The trimmed year must be a whole number, since Long.valueOf throws on anything else
			// and the item is aborted; a blank result leaves the year unchanged.
			if (StringUtils.isNotBlank(year)) {
				cienciaVitae.setYear(Long.valueOf(year.trim()));
			}
			
			// Stores the remote item's modification time, which the section methods compare on
			// later runs to decide whether to rewrite the row; lastUpdateDate is the local time of
			// this write.
			cienciaVitae.setContentUpdateDate(new Timestamp(lastDegreenUpdateDate.getTimeInMillis()));
			cienciaVitae.setLastUpdateDate(new Timestamp(Calendar.getInstance().getTimeInMillis()));
			cienciaVitae.setData(json);
			// Zero marks the row as waiting for translation; the calling section method checks
			// this flag right after this call returns.
			cienciaVitae.setProcessed(0L);
			// A row without an id has never been saved; the persistent insert goes first so the
			// entity carries its id before it enters the in-memory list keyed by id.
			if (cienciaVitae.getId() == null) {
				cienciaVitae.setAction(CienciaVitaeContentAction.INSERTED.toString());
				cienciaVitae = CienciaVitae.getDataSetInstance().insert(cienciaVitae);
				cienciaVitae = cienciaVitaeListDataSet.insert(cienciaVitae);
				getCurrentExecutionLog().setFeedback(getName() + "Inserted " + contentType.toLowerCase() + " with id ["
						+ cienciaVitae.getCienciaRecordId() + "] CienciaID["
						+ bean.getAttributeAsString(CIENCIAVITAE_EXPRESSION_ID) + "]");
			} else {
				// Existing rows are saved to the persistent dataset and then replaced in the
				// in-memory list so later lookups in this run see the new values.
				cienciaVitae.setAction(CienciaVitaeContentAction.UPDATED.toString());
				cienciaVitae = CienciaVitae.getDataSetInstance().update(cienciaVitae);
				cienciaVitae = cienciaVitaeListDataSet.update(cienciaVitae);
				getCurrentExecutionLog().setFeedback(getName() + "Updated " + contentType.toLowerCase()
						+ " with id [" + cienciaVitae.getCienciaRecordId() + "] CienciaID["
						+ bean.getAttributeAsString(CIENCIAVITAE_EXPRESSION_ID) + "]");
			}
			return cienciaVitae;
		}
		catch (Exception e) {
			// The log includes the JSON and the flattened map so the keys the templates could use
			// can be compared with the failing template; the exception is rethrown so the section
			// loop stops and sincronizaFuncionario wraps it.
			e.printStackTrace();
			DIFLogger.getLogger().info("Erro processing Ciencia Vitae content for " + contentType + " with record id " + cienciaVitaeRecordId +
					" and error message:" + e.getMessage() + ". The json was " + json + ". List of values available: " + flattenResult.toString());
			throw e;
		}
	}

	/**
	 * Ignores template and object; returns null when dateName contains 0000 and otherwise parses
	 * the trimmed text, so a null dateName throws.
	 */
	private Date processDateValue(String template, String dateName, Object object)
			throws IOException, ParseException {
		return !dateName.contains("0000") ? DateUtils.stringToSimpleDate(dateName.trim()) : null;
	}

	/**
	 * For each remote degree, inserts the local row when missing, rewrites it when the remote
	 * modification time is later, and runs the translation rule while its processed flag is 0.
	 * Afterwards it marks, translates and deletes local degree rows whose record id no longer
	 * appears remotely. The other four section methods follow the same steps with their own types
	 * and rules.
	 */
	private void processDegrees(Funcionarios bean,
			String cienciaID,
			Curriculum curriculum,
			ListDataSet<CienciaVitae> cienciaVitaeListDataSet) throws Exception {

		getCurrentExecutionLog().setFeedback(getName() + "Found local outdated "
				+ CienciaVitaeContentType.DEGREES.toString().toLowerCase() + " information for CienciaID["
				+ cienciaID + "]");
		// Collects remote ids as a comma-separated string; ids 5 and 9 give 5,9, with a trailing
		// comma that is cut off before the string is used as the NOT_IN value.
		String degreesIdListInCiencia = "";
		for (Degree degree : curriculum.getDegrees().getDegree()) {
			// Converted with convertOffsetDateTimeToCalendar, like the stored date it is compared
			// with, so both sides are in the same local wall-clock form.
			Calendar lastDegreenUpdateDate = convertOffsetDateTimeToCalendar(degree.getLastModifiedDate());
			String contentType = CienciaVitaeContentType.DEGREES.toString();
			degreesIdListInCiencia += degree.getId().toString() + ",";
			CienciaVitae cienciaVitae = getCienciaVitaeRecord(degree.getId().toString(), contentType,
					cienciaVitaeListDataSet);
			// degree necessita update, inserir na cienciavitae
			if (cienciaVitae == null) {
				// A new entity has no id, so the helper takes its insert branch.
				cienciaVitae = new CienciaVitae();
				cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, degree, degree.getId().longValue(),
						 cienciaVitae, contentType, lastDegreenUpdateDate,
						cienciaVitaeListDataSet);
			} else {
				// atualizar a cienciavitae correspondente
				Calendar lastLocalDegreeUpdateDate = Calendar.getInstance();
				// An existing row is rewritten only when the remote date is strictly later than
				// its stored content date; an equal date leaves the row and its processed flag as
				// they were.
				lastLocalDegreeUpdateDate.setTime(cienciaVitae.getContentUpdateDate());
				if (lastDegreenUpdateDate.after(lastLocalDegreeUpdateDate)) {
					cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, degree, degree.getId().longValue(),
							 cienciaVitae, contentType, lastDegreenUpdateDate,
							cienciaVitaeListDataSet);
				}
			}
			// faz o update ou insert do da bd correspondente
			if (cienciaVitae.getProcessed().equals(0L)) {
				// On success the same entity given to the rule is saved to both datasets, so any
				// changes the rule makes to it are kept.
				RuleResult<CienciaVitae> ruleResultInsertUpdate = getCienciaVitaeRules()
						.translateCienciaVitaeDegreeToCSDForInserOrUpdate(cienciaVitae, degree);
				if (ruleResultInsertUpdate.isSuccess()) {
					getCurrentExecutionLog().setFeedback(getName() + "CSD business correspondent for "
							+ CienciaVitaeContentType.DEGREES.toString().toLowerCase() + "[" + degree.getId()
							+ "] with CienciaID[" + cienciaID + "] was updated");
					cienciaVitae = CienciaVitae.getDataSetInstance().update(cienciaVitae);
					cienciaVitaeListDataSet.update(cienciaVitae);
				} else {
					// A failed translation is only reported; the row is not saved and the loop
					// continues with the next degree.
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.DEGREES.toString().toLowerCase() + "[" + degree.getId()
									+ "] with CienciaID[" + cienciaID + "] has resulted in error "
									+ ruleResultInsertUpdate.getException().getMessage());
					ruleResultInsertUpdate.getException().printStackTrace();
				}

			}
		}

		// Deletion runs only when at least one remote degree was seen, so an empty remote list
		// removes no local degree rows.
		if (StringUtils.isNotEmpty(degreesIdListInCiencia)) {
			Query<CienciaVitae> searchForDeletedQuery = cienciaVitaeListDataSet.query();
			// Queries the in-memory list, which holds only rows for this employee's identifier, so
			// deletion never reaches other employees' rows.
			searchForDeletedQuery.addFilter(new Filter("cienciaRecordId", FilterType.NOT_IN,
					degreesIdListInCiencia.substring(0, degreesIdListInCiencia.length() - 1)));
			searchForDeletedQuery.addFilter(
					new Filter("contentType", FilterType.EQUALS, CienciaVitaeContentType.DEGREES.toString()));
			List<CienciaVitae> listForDelete = searchForDeletedQuery.asList();
			for (CienciaVitae cienciaVitae : listForDelete) {
				// The row is saved as DELETED with processed 0 before the delete rule runs, so the
				// rule receives it in that state.
				cienciaVitae.setAction(CienciaVitaeContentAction.DELETED.toString());
				cienciaVitae.setProcessed(0L);
				CienciaVitae.getDataSetInstance().update(cienciaVitae);
				RuleResult<CienciaVitae> resultDelete = getCienciaVitaeRules()
						.translateCienciaVitaeDegreeToCSDForDelete(cienciaVitae);
				if (resultDelete.isSuccess()) {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.DEGREES.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] was deleted");

				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.DEGREES.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error " + resultDelete.getException().getMessage());
					resultDelete.getException().printStackTrace();
				}
				// The row is removed from both datasets whatever the delete rule returned, so a
				// failed delete is not retried from a local row later.
				CienciaVitae.getDataSetInstance().delete(cienciaVitae);
				cienciaVitaeListDataSet.delete(cienciaVitae.getId().toString());
			}
		}
	}

	/**
	 * Same steps as processDegrees, applied to distinctions with the distinction rules.
	 */
	private void processDistinctions(Funcionarios bean,
			String cienciaID,
			Curriculum curriculum,
			ListDataSet<CienciaVitae> cienciaVitaeListDataSet) throws Exception {

		getCurrentExecutionLog().setFeedback(getName() + "Found local outdated "
				+ CienciaVitaeContentType.DISTINCTIONS.toString().toLowerCase() + " information for CienciaID["
				+ cienciaID + "]");
		// Comma-separated remote distinction ids, trimmed of the trailing comma before the NOT_IN
		// query.
		String distinctionsIdsInCienciaVitae = "";
		for (Distinction distinction : curriculum.getDistinctions().getDistinction()) {
			Calendar lastDistinctionUpdateDate = convertOffsetDateTimeToCalendar(distinction.getLastModifiedDate());
			String contentType = CienciaVitaeContentType.DISTINCTIONS.toString();
			distinctionsIdsInCienciaVitae += distinction.getId().toString() + ",";
			CienciaVitae cienciaVitae = getCienciaVitaeRecord(distinction.getId().toString(), contentType,
					cienciaVitaeListDataSet);
			if (cienciaVitae == null) {
				cienciaVitae = new CienciaVitae();
				cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, distinction, distinction.getId().longValue(),
						 cienciaVitae, contentType, lastDistinctionUpdateDate,
						cienciaVitaeListDataSet);
			} else {
				// atualizar a cienciavitae correspondente
				Calendar lastLocalDistinctionUpdateDate = Calendar.getInstance();
				lastLocalDistinctionUpdateDate.setTime(cienciaVitae.getContentUpdateDate());
				// Only a strictly later remote modification date rewrites an existing distinction
				// row.
				if (lastDistinctionUpdateDate.after(lastLocalDistinctionUpdateDate)) {
					cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, distinction,
							distinction.getId().longValue(), cienciaVitae, contentType,
							lastDistinctionUpdateDate, cienciaVitaeListDataSet);
				}
			}

			// Translation runs for any distinction row whose processed flag is still 0.
			if (cienciaVitae.getProcessed().equals(0L)) {
				RuleResult<CienciaVitae> ruleResultInsertUpdate = getCienciaVitaeRules()
						.translateCienciaVitaeDistinctionToCSDForInserOrUpdate(cienciaVitae, distinction);
				if (ruleResultInsertUpdate.isSuccess()) {
					getCurrentExecutionLog().setFeedback(getName() + "CSD business correspondent for "
							+ CienciaVitaeContentType.DISTINCTIONS.toString().toLowerCase() + "["
							+ distinction.getId() + "] with CienciaID[" + cienciaID + "] was updated");
					cienciaVitae = CienciaVitae.getDataSetInstance().update(cienciaVitae);
					cienciaVitaeListDataSet.update(cienciaVitae);
				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.DISTINCTIONS.toString().toLowerCase() + "["
									+ distinction.getId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error "
									+ ruleResultInsertUpdate.getException().getMessage());
					ruleResultInsertUpdate.getException().printStackTrace();
				}
			}
		}

		// An empty remote distinction list skips deletion and leaves local distinction rows in
		// place.
		if (StringUtils.isNotEmpty(distinctionsIdsInCienciaVitae)) {
			Query<CienciaVitae> searchForDeletedQuery = cienciaVitaeListDataSet.query();
			searchForDeletedQuery.addFilter(new Filter("cienciaRecordId", FilterType.NOT_IN,
					distinctionsIdsInCienciaVitae.substring(0, distinctionsIdsInCienciaVitae.length() - 1)));
			searchForDeletedQuery.addFilter(
					new Filter("contentType", FilterType.EQUALS, CienciaVitaeContentType.DISTINCTIONS.toString()));
			List<CienciaVitae> listForDelete = searchForDeletedQuery.asList();
			for (CienciaVitae cienciaVitae : listForDelete) {
				cienciaVitae.setAction(CienciaVitaeContentAction.DELETED.toString());
				cienciaVitae.setProcessed(0L);
				CienciaVitae.getDataSetInstance().update(cienciaVitae);
				RuleResult<CienciaVitae> resultDelete = getCienciaVitaeRules()
						.translateCienciaVitaeDistinctionToCSDForDelete(cienciaVitae);
				if (resultDelete.isSuccess()) {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.DISTINCTIONS.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] was deleted");

				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.DISTINCTIONS.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error " + resultDelete.getException().getMessage());
					resultDelete.getException().printStackTrace();
				}
				// Removed from both datasets regardless of the delete rule's result.
				CienciaVitae.getDataSetInstance().delete(cienciaVitae);
				cienciaVitaeListDataSet.delete(cienciaVitae.getId().toString());
			}
		}
	}

	/**
	 * Same steps as processDegrees, applied to employments with the employment rules.
	 */
	private void processEmployments(Funcionarios bean,
			String cienciaID,
			Curriculum curriculum,
			ListDataSet<CienciaVitae> cienciaVitaeListDataSet) throws Exception {

		getCurrentExecutionLog().setFeedback(getName() + "Found local outdated "
				+ CienciaVitaeContentType.EMPLOYMENTS.toString().toLowerCase() + " information for CienciaID["
				+ cienciaID + "]");
		// Comma-separated remote employment ids, used with its trailing comma removed.
		String employmentsIdListInCiencia = "";
		for (Employment employment : curriculum.getEmployments().getEmployment()) {
			Calendar lastEmploymentUpdateDate = convertOffsetDateTimeToCalendar(employment.getLastModifiedDate());
			String contentType = CienciaVitaeContentType.EMPLOYMENTS.toString();
			employmentsIdListInCiencia += employment.getId().toString() + ",";
			CienciaVitae cienciaVitae = getCienciaVitaeRecord(employment.getId().toString(), contentType,
					cienciaVitaeListDataSet);
			if (cienciaVitae == null) {
				cienciaVitae = new CienciaVitae();
				cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, employment, employment.getId().longValue(),
						 cienciaVitae, contentType, lastEmploymentUpdateDate,
						cienciaVitaeListDataSet);
			} else {
				// atualizar a cienciavitae correspondente
				Calendar lastLocalEmploymentUpdateDate = Calendar.getInstance();
				lastLocalEmploymentUpdateDate.setTime(cienciaVitae.getContentUpdateDate());
				// Only a strictly later remote modification date rewrites an existing employment
				// row.
				if (lastEmploymentUpdateDate.after(lastLocalEmploymentUpdateDate)) {
					cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, employment,
							employment.getId().longValue(), cienciaVitae,
							contentType, lastEmploymentUpdateDate, cienciaVitaeListDataSet);
				}
			}

			// Translation runs for any employment row whose processed flag is still 0.
			if (cienciaVitae.getProcessed().equals(0L)) {
				RuleResult<CienciaVitae> ruleResultInsertUpdate = getCienciaVitaeRules()
						.translateCienciaVitaeEmploymentToCSDForInserOrUpdate(cienciaVitae, employment);
				if (ruleResultInsertUpdate.isSuccess()) {
					getCurrentExecutionLog().setFeedback(getName() + "CSD business correspondent for "
							+ CienciaVitaeContentType.EMPLOYMENTS.toString().toLowerCase() + "["
							+ employment.getId() + "] with CienciaID[" + cienciaID + "] was updated");
					cienciaVitae = CienciaVitae.getDataSetInstance().update(cienciaVitae);
					cienciaVitaeListDataSet.update(cienciaVitae);
				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.EMPLOYMENTS.toString().toLowerCase() + "["
									+ employment.getId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error "
									+ ruleResultInsertUpdate.getException().getMessage());
					ruleResultInsertUpdate.getException().printStackTrace();
				}
			}
		}

		// Employment rows are deleted only when the remote list had at least one entry.
		if (StringUtils.isNotEmpty(employmentsIdListInCiencia)) {
			Query<CienciaVitae> searchForDeletedQuery = cienciaVitaeListDataSet.query();
			searchForDeletedQuery.addFilter(new Filter("cienciaRecordId", FilterType.NOT_IN,
					employmentsIdListInCiencia.substring(0, employmentsIdListInCiencia.length() - 1)));
			searchForDeletedQuery.addFilter(
					new Filter("contentType", FilterType.EQUALS, CienciaVitaeContentType.EMPLOYMENTS.toString()));
			List<CienciaVitae> listForDelete = searchForDeletedQuery.asList();
			for (CienciaVitae cienciaVitae : listForDelete) {
				cienciaVitae.setAction(CienciaVitaeContentAction.DELETED.toString());
				cienciaVitae.setProcessed(0L);
				CienciaVitae.getDataSetInstance().update(cienciaVitae);
				RuleResult<CienciaVitae> resultDelete = getCienciaVitaeRules()
						.translateCienciaVitaeEmploymentToCSDForDelete(cienciaVitae);
				if (resultDelete.isSuccess()) {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.EMPLOYMENTS.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] was deleted");

				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.EMPLOYMENTS.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error " + resultDelete.getException().getMessage());
					resultDelete.getException().printStackTrace();
				}
				// Removed from both datasets regardless of the delete rule's result.
				CienciaVitae.getDataSetInstance().delete(cienciaVitae);
				cienciaVitaeListDataSet.delete(cienciaVitae.getId().toString());
			}
		}
	}

	/**
	 * Same steps as processDegrees, applied to outputs with the output rules.
	 */
	private void processOuputs(Funcionarios bean,
			String cienciaID,
			Curriculum curriculum,
			ListDataSet<CienciaVitae> cienciaVitaeListDataSet) throws Exception {

		getCurrentExecutionLog().setFeedback(getName() + "Found local outdated "
				+ CienciaVitaeContentType.OUTPUTS.toString().toLowerCase() + " information for CienciaID["
				+ cienciaID + "]");
		// Comma-separated remote output ids, used with its trailing comma removed.
		String outputsIdsInCienciaVitae = "";
		for (Output outputObj : curriculum.getOutputs().getOutput()) {
			Calendar lastOutputUpdateDate = convertOffsetDateTimeToCalendar(outputObj.getLastModifiedDate());
			String contentType = CienciaVitaeContentType.OUTPUTS.toString();
			outputsIdsInCienciaVitae += outputObj.getId().toString() + ",";
			CienciaVitae cienciaVitae = getCienciaVitaeRecord(outputObj.getId().toString(), contentType,
					cienciaVitaeListDataSet);
			if (cienciaVitae == null) {
				cienciaVitae = new CienciaVitae();
				cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, outputObj, outputObj.getId().longValue(),
						 cienciaVitae, contentType, lastOutputUpdateDate,
						cienciaVitaeListDataSet);
			} else {
				// atualizar a cienciavitae correspondente
				Calendar lastLocalOutputUpdateDate = Calendar.getInstance();
				lastLocalOutputUpdateDate.setTime(cienciaVitae.getContentUpdateDate());
				// Only a strictly later remote modification date rewrites an existing output row.
				if (lastOutputUpdateDate.after(lastLocalOutputUpdateDate)) {
					cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, outputObj,
							outputObj.getId().longValue(), cienciaVitae, contentType,
							lastOutputUpdateDate, cienciaVitaeListDataSet);
				}
			}

			// Translation runs for any output row whose processed flag is still 0.
			if (cienciaVitae.getProcessed().equals(0L)) {
				RuleResult<CienciaVitae> ruleResultInsertUpdate = getCienciaVitaeRules()
						.translateCienciaVitaeOutputToCSDForInserOrUpdate(cienciaVitae, outputObj);
				if (ruleResultInsertUpdate.isSuccess()) {
					getCurrentExecutionLog().setFeedback(getName() + "CSD business correspondent for "
							+ CienciaVitaeContentType.OUTPUTS.toString().toLowerCase() + "["
							+ outputObj.getId() + "] with CienciaID[" + cienciaID + "] was updated");
					cienciaVitae = CienciaVitae.getDataSetInstance().update(cienciaVitae);
					cienciaVitaeListDataSet.update(cienciaVitae);
				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.OUTPUTS.toString().toLowerCase() + "["
									+ outputObj.getId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error "
									+ ruleResultInsertUpdate.getException().getMessage());
					ruleResultInsertUpdate.getException().printStackTrace();
				}
			}
		}

		// Output rows are deleted only when the remote list had at least one entry.
		if (StringUtils.isNotEmpty(outputsIdsInCienciaVitae)) {
			Query<CienciaVitae> searchForDeletedQuery = cienciaVitaeListDataSet.query();
			searchForDeletedQuery.addFilter(new Filter("cienciaRecordId", FilterType.NOT_IN,
					outputsIdsInCienciaVitae.substring(0, outputsIdsInCienciaVitae.length() - 1)));
			searchForDeletedQuery.addFilter(
					new Filter("contentType", FilterType.EQUALS, CienciaVitaeContentType.OUTPUTS.toString()));
			List<CienciaVitae> listForDelete = searchForDeletedQuery.asList();
			for (CienciaVitae cienciaVitae : listForDelete) {
				cienciaVitae.setAction(CienciaVitaeContentAction.DELETED.toString());
				cienciaVitae.setProcessed(0L);
				CienciaVitae.getDataSetInstance().update(cienciaVitae);
				RuleResult<CienciaVitae> resultDelete = getCienciaVitaeRules()
						.translateCienciaVitaeOutputToCSDForDelete(cienciaVitae);
				if (resultDelete.isSuccess()) {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.OUTPUTS.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] was deleted");

				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.OUTPUTS.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error " + resultDelete.getException().getMessage());
					resultDelete.getException().printStackTrace();
				}
				// Removed from both datasets regardless of the delete rule's result.
				CienciaVitae.getDataSetInstance().delete(cienciaVitae);
				cienciaVitaeListDataSet.delete(cienciaVitae.getId().toString());
			}
		}

	}

	/**
	 * Same steps as processDegrees, applied to services with the service rules.
	 */
	private void processServices(Funcionarios bean,
			String cienciaID,
			Curriculum curriculum,
			ListDataSet<CienciaVitae> cienciaVitaeListDataSet) throws Exception {

		getCurrentExecutionLog().setFeedback(getName() + "Found local outdated "
				+ CienciaVitaeContentType.SERVICES.toString().toLowerCase() + " information for CienciaID["
				+ cienciaID + "]");
		// Comma-separated remote service ids, used with its trailing comma removed.
		String servicesIdListInCiencia = "";
		for (Service service : curriculum.getServices().getService()) {
			Calendar lastServiceUpdateDate = convertOffsetDateTimeToCalendar(service.getLastModifiedDate());
			String contentType = CienciaVitaeContentType.SERVICES.toString();
			servicesIdListInCiencia += service.getId().toString() + ",";
			CienciaVitae cienciaVitae = getCienciaVitaeRecord(service.getId().toString(), contentType,
					cienciaVitaeListDataSet);
			// service necessita update, inserir na cienciavitae
			if (cienciaVitae == null) {
				cienciaVitae = new CienciaVitae();
				cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, service, service.getId().longValue(),
						 cienciaVitae, contentType, lastServiceUpdateDate,
						cienciaVitaeListDataSet);
			} else {
				// atualizar a cienciavitae correspondente
				Calendar lastLocalServiceUpdateDate = Calendar.getInstance();
				lastLocalServiceUpdateDate.setTime(cienciaVitae.getContentUpdateDate());
				// Only a strictly later remote modification date rewrites an existing service row.
				if (lastServiceUpdateDate.after(lastLocalServiceUpdateDate)) {
					cienciaVitae = insertOrUpdateCienciaVitaeInListDataset(bean, service, service.getId().longValue(),
							 cienciaVitae, contentType, lastServiceUpdateDate,
							cienciaVitaeListDataSet);
				}
			}

			// Translation runs for any service row whose processed flag is still 0.
			if (cienciaVitae.getProcessed().equals(0L)) {
				RuleResult<CienciaVitae> ruleResultInsertUpdate = getCienciaVitaeRules()
						.translateCienciaVitaeServiceToCSDForInserOrUpdate(cienciaVitae, service);
				if (ruleResultInsertUpdate.isSuccess()) {
					getCurrentExecutionLog().setFeedback(getName() + "CSD business correspondent for "
							+ CienciaVitaeContentType.SERVICES.toString().toLowerCase() + "["
							+ service.getId() + "] with CienciaID[" + cienciaID + "] was updated");
					cienciaVitae = CienciaVitae.getDataSetInstance().update(cienciaVitae);
					cienciaVitaeListDataSet.update(cienciaVitae);
				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.SERVICES.toString().toLowerCase() + "["
									+ service.getId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error "
									+ ruleResultInsertUpdate.getException().getMessage());
					ruleResultInsertUpdate.getException().printStackTrace();
				}
			}
		}

		// Service rows are deleted only when the remote list had at least one entry.
		if (StringUtils.isNotEmpty(servicesIdListInCiencia)) {
			Query<CienciaVitae> searchForDeletedQuery = cienciaVitaeListDataSet.query();
			searchForDeletedQuery.addFilter(new Filter("cienciaRecordId", FilterType.NOT_IN,
					servicesIdListInCiencia.substring(0, servicesIdListInCiencia.length() - 1)));
			searchForDeletedQuery.addFilter(
					new Filter("contentType", FilterType.EQUALS, CienciaVitaeContentType.SERVICES.toString()));
			List<CienciaVitae> listForDelete = searchForDeletedQuery.asList();
			for (CienciaVitae cienciaVitae : listForDelete) {
				cienciaVitae.setAction(CienciaVitaeContentAction.DELETED.toString());
				cienciaVitae.setProcessed(0L);
				CienciaVitae.getDataSetInstance().update(cienciaVitae);
				RuleResult<CienciaVitae> resultDelete = getCienciaVitaeRules()
						.translateCienciaVitaeServiceToCSDForDelete(cienciaVitae);
				if (resultDelete.isSuccess()) {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.SERVICES.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] was deleted");

				} else {
					getCurrentExecutionLog()
							.setFeedback(getName() + "CSD business correspondent for "
									+ CienciaVitaeContentType.SERVICES.toString().toLowerCase() + "["
									+ cienciaVitae.getCienciaRecordId() + "] with CienciaID[" + cienciaID
									+ "] has resulted in error " + resultDelete.getException().getMessage());
					resultDelete.getException().printStackTrace();
				}
				// Removed from both datasets regardless of the delete rule's result.
				CienciaVitae.getDataSetInstance().delete(cienciaVitae);
				cienciaVitaeListDataSet.delete(cienciaVitae.getId().toString());
			}
		}

	}

	/**
	 * Synchronises one employee and reports the outcome: SEM_ID_BEAN when the identifier is blank,
	 * PERSON_NOT_FOUND when the person lookup fails or returns null, and SUCESSO otherwise,
	 * including when nothing needed updating. Failures after the person lookup are rethrown as
	 * RuntimeException.
	 */
	public CienciaVitaeSyncResult sincronizaFuncionario(Funcionarios bean) {
		String cienciaID = bean.getAttributeAsString(CIENCIAVITAE_EXPRESSION_ID);
		if (StringUtils.isBlank(cienciaID)) {
			return CienciaVitaeSyncResult.SEM_ID_BEAN;
		}
		getCurrentExecutionLog().setFeedback(getName() + ": Processing Employee[" + bean.getCodeFuncionario()
		+ "] with CienciaID[" + cienciaID + "].");
		getCurrentExecutionLog().setFeedback(getName() + "      CienciaID[" + cienciaID + "] validation:");
		boolean cienciaValidation = false;
		Person person = null;
		try {
			// Any exception from the person lookup is logged and leaves person null, so it ends in
			// PERSON_NOT_FOUND like a missing record.
			person = CienciaVitaeHandler.getInstance().getPerson(cienciaID, LANGUAGE_PT);
		} catch (Exception e) {
			DIFLogger.getLogger().debug(e);
			getCurrentExecutionLog().setFeedback(getName() + "          CienciaID[" + cienciaID
					+ "] validation error:" + e.getMessage());
		}
		if (person != null) {
			getCurrentExecutionLog().setFeedback(getName() + "          CienciaID[" + cienciaID
					+ "] validation passed with success");
			Calendar lastUpdateDateFromCiencia ;
			// A missing remote date is treated as the epoch, so an employee who already has a
			// stored date is skipped, and one without a stored date is still processed.
			if(person.getLastModifiedDate() == null) {
				lastUpdateDateFromCiencia = Calendar.getInstance();
				lastUpdateDateFromCiencia.setTime(new Date(0));
			} else {
				lastUpdateDateFromCiencia = convertOffsetDateTimeToCalendar(person.getLastModifiedDate());
			}
			Date lastTimeCienciaRecordsWereUpdatedLocally = null;
			Calendar lastTimeCienciaRecordsWereUpdatedLocallyInCalendar = null;
			boolean isToProcessPerson = true;
			// No stored date means the employee has never been synchronised, so isToProcessPerson
			// stays true.
			if (bean.getCienciaLastUpdateDate() != null) {
				lastTimeCienciaRecordsWereUpdatedLocally = bean.getCienciaLastUpdateDate();
				lastTimeCienciaRecordsWereUpdatedLocallyInCalendar = Calendar.getInstance();
				lastTimeCienciaRecordsWereUpdatedLocallyInCalendar.setTime(lastTimeCienciaRecordsWereUpdatedLocally);
				// Processing needs the remote date to be strictly later than the stored one; an
				// equal date skips the employee.
				isToProcessPerson = lastUpdateDateFromCiencia
						.after(lastTimeCienciaRecordsWereUpdatedLocallyInCalendar);
			}
			if (isToProcessPerson) {
				ListDataSet<CienciaVitae> cienciaVitaeListDataSet = null;
				try {
					// Loads every local row for this identifier into an in-memory dataset keyed by
					// id; the section methods look up, add, update and delete through it, which
					// keeps their deletion queries scoped to this identifier.
					Query<CienciaVitae> cienciaVitaeQuery = CienciaVitae.getDataSetInstance().query();
					cienciaVitaeQuery.equals("cienciaId", cienciaID);
					cienciaVitaeListDataSet = new ListDataSet<CienciaVitae>(CienciaVitae.class, "id",
							cienciaVitaeQuery.asList());
					// The curriculum is fetched only after the local rows are loaded.
					Curriculum curriculum = CienciaVitaeHandler.getInstance().getCurriculum(cienciaID, LANGUAGE_PT);
					// Serialising the whole curriculum is costly, so it is done only when debug
					// logging is on.
					if (DIFLogger.getLogger().isDebugEnabled()) {
						Gson gson = new Gson();
						String json = gson.toJson(curriculum);
						DIFLogger.getLogger().debug(json);
					}
					getCurrentExecutionLog()
							.setFeedback(getName() + "Curriculum obtained for CienciaID[" + cienciaID + "]");
					if (curriculum != null) {
						// The condition repeats the isToProcessPerson test, so it holds whenever
						// this point is reached.
						Calendar lastPersonUpdateDate = lastUpdateDateFromCiencia;
						if (lastTimeCienciaRecordsWereUpdatedLocallyInCalendar == null
								|| lastPersonUpdateDate.after(lastTimeCienciaRecordsWereUpdatedLocallyInCalendar)) {

							// A section that is null in the curriculum is skipped and its local
							// rows are left untouched.
							if (curriculum.getDegrees() != null) {
								processDegrees(bean, cienciaID, curriculum, 
										cienciaVitaeListDataSet);
							}
							if (curriculum.getEmployments() != null) {
								processEmployments(bean, cienciaID, curriculum,
										cienciaVitaeListDataSet);
							}
							if (curriculum.getServices() != null) {
								processServices(bean, cienciaID, curriculum, 
										cienciaVitaeListDataSet);
							}
							if (curriculum.getDistinctions() != null) {
								processDistinctions(bean, cienciaID, curriculum,
										cienciaVitaeListDataSet);
							}
							if (curriculum.getOutputs() != null) {
								processOuputs(bean, cienciaID, curriculum, 
										cienciaVitaeListDataSet);
							}
						}
					} else {
						getCurrentExecutionLog().setFeedback(getName() + "Curriculum not found for CienciaID[" + cienciaID + "]");
					}
					// Once the sync has gone through, the employee's stored date is set to the
					// remote modification time, which the next run compares against.
					bean.setCienciaLastUpdateDate(new Timestamp(lastUpdateDateFromCiencia.getTimeInMillis()));
					// This save is inside the try, so if any section throws, the employee's stored
					// date is not moved forward and the next run processes the employee again;
					// when the curriculum is null the date is still moved forward.
					bean = Funcionarios.getDataSetInstance().update(bean);
				} catch (Exception e) {
					// Wrapping in RuntimeException lets the error leave processBean, which
					// declares no checked exceptions.
					throw new RuntimeException(e);
				}
			}
			// Also returned when the employee was skipped because the remote date was not later
			// than the stored one.
			return CienciaVitaeSyncResult.SUCESSO;
		} else {
			// Reached when the lookup returned null or threw; no local rows are read or changed
			// for this identifier.
			getCurrentExecutionLog().setFeedback(getName() + "          CienciaID[" + cienciaID
					+ "] person record was not found in Ciência Vitae services, ignoring this ID");
			return CienciaVitaeSyncResult.PERSON_NOT_FOUND;
		}
	}

}
