// Stand-in for the DIF framework: the framework's page that shows one workflow instance (named in links only).
package pt.bratevex.dif.presentation.entities.system.admin.workflows;

public class WorkflowInstanceStage {
}
