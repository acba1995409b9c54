/*
 * Builds the small profile panel for the logged user and the list of that person's other profiles.
 * The execute step checks the selected profile; if the user preferences fail, it logs the session
 * out and returns the lost-session view, and otherwise it returns null. Getters called from the
 * view decide whether the change-password and consents links show. The AJAX handler queries
 * students, staff, applications and entity links for the same individual inside one Hibernate
 * transaction. It renders each record as an AlterarPerfil link or as a disabled item, depending on
 * the user's groups.
 */
package pt.bratevex.alratro.entities.stages.perfil;

import com.google.inject.Inject;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.hibernate.Session;

import pt.bratevex.dif.controller.security.managers.IAuthenticationManager;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.dem.DEMRegistryImpl;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.managers.IRegistrationManager;
import pt.bratevex.dif.dem.objects.ViewObject;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.features.DIFFeature;
import pt.bratevex.dif.features.DIFFeatures;
import pt.bratevex.dif.features.IDIFFeatureBaseAuthentication;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Main display stage for <code>Perfil do Utilizador</code> service. <br>
 * This stage is responsible for holding the basic identification panel for the
 * logged user and the list of his other available profiles. <br>
 * It also provides links to change the current profile.
 * 
 */

@StageDefinition(name = "Perfil do Utilizador", service = "ALRATROService")
@View(target = "alratro/perfil/PerfilMiniDisplay.jsp")
public class PerfilMiniDisplay extends AbstractPerfilUtilizador {

	/**
	 * Localized labels, read by key ("alunoPerfil", "curso", "docente", "Funcionario",
	 * "accountNotCorrect" and others), that are concatenated into the list items and the footnote.
	 */
	@InjectMessages
	protected Map<String, String> messages;

	/**
	 * Returned by execute after a failed profile analysis, once any logged session has been ended.
	 */
	@View(target = "netpa/perfil/lostSession.jsp")
	protected ViewObject noSessionView;

	/**
	 * Used only to end the current session when the selected profile cannot be analysed.
	 */
	@Inject
	IAuthenticationManager authManager;

	/**
	 * Queried by service name to decide whether the consents information is shown.
	 */
	@Inject
	IRegistrationManager registrationManager;

	/**
	 * A read-only identity store hides the change-password option.
	 */
	@Inject
	IIdentityManager theIdentityManager;

	/**
	 * This execute method ensures that there is a 'perfil' selected. In case
	 * the selected 'perfil' can not be analyzed, logs out.
	 * 
	 * @return the view object to display the initial view of the service
	 *         
	 * @throws NetpaUserPreferencesException
	 *             if is not possible to manage the user preferences
	 */
	@Execute
	protected ViewObject execute() throws IdentityManagerException, NetpaUserPreferencesException,
			InternalFrameworkException, ALRATROException, ConfigurationException {

		try {
			// Only NetpaUserPreferencesException is turned into a logout here; every other
			// exception from the analysis reaches the caller.
			analizeSelectedPerfil();
		} catch(NetpaUserPreferencesException e) {
			// The logout call is made only for a logged session, so an anonymous session just gets
			// the lost-session view.
			if (context.getSession().isLogged()) {
				authManager.logOut(context.getSession().getSessionID());
			}

			return noSessionView;
		}

		return null;

	}

	/**
	 * returns a flag indicating if is active the "change password" stage
	 * 
	 * @return boolean
	 */
	public Boolean getChangePasswordActive() throws IdentityManagerException {
		// Looks up the stage registered under the configured change-password ID; the result is
		// null when no stage has that ID.
		IStage theStage = (IStage) DEMRegistryImpl.getStages()
				.get(AbstractDIFTag.getHttpControllerConfig().getChangePasswordID());

		IDIFFeatureBaseAuthentication  difFeatureAuthentication = (IDIFFeatureBaseAuthentication)
				DIFFeatures.getActiveImplementation(DIFFeature.BASE_AUTHENTICATION);
		// Defaults to allowed, so the feature can only switch the option off when a
		// base-authentication implementation is active.
		Boolean allowChangePassword = true;
		if (difFeatureAuthentication != null) {
			allowChangePassword = difFeatureAuthentication.isChangePasswordAvailable();
		}
		
		
		// All three conditions must hold. For example, a stage that exists and a writable identity
		// store still give false when the active feature reports that change password is
		// unavailable.
		return theStage != null && !"".equals(theStage.getID()) 
				&& !theIdentityManager.isReadOnly()
				&& allowChangePassword;
	}

	/**
	 * Returns a flag indicating if is active the display of information about
	 * RGPD consents.
	 * 
	 */
	public boolean getIsRGPDConsentsRegistered() {
		return registrationManager.isServiceRegistered("rgpdpublicservice");
	}

	/**
	 * Returns an HTML fragment of list items, not a view, for the "listaPerfis" AJAX request.
	 */
	@OnAJAX("listaPerfis")
	public String getPerfisActivosList() {
		boolean hasIndisponiveis = false;
		// The words "url" and "text" are placeholders swapped in with replaceAll, so a '$' or '\'
		// in a substituted link or label is read as regex replacement syntax.
		String linkTemplate = "<li><a href=\"url\">text</a></li>\n";
		// The "(1)" marker on disabled items points to the footnote appended at the end when any
		// item is disabled.
		String disabledLinkTemplate = "<li class=\"isDisabled\">text<sup>(1)</sup></li>\n";

		Session alratroSession = alratro.getSession();
		// Records whether a transaction was already open: when one was, this method joins it and
		// leaves commit and rollback to its owner.
		Boolean wasActive = alratroSession.getTransaction().isActive();
		StringBuffer buffer = new StringBuffer();

		if (!wasActive) {
			alratroSession.beginTransaction();
		}

		try {
			Set<String> groupdIDs = context.getSession().getUser().getGroupIDs();

			NetpaPreferences preferences = NetpaUserPreferences.getUserPreferences(context);

			// The letter selects the identifiers shown for a student: "I" adds the individual
			// number, "C" adds the student number, "A" adds both, and any other value adds
			// neither.
			String conf = NetpaConfiguration.getInstance().getVisualizacaoIdentificacaoAluno();

			Query<Alunos> alunosQuery = alratro.getCSE().getAlunosDataSet().query();
			alunosQuery.equals(Alunos.FK().individuo().IDINDIVIDUO(),
					NetpaUserPreferences.getUserPreferences(context).getCodeIndividuo());

			// With a non-empty institution list, only enrolments whose course has no institution,
			// or has one of the listed institutions, are kept; the configured list is placed into
			// the SQL as written.
			if (StringUtils.isNotEmpty(NetpaConfiguration.getInstance()
					.getAlunosDestasInstituicoesPodemAcederNetpa())) {
				alunosQuery.addJoin(Alunos.FK().cursos(), JoinType.NORMAL);
				alunosQuery.addFilter(new Filter(FilterType.SQL, "  "));
				alunosQuery.addFilter(new Filter(FilterType.SQL, "({alias}.CD_INSTITUIC IS NULL OR "
						+ "{alias}.CD_INSTITUIC IN ( " + NetpaConfiguration.getInstance()
								.getAlunosDestasInstituicoesPodemAcederNetpa() + ")) ", Alunos.FK().cursos()));
			}

			List<Alunos> alunos = alunosQuery.asList();
			String temp;

			for (Alunos aluno : alunos) {
				// Lists every enrolment when the current profile is not a student; otherwise it
				// leaves out only the enrolment whose student and course codes both match the
				// current selection.
				if (!preferences.isAluno() || (preferences.isAluno() && !(
						aluno.getId().getCodeAluno().equals(
								new Long(NetpaUserPreferences.getUserPreferences(context).getCodeAluno())) &&
								aluno.getId().getCodeCurso().equals(
										new Long(NetpaUserPreferences.getUserPreferences(context).getCodeCurso()))))) {
					// A missing final-situation code is passed as null and counts as leccionamento.
					Boolean isLeccionamento = isAlunoLeccionamento(aluno.getTableSitaluByCdSituaFin() == null ? null
							: aluno.getTableSitaluByCdSituaFin().getCodeSitAlu());
					String infoAluno = messages.get("alunoPerfil");
					if ("I".equals(conf) || "A".equals(conf)) {
						infoAluno += " | " + messages.get("individuo") + aluno.getIndividuo().getIdIndividuo();
					}
					if ("C".equals(conf) || "A".equals(conf)) {
						infoAluno += " | N&ordm; " + aluno.getId().getCodeAluno();
					}
					// Leccionamento enrolments need the "alunosLeccionamento" group and the others
					// need "alumni". For example, a final situation code of 8 is enabled only for
					// users in "alunosLeccionamento".
					if ((isLeccionamento && groupdIDs.contains("alunosLeccionamento"))
							|| (!isLeccionamento && groupdIDs.contains("alumni"))) {
						// The link carries the course, student number and leccionamento flag so
						// that AlterarPerfil can switch to this enrolment.
						temp = linkTemplate
								.replaceAll(
										"url",
										TagLibUtils.getStageLinkWithParameters(
												"AlterarPerfil",
												"codeCurso=" + aluno.getId().getCodeCurso() + "&codeAluno="
														+ aluno.getId().getCodeAluno() + "&leccionamento="
														+ isLeccionamento));
						// Uses the abbreviated course name and falls back to the first 40
						// characters of the full name when no abbreviation is set.
						temp = temp
								.replaceAll(
										"text",
										infoAluno
												+ " | "
												+ messages.get("curso")
												+ " ["
												+ aluno.getCursos().getCodeCurso()
												+ "] "
												+ ((aluno.getCursos().getNameCurAbr() == null) ? StringUtils
														.left(aluno.getCursos().getNameCurso(), 40) : aluno
														.getCursos().getNameCurAbr()));
						buffer.append(temp);
					} else {
						// Any disabled item, of any kind, makes the footnote appear once at the
						// end.
						hasIndisponiveis = true;
						buffer.append(disabledLinkTemplate.replaceAll(
								"text",
								infoAluno + " | " + messages.get("curso") + " [" + aluno.getCursos().getCodeCurso()
										+ "] " + ((aluno.getCursos().getNameCurAbr() == null) ? StringUtils
												.left(aluno.getCursos().getNameCurso(), 40) : aluno
												.getCursos().getNameCurAbr())));
					}
				}

			}

			// Staff records are matched by the same individual code as the students.
			List<Funcionarios> funcionarios = alratro.getCSP()
					.getFuncionariosDataSet()
					.query()
					.equals(Funcionarios.FK().individuo().IDINDIVIDUO(),
							NetpaUserPreferences.getUserPreferences(context).getCodeIndividuo()).asList();

			StringBuffer funcionariosBuffer = new StringBuffer();
			StringBuffer docentesBuffer = new StringBuffer();

			for (Funcionarios funcionario : funcionarios) {

				// A record flagged "S" adds a teacher entry unless the current profile is a
				// teacher with this same code. Appending "" turns a null flag into "null", which
				// never matches, and codes are compared as strings.
				if ("S".equals(funcionario.getDocente() + "")
						&& (!preferences.isDocente() || !funcionario.getCodeFuncionario().toString()
								.equals(preferences.getCodeFuncionario()))) {
					if (groupdIDs.contains("docentes")) {
						temp = linkTemplate
								.replaceAll("url",
										TagLibUtils.getStageLinkWithParameters("AlterarPerfil",
												"codeDocente=" + funcionario.getCodeFuncionario()));
						temp = temp.replaceAll(
								"text",
								messages.get("docente") + " | N&ordm; "
										+ funcionario.getCodeFuncionario());
						buffer.append(temp);
					} else {
						hasIndisponiveis = true;
						buffer.append(disabledLinkTemplate
								.replaceAll(
										"text",
										messages.get("docente") + " | N&ordm; "
												+ funcionario.getCodeFuncionario()));
					}
				}
				// This check runs regardless of the teacher one, so a teacher record can also
				// produce a separate staff entry unless it is the current staff profile.
				if (!preferences.isFuncionario()
						|| !(funcionario.getCodeFuncionario().toString().equals(preferences.getCodeFuncionario()))) {
					if (groupdIDs.contains("funcionarios")) {
						temp = linkTemplate
								.replaceAll(
										"url",
										TagLibUtils.getStageLinkWithParameters("AlterarPerfil",
												"codeFuncionario=" + funcionario.getCodeFuncionario()));
						temp = temp
								.replaceAll("text",
										messages.get("Funcionario") + " | N&ordm; "
												+ funcionario.getCodeFuncionario());
						buffer.append(temp);
					} else {
						hasIndisponiveis = true;
						buffer.append(disabledLinkTemplate.replaceAll(
								"text",
								messages.get("Funcionario") + " | N&ordm; " + funcionario.getCodeFuncionario()));
					}
				}

			}

			buffer.append(funcionariosBuffer);
			buffer.append(docentesBuffer);

			// Applications are listed after the staff entries, in the order the query returns
			// them.
			List<Candidatos> candidatos = alratro.getCSS()
					.getCandidatosDataSet()
					.query()
					.equals(Candidatos.FK().individuo().IDINDIVIDUO(),
							NetpaUserPreferences.getUserPreferences(context).getCodeIndividuo()).asList();

			for (Candidatos candidato : candidatos) {
				// Reduces to: shown when the user is not currently a candidate, or when this
				// record's candidate number or its academic year differs from the current one.
				if (!preferences.isCandidato()
						|| (preferences.isCandidato() && !(!preferences.isCandidato() || (candidato.getId()
								.getCodeCandidato().equals(
										new Long(NetpaUserPreferences.getUserPreferences(context).getCodeCandidato())) && (candidato
								.getId().getCodeLectivo()
								.equals(NetpaUserPreferences.getUserPreferences(context).getCodeLectivo()))))

						)) {
					if (groupdIDs.contains("candidatos")) {
						// The link carries both the application number and the academic year
						// because a single application number can appear in several years.
						temp = linkTemplate.replaceAll("url",
								TagLibUtils.getStageLinkWithParameters("AlterarPerfil",
										"codeCandidato=" + candidato.getId().getCodeCandidato() + "&codeLectivo="
												+ candidato.getId().getCodeLectivo()));
						temp = temp.replaceAll(
								"text",
								"Candidatura | N&ordm; " + candidato.getId().getCodeCandidato() + " | Ano Letivo "
										+ ALRATROStoredProcedures.getAnoLectivoDescription(candidato.getId()
												.getCodeLectivo()));
						buffer.append(temp);

					} else {
						hasIndisponiveis = true;
						buffer.append(disabledLinkTemplate.replaceAll(
								"text",
								"Candidatura | N&ordm; " + candidato.getId().getCodeCandidato()
										+ " | Ano Letivo "
										+ ALRATROStoredProcedures.getAnoLectivoDescription(candidato.getId()
												.getCodeLectivo())));
					}
				}
			}

			// The join with the entity table supplies the entity code shown in the label.
			List<EntidadeIndividuo> entidadeIndividuos = EntidadeIndividuo.getDataSetInstance().query()
					.addJoin(EntidadeIndividuo.FK().tableEntidades(), JoinType.NORMAL)
					.equals(EntidadeIndividuo.FK().individuo().IDINDIVIDUO(), NetpaUserPreferences.getUserPreferences(context).getCodeIndividuo())
					.asList();

			for (EntidadeIndividuo entidadeIndividuo : entidadeIndividuos) {

				// Left out only when the current profile is an entity and this link's id equals
				// the selected one; a user with no entity profile sees every link.
				if (!preferences.isEntidade()
						|| (preferences.isEntidade() && !(!preferences.isEntidade() || (entidadeIndividuo.getId()
								.equals(new Long(NetpaUserPreferences.getUserPreferences(context).getIdEntidadeIndividuo())))

						))) {
					if (groupdIDs.contains("entidades")) {
						temp = linkTemplate.replaceAll("url",
								TagLibUtils.getStageLinkWithParameters("AlterarPerfil",
										"idEntidadeIndividuo=" + entidadeIndividuo.getId()));
						temp = temp.replaceAll("text",
								"Entidade | N&ordm; " + entidadeIndividuo.getTableEntidades().getCodeEntidad());
						buffer.append(temp);

					} else {
						hasIndisponiveis = true;
						buffer.append(disabledLinkTemplate.replaceAll(
								"text",
								"Entidade | N&ordm; " + entidadeIndividuo.getTableEntidades().getCodeEntidad()));
					}
				}
			}

			// Commits only the transaction this method opened itself.
			if (!wasActive) {
				alratroSession.getTransaction().commit();
			}

		} catch (Exception e) {
			// On any failure the owned transaction is rolled back and the stack trace printed, and
			// the method still returns the items appended before the failure.
			if (!wasActive) {
				alratroSession.getTransaction().rollback();
			}
			e.printStackTrace();
		}

		// The footnote explains the "(1)" marker and is added only when a disabled item was
		// written.
		if (hasIndisponiveis) {
			buffer.append("\n<div class=\"footnote\">" + "<ul><li><sup>(1)</sup>" + messages.get("accountNotCorrect")
					+ "</li></ul></div>");
		}

		return buffer.toString();
	}

	/**
	 * @param cdSituacaoFinal
	 * @return <code>TRUE</code> if the student is in a leccionamento situation
	 *         <code>FALSE</code> otherwise
	 */
	private Boolean isAlunoLeccionamento(Long cdSituacaoFinal) {

		// Codes 3 to 7 and 11 to 16, both ends inclusive, count as not leccionamento; any other
		// code, e.g. 8, counts as leccionamento. A null code counts as leccionamento.
		if (cdSituacaoFinal != null && (((cdSituacaoFinal >= 3l) && (cdSituacaoFinal <= 7l)) || ((cdSituacaoFinal >= 11l) && (cdSituacaoFinal <= 16l)))) {
			return false;
		}

		return true;

	}

}
