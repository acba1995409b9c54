/*
 * Gives academic-services staff a workflow profile. The business ID is the staff member's own
 * individual code. The listed instance is a single entry built from the configured
 * academic-services email, with its ID and name taken from the "servicosAcademicos" message in the
 * default language. validateProfile admits staff users in the "funcionariosAdministrativos" or
 * "netpa_qualidade" group. It then excludes library users when configuration denies the library
 * staff access and names a library group, which it decides by running
 * BibliotecaFormacaoAvancadaWorkflowProfile's own validation.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.startup.DIFGeneralConfigurationParameters;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.rules.cse.config.CSEPostGradConfiguration;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class FuncionarioFormacaoAvancadaWorkflowProfile extends AbstractIndividuoFormacaoAvancadaWorkflowProfile
{

	public FuncionarioFormacaoAvancadaWorkflowProfile()
	{
		// The second argument is the same group ID that validateProfile tests for membership.
		super( "Funcionario de formação avançada", "funcionariosAdministrativos", FuncionarioFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null );
	}

	@Override
	public String getBusinessID( WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile )
	{
		try
		{
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences( workflowContext.getContext() );
			// Null preferences or a non-staff user give no business ID. Preference and
			// configuration errors also end in null.
			if( netpaUserPreferences == null || !netpaUserPreferences.isFuncionario() )
			{
				return null;
			}
			else
			{
				return netpaUserPreferences.getCodeIndividuo();
			}
		}
		catch( NetpaUserPreferencesException e )
		{
			e.printStackTrace();
		}
		catch( ConfigurationException e )
		{
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public WorkflowProfileInstanceInfo<? extends IBeanAttributes> getInstanceInfo( WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile )
	{
		// When the email is blank, this object is still returned but carries only the profile.
		// getInstancesInfo avoids that case by checking the email first.
		WorkflowProfileInstanceInfo result = new WorkflowProfileInstanceInfo( profile );
		try
		{
			String language = DIFGeneralConfigurationParameters.getInstance().getDefaultLanguage();
			Map<String, String> messages = CSEPostGradRules.getApplicationMessages( language );

			if( StringUtils.isNotBlank( CSEPostGradConfiguration.getInstance().getEmailServicosAcademicos() ) )
			{
				// The ID and the name are both the localized "servicosAcademicos" text, not a
				// database key.
				result.setBusinessProfileInstanceID( messages.get( "servicosAcademicos" ) );
				result.setBusinessProfileInstanceName( messages.get( "servicosAcademicos" ) );
				result.setEmail( CSEPostGradConfiguration.getInstance().getEmailServicosAcademicos() );
				result.setHasUser( true );
			}
		}
		catch( ConfigurationException e )
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo( WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile )
	{
		try
		{
			// A blank email returns null rather than an empty list, as does a configuration error.
			if( !StringUtils.isNotBlank( CSEPostGradConfiguration.getInstance().getEmailServicosAcademicos() ) )
			{
				return null;
			}
			List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<>();
			// Yields a one-element list whose entry is built by getInstanceInfo.
			WorkflowProfileInstanceInfo<? extends IBeanAttributes> info = getInstanceInfo( workflowAPIInstance, workflowContext, profile );
			result.add( info );
			return result;
		}
		catch( ConfigurationException e )
		{
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public boolean validateProfile( WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext ) throws IdentityManagerException, DataSetException, WorkflowException
	{
		boolean result = false;

		try
		{
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences( workflowExecutionContext.getContext() );
			if( netpaUserPreferences != null && netpaUserPreferences.isFuncionario() )
			{

				// Membership in either group is enough; non-staff users stay false.
				result = workflowExecutionContext.getUser().getGroupIDs().contains( "funcionariosAdministrativos" ) || workflowExecutionContext.getUser().getGroupIDs().contains( "netpa_qualidade" );
				// utilizadores da biblioteca não têm este perfil quando a biblioteca não tem acesso de funcionário
				if( result && !CSEPostGradConfiguration.getInstance().getBibliotecaTemAcessoFuncionario() && StringUtils.isNotBlank( CSEPostGradConfiguration.getInstance().getGrupoIdentificaBiblioteca() ) )
				{
					// A new library profile is built for each call. If it accepts the user, the
					// staff profile is refused.
					if( new BibliotecaFormacaoAvancadaWorkflowProfile().validateProfile( workflowAPIInstance, workflowExecutionContext ) )
					{
						result = false;
					}
				}
			}
		}
		catch( NetpaUserPreferencesException e )
		{
			// Errors are printed and the method returns whatever result held, false unless the
			// group check had already passed.
			e.printStackTrace();
		}
		catch( ConfigurationException e )
		{
			e.printStackTrace();
		}

		return result;
	}

}
