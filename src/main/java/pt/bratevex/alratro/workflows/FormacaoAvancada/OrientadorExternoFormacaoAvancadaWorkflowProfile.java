/*
 * Resolves and lists the people who fill the "Orientador Externo" role in a workflow, using
 * DocjuriExt records as the source of their email, code and name. getBusinessID finds the current
 * user's code, either from the user preferences of an external user or from a WorkflowVirtualUser.
 * getInstanceInfo turns that code into one info object, while getInstancesInfo queries every
 * DocjuriExt tied through orientadors to the mestrados record named by the workflow instance's
 * business ID. The two-argument validateProfile combines both keys, counting Orientador rows that
 * match the workflow's mestrados ID and the user's code. Preference, configuration and dataset
 * exceptions are printed and turned into null, the list built so far, or false rather than thrown.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.cse_mestrados.Orientador;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class OrientadorExternoFormacaoAvancadaWorkflowProfile extends
		AbstractProfileDefinition {

	public OrientadorExternoFormacaoAvancadaWorkflowProfile() {
		// The display name and the class-name identifier go to the base definition; the other two
		// constructor arguments are passed as null.
		super("Orientador Externo", null,
				"OrientadorExternoFormacaoAvancadaWorkflowProfile", null);
	}

	/**
	 * Resolution order: an external user flagged in preferences yields its DocjuriExt code;
	 * failing that, a WorkflowVirtualUser yields its stored business profile instance ID; any
	 * other user, or a preferences or configuration failure, yields null.
	 */
	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		NetpaPreferences netpaUserPreferences;

		try {
			netpaUserPreferences = NetpaUserPreferences
					.getUserPreferences(workflowContext.getContext());

			// Null preferences fall through to the virtual-user check instead of failing.
			if (netpaUserPreferences != null
					&& netpaUserPreferences
							.isFormacaoAvancadaUtilizadorExterno())
				return netpaUserPreferences.getCodeDocjuriExt();

			// instanceof is also false for a null user, so a missing user returns null here.
			if (!(workflowContext.getUser() instanceof WorkflowVirtualUser))
				return null;

			WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser) workflowContext
					.getUser();

			return workflowVirtualUser.getBusinessProfileInstanceID();
		} catch (NetpaUserPreferencesException e) {
			e.printStackTrace();
			return null;
		} catch (ConfigurationException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Builds the single info object for the current user's record, or returns null when
	 * getBusinessID finds no code.
	 */
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(
			WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		WorkflowProfileInstanceInfo<?> workflowProfileInstanceInfo = null;

		// Expects getBusinessID to return a numeric code or null. Non-numeric text makes parseLong
		// throw NumberFormatException.
		String businessID = this.getBusinessID(workflowAPIInstance,
				workflowContext, this);
		if (businessID == null)
			return workflowProfileInstanceInfo;

		// The code text is parsed to a long to look up the record; its email, code and name are
		// then copied into a new info object bound to the given profile.
		DocjuriExt docjuriExt = DocjuriExt.getInstance(Long
				.parseLong(businessID));

		WorkflowProfileInstanceInfo workflowProfileInstanceInfoLoop = new WorkflowProfileInstanceInfo<DocjuriExt>(
				profile);

		workflowProfileInstanceInfoLoop.setEmail(docjuriExt.getDescEmail());

		// The instance ID is stored as the record's code in string form, the same textual form
		// this method parses above.
		workflowProfileInstanceInfoLoop
				.setBusinessProfileInstanceID(docjuriExt
						.getCodeDocjuriExt().toString());

		workflowProfileInstanceInfoLoop
				.setBusinessProfileInstanceName(docjuriExt
						.getNameDocjuriExt());

		workflowProfileInstanceInfoLoop
				.setHasUser(false);

		workflowProfileInstanceInfo = workflowProfileInstanceInfoLoop;

		return workflowProfileInstanceInfo;
	}

	/**
	 * Each returned entry stands for one linked external record with a non-blank email, so the
	 * list can be shorter than the query result and is empty when nothing matches.
	 */
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(
			WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		List<WorkflowProfileInstanceInfo<?>> workflowProfileInstancesInfo = new ArrayList<WorkflowProfileInstanceInfo<?>>();

		try {
			Query<DocjuriExt> queryOrientadorExterno = DocjuriExt
					.getDataSetInstance()
					.query();

			queryOrientadorExterno
					.equals(DocjuriExt
							.FK()
							.orientadors()
							.mestrados()
							.ID(), workflowAPIInstance
							.getWorkflowInstanceRecord()
							.getBusinessId());

			for (DocjuriExt docjuriExt : queryOrientadorExterno.asList()) {
				// Records whose email is null or blank are skipped and never reach the list.
				if (StringUtils.isNotBlank(docjuriExt.getDescEmail())) {

					WorkflowProfileInstanceInfo workflowProfileInstanceInfo = new WorkflowProfileInstanceInfo<DocjuriExt>(
							profile);

					workflowProfileInstanceInfo.setEmail(docjuriExt.getDescEmail());

					workflowProfileInstanceInfo
							.setBusinessProfileInstanceID(docjuriExt
									.getCodeDocjuriExt().toString());

					workflowProfileInstanceInfo
							.setBusinessProfileInstanceName(docjuriExt
									.getNameDocjuriExt());

					workflowProfileInstanceInfo
							.setHasUser(false);

					workflowProfileInstancesInfo.add(workflowProfileInstanceInfo);
				}
			}
		} catch (DataSetException e) {
			// On a dataset failure, whatever was added before the exception is still returned.
			e.printStackTrace();
		}

		return workflowProfileInstancesInfo;
	}

	/**
	 * Returns true only when the count of Orientador rows matching both the workflow's mestrados
	 * ID and the user's DocjuriExt code is above zero; a DataSetException leaves the result false.
	 */
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance,
			WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException,
			WorkflowException {

		boolean result = false;

		try {
			String businessId = this.getBusinessID(workflowAPIInstance,
					workflowExecutionContext, this);

			result = (Orientador
					.getDataSetInstance()
					.query()
					.equals(Orientador.FK()
							.mestrados().ID(),workflowAPIInstance
							.getWorkflowInstanceRecord()
							.getBusinessId())
					.equals(Orientador
							.FK()
							.docjuriExt()
							.CODEDOCJURIEXT(), businessId)
					.count() > 0);
		} catch (DataSetException e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean validateProfile(
			WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException,
			WorkflowException {
		// -> not implemented
		return false;
	}
}
