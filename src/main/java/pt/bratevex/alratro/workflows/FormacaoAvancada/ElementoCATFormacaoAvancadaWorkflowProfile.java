/*
 * Lists and checks the people who may act in a workflow instance as members of the
 * ComissaoAcmptoTese rows tied to that instance's business ID, which is matched against
 * mestrados().ID(). getInstancesInfo builds one instance per linked internal Individuo, and one
 * per linked external DocjuriExt that has an email. validateProfile checks whether the current
 * user is one of those members. It identifies the user by employee code, by external DocjuriExt
 * code, or by a virtual user's business profile instance ID.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse_mestrados.ComissaoAcmptoTese;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class ElementoCATFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile
{

	public ElementoCATFormacaoAvancadaWorkflowProfile()
	{
		// The superclass gets a display label and this class's simple name.
		// ElementoJuriFormacaoAvancadaWorkflowProfile names other profiles in the same simple-name
		// form.
		super( "Elemento CAT", null, ElementoCATFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null );
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo( WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile )
	{
		// Created before the try, so a failure part way through returns the entries gathered until
		// then, or an empty list.
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<>();

		try
		{
			Query<Individuo> query = Individuo.getDataSetInstance().query();
			// Keeps internal individuals reached through funcionarioses, then comissaoAcmptoTeses,
			// then mestrados, whose ID equals this workflow instance's business ID.
			query.equals( Individuo.FK().funcionarioses().comissaoAcmptoTeses().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() );

			for( Individuo individuo : query.asList() )
			{
				// The address comes from the consent helper rather than a raw record field.
				// Internal members are added whatever it returns.
				String email = ConsentsALRATRO.getAllowedEmailForIndividuo( individuo );
				WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo( profile );
				info.setEmail( email );
				info.setBusinessProfileInstanceID( individuo.getIdIndividuo().toString() );
				info.setBusinessProfileInstanceName( individuo.getNameCompleto() );
				// Internal members are flagged as having a user; the external entries below are
				// flagged false.
				info.setHasUser( true );
				result.add( info );
			}

			Query<DocjuriExt> queryComissaoAcmptoTeseExterno = DocjuriExt.getDataSetInstance().query();
			// The same business-ID filter, reached from the external-member side through
			// comissaoAcmptoTeses.
			queryComissaoAcmptoTeseExterno.equals( DocjuriExt.FK().comissaoAcmptoTeses().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() );

			for( DocjuriExt docjuriExt : queryComissaoAcmptoTeseExterno.asList() )
			{
				// An external member with a blank or missing email gets no instance at all, unlike
				// internal members.
				if( StringUtils.isNotBlank( docjuriExt.getDescEmail() ) )
				{
					WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo( profile );
					info.setEmail( docjuriExt.getDescEmail() );
					// The DocjuriExt code as a string becomes the instance ID. The virtual-user
					// branch of validateProfile compares against this same code.
					info.setBusinessProfileInstanceID( docjuriExt.getCodeDocjuriExt().toString() );
					info.setBusinessProfileInstanceName( docjuriExt.getNameDocjuriExt() );
					info.setHasUser( false );
					result.add( info );
				}
			}
		}
		catch( ConfigurationException e )
		{
			// All three handlers only print the error; nothing is rethrown, so callers see a
			// partial or empty list.
			e.printStackTrace();
		}
		catch( DataSetException e )
		{
			e.printStackTrace();
		}
		catch( RGPDException e )
		{
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean validateProfile( WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext ) throws IdentityManagerException, DataSetException, WorkflowException
	{
		// Stays false when no branch matches or when one of the caught exceptions occurs.
		boolean result = false;

		try
		{
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences( workflowExecutionContext.getContext() );
			// The checks run in order, so a user who is both docente and external is matched only
			// by employee code.
			if( netpaUserPreferences != null && netpaUserPreferences.isDocente() )
			{
				// True when at least one committee row for this business ID carries the user's
				// employee code.
				result = ComissaoAcmptoTese.getDataSetInstance().query().equals( ComissaoAcmptoTese.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() ).equals( ComissaoAcmptoTese.FK().funcionarios().CODEFUNCIONARIO(), netpaUserPreferences.getCodeFuncionario() ).count() > 0;
			}
			else if( netpaUserPreferences != null && netpaUserPreferences.isFormacaoAvancadaUtilizadorExterno() )
			{
				// The same test for an external user, using the DocjuriExt code from the
				// preferences.
				result = ComissaoAcmptoTese.getDataSetInstance().query().equals( ComissaoAcmptoTese.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() ).equals( ComissaoAcmptoTese.FK().docjuriExt().CODEDOCJURIEXT(), netpaUserPreferences.getCodeDocjuriExt() ).count() > 0;
			}
			else if( workflowExecutionContext.getUser() instanceof WorkflowVirtualUser )
			{
				// The virtual user's business profile instance ID is used as a DocjuriExt code. It
				// matches the IDs produced in getInstancesInfo for external members.
				WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser) workflowExecutionContext.getUser();
				result = ComissaoAcmptoTese.getDataSetInstance().query().equals( ComissaoAcmptoTese.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() ).equals( ComissaoAcmptoTese.FK().docjuriExt().CODEDOCJURIEXT(), workflowVirtualUser.getBusinessProfileInstanceID() ).count() > 0;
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
		catch( DataSetException e )
		{
			e.printStackTrace();
		}

		return result;
	}
}
