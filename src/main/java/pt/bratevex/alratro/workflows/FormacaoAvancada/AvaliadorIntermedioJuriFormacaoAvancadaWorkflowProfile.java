/*
 * Works out who holds the intermediate-evaluator jury role for the Mestrados record behind a
 * workflow instance, both by listing candidates and by checking the current user. It follows the
 * same path as the final-evaluator profile, with one difference: the composition filter is on
 * AVALIADORINTERMEDIO = "S" instead of AVALIADORFINAL. getInstancesInfo returns internal members,
 * then external members that have an email. validateProfile picks one identity branch, counts
 * matching Juri rows and then checks the activity flag for the stage that CSEPostGradRules
 * reports.
 */
package pt.bratevex.alratro.workflows.FormacaoAvancada;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.workflow.WorkflowAPIInstance;
import pt.bratevex.dif.workflow.WorkflowExecutionContext;
import pt.bratevex.dif.workflow.definition.ProfileDefinition;
import pt.bratevex.dif.workflow.definition.WorkflowProfileInstanceInfo;
import pt.bratevex.dif.workflow.definition.WorkflowVirtualUser;
import pt.bratevex.dif.workflow.exceptions.WorkflowException;
import pt.bratevex.alratro.model.data.cse.TableGrausCurso;
import pt.bratevex.alratro.model.data.cse_mestrados.DocjuriExt;
import pt.bratevex.alratro.model.data.cse_mestrados.Juri;
import pt.bratevex.alratro.model.data.cse_mestrados.Mestrados;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.cse.postgrad.CSEPostGradRules;
import pt.bratevex.alratro.rgpd.ConsentsALRATRO;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.utils.common.StringUtils;

public class AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile extends AbstractDocenteFormacaoAvancadaWorkflowProfile {

	public AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile() {
		super("Avaliador Intermédio Juri", null, AvaliadorIntermedioJuriFormacaoAvancadaWorkflowProfile.class.getSimpleName(), null);
	}

	/**
	 * Collects internal members first and external ones after into one list. If anything throws,
	 * such as navigating from a null business object or degree, the stack trace is printed and the
	 * entries added so far are returned.
	 */
	public List<WorkflowProfileInstanceInfo<?>> getInstancesInfo(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowContext, ProfileDefinition profile){
      List<WorkflowProfileInstanceInfo<?>> result = new ArrayList<WorkflowProfileInstanceInfo<?>>();
      
      try {
    	  Mestrados mestrado = (Mestrados) workflowAPIInstance.getBusinessObject();
    	  // The course's degree is loaded here because its CODEGRAU selects the composition rows
    	  // that grant the intermediate-evaluator flag.
    	  TableGrausCurso grau = (TableGrausCurso) HibernateUtil.getOrLazyLoad(mestrado.getAlunos().getCursos().getTableGrausCursoByCdGrau1());
    	  
    	  Query<Individuo> query = Individuo.getDataSetInstance().query();
    	  
    	  // With the two filters after it, this selects individuals whose employee record sits on
    	  // a jury of this business ID with a composition, for this degree, marking
    	  // AVALIADORINTERMEDIO as "S".
    	  query.equals(Individuo.FK().funcionarioses().juris().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
    	  query.equals(Individuo.FK().funcionarioses().juris().tableFuncJuri().composicaoJuriGraus().tableGrausCurso().CODEGRAU(), grau.getCodeGrau().toString());
    	  query.equals(Individuo.FK().funcionarioses().juris().tableFuncJuri().composicaoJuriGraus().AVALIADORINTERMEDIO(), "S".toString());
    	  //Individuos internos
    	  for(Individuo individuo: query.asList()){
    		  boolean validationResult = false;
   			  
    		  // The Juri row tying this individual to the business ID is looked up on its own,
    		  // because the activity flags tested next are read from it; a null result gives
    		  // false.
    		  Juri juri = Juri.getDataSetInstance().query()
    					.equals(Juri.FK().funcionarios().individuo().IDINDIVIDUO(), individuo.getIdIndividuo().toString())
    					.equals(Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()).singleValue();
    				
    		  //Validar se faz parte do juri
    		  validationResult = isValidJuriResult(workflowAPIInstance, juri);
    		  
    		  if(validationResult){
    			  // The email is resolved through ConsentsALRATRO, and the entry is added whatever
    			  // that returns.
    			  String email = ConsentsALRATRO.getAllowedEmailForIndividuo(individuo);
    			  
    			  WorkflowProfileInstanceInfo info =  new WorkflowProfileInstanceInfo(profile);
   				  info.setEmail(email);
   				  info.setBusinessProfileInstanceID(individuo.getIdIndividuo().toString());
   				  info.setBusinessProfileInstanceName(individuo.getNameCompleto());
   				  // Internal entries are marked as having a user; external ones get false.
   				  info.setHasUser(true);
	   			  result.add(info);
    		  }
    	  }
    	  
    	  //Docente externo
    	  Query<DocjuriExt> queryJuriExterno = DocjuriExt.getDataSetInstance().query();
    	  
    	  // These are the same three conditions as for internal members, here navigated from
    	  // DocjuriExt through its jury rows.
    	  queryJuriExterno.equals(DocjuriExt.FK().juris().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId());
    	  queryJuriExterno.equals(DocjuriExt.FK().juris().tableFuncJuri().composicaoJuriGraus().tableGrausCurso().CODEGRAU(), grau.getCodeGrau().toString());
    	  queryJuriExterno.equals(DocjuriExt.FK().juris().tableFuncJuri().composicaoJuriGraus().AVALIADORINTERMEDIO(), "S".toString());
    	  
    	  for(DocjuriExt docjuriExt:  queryJuriExterno.asList()){
  			boolean validationResult = false;
				
				// The external member's own Juri row is found by CODEDOCJURIEXT and business ID.
				Juri juri = Juri.getDataSetInstance().query()
						.equals(Juri.FK().docjuriExt().CODEDOCJURIEXT(), docjuriExt.getCodeDocjuriExt().toString())
						.equals(Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId()).singleValue();
				
				//Validar se faz parte do juri
				validationResult = isValidJuriResult(workflowAPIInstance, juri);
				
				if(validationResult){
  				// Without a non-blank stored email the external member is left out of the list
  				// entirely.
  				if(StringUtils.isNotBlank(docjuriExt.getDescEmail())){
  					WorkflowProfileInstanceInfo info =  new WorkflowProfileInstanceInfo(profile);
  	    			info.setEmail(docjuriExt.getDescEmail());
  	    			// validateProfile compares this value with a WorkflowVirtualUser's business
  	    			// profile instance ID.
  	    			info.setBusinessProfileInstanceID(docjuriExt.getCodeDocjuriExt().toString());
  	    			info.setBusinessProfileInstanceName(docjuriExt.getNameDocjuriExt());
  	    			info.setHasUser(false);
  	    			result.add(info);
  				}
				}
    	  }
      } catch (Throwable e) {
    	  e.printStackTrace();
      }
		
	  return result;
	}
	
	/**
	 * The stage decides the flag. The first-meeting stage reads AtivoPriReuniao, the
	 * second-meeting stage reads AtivoUltReuniao, and anything else reads AtivoDefesa. The stages
	 * are tested in that order. A null juri returns false in every stage. Example: outside both
	 * meeting stages, a row with AtivoDefesa "S" is valid whatever its meeting flags hold.
	 */
	public boolean isValidJuriResult(WorkflowAPIInstance workflowAPIInstance, Juri juri) throws Throwable{
		boolean validationResult = false;
		if(CSEPostGradRules.getInstance().aguardaAvaliacaoJuri1Reuniao(workflowAPIInstance)){
			if(juri != null){
				validationResult = "S".equals(juri.getAtivoPriReuniao());
			}
    	}else if(CSEPostGradRules.getInstance().aguardaAvaliacaoJuri2Reuniao(workflowAPIInstance)){
    		if(juri != null){
				validationResult = "S".equals(juri.getAtivoUltReuniao());
			}
    	}else{
    		if(juri != null){
				validationResult = "S".equals(juri.getAtivoDefesa());
			}
    	}
		return validationResult;
	}
	
	/**
	 * Grants the profile only if the user is on this business ID's jury with AVALIADORINTERMEDIO
	 * "S" for the course degree and the row is active for the current stage.
	 */
	@Override
	public boolean validateProfile(WorkflowAPIInstance workflowAPIInstance, WorkflowExecutionContext workflowExecutionContext)
			throws IdentityManagerException, DataSetException, WorkflowException {
		boolean result = false;
		Query<Juri>  query = null;
		Juri juri;
		try{
			// If the preferences are null, the docente and external branches are skipped and only
			// the virtual-user test remains.
			NetpaPreferences netpaUserPreferences = NetpaUserPreferences.getUserPreferences(workflowExecutionContext.getContext()); 
			Mestrados mestrado = (Mestrados) workflowAPIInstance.getBusinessObject();
			
			// A missing business object or degree leaves result false and runs no query.
			if(mestrado != null){
				TableGrausCurso grau = (TableGrausCurso) HibernateUtil.getOrLazyLoad(mestrado.getAlunos().getCursos().getTableGrausCursoByCdGrau1());
				if(grau != null){  
					// The docente check runs first, so a user who is also an external user is
					// matched only by employee code.
					if(netpaUserPreferences != null && netpaUserPreferences.isDocente() &&
						grau != null){
						
						query = 
								Juri.getDataSetInstance().query()
								.equals(Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
								.equals(Juri.FK().funcionarios().CODEFUNCIONARIO(), netpaUserPreferences.getCodeFuncionario())
								.equals(Juri.FK().tableFuncJuri().composicaoJuriGraus().tableGrausCurso().CODEGRAU(), grau.getCodeGrau().toString())
								.equals(Juri.FK().tableFuncJuri().composicaoJuriGraus().AVALIADORINTERMEDIO(), "S");
						
						result = query.count() > 0;	
					}else if(netpaUserPreferences != null && netpaUserPreferences.isFormacaoAvancadaUtilizadorExterno()){
						
						query = 
								Juri.getDataSetInstance().query()
								.equals(Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
								.equals(Juri.FK().docjuriExt().CODEDOCJURIEXT(), netpaUserPreferences.getCodeDocjuriExt())
								.equals(Juri.FK().tableFuncJuri().composicaoJuriGraus().tableGrausCurso().CODEGRAU(), grau.getCodeGrau().toString())
								.equals(Juri.FK().tableFuncJuri().composicaoJuriGraus().AVALIADORINTERMEDIO(), "S");
						
						result = query.count() > 0;
					}else if(workflowExecutionContext.getUser() instanceof WorkflowVirtualUser){
						WorkflowVirtualUser workflowVirtualUser = (WorkflowVirtualUser)workflowExecutionContext.getUser();
						
						query = 
								Juri.getDataSetInstance().query()
								.equals(Juri.FK().mestrados().ID(), workflowAPIInstance.getWorkflowInstanceRecord().getBusinessId())
								.equals(Juri.FK().docjuriExt().CODEDOCJURIEXT(), workflowVirtualUser.getBusinessProfileInstanceID())
								.equals(Juri.FK().tableFuncJuri().composicaoJuriGraus().tableGrausCurso().CODEGRAU(), grau.getCodeGrau().toString())
								.equals(Juri.FK().tableFuncJuri().composicaoJuriGraus().AVALIADORINTERMEDIO(), "S");
						
						result = query.count() > 0;
					}
				}
			}	
			
			// Only reached with a non-null query, since result turns true only where one was
			// built. The row is then filtered by the same stage rule as isValidJuriResult.
			if(result){
				juri = query.singleValue();
				if(CSEPostGradRules.getInstance().aguardaAvaliacaoJuri1Reuniao(workflowAPIInstance)){
					result = "S".equals(juri.getAtivoPriReuniao());
		    	}else if(CSEPostGradRules.getInstance().aguardaAvaliacaoJuri2Reuniao(workflowAPIInstance)){
		    		result =  "S".equals(juri.getAtivoUltReuniao());
		    	}else{
		    		result =  "S".equals(juri.getAtivoDefesa());
		    	}
			}
		}catch (Throwable e) {
			// Failures are swallowed, and the result is false.
			e.printStackTrace();
			result = false;
		}
		return result;
	}
}
