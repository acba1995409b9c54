/*
 * Merges the internal and external advisor profiles into one advisor profile for a thesis
 * workflow. Each call creates fresh instances of both and delegates to them, concatenating their
 * listings and OR-ing their validations, so this class keeps no state of its own.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;

/**
 * Perfil workflow que identifica um orientador
 *
 */
public class OrientadorFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile{
	
	/**
	 * Constructor
	 */
	public OrientadorFormacaoAvancadaWorkflowProfile() {
		super("Orientador", null, OrientadorFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
	}
	
	/**
	 * Retorna a lista de orientadores corresponde a candidatura apresentada
	 */
	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {

		// Internal advisors come before external ones, and the caller's profile definition is
		// passed down so the delegates build their entries against it.
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<>();

		OrientadorExternoFormacaoAvancadaWorkflowProfile orientadorExternoFormacaoAvancadaWorkflowProfile = new OrientadorExternoFormacaoAvancadaWorkflowProfile();
		OrientadorInternoFormacaoAvancadaWorkflowProfile orientadorInternoFormacaoAvancadaWorkflowProfile  = new OrientadorInternoFormacaoAvancadaWorkflowProfile();

		// The internal and the external advisors, whoever the current user is.
		result.addAll(orientadorInternoFormacaoAvancadaWorkflowProfile.getInstancesInfo(workflowAPIInstance, workflowContext, profile));
		result.addAll(orientadorExternoFormacaoAvancadaWorkflowProfile.getInstancesInfo(workflowAPIInstance, workflowContext, profile));
		
		return result;
	}
	
	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
		
		boolean result=false;
		
		OrientadorExternoFormacaoAvancadaWorkflowProfile orientadorExternoFormacaoAvancadaWorkflowProfile = new OrientadorExternoFormacaoAvancadaWorkflowProfile();
		OrientadorInternoFormacaoAvancadaWorkflowProfile orientadorInternoFormacaoAvancadaWorkflowProfile  = new OrientadorInternoFormacaoAvancadaWorkflowProfile();
		
		// Both delegate calls run before the results are combined, so the second is not skipped
		// when the first already returns true.
		boolean isExterno = orientadorExternoFormacaoAvancadaWorkflowProfile.validateProfile(workflowAPIInstance, workflowExecutionContext);
		boolean isInterno = orientadorInternoFormacaoAvancadaWorkflowProfile.validateProfile(workflowAPIInstance, workflowExecutionContext);

		// Exceptions declared by either delegate are not caught here and reach the caller.
		result = isExterno || isInterno;
		
		return result;
	}

}
