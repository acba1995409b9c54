/*
 * Declares the doctoral workflow for registering the thesis title and choosing the supervisor,
 * bound under its ID constant. defineWorkflow delegates to the parent, and getWorkflowStates reads
 * stored states for that ID.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada.doutoramento;

import java.util.List;

import pt.bratevex.dif.dem.managers.impl.model.data.WorkflowState;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.workflow.definition.WorkflowDefinition;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.utils.ioc.modules.IoCBindingID;

@IoCBindingID(FADoutoramentoRegistoTeseOrientadorWorkflow.ID)
public class FADoutoramentoRegistoTeseOrientadorWorkflow extends AbstractFADoutoramentoWorkflow{

        /**
         * Used as it stands by both the IoC binding and the state lookup, so the stored states are
         * keyed by this exact string.
         */
        public static final String ID = "doutoramentoRegistoTemaOrientadorWorkflow";

        public static List<WorkflowState> getWorkflowStates() throws DataSetException {
        	return getWorkflowStates(ID);
        }
                
        @Override
        public WorkflowDefinition defineWorkflow(WorkflowDefinition workflow)
                        throws WorkflowException {
        	// Only the first of the three flags is true.
        	super.defineDoutoramentoWorkflow(workflow, true, false, false);
            return workflow;        
        }

        @Override
        public String getDescription() {
                return "Registo do título da tese e escolha do orientador";
        }
        
        @Override
		public String getName() {
			return "Doutoramento - Registo tese e orientador";
		}
        
}
