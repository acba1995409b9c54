/*
 * Base class for stages that can run in a teacher's curricular-unit management mode or
 * course-coordination mode. Each mode counts as active only when its request flag is true and the
 * matching context object is in the session; UC management is checked first. On init it lets the
 * subclass customize the active context, publishes it as a stage result, prefixes the stage title
 * with the section title and marks the session contexts active or inactive. If a flag is set but
 * no session context exists, it redirects to the section's entry stage. The parameter prefix
 * method keeps global parameters apart per mode.
 */
package pt.bratevex.alratro.entities.util;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.dem.DEMRegistryImpl;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.parameter.ParameterSessionContextPrefix;
import pt.bratevex.dif.dem.annotations.alratro.InjectDocente;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteCoordenacaoContext;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteUCContext;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractUCDocente {
	
	@Context
	protected IDIFContext context;
	
	@InjectDocente
	protected DocenteUser docenteUser;
	

	/**
	 * Read from the request, false when absent; on its own it does not make the mode active, since
	 * the getter also needs the session context.
	 */
	@Parameter(defaultValue = "false", scope = ParameterScope.GLOBAL_REQUEST)
	protected Boolean modeCoordenacaoCursoActive;

	
	@Parameter(defaultValue = "false", scope = ParameterScope.GLOBAL_REQUEST)
	protected Boolean modeGestaoUCActive;

	@InjectMessages
	protected Map<String, String> stageMessages;

 
	public abstract void customizeDocenteCoordenacaoCursoContext(DocenteCoordenacaoContext docenteCoordenacaoContext);

	
	public abstract void customizeDocenteUCContext(DocenteUCContext docenteUCContext);

	
	/**
	 * Returns " hide " while UC management mode is active, otherwise an empty string.
	 */
	public String getCSSClass() {
		String result = "";
		if (getModeGestaoUCActive()) {
			result = " hide ";
		}
		return result;
	}

	
	/**
	 * The title comes from the GestaoCoordenacaoDocente stage's messages in the current language
	 * on the first call, is stored in the session, and is then reused for the rest of the session.
	 */
	private String getGestaoCoordenacaoDocenteTitle() {
		if (context.getSession().getAttribute("gestaoCoordenacaoDocenteTitle") == null) {
			context.getSession().addAttribute("gestaoCoordenacaoDocenteTitle", DEMRegistryImpl.getRegistry().getStage("GestaoCoordenacaoDocente").getMessageForLanguage(context.getLanguage(), "title"));
		}
		return (String) context.getSession().getAttribute("gestaoCoordenacaoDocenteTitle");
	}
	

	/**
	 * Example: flag true but no "DocenteCoordenacaoContext_SessionID" attribute in the session
	 * gives false.
	 */
	public Boolean getModeCoordenacaoCursoActive() {
		DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) context.getSession().getAttribute("DocenteCoordenacaoContext_SessionID");

		return modeCoordenacaoCursoActive && docenteCoordenacaoContext != null;
	}

    public Boolean getModeGestaoUCActive() {
	DocenteUCContext docenteUCContext = (DocenteUCContext) context.getSession().getAttribute("DocenteUCContext_SessionID");
	return modeGestaoUCActive && docenteUCContext != null;
    }
	
    /**
     * Same test as getModeGestaoUCActive, plus a non-blank evaluation epoch code on the session
     * context.
     */
    public boolean getModeGestaoUCEpocaActive() {
	DocenteUCContext docenteUCContext = (DocenteUCContext) context.getSession().getAttribute("DocenteUCContext_SessionID");
	return modeGestaoUCActive && docenteUCContext != null && StringUtils.isNotBlank(docenteUCContext.getCodeEpocaAvaliacao());
    }

	private NetpaPreferences netPAUserPreferences = null;

	/**
	 * Loaded on the first call and kept for the life of this instance.
	 */
	public NetpaPreferences getNetPAuserPreferences() throws NetpaUserPreferencesException,ConfigurationException {
		if (netPAUserPreferences == null) {
			netPAUserPreferences = NetpaUserPreferences.getUserPreferences(context);
		}
		return netPAUserPreferences;
	}
	
	
    /**
     * De modo a distinguir os parâmetros globais para as várias situações 
     * 
     * @param request
     * @param parameter
     * @param parameterSessionID
     * @return
     */
	@ParameterSessionContextPrefix
	protected String getParameterContextPrefix(IDIFRequest request, IParameter<?> parameter, String parameterSessionID){
		// Example: session ID "p" with request parameter modeCoordenacaoCursoActive=true gives
		// "p_modeCoordenacaoCursoActive". Coordination is tested first, so if both flags are true
		// only its suffix is added.
		String result = parameterSessionID;
		if (Boolean.TRUE.toString().equals(request.getParameter("modeCoordenacaoCursoActive"))) {
			result = result + "_modeCoordenacaoCursoActive";
		}
		else if (Boolean.TRUE.toString().equals(request.getParameter("modegestaoucactive"))) {
			result = result + "_modeGestaoUCActive";
		}
		return result;
	}

	
	private String getUnidadeCurricularesDocenteTitle() {
		if (context.getSession().getAttribute("unidadeCurricularesDocenteTitle") == null) {
			context.getSession().addAttribute("unidadeCurricularesDocenteTitle", DEMRegistryImpl.getRegistry().getStage("UnidadesCurricularesDocente").getMessageForLanguage(context.getLanguage(), "title"));
		}
		return (String) context.getSession().getAttribute("unidadeCurricularesDocenteTitle");
	}

	
	@Init
    public void init() throws Exception {

		// UC management takes precedence over coordination; the coordination branch runs only when
		// the UC flag is false.
		if (getModeGestaoUCActive()) {
			DocenteUCContext docenteUCContext = (DocenteUCContext) context.getSession().getAttribute("DocenteUCContext_SessionID");
			customizeDocenteUCContext(docenteUCContext);
			context.addStageResult("docenteUCContext", docenteUCContext);
			// The prefix is skipped on the UC list stage itself and when the title already starts
			// with the section title, so repeated inits do not stack prefixes.
			if (!"UnidadesCurricularesDocente".equals(((IStageInstance) this).getID()) && !stageMessages.get("title").startsWith(getUnidadeCurricularesDocenteTitle())) {
				stageMessages.put("title", getUnidadeCurricularesDocenteTitle() + " | " +  stageMessages.get("title"));
			}
			docenteUCContext.setActive(true);
		} else if(modeGestaoUCActive) {			
			//caso de tentar aceder diretamente ao url
			if (!"UnidadesCurricularesDocente".equalsIgnoreCase(((IStageInstance) this).getID())) {
				// The flag is set but there is no session context, so the user is sent to the list
				// stage to pick a UC first, unless this is already that stage.
				context.redirectTo("UnidadesCurricularesDocente");
			}
			
		} else {

			// Outside UC management, any stored UC context is flagged inactive.
			DocenteUCContext docenteUCContext = (DocenteUCContext) context.getSession().getAttribute("DocenteUCContext_SessionID");
			if (docenteUCContext != null) {
				docenteUCContext.setActive(false);
			}

			if (getModeCoordenacaoCursoActive()) {
				DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) context.getSession().getAttribute("DocenteCoordenacaoContext_SessionID");
				customizeDocenteCoordenacaoCursoContext(docenteCoordenacaoContext);
				context.addStageResult("docenteCoordenacaoContext", docenteCoordenacaoContext);

				if (!"GestaoCoordenacaoCursosDocente".equals(((IStageInstance) this).getID()) && !stageMessages.get("title").startsWith(getGestaoCoordenacaoDocenteTitle())) {
					stageMessages.put("title", getGestaoCoordenacaoDocenteTitle() + " | " +  stageMessages.get("title"));
				}
				docenteCoordenacaoContext.setActive(true);
			} else if(modeCoordenacaoCursoActive) {
				// The coordination flag is set without a session context, so the user is
				// redirected to the coordination entry stage.
				context.redirectTo("GestaoCoordenacaoDocente");
			} else {
				// Neither mode applies, so any stored coordination context is flagged inactive.
				DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) context.getSession().getAttribute("DocenteCoordenacaoContext_SessionID");
				if (docenteCoordenacaoContext != null) {
					docenteCoordenacaoContext.setActive(false);
				}
			}
		}
    }

}
