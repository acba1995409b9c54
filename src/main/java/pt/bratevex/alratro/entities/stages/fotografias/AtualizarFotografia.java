/*
 * Lets a logged-in person upload a replacement JPEG photo and shows the stored photo with its
 * review state. On display, execute loads the person's photo record through the rules layer, or
 * redirects to the home stage when the user preferences hold no individual code. On submit, the
 * file name is checked for a JPEG extension and the upload runs only when no parameter errors
 * exist. The record is reloaded afterwards so the view sees the current state. The getters read
 * that loaded record to expose approved, pending and refused flags and to build a query string for
 * the photo image.
 */
package pt.bratevex.alratro.entities.stages.fotografias;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.security.AccessControl;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterError;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorType;
import pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Fotografias;
import pt.bratevex.alratro.model.rules.ALRATRORules;
import pt.bratevex.alratro.model.rules.fotografias.FotografiasConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Atualizar fotografia", service = "fotografiasservice")
@View(target = "alratro/fotografias/atualizarFotografia.jsp")
@AccessControl(groups = "alunosLeccionamento,alunos,funcionarios,candidatos,docentes,entidades")
public class AtualizarFotografia {

	static Double MAX_SIZE = 180d;

	@Parameter(linkToForm = "atualizarFotografia")
	protected String backURL;

	@Context
	protected IDIFContext context;

	@Parameter(linkToForm = "atualizarFotografia", constraints = "required")
	protected DocumentRepositoryEntry photo;

	@InjectParameterErrors
	ParameterErrors errors;

	/**
	 * Set by execute or by the submit handler; the state getters dereference it, so they rely on
	 * one of those having run and the lookup having returned a record.
	 */
	Fotografias fotografia = null;

	@InjectALRATRO
	ISIGESInstance alratro;

	@InjectMessages
	Map<String, String> stageMessages;

	@OnSubmit("atualizarFotografia")
	public void atualizarFotografia() throws Exception {
		// Only the extension is checked, and case is ignored, so "Foto.JPEG" passes while
		// "foto.png" adds an error on the photo field, which blocks the upload below.
		if ((photo != null)
				&& !(photo.getFileName().toLowerCase().endsWith(".jpg") ||
						photo.getFileName().toLowerCase().endsWith(".jpeg"))) {
			errors.addParameterError("photo", new ParameterError(stageMessages.get("mustUse.JPG"),
					ParameterErrorType.OTHER));
		}
		if (!errors.hasErrors() && (photo != null)) {

			// The individual code becomes a Long and is passed with the raw file bytes and the
			// value from getQuandoAtualizaFotografiasColocaPendente, along with the context.
			RuleResult<Boolean> result = ALRATRORules.getInstance(alratro).uploadFotografia(
					new Long(NetpaUserPreferences.getUserPreferences(context).getCodeIndividuo()), photo.getBytes(),
					FotografiasConfiguration.getInstance().getQuandoAtualizaFotografiasColocaPendente(), context);
			// A failed rule result only adds a warning; the stored record is still reloaded below.
			if (!result.isSuccess()) {
				context.addResultMessage("warn", "", "Ocorreu um erro a enviar a fotografia. Por favor tente novamente",
						true);
			}
		}
		// This reload runs after every submit, including one rejected by validation, so fotografia
		// is set before the view calls the getters.
		RuleResult<Fotografias> foto = ALRATRORules.getInstance(alratro).getFotografia(
				new Long(NetpaUserPreferences.getUserPreferences(context).getCodeIndividuo()));
		fotografia = foto.getResult();
	}

	@Execute
	public void execute() throws NumberFormatException, MissingContextException, NetpaUserPreferencesException,
			DataSetException, RuleGroupException, ConfigurationException {
		// Without an individual code there is nothing to look up, so the user is sent to the home
		// stage instead.
		if (NetpaUserPreferences.getUserPreferences(context).getCodeIndividuo() != null) {
			RuleResult<Fotografias> foto = ALRATRORules.getInstance(alratro).getFotografia(
					new Long(NetpaUserPreferences.getUserPreferences(context).getCodeIndividuo()));
			fotografia = foto.getResult();
		} else {
			context.redirectTo("difhomestage");
		}
	}

	public Boolean getAprovado() {
		// A record with no state counts as approved; otherwise only the value "A" does.
		if (fotografia.getEstado() == null) {
			return true;
		} else {
			return fotografia.getEstado().equals("A");
		}
	}

	public Fotografias getFoto() {
		return fotografia;
	}

	public Boolean getPendente() {
		// Pending means the state is exactly "P"; a null state is never pending.
		return (fotografia.getEstado() != null) && (fotografia.getEstado().equals("P"));
	}

	/**
	 * Builds the identifying query parameters for the user's type, checking employee or teacher
	 * first, then student, then candidate. For example, a student gives
	 * "codAluno=<code>&codCurso=<course>" followed by "&" and the current milliseconds, so the
	 * string changes on every call.
	 */
	public String getPhotoUrl() throws NetpaUserPreferencesException, ConfigurationException {
		String url = "";
		if (NetpaUserPreferences.getUserPreferences(context).isFuncionario()
				|| NetpaUserPreferences.getUserPreferences(context).isDocente()) {
			url = "codFuncionario=" + NetpaUserPreferences.getUserPreferences(context).getCodeFuncionario();
		} else if (NetpaUserPreferences.getUserPreferences(context).isAluno()) {
			url = "codAluno=" + NetpaUserPreferences.getUserPreferences(context).getCodeAluno() + "&codCurso="
					+ NetpaUserPreferences.getUserPreferences(context).getCodeCurso();
		} else if (NetpaUserPreferences.getUserPreferences(context).isCandidato()) {
			url = "codCandidato=" + NetpaUserPreferences.getUserPreferences(context).getCodeCandidato()
					+ "&codLectivo=" + NetpaUserPreferences.getUserPreferences(context).getCodeLectivo();
		}
		// A user of none of these types gets an empty string, with no timestamp appended.
		if (StringUtils.isNotEmpty(url)) {
			url += "&" + System.currentTimeMillis();
		}
		return url;
	}

	public String getRazaoRecusado() {
		// Like the state getters, this reads the loaded record and needs fotografia to be set.
		return fotografia.getRazaoReprovado();
	}

	public Boolean getRecusado() {
		// Refused means the state is exactly "R"; a null state counts as approved instead.
		return (fotografia.getEstado() != null) && (fotografia.getEstado().equals("R"));
	}

}
