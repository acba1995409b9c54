/*
 * Declares the doctoral workflow that creates a CAT and approves a thesis proposal, bound in the
 * IoC container under its ID constant. defineWorkflow delegates to the parent's
 * defineDoutoramentoWorkflow and returns the same definition, and getWorkflowStates reads stored
 * states for the same ID.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento;

import java.util.List;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

@IoCBindingID(FADoutoramentoAvaliacaoPropostaTeseWorkflow.ID)
public class FADoutoramentoAvaliacaoPropostaTeseWorkflow extends AbstractFADoutoramentoWorkflow{

        public static final String ID = "doutoramentoAvaliacaoPropostaTeseWorkflow";

        /**
         * Static, so states can be read without an instance; it just forwards ID to the parent's
         * lookup.
         */
        public static List<WorkflowState> getWorkflowStates() throws DataSetException {
        	return getWorkflowStates(ID);
        }
                
        @Override
        public WorkflowDefinition defineWorkflow(WorkflowDefinition workflow)
                        throws WorkflowException {
        	// Only the middle flag of the three is true. The other single-step siblings each set a
        	// different flag, and FormacaoAvancadaDoutoramentoWorkflow sets all three.
        	super.defineDoutoramentoWorkflow(workflow, false, true, false);
            return workflow;        
        }

        @Override
        public String getDescription() {
                return "Criação de um Comité de Acompanhamento de Tese (CAT) e aprovação de uma Proposta de Tese";
        }

		@Override
		public String getName() {
			return "Doutoramento - Avaliação proposta tese";
		}
        
}
