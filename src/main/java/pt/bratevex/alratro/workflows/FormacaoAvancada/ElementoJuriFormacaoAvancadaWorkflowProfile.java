/*
 * Lists and checks the jury members (Juri rows) tied to a workflow instance through
 * mestrados().ID() equal to the instance's business ID. getInstancesInfo returns every linked
 * internal Individuo, plus every linked external DocjuriExt that has an email. validateProfile
 * first finds the current user's Juri row by one of three identities. It then narrows the result
 * by whether that member is active for the meeting the workflow is awaiting, as decided by
 * CSEPostGradRules. getProfilesWithSharedBusinessID names three other jury-related profiles by
 * simple class name.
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
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.cse_mestrados.Juri;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class ElementoJuriFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile
{

	public ElementoJuriFormacaoAvancadaWorkflowProfile()
	{
		// The label and simple class name follow the same constructor pattern as the other
		// profiles here.
		super( "Elemento Júri", null, ElementoJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null );
	}

	@Override
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo( WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile )
	{
		List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<>();

		try
		{
			Query<Individuo> query = Individuo.getDataSetInstance().query();
			// Internal jury members reached through funcionarioses, juris, and mestrados.
			query.equals( Individuo.FK().funcionarioses().juris().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() );

			for( Individuo individuo : query.asList() )
			{
				String email = ConsentsALRATRO.getAllowedEmailForIndividuo( individuo );
				WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo( profile );
				info.setEmail( email );
				info.setBusinessProfileInstanceID( individuo.getIdIndividuo().toString() );
				info.setBusinessProfileInstanceName( individuo.getNameCompleto() );
				// Internal members are flagged as having a user; external members below get false.
				info.setHasUser( true );
				result.add( info );
			}

			Query<DocjuriExt> queryJuriExterno = DocjuriExt.getDataSetInstance().query();
			queryJuriExterno.equals( DocjuriExt.FK().juris().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() );

			for( DocjuriExt docjuriExt : queryJuriExterno.asList() )
			{
				// External members without a non-blank email are left out of the list.
				if( StringUtils.isNotBlank( docjuriExt.getDescEmail() ) )
				{
					WorkflowProfileInstanceInfo info = new WorkflowProfileInstanceInfo( profile );
					info.setEmail( docjuriExt.getDescEmail() );
					// The DocjuriExt code string is the instance ID that a virtual user later
					// presents in validateProfile.
					info.setBusinessProfileInstanceID( docjuriExt.getCodeDocjuriExt().toString() );
					info.setBusinessProfileInstanceName( docjuriExt.getNameDocjuriExt() );
					info.setHasUser( false );
					result.add( info );
				}
			}
		}
		catch( ConfigurationException | DataSetException | RGPDException e )
		{
			// Errors are printed only; the list built so far is returned.
			e.printStackTrace();
		}
		return result;
	}

	public List<String> getProfilesWithSharedBusinessID()
	{
		// A new list of three simple class names is built on each call.
		List<String> result = new ArrayList<>();
		result.add( AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName() );
		result.add( AvaliadorFinalJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName() );
		result.add( MarcadorDataJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName() );
		return result;
	}

	@Override
	public boolean validateProfile( WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext ) throws IdentityManagerException, DataSetException, WorkflowException
	{
		boolean result = false;
		// Assigned by whichever identity branch matches. It stays null only when result is still
		// false, so the later singleValue call never sees null.
		Query<Juri> query = null;
		try
		{
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences( workflowExecutionContext.getContext() );
			// Branch order matters: a docente is matched by employee code even if the preferences
			// also mark an external user.
			if( netpaUserPreferences != null && netpaUserPreferences.isDocente() )
			{
				query = Juri.getDataSetInstance().query().equals( Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() ).equals( Juri.FK().funcionarios().CODEFUNCIONARIO(), netpaUserPreferences.getCodeFuncionario() );
				result = query.count() > 0;
			}
			else if( netpaUserPreferences != null && netpaUserPreferences.isFormacaoAvancadaUtilizadorExterno() )
			{
				query = Juri.getDataSetInstance().query().equals( Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() ).equals( Juri.FK().docjuriExt().CODEDOCJURIEXT(), netpaUserPreferences.getCodeDocjuriExt() );
				result = query.count() > 0;
			}
			else if( workflowExecutionContext.getUser() instanceof WorkflowVirtualUser )
			{
				WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser) workflowExecutionContext.getUser();
				// A virtual user's business profile instance ID is compared as a DocjuriExt code.
				query = Juri.getDataSetInstance().query().equals( Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId() ).equals( Juri.FK().docjuriExt().CODEDOCJURIEXT(), workflowVirtualUser.getBusinessProfileInstanceID() );
				result = query.count() > 0;
			}
			if( result )
			{
				// Reached only after count() found at least one row for this user and business ID.
				Juri juri = query.singleValue();
				// During the first-meeting phase, only members whose ativoPriReuniao is "S"
				// qualify. For example, a member with "N" turns a true result into false.
				if( CSEPostGradRules.getInstance().aguardaJuri1Reuniao( workflowAPIInstance ) )
				{
					result = "S".equals( juri.getAtivoPriReuniao() );
				}
				else if( CSEPostGradRules.getInstance().aguardaJuri2Reuniao( workflowAPIInstance ) )
				{
					// During the final-meeting phase, ativoUltReuniao decides instead. If neither
					// phase applies, the earlier true result stands.
					result = "S".equals( juri.getAtivoUltReuniao() );
				}
			}
		}
		catch( Throwable e )
		{
			// Any error is printed and the profile is not validated.
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
