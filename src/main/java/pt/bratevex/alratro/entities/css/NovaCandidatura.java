/*
 * Creates a candidature record and its workflow instance in one execute call. The record is
 * inserted first to obtain its id, which becomes the workflow instance's key. The instance is then
 * linked back to the record, and the record is updated. In anonymous sessions, the new instance id
 * is appended to a session attribute. Both ids stay readable through the getters once execute has
 * run.
 */
package pt.bratevex.alratro.entities.css;

import java.util.Date;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.WorkflowManager;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.workflows.Candidatura.CandidaturaWorkflow;
import pt.bratevex.alratro.workflows.Candidatura.profiles.AnonimoProfile;
import pt.bratevex.utils.common.StringUtils;

/**
 * Starts a personal candidatura to the given course edition and lective year (the choice of its type
 * may make it a business one), with its candidature workflow instance. A session with no user keeps the instance in its list, so that it holds the anonymous
 * profile on it.
 */
@StageDefinition(name = "Nova candidatura", service = "CandidaturaService")
public class NovaCandidatura {

	@Context
	protected IDIFContext	context;

	@Parameter
	protected Long			cursoCandEdicaoId;

	@Parameter
	protected String		tableLectivoId;

	/**
	 * Set only by execute; null before it runs.
	 */
	private Long			workflowInstanceID;

	private Long			candidaturaID;

	@Execute
	public void execute() throws Exception {
		// Every new candidature is marked personal (1) and stamped with the current time; the
		// creator is left null when nobody is logged in.
		Candidatura candidatura = new Candidatura();
		candidatura.setDateCandidatura(new Date());
		candidatura.setPessoal(1L);
		candidatura.setCursoCandEdicaoId(cursoCandEdicaoId);
		candidatura.setTableLectivoId(tableLectivoId);
		candidatura.setCreatedByUser(context.getSession().isLogged() ? context.getSession().getUser().getID() : null);
		// The insert must come before the workflow is created, because the instance key is
		// candidaturaID; the returned object is kept since it carries the generated id.
		candidatura = Candidatura.getDataSetInstance().insert(candidatura);
		candidaturaID = candidatura.getId();
		// The workflow runs with an execution context that wraps this stage's context.
		WorkflowAPIInstance instance = WorkflowManager.getInstance().createWorkflowInstance(CandidaturaWorkflow.ID, candidaturaID.toString(), new WorkflowExecutionContext(context));
		workflowInstanceID = instance.getWorkflowInstanceID();
		candidatura.setWorkflowInstance(instance.getWorkflowInstanceRecord());
		// A second write stores the link to the workflow record, which did not exist at insert
		// time.
		Candidatura.getDataSetInstance().update(candidatura);
		if (!context.getSession().isLogged()) {
			String validIds = StringUtils.toStringOrNull(context.getSession().getAttribute(AnonimoProfile.PARAM_WORKFLOW_CANDIDATURA));
			// Builds a comma-separated list: with no attribute yet and instance 42, the value
			// becomes "42"; a later instance 57 makes it "42,57".
			context.getSession().addAttribute(AnonimoProfile.PARAM_WORKFLOW_CANDIDATURA, (validIds == null ? "" : validIds + ",") + workflowInstanceID);
		}
	}

	public Long getWorkflowInstanceID() {
		return workflowInstanceID;
	}

	public Long getCandidaturaID() {
		return candidaturaID;
	}
}
