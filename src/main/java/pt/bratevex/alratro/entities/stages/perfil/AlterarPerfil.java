/*
 * Lets a signed-in user switch their active profile (student or alumni, staff, teacher, candidate
 * or entity) and then redirects them. execute loads the user's preferences from the context, keeps
 * the current profile in oldProfile, and asks hasError to check the requested codes against the
 * data sets in a transaction. If the check passes, performChange writes the matching attributes
 * and profile into the preferences and saves them. invalidateNotificationsCache then clears this
 * session's push-notification cache. isApp is derived from redirectStage before anything else,
 * because the checks and the redirect target both depend on it.
 */
package pt.bratevex.alratro.entities.stages.perfil;

import java.util.Map;
import java.util.Set;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.alratro.InjectAluno;
import pt.bratevex.dif.dem.annotations.alratro.InjectCandidato;
import pt.bratevex.dif.dem.annotations.alratro.InjectDocente;
import pt.bratevex.dif.dem.annotations.alratro.InjectEntidade;
import pt.bratevex.dif.dem.annotations.alratro.InjectFuncionario;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.ErrorView;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.objects.ViewObject;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.utils.TransactionExecuter;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.AbstractPushNotificationHandler;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IPushNotificationHandler;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.NetpaApplicationIDs;
import pt.bratevex.alratro.users.AlunoUser;
import pt.bratevex.alratro.users.CandidatoUser;
import pt.bratevex.alratro.users.DocenteUser;
import pt.bratevex.alratro.users.EntidadeUser;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

@StageDefinition(name = "Alterar Perfil do Utilizador", service = "ALRATROService")
public class AlterarPerfil {

	@InjectAluno
	protected AlunoUser         aluno;

	@InjectCandidato
	protected CandidatoUser     candidato;

	@Parameter
	protected String            codeAluno;

	@Parameter
	protected String            codeCandidato;

	@Parameter
	protected String            codeCurso;

	@Parameter
	protected String            codeDocente;

	@Parameter
	protected String            codeFuncionario;

	@Parameter
	protected String            codeLectivo;

	@Context
	protected IDIFContext       context;

	@InjectDocente
	protected DocenteUser       docente;

	@InjectEntidade
	protected EntidadeUser      entidade;

	@ErrorView(target = "netpa/error.jsp")
	protected ViewObject        errorPage;

	@InjectFuncionario
	protected FuncionarioUser   funcionario;

	@Parameter
	protected String            idEntidadeIndividuo;

	/**
	 * Set at the start of execute to whether redirectStage is non-blank; it relaxes the student
	 * group check and picks the redirect target.
	 */
	protected boolean           isApp              = false;

	@Parameter
	protected Boolean           leccionamento;

	@InjectMessages
	protected Map<String, String> messages;

	/**
	 * Captured before performChange overwrites the profile in preferences, so it still holds the
	 * profile that was active before the switch.
	 */
	protected String            oldProfile;

	/**
	 * Loaded once in execute and shared by hasError and performChange, which both read it;
	 * performChange also updates it.
	 */
	protected NetpaPreferences  preferences;

	@Parameter
	protected String            redirectStage;

	@Parameter
	protected String            shoppingCartItens  = null;

	@Parameter
	protected Boolean           shoppingCartOneShot = false;

	@Parameter
	protected String            shoppingCartPaymentType = null;

	@InjectALRATRO
	protected ISIGESInstance    alratro;

	@Execute
	protected ViewObject execute() throws IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException, ConfigurationException {

		// Must run before hasError and performChange, which read isApp inside their student-branch
		// conditions.
		isApp = StringUtils.isNotBlank(redirectStage);

		preferences = NetpaUserPreferences.getUserPreferences(context);

		// With no stored preferences, nothing is checked or saved, but the user is still
		// redirected.
		if (preferences != null) {

			oldProfile = preferences.getProfile();

			// On a failed check, errorPage is returned straight away: no preferences are saved and
			// no redirect happens.
			if (hasError()) {
				return errorPage;
			}

			context.getSession().addAttribute("perfilAreaContentAreaState", Boolean.TRUE);
			performChange();
			invalidateNotificationsCache();
		}

		performRedirection();

		// Returning null leaves navigation to the redirect that performRedirection registered on
		// the context.
		return null;
	}

	public String getOldProfile() {

		return oldProfile;
	}

	public void setOldProfile(String oldProfile) {

		this.oldProfile = oldProfile;
	}

	/**
	 * Tries the branches in a fixed order and uses the first whose codes are present and whose
	 * group the user belongs to: student, staff, teacher, candidate, entity. For that branch it
	 * loads the record and compares its individual id with the one in the preferences. A missing
	 * record or a different id adds an error message and returns true. If the preferences hold no
	 * individual id, only the record's existence is checked. Example: codeFuncionario "123", the
	 * user is in "funcionarios", the record's individual id is 55 and the preferences hold "55",
	 * so the result is false.
	 */
	private Boolean hasError() {

		Boolean result = false;

		try {
			// The cast unwraps the transaction result; any exception raised by the lookup reaches
			// the catch below.
			result = (Boolean) ALRATROFactory.executeTaskSameTransaction(null, new TransactionExecuter<Boolean>() {

				@Override
				public Boolean executeLogic(IBeanAttributes... objects) throws Exception {

					Set<String> groupdIDs = context.getSession().getUser().getGroupIDs();
					boolean result = false;

					// When isApp is true, the group check is skipped, so any caller with both
					// codes takes the student branch.
					if ((codeCurso != null) && (codeAluno != null) &&
							(isApp ||
								(leccionamento && groupdIDs.contains("alunosLeccionamento")) ||
								(!leccionamento && groupdIDs.contains("alumni")))) {
						// new Long throws NumberFormatException on a non-numeric code; that
						// exception ends in the catch below and counts as an error.
						AlunosId alunoId = new AlunosId(new Long(codeCurso), new Long(codeAluno));
						Alunos alunoDB = alratro.getCSE().getAlunosDataSet().get(alunoId);

						if ((alunoDB == null) || ((preferences.getCodeIndividuo() != null) &&
								!new Long(preferences.getCodeIndividuo()).equals(alunoDB.getIndividuo().getIdIndividuo()))) {
							context.addResultMessage("error", messages.get("notPossible"), messages.get("alunoIncoerente"));
							result = true;
						}
					} else {
						if ((codeFuncionario != null) && groupdIDs.contains("funcionarios")) {
							Funcionarios funcDB = alratro.getCSP().getFuncionariosDataSet().get(new Long(codeFuncionario));

							if ((funcDB == null) || ((preferences.getCodeIndividuo() != null) &&
									!funcDB.getIndividuo().getIdIndividuo().equals(new Long(preferences.getCodeIndividuo())))) {
								context.addResultMessage("error", messages.get("notPossible"), messages.get("funcionarioIncoerente"));
								result = true;
							}
						} else {
							if ((codeDocente != null) && groupdIDs.contains("docentes")) {
								// Teachers are looked up in the same staff data set as
								// codeFuncionario; only the group and the message key differ.
								Funcionarios docenteDB = alratro.getCSP().getFuncionariosDataSet().get(new Long(
										codeDocente));

								if ((docenteDB == null) ||
										((preferences.getCodeIndividuo() != null) && !new Long(preferences.getCodeIndividuo()).equals(docenteDB.getIndividuo().getIdIndividuo()))) {
									context.addResultMessage("error", messages.get("notPossible"), messages.get("docenteIncoerente"));
									result = true;
								}
							} else {
								if ((codeCandidato != null) && (codeLectivo != null) && groupdIDs.contains("candidatos")) {
									// The academic-year code is passed as a string and only the
									// candidate code is converted to Long.
									CandidatosId candidatoId = new CandidatosId(codeLectivo, new Long(codeCandidato));
									Candidatos candidatoDB = alratro.getCSS().getCandidatosDataSet().get(candidatoId);

									if ((candidatoDB == null) ||
											((preferences.getCodeIndividuo() != null) && !candidatoDB.getIndividuo().getIdIndividuo().equals(
												new Long(preferences.getCodeIndividuo())))) {
										context.addResultMessage("error", messages.get("notPossible"), messages.get("candidatoIncoerente"));
										result = true;
									}
								} else {
									if ((idEntidadeIndividuo != null) && groupdIDs.contains("entidades")) {
										// Entities are looked up by the raw idEntidadeIndividuo
										// string, without conversion.
										EntidadeIndividuo entidadeIndividuo = (EntidadeIndividuo) EntidadeIndividuo.getDataSetInstance().get(
												idEntidadeIndividuo);

										if ((entidadeIndividuo == null) ||
												((preferences.getCodeIndividuo() != null) && !entidadeIndividuo.getIndividuo().getIdIndividuo().equals(
													Long.valueOf(preferences.getCodeIndividuo())))) {
											context.addResultMessage("error", messages.get("notPossible"), messages.get("entidadeIncoerente"));
											result = true;
										}
									} else {
										// No branch matched: either no usable code was sent or the
										// user lacks the matching group, so a generic error with
										// an empty detail is added.
										context.addResultMessage("error", messages.get("notPossible"), "");
										result = true;
									}
								}
							}
						}
					}
					return result;
				}
			}, new IBeanAttributes[0]);
		} catch (Exception e) {
			// Any failure, including a bad number, is treated as a failed check, so execute shows
			// errorPage.
			e.printStackTrace();
			result = true;
		}
		return result;
	}

	/**
	 * Inner method to perform redirection in other applications
	 */
	protected void innerRedirectOtherApps() {}

	private void invalidateNotificationsCache() {
		// Only the handler registered under "BOXnetTotals" is affected; if none is registered, the
		// step is skipped.
		AbstractPushNotificationHandler pushnotification = (AbstractPushNotificationHandler) DIFIoCRegistry.getRegistry().getImplementation(IPushNotificationHandler.class,"BOXnetTotals");

		if (pushnotification != null) {
			pushnotification.invalidateCache(context.getSession());
		}
	}

	/**
	 * Uses the same branch order and conditions as hasError, so the branch that was validated is
	 * the one applied. It stores the codes under fixed attribute keys and sets the profile name to
	 * the group name.
	 */
	private void performChange() throws IdentityManagerException, InternalFrameworkException, NetpaUserPreferencesException,
	ConfigurationException {

		Set<String> groupdIDs = context.getSession().getUser().getGroupIDs();

		if ((codeCurso != null) && (codeAluno != null) &&
				(isApp ||
						(leccionamento && groupdIDs.contains("alunosLeccionamento")) ||
						(!leccionamento && groupdIDs.contains("alumni")))) {
			// Under isApp the outer condition can hold without the group; attributes are written
			// only when leccionamento matches a group the user has, otherwise the profile is left
			// as it was.
			if ((Boolean.TRUE.equals(leccionamento) && groupdIDs.contains("alunosLeccionamento")) ||
					(Boolean.FALSE.equals(leccionamento) && groupdIDs.contains("alumni"))) {
				preferences.getAttributes().put("cd_aluno", codeAluno);
				preferences.getAttributes().put("cd_curso", codeCurso);
				// se for de leccionamento é aluno normal, caso contrário é alumni
				preferences.setProfile(leccionamento ? "alunosLeccionamento" :
					"alumni");
			}

		} else if ((codeFuncionario != null) && groupdIDs.contains("funcionarios")) {

			preferences.getAttributes().put("cd_funcionario", codeFuncionario);
			preferences.setProfile("funcionarios");

		} else if ((codeDocente != null) && groupdIDs.contains("docentes")) {

			// The teacher code is stored under the same "cd_funcionario" key as staff; only the
			// profile name tells them apart.
			preferences.getAttributes().put("cd_funcionario", codeDocente);
			preferences.setProfile("docentes");

		} else if ((codeCandidato != null) && (codeLectivo != null) && groupdIDs.contains("candidatos")) {

			preferences.getAttributes().put("cd_candidato", codeCandidato);
			preferences.getAttributes().put("cd_lectivo", codeLectivo);
			preferences.setProfile("candidatos");

		} else if ((idEntidadeIndividuo != null) && groupdIDs.contains("entidades")) {

			preferences.getAttributes().put("id_entidade_individuo", idEntidadeIndividuo);
			preferences.setProfile("entidades");
		}

		// Runs even when no branch matched, so unchanged preferences are saved too.
		NetpaUserPreferences.saveUserPreferences(context, preferences);
	}

	/**
	 * In app mode, the session flag is set to "true", the user goes to redirectStage and the
	 * subclass hook then runs; otherwise, the flag is cleared and the user goes to "difhomestage".
	 */
	protected void performRedirection() {

		if (isApp) {
			context.getSession().addAttribute(NetpaApplicationIDs.APP_MODE_SESSION_ID, Boolean.TRUE.toString());
			context.redirectTo(redirectStage);
			// Empty here; subclasses can override it to add steps after the redirect is
			// registered.
			innerRedirectOtherApps();
		} else {
			context.getSession().addAttribute(NetpaApplicationIDs.APP_MODE_SESSION_ID, null);
			context.redirectTo("difhomestage");
		}
	}

}
