/*
 * Decides whether a request may act on a candidature workflow as an anonymous user, and reports no
 * business identity or instances for that role. validateProfile grants the role in two ways. The
 * first is a visitor with no user ID whose session attribute WORKFLOWCANDIDATURAANONIMO lists the
 * workflow instance ID. The second is a logged-in user at the authentication step who carries
 * request parameters naming the same instance. isSessionWorkflowInstance repeats the session
 * lookup for the post-registration case, so both paths read the same comma-separated attribute.
 */
package pt.bratevex.alratro.workflows.Candidatura.profiles;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.utils.encryption.DIFEncryptator;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.AbstractProfileDefinition;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.css.Candidatura;
import pt.bratevex.alratro.model.data.css.CandidaturaPessoa;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class AnonimoProfile extends AbstractProfileDefinition {
	
	/**
	 * Session attribute key whose value is a comma-separated list of workflow instance IDs; read
	 * by both session checks below.
	 */
	public static final String PARAM_WORKFLOW_CANDIDATURA = "WORKFLOWCANDIDATURAANONIMO";
	
	public AnonimoProfile() {
		
		// Passes a display name and the class simple name; the second and fourth arguments are
		// null, whereas BackOfficeProfile passes a group name in second place.
		super("Utilizador Anónimo", null, AnonimoProfile.class.getSimpleName(), null);
		
	}

	@Override
	public String getBusinessID(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		// An anonymous visitor has no business identity, so callers always get null here.
		return null;
	}

	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		return null;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile) {
		
		// Always empty, so this profile contributes no listed instances.
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
		
		return result;
		
	}

	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) {
		
		// Outcome of the session check; combined by OR with simulateAnonimo at the end.
		boolean result = false;
		
		//Quando não completou registo na candidatura guarda valores na sessão de forma a poder validar o perfil de anónimo
		try {
			Candidatura candidatura = null;
			
			// The business object can be the candidature or a person linked to it; for a person
			// without a candidature ID, candidatura stays null and the session check is skipped.
			if (workflowAPIInstance.getBusinessObject() instanceof Candidatura) {
				candidatura = (Candidatura) workflowAPIInstance.getBusinessObject();
			}
			else if (workflowAPIInstance.getBusinessObject() instanceof CandidaturaPessoa) {
				CandidaturaPessoa candidaturaPessoa = (CandidaturaPessoa) workflowAPIInstance.getBusinessObject();
				if (candidaturaPessoa.getCandidaturaId() != null) {
					candidatura = candidaturaPessoa.getCandidatura();
				}
			}
			
			// Only for requests without a user ID: the attribute is split on commas and each
			// entry, lower-cased, is compared to the instance ID string. Example: attribute
			// "12,34" and instance ID 34 give true; an absent attribute gives false.
			if (candidatura != null && workflowExecutionContext.getUserID() == null) {
				String validIds = StringUtils.toStringOrNull(workflowExecutionContext.getContext().getSession().getAttributes().get(PARAM_WORKFLOW_CANDIDATURA));
				if (validIds != null) {
					for (String id : validIds.split(",")) {
						if (id.toLowerCase().equals(workflowAPIInstance.getWorkflowInstanceID().toString())) {
							result = true;
							break;
						}
					}
				}
			}
		}
		catch (Exception e) {
			// Any failure here, such as a missing session, is printed and leaves result false.
			e.printStackTrace();
		}
		
		boolean simulateAnonimo = false;
		
		//Após a autenticação, se o utilizador provem da página que faz o redirect para fazer Login, simula anónimo
		if (workflowAPIInstance.getState().getStateRecord().getKeyword().endsWith("CANDIDATURA_EM_CURSO_INI_AUTENTICACAO_UTILIZADOR") &&
				workflowAPIInstance.getStateAction().getStateActionRecord().getKeyword().endsWith("UTILIZADOR_NAO_AUTENTICADO")) {
			if (workflowExecutionContext.getContext().getSession().isLogged()) {
				//Passa a ser "Anónimo" mesmo tendo sessão iniciada, temos de controlar se o utilizador está autenticado e estes parâmetros não estão preenchidos (vêm quando acabou de autenticar)
				String loginParamsString = StringUtils.toStringOrNull(workflowExecutionContext.getContext().getRequest().getParameter("afterloginstageparams"));
				String registerParamsString = StringUtils.toStringOrNull(workflowExecutionContext.getContext().getRequest().getParameter("redirectStageParameters"));
				String encryptedRegisterParamsString = StringUtils.toStringOrNull(workflowExecutionContext.getContext().getRequest().getParameter("encryptedredirectstageparameters"));
				
				// Parameters are tried in a fixed order: afterloginstageparams, then
				// encryptedredirectstageparameters, then redirectStageParameters; only the first
				// non-blank one is used.
				if (StringUtils.isNotBlank(loginParamsString)) {
					//Login com parâmetro afterloginstageparams
					String decodedLoginParams = null;
					try {
						decodedLoginParams =  DIFEncryptator.decodeToString(loginParamsString, true);
					} catch (UnsupportedEncodingException | CryptoException e) {
						// A decoding failure is printed and leaves decodedLoginParams null, so
						// simulateAnonimo stays false.
						e.printStackTrace();
					}
					if (decodedLoginParams != null) {
						// The decoded text is parsed as comma-separated key:value pairs, e.g.
						// "workflowinstanceid:34,x:1" grants the profile on instance 34.
						Map<String, String> params = CollectionUtils.stringToKeyValueMap(decodedLoginParams, ",", ":");
						
						simulateAnonimo = workflowAPIInstance.getWorkflowInstanceID().toString().equals(params.get("workflowinstanceid"));
					}
				}
				else if (StringUtils.isNotBlank(encryptedRegisterParamsString)) {
					//Registo de utilizador externo com parâmetro encryptedredirectstageparameters
					String decodedRegisterParams = null;
					try {
						decodedRegisterParams =  DIFEncryptator.decodeToString(encryptedRegisterParamsString, true);
					} catch (UnsupportedEncodingException | CryptoException e) {
						e.printStackTrace();
					}
					if (decodedRegisterParams != null) {
						// This parameter uses '=' rather than ':' between key and value.
						Map<String, String> params = CollectionUtils.stringToKeyValueMap(decodedRegisterParams, ",", "=");
						
						simulateAnonimo = workflowAPIInstance.getWorkflowInstanceID().toString().equals(params.get("workflowinstanceid"));
					}
				}
				else if (StringUtils.isNotBlank(registerParamsString)) {
					//Após o registo com parâmetro redirectStageParameters
					
					Map<String, String> params = CollectionUtils.stringToKeyValueMap(registerParamsString, ",", "=");
					
					// The plain, unencrypted parameter is not enough on its own: the instance must
					// also be listed in the session attribute.
					simulateAnonimo = workflowAPIInstance.getWorkflowInstanceID().toString().equals(params.get("workflowinstanceid"))
							&& isSessionWorkflowInstance(workflowAPIInstance, workflowExecutionContext);
				}
			}
		}
		
		// Either path suffices to grant the profile.
		return result || simulateAnonimo;
	}

	/**
	 * Same lookup as the session check in validateProfile, but without requiring a missing user ID
	 * or a candidature business object.
	 */
	private boolean isSessionWorkflowInstance(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext) {
		
		String validIds = StringUtils.toStringOrNull(workflowExecutionContext.getContext().getSession().getAttributes().get(PARAM_WORKFLOW_CANDIDATURA));
		if (validIds != null) {
			for (String id : validIds.split(",")) {
				if (id.toLowerCase().equals(workflowAPIInstance.getWorkflowInstanceID().toString())) {
					return true;
				}
			}
		}
		
		return false;
	}

	@Override
	public boolean validateProfile(WorkflowExecutionContext workflowExecutionContext) throws IdentityManagerException, DataSetException, WorkflowException {
		
		// The context-only variant always denies.
		return false;
	}

}
