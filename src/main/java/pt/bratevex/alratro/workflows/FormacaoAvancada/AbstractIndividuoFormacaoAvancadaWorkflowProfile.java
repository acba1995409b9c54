/*
 * Builds the workflow profile instance info for an individual identified by the workflow's
 * business ID. The ID string is parsed as a long and used to load an Individuo. The info is then
 * filled with the email returned by ConsentsALRATRO for that individual, the ID, the full name and
 * a has-user flag. Subclasses pass their name, group and business ID settings through the
 * constructor.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractIndividuoFormacaoAvancadaWorkflowProfile extends AbstractProfileDefinition {

	public AbstractIndividuoFormacaoAvancadaWorkflowProfile(String name, String groupID,
			String profileBusinessID, String profileBusinessIDParams) {
		super(name, groupID, profileBusinessID, profileBusinessIDParams);
	}

	/**
	 * The info is built as a raw type and cast back, because the local variable holds a wildcard
	 * type that its setters cannot accept.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPI,
			WorkflowExecutionContext context, ProfileDefinition definition) {
		// Stays null when the ID is blank, no individual is found, or a caught exception occurs,
		// so callers must handle a null return.
		WorkflowProfileInstanceInfo<?> instanceInfo = null;

		try {
			String codigoIndividuo = getBusinessID(workflowAPI, context, definition);
			if (StringUtils.isNotBlank(codigoIndividuo)) {
				// A non-numeric ID such as "12a" makes parseLong throw NumberFormatException,
				// which is not caught here and reaches the caller.
				Individuo individuo = Individuo.getInstance(Long.parseLong(codigoIndividuo));
				if (individuo != null) {
					String allowedEmailForIndividuo = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);
					instanceInfo = new WorkflowProfileInstanceInfo(definition);
					((WorkflowProfileInstanceInfo) instanceInfo).setEmail(allowedEmailForIndividuo);
					((WorkflowProfileInstanceInfo) instanceInfo)
							.setBusinessProfileInstanceID(codigoIndividuo);
					((WorkflowProfileInstanceInfo) instanceInfo)
							.setBusinessProfileInstanceName(individuo.getNameCompleto());
					((WorkflowProfileInstanceInfo) instanceInfo).setHasUser(true);
				}
			}
		} catch (ConfigurationException e) {
			// Caught exceptions are only printed, and the method then returns null.
			e.printStackTrace();
		} catch (DataSetException e) {
			e.printStackTrace();
		} catch (RGPDException e) {
			e.printStackTrace();
		}

		return (WorkflowProfileInstanceInfo<? extends IBeanAttributes>) instanceInfo;

	}

	@Override
	public boolean validateProfile(WorkflowExecutionContext context)
			throws IdentityManagerException, DataSetException, WorkflowException {
		// Reports every profile as invalid unless a subclass overrides this method.
		return false;
	}

}
