/*
 * Checks whether a study plan meets a set of A3ES rules and reports the outcome as a map of
 * localized message strings. validarPlanoServerProcess wraps the check in a session-bound server
 * process worker, and validacaoPlano runs the actual checks inside a transaction. validacaoPlano
 * loads the plan and then runs three independent checks: scientific areas, curricular units and
 * branches. Each check returns an A3ESISValidationResult, and the caller merges these into HTML
 * list markup under one of the result keys.
 */
package pt.bratevex.alratro.entities.validation.a3esis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.utils.TransactionExecuter;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.GenericServerProcessWorker;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.IServerProcessExecutor;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.ServerProcessResult;
import pt.bratevex.alratro.entities.validation.a3esis.A3ESISValidationResult.ExecutionResult;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cse.Disarea;
import pt.bratevex.alratro.model.data.cse.Disopcao;
import pt.bratevex.alratro.model.data.cse.Planarea;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class A3ESISCourseValidationManager {
	
	/**
	 * Process identifier under which the worker is registered in the user's session; the same
	 * string is passed on every call.
	 */
	public static String SERVER_PROCESS_VALIDAR_PLANO = "serverProcessvalidarPlanoRequest";
	
	/**
	 * Fetches this class's message bundle from the message manager registered in the IoC registry
	 * and returns the entries for the given language.
	 */
	private static Map<String, String> getMessages(String language) {
		return ((IMessageManager)DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class)).getMessageList(A3ESISCourseValidationManager.class).getMessages(language);
	}
	
	/**
	 * The messages are resolved here, with the caller's context language, and handed to the worker
	 * through the params map. The executor therefore works from plain values already read from the
	 * context. The returned ServerProcessResult comes from getResultAndCleanupAfterFinish on the
	 * worker created for this session and process id.
	 */
	public static ServerProcessResult validarPlanoServerProcess(String planoSelecionado, final IDIFContext context) throws Exception {

		HashMap<String, Object> paramsForProcess = new HashMap<String, Object>();

		paramsForProcess.put("planoSelecionado", planoSelecionado);
		paramsForProcess.put("messages", getMessages(context.getLanguage()));

		return GenericServerProcessWorker.getInstance(new IServerProcessExecutor() {

			// On success the validation map is copied into the worker's properties before the
			// process is marked ended, so readers of the result see the keys. Any exception
			// instead sets a language-specific description from HibernateUtil and marks the
			// process failed.
			public void execute(GenericServerProcessWorker worker, Map<String, Object> params, String language) {
				try {
					HashMap<String, String> validacaoPlanoResult = validacaoPlano((String)params.get("planoSelecionado"), (Map<String, String>) params.get("messages"));
					worker.getProps().putAll(validacaoPlanoResult);
					worker.setProcessEnded();
				} catch (Exception e) {
					worker.setActionDescription(HibernateUtil.getMessage(e, context.getLanguage()).getMessage());
					worker.setProcessFailed();
					e.printStackTrace();
				}
			}

		}, context.getSession(), SERVER_PROCESS_VALIDAR_PLANO, paramsForProcess, true).getResultAndCleanupAfterFinish();
	}

	/**
	 * Runs the checks through ALRATROFactory.executeTaskSameTransaction, passing null as the first
	 * argument, so all dataset queries of the three checks run inside that task.
	 */
	@SuppressWarnings("serial")
	public static HashMap<String, String> validacaoPlano(final String planoId, final Map<String, String> messages) throws Exception {

		return (HashMap<String, String>) ALRATROFactory.executeTaskSameTransaction(null, new TransactionExecuter<HashMap<String, String>>() {

			@Override
			public HashMap<String, String> executeLogic(IBeanAttributes... arguments) throws Exception {

				HashMap<String, String> result = new HashMap<String, String>();

				List<A3ESISValidationResult> validationResults = new ArrayList<>();

				String errorMessage = "";
				String warningMessage = "";

				// The title entry is added unconditionally. A blank planoId, or an id that matches
				// no plan, returns a map holding only this key.
				result.put("validacaoRegrasA3ES", messages.get("validacaoRegrasA3ES"));

				boolean hasErrors = false;
				boolean hasWarnings = false;

				if (StringUtils.isNotBlank(planoId)) {
					// Looks up the plan by its full id path and expects at most one row.
					Planos plano = Planos.getDataSetInstance().query().equals(Planos.FK().id().path(), planoId).singleValue();

					if (plano != null) {

						// The three checks run in this order and each always returns a non-null
						// result, whether PASSED or FAILED.
						validationResults.add(testeValidacaoAreasCurso(plano));
						validationResults.add(testeValidacaoUCsCurso(plano));
						validationResults.add(testeValidacaoRamosCurso(plano));

						// Each FAILED result adds one li item to errorMessage and each WARNING
						// result adds one to warningMessage. The closing ul tag is appended only
						// when the text is stored in the result map.
						errorMessage = messages.get("existemErrosValidacao") + "<ul>";
						warningMessage = messages.get("existemAvisosValidacao") + "<ul>";

						for (A3ESISValidationResult validationResult : validationResults) {
							if (validationResult.getExecutionResult().equals(ExecutionResult.FAILED)) {
								hasErrors = true;
								errorMessage += "<li>" + validationResult.getErrorMessage() + "</li>";
							} else if (validationResult.getExecutionResult().equals(ExecutionResult.WARNING)) {
								hasWarnings = true;
								warningMessage += "<li>" + validationResult.getErrorMessage() + "</li>";
							}
						}

						if (hasWarnings) {
							result.put("validationWarning", warningMessage + "</ul>");
						} else if (hasErrors) {
							result.put("validationError", errorMessage + "</ul>");
						} else {
							result.put("validationOK", messages.get("cursoValido"));
						}
					}
				}

				return result;
			}

		});
	}

	/**
	 * Fails only when the plan has neither plan-area rows nor discipline-area rows for its plan
	 * code and course code. For example, 0 Planarea rows and 2 Disarea rows give an empty
	 * errorMessage, so the result is PASSED.
	 */
	private static A3ESISValidationResult testeValidacaoAreasCurso(Planos planos) throws DataSetException, ConfigurationException {

		A3ESISValidationResult result = null;

		// Both area queries filter on the plan code and course code taken from the Planos id,
		// converted to strings.
		List<Planarea> planAreas = Planarea.getDataSetInstance().query().equals(Planarea.FK().id().CODEPLANO(), planos.getId().getCodePlano().toString())
		        .equals(Planarea.FK().id().CODECURSO(), planos.getId().getCodeCurso().toString()).asList();

		List<Disarea> disareas = Disarea.getDataSetInstance().query().equals(Disarea.FK().id().CODEPLANO(), planos.getId().getCodePlano().toString())
		        .equals(Disarea.FK().id().CODECURSO(), planos.getId().getCodeCurso().toString()).asList();

		Set<Long> planAreaFks = planAreas.stream().map(Planarea::getTableAreasId).collect(Collectors.toSet());
		Set<Long> disareaFks = disareas.stream().map(Disarea::getTableAreasId).collect(Collectors.toSet());

		planAreaFks.retainAll(disareaFks);

		List<Planarea> intersectedPlanAreas = planAreas.stream().filter(pa -> planAreaFks.contains(pa.getTableAreasId())).collect(Collectors.toList());
		
		List<Disarea> intersectedDisareas = disareas.stream().filter(da -> planAreaFks.contains(da.getTableAreasId())).collect(Collectors.toList());

		String errorMessage = "";

		if (planAreas.isEmpty() && disareas.isEmpty()) {
			errorMessage = "Ter pelo menos 1 área científica.";
		} else if (planAreas.isEmpty()) {

		}

		// A non-blank message is the only signal of failure; the message text goes into the FAILED
		// result.
		if (StringUtils.isNotBlank(errorMessage)) {
			result = new A3ESISValidationResult(ExecutionResult.FAILED);
			result.setErrorMessage(errorMessage);
		} else {
			result = new A3ESISValidationResult(ExecutionResult.PASSED);
		}

		return result;
	}

	/**
	 * Fails when there is no regular curricular unit (TableDiscip reached through plandiscs) and
	 * no optional one (Disopcao reached through tableDiscip and plandiscs) for the plan code and
	 * course code. One row of either kind is enough to pass.
	 */
	private static A3ESISValidationResult testeValidacaoUCsCurso(Planos planos) throws DataSetException, ConfigurationException {

		A3ESISValidationResult result = null;

		List<TableDiscip> tableDiscips = TableDiscip.getDataSetInstance().query()
		        .equals(TableDiscip.FK().plandiscs().id().CODEPLANO(), planos.getId().getCodePlano().toString())
		        .equals(TableDiscip.FK().plandiscs().id().CODECURSO(), planos.getId().getCodeCurso().toString()).asList();

		List<Disopcao> tableDiscipsOpcao = Disopcao.getDataSetInstance().query()
		        .equals(Disopcao.FK().tableDiscip().plandiscs().id().CODEPLANO(), planos.getId().getCodePlano().toString())
		        .equals(Disopcao.FK().tableDiscip().plandiscs().id().CODECURSO(), planos.getId().getCodeCurso().toString()).asList();

		String errorMessage = "";

		if (tableDiscips.isEmpty() && tableDiscipsOpcao.isEmpty()) {
			errorMessage = "Ter pelo menos 1 unidade curricular.";
		}

		if (StringUtils.isNotBlank(errorMessage)) {
			result = new A3ESISValidationResult(ExecutionResult.FAILED);
			result.setErrorMessage(errorMessage);
		} else {
			result = new A3ESISValidationResult(ExecutionResult.PASSED);
		}

		return result;
	}

	/**
	 * Fails when no Ramos row is linked through plandiscs to this plan code and course code; a
	 * single branch is enough to pass.
	 */
	private static A3ESISValidationResult testeValidacaoRamosCurso(Planos planos) throws DataSetException, ConfigurationException {

		A3ESISValidationResult result = null;

		List<Ramos> ramos = Ramos.getDataSetInstance().query().equals(Ramos.FK().plandiscs().id().CODEPLANO(), planos.getId().getCodePlano().toString())
		        .equals(Ramos.FK().plandiscs().id().CODECURSO(), planos.getId().getCodeCurso().toString()).asList();

		String errorMessage = "";

		if (ramos.isEmpty()) {
			errorMessage = "Ter pelo menos 1 ramo associado.";
		}

		if (StringUtils.isNotBlank(errorMessage)) {
			result = new A3ESISValidationResult(ExecutionResult.FAILED);
			result.setErrorMessage(errorMessage);
		} else {
			result = new A3ESISValidationResult(ExecutionResult.PASSED);
		}

		return result;
	}


}
