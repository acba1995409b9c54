/*
 * Decides per request whether a stage runs in course coordination mode, which counts as active
 * only when the global request parameter is true and the session holds a
 * DocenteCoordenacaoContext. When the mode is active, init lets the subclass adjust that session
 * context, publishes it as a stage result, prefixes the page title with a course title cached in
 * the session, and marks the context active. When the parameter is true but the session has no
 * context, the user is redirected to UnidadesCurricularesDocente. Otherwise any context left in
 * the session is marked inactive.
 */
package pt.bratevex.alratro.entities.util;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.DEMRegistryImpl;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.alratro.model.rules.csd.uc.DocenteCoordenacaoContext;

public abstract class AbstractCursoDocente {

	@Context
	protected IDIFContext context;

	@Parameter(scope = ParameterScope.GLOBAL_REQUEST, defaultValue = "false")
	protected Boolean modeCoordenacaoCursoActive;

	@InjectMessages
	protected Map<String, String> stageMessages;

	private String cursoDocenteTitle = null;

	public abstract void customizeDocenteCoordenacaoContext(DocenteCoordenacaoContext docenteCoordenacaoContext);

	public String getCSSClass() {

		// An empty string leaves the view's markup unchanged; " hide " is padded with spaces.
		String result = "";

		if (this.getModeCoordenacaoCursoActive()) {
			result = " hide ";
		}

		return result;
	}

	public Boolean getModeCoordenacaoCursoActive() {

		DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) context.getSession().getAttribute("DocenteCoordenacaoContext_SessionID");

		// Both conditions are needed, so a true request parameter with no session context still
		// reads as inactive.
		return modeCoordenacaoCursoActive && docenteCoordenacaoContext != null;
	}

	/**
	 * Cached in this field and in the session. The first lookup reads the "title" message of the
	 * GestaoCoordenacaoCursosDocente stage in the current language, and later stage instances in
	 * the same session reuse the stored value.
	 */
	private String getcursoDocenteTitle() {

		if (cursoDocenteTitle == null) {
			if (context.getSession().getAttribute("cursoDocenteTitle") != null)
				cursoDocenteTitle = (String) context.getSession().getAttribute("cursoDocenteTitle");
			else {
				cursoDocenteTitle = DEMRegistryImpl.getRegistry().getStage("GestaoCoordenacaoCursosDocente").getMessageForLanguage(context.getLanguage(), "title");
				context.getSession().addAttribute("cursoDocenteTitle", cursoDocenteTitle);
			}
		}
		return cursoDocenteTitle;
	}

	@Init
	public void init() throws Exception {

		if (this.getModeCoordenacaoCursoActive()) {

			DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) context.getSession().getAttribute("DocenteCoordenacaoContext_SessionID");

			customizeDocenteCoordenacaoContext(docenteCoordenacaoContext);

			context.addStageResult("DocenteCoordenacaoContext", docenteCoordenacaoContext);

			// The UnidadesCurricularesDocente stage keeps its own title. The cast requires the
			// concrete subclass to be a stage instance.
			if (!("UnidadesCurricularesDocente".equals(((IStageInstance) this).getID()))) {
				// The startsWith check keeps the prefix from being added twice if the message map
				// keeps its edited value. For example, "Pautas" becomes "<course title> | Pautas",
				// and the next init leaves it alone.
				if (!(stageMessages.get("title").startsWith(getcursoDocenteTitle())))
					stageMessages.put("title", getcursoDocenteTitle() + " | " + stageMessages.get("title"));
			}

			// Set only after the subclass has customised the context and it has been published.
			docenteCoordenacaoContext.setActive(true);
		} else {

			if (modeCoordenacaoCursoActive) {
				context.redirectTo("UnidadesCurricularesDocente");
			} else {
				DocenteCoordenacaoContext docenteCoordenacaoContext = (DocenteCoordenacaoContext) context.getSession().getAttribute("DocenteCoordenacaoContext_SessionID");
				if (docenteCoordenacaoContext != null)
					docenteCoordenacaoContext.setActive(false);
			}

		}

	}

}
