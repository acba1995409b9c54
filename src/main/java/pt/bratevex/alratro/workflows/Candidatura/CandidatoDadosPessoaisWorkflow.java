/*
 * Defines the workflow in which a person of a candidatura fills in personal data. A single stage
 * form is bound to the stage "DadosPessoaisCandidato", and the inherited personal-data flow builds
 * the process states. The business object is loaded from the "candidaturaPessoaID" parameter.
 * Context parameters carry the instance id and the configured login page.
 */
package pt.bratevex.alratro.workflows.Candidatura;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.alratro.model.rules.css.config.CSSConfiguration;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.crypto.exeption.CryptoException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

/**
 * Workflow in which a person named in a candidatura (a {@link CandidaturaPessoa}) fills in and
 * submits his personal data and documents. The flow is the main body built by
 * {@link AbstractCandidaturaWorkflow#criacaoFluxoDadosPessoais}.
 */
@IoCBindingID("candidatoDadosPessoaisWorkflow")
public class CandidatoDadosPessoaisWorkflow extends AbstractCandidaturaWorkflow {

	/**
	 * Holds the same text as the IoC binding id on the class.
	 */
	public static final String ID = "candidatoDadosPessoaisWorkflow";

	/**
	 * Public, static and mutable: getCurrentBusinessVersion returns whatever value it holds at
	 * call time.
	 */
	public static Long businessVersion = 1L;

	@Override
	protected void defineWorkflowForms(WorkflowDefinition workflow) throws DataSetException {
		// The form is bound to a stage of the same name and is labelled in Portuguese and English
		// in the tree.
		workflow.addStageForm("DadosPessoaisCandidato", "dadosPessoaisForm").treePath("Dados pessoais", "Personal data").bindExecutedToStage("DadosPessoaisCandidato");
	}

	@Override
	protected void defineWorkflowProcess(WorkflowDefinition workflow) throws WorkflowException, CryptoException {
		// The personal data states make up the main body of this workflow, not a subprocess.
		criacaoFluxoDadosPessoais(null, false, "DADOS_PESSOAIS", "Dados pessoais", workflow);
	}

	public String getBusinessIDParam() {
		return "candidaturaPessoaID";
	}

	public IBeanAttributes getBusinessObject(String businessID) throws DataSetException {
		// The left outer joins let the person load even with no linked candidatura or individuo;
		// singleValue expects at most one row for the id.
		return CandidaturaPessoa.getDataSetInstance().query().equals("id", businessID).addJoin(CandidaturaPessoa.FK().candidatura(), JoinType.LEFT_OUTER_JOIN).addJoin(CandidaturaPessoa.FK().individuo(), JoinType.LEFT_OUTER_JOIN).singleValue();
	}

	public CaseInsensitiveHashMap<Object> getContextParameters(WorkflowAPIInstance instance, WorkflowExecutionContext workflowExecutionContext) {
		CaseInsensitiveHashMap<Object> params = new CaseInsensitiveHashMap<Object>();

		try {
			// The instance id is put before the configuration lookup, so it is still in the map if
			// that lookup throws.
			params.put("workflowInstanceId", instance.getWorkflowInstanceID());
			params.put("paginaLoginNetPA", CSSConfiguration.getInstance().getPaginaLoginNetPA());
		} catch (ConfigurationException e) {
			e.printStackTrace();
		}

		return params;
	}

	public Long getCurrentBusinessVersion() {
		return businessVersion;
	}

	@Override
	public String getName() {
		return "Workflow de dados pessoais do candidato";
	}

	public String getNameTranslated() {
		return "Candidate personal data workflow";
	}

}
