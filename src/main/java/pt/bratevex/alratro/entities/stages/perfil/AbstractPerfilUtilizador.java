/*
 * Publishes the signed-in user's profile as stage results, such as perfil, nome, photoUrl and
 * profile-specific codes. analizeSelectedPerfil reads the preferences held for the context and
 * hands them to one put*Data method chosen by the profile flags. Each of those methods opens a
 * transaction on the injected instance's session only when none is active, loads the person
 * through a query or a data-set lookup, and adds results. It then commits or rolls back only a
 * transaction it opened itself. The three annotated fields must be injected before any method
 * runs.
 */
package pt.bratevex.alratro.entities.stages.perfil;

import java.util.Map;

import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.alratro.InjectALRATRO;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.AlunoUser;
import pt.bratevex.alratro.users.ALRATROImpersonate;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferences;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class AbstractPerfilUtilizador {

	/**
	 * Source of the session and the user preferences, and target of every addStageResult call.
	 */
	@Context
	protected IDIFContext   context;
	
	@InjectMessages
	protected Map<String, String> messages;
	
	/**
	 * Package-private, unlike the other injected fields; every put*Data method takes its session
	 * and data sets from it.
	 */
	@InjectALRATRO
    ISIGESInstance        alratro;

	/**
	 * Throws when there are no preferences; otherwise it always sets canChooseProfile and
	 * hasProfile, and then at most one put*Data call adds the profile details.
	 */
	protected void analizeSelectedPerfil() throws IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException, ConfigurationException {

		NetpaPreferences preferences = NetpaUserPreferences.getUserPreferences(this.context);

		if (preferences == null) {
			
			throw new NetpaUserPreferencesException("No preferences in session");
			
		}
		
		context.addStageResult("canChooseProfile", preferences.isHasProfilesToChoose());
		context.addStageResult("hasProfile", preferences.isHasProfiles());

		// When several flags are set, their order decides the profile: aluno first, then
		// funcionario or docente, then candidato, then entidade. If none is set, no profile data
		// is added. Without an individual code, an entity link id alone still yields entity data;
		// with neither, only the two flags above are published.
		if (preferences.getCodeIndividuo() != null) {

			if (preferences.isAluno()) {
				
				putAlunoData(preferences);

			} else if (preferences.isFuncionario() || preferences.isDocente()) {
				
				putFuncionarioData(preferences);

			} else if (preferences.isCandidato()) {
				
				putCandidatoData(preferences);
				
			} else if (preferences.isEntidade()) {
				
				putEntidadeData(preferences);
				
			}

		} else if (preferences.getIdEntidadeIndividuo() != null) {
			
			putEntidadeData(preferences);
			
		}

	}
	
	private Boolean getCandidatoImpersonated() {
		
		return (Boolean) ALRATROImpersonate.isImpersonatedCandidate(context.getSession());
		
	}

	protected void putAlunoData(NetpaPreferences preferences) {
		
		Boolean wasActive = null;
		
		// Remembering whether a transaction was already active lets a caller's transaction be
		// reused without this method ending it; the method only commits or rolls back one it
		// began.
		wasActive = alratro.getSession().getTransaction().isActive();
		if (!wasActive) { alratro.getSession().beginTransaction(); }
		
		try {
			
			Query<Alunos> alunoQuery = alratro.getCSE().getAlunosDataSet().query();
			
			alunoQuery.equals(Alunos.FK().id().CODECURSO(), preferences.getCodeCurso());
			alunoQuery.equals(Alunos.FK().id().CODEALUNO(), preferences.getCodeAluno());
			alunoQuery.addJoin(Alunos.FK().individuo(), JoinType.NORMAL);
			alunoQuery.addJoin(Alunos.FK().cursos(), JoinType.NORMAL);
			// Left outer join, so a course without an institution still returns the student, and
			// descInstituicao is then null.
			alunoQuery.addJoin(Alunos.FK().cursos().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
			alunoQuery.addField(Alunos.FK().id().CODECURSO());
			alunoQuery.addField(Alunos.FK().id().CODEALUNO());
			alunoQuery.addField(Alunos.FK().individuo().IDINDIVIDUO());
			alunoQuery.addField(Alunos.FK().individuo().NAMECOMPLETO());
			alunoQuery.addField(Alunos.FK().cursos().tableInstituic().CODEINSTITUIC());
			alunoQuery.addField(Alunos.FK().cursos().tableInstituic().DESCINSTITUIC());
			// The course name comes from a database function evaluated per row, bound to the
			// student's course and student codes, and is read back below under the alias
			// nomeCurso.
			alunoQuery.addSQLExpressionField( "nomeCurso", "MANU_CSE.DEVOLVE_NM_CURSO_ULT_HIST({curso}, {aluno})", StandardBasicTypes.STRING, new String[] { "curso" , Alunos.FK().id().CODECURSO(), "aluno", Alunos.FK().id().CODEALUNO()}  );
			
			Alunos aluno = alunoQuery.singleValue();
			
			context.addStageResult("perfil", "aluno");
			
			String conf = NetpaConfiguration.getInstance().getVisualizacaoIdentificacaoAluno();
			
			if ("I".equals(conf) || "A".equals(conf))
				context.addStageResult("mostraCodeIndividuo", "S");
			else 
				context.addStageResult("mostraCodeIndividuo", "N");
			
			if ("C".equals(conf) || "A".equals(conf))
				context.addStageResult("mostraCodeAluno", "S");
			else 
				context.addStageResult("mostraCodeAluno", "N");
			
			
			context.addStageResult("codeIndividuo", aluno.getIndividuo().getIdIndividuo());
			context.addStageResult("codeAluno", aluno.getId().getCodeAluno());
			context.addStageResult("codeCurso", aluno.getId().getCodeCurso());
			
			String descCurso = aluno.getAttributeAsString("nomeCurso");
			
			// For any session language other than PT, compared case-insensitively, the course and
			// institution names are fetched again through AlunoUser instead of taken from the
			// query.
			if(!"PT".equalsIgnoreCase(context.getSession().getLanguage())) {
				descCurso = AlunoUser.getNomeCurso(context.getSession(), alratro, aluno.getId().getCodeCurso());
			}
			
			String descInstituicao = aluno.getCursos().getTableInstituic() != null ? aluno.getCursos().getTableInstituic().getDescInstituic() : null;
			
			if(aluno.getCursos().getTableInstituic() != null && !"PT".equalsIgnoreCase(context.getSession().getLanguage())) {
				descInstituicao = AlunoUser.getNomeInstituicao(context.getSession(), alratro, aluno.getCursos().getTableInstituic().getCodeInstituic());
			}
			
			context.addStageResult("nome", aluno.getIndividuo().getNameCompleto());
			context.addStageResult("descCurso", descCurso);
			context.addStageResult("descInstituicao", descInstituicao);
			// Example: student 123 in course 45 gives PhotoLoader?codAluno=123&codCurso=45.
			context.addStageResult("photoUrl", "PhotoLoader?codAluno=" + aluno.getId().getCodeAluno() + "&codCurso=" + aluno.getId().getCodeCurso());
			
			if (!wasActive) { this.alratro.getSession().getTransaction().commit(); }

		} catch (Exception e) {
			
			// The exception is not rethrown, so results added before the failure stay in the
			// context; only a transaction opened here is rolled back.
			if (!wasActive) { this.alratro.getSession().getTransaction().rollback(); }

		}
		
	}
	
	/**
	 * Uses the candidate key when both the candidate and lectivo codes are present. Otherwise it
	 * falls back to the individual code, and with no individual code it sets only perfil.
	 */
	protected void putCandidatoData(NetpaPreferences preferences) {
		
		Boolean wasActive = null;
		
		wasActive = alratro.getSession().getTransaction().isActive();
		if (!wasActive) { alratro.getSession().beginTransaction(); }
		
		try {
			
			if (preferences.getCodeCandidato() != null && preferences.getCodeLectivo() != null) {
				
				CandidatosId candidatoId = new CandidatosId(preferences.getCodeLectivo(), new Long(preferences.getCodeCandidato()));
				Candidatos candidato = this.alratro.getCSS().getCandidatosDataSet().get(candidatoId);
				
				context.addStageResult("perfil", "candidato");
				context.addStageResult("codeCandidato", candidato.getId().getCodeCandidato());
				context.addStageResult("codeLectivo", candidato.getId().getCodeLectivo());
				// The lectivo description comes from a stored-procedure helper, not from the
				// candidate row.
				context.addStageResult("descLectivo", ALRATROStoredProcedures.getAnoLectivoDescription(candidato.getId().getCodeLectivo()));
				context.addStageResult("nome", candidato.getIndividuo().getNameCompleto());
				context.addStageResult("photoUrl", "PhotoLoader?codCandidato=" + candidato.getId().getCodeCandidato() + "&codLectivo=" + candidato.getId().getCodeLectivo());
				
			} else {
				
				if (StringUtils.isNotBlank(preferences.getCodeIndividuo())) {
				
					// Long.parseLong throws for a non-numeric code; the catch then rolls back, and
					// perfil is never set on this path.
					Individuo individuo = Individuo.getInstance(Long.parseLong(preferences.getCodeIndividuo()));
					context.addStageResult("perfil", "candidato");
					context.addStageResult("nome", individuo.getNameCompleto());
					context.addStageResult("photoUrl", "PhotoLoader?idIndividuo=" + preferences.getCodeIndividuo());
				
				} else {
				
					context.addStageResult("perfil", "candidato");
						
				}
				
			}
			
			if (!wasActive) { this.alratro.getSession().getTransaction().commit(); }

		} catch (Exception e) {
			
			if (!wasActive) { this.alratro.getSession().getTransaction().rollback(); }

		}

	}
	
	/**
	 * The entity link id takes priority, then the individual code; both fallbacks publish perfil
	 * as candidato rather than entidade.
	 */
	protected void putEntidadeData(NetpaPreferences preferences) {
		
		Boolean wasActive = null;
		
		wasActive = alratro.getSession().getTransaction().isActive();
		if (!wasActive) { alratro.getSession().beginTransaction(); }
		
		try {
			
			if (preferences.getIdEntidadeIndividuo() != null) {

				Query<EntidadeIndividuo> entidadeIndividuoQuery = EntidadeIndividuo.getDataSetInstance().query();
				entidadeIndividuoQuery.addJoin(EntidadeIndividuo.FK().tableEntidades(), JoinType.NORMAL);
				entidadeIndividuoQuery.equals(EntidadeIndividuo.FK().ID(), preferences.getIdEntidadeIndividuo() );
				EntidadeIndividuo entidadeIndividuo = entidadeIndividuoQuery.singleValue();
				
				context.addStageResult("perfil", "entidade");
				context.addStageResult("codeEntidade", entidadeIndividuo.getTableEntidades().getCodeEntidad());
				context.addStageResult("nome", entidadeIndividuo.getTableEntidades().getNameEntidad());
				// The photo is keyed by the linked individual's id, not by the entity code.
				context.addStageResult("photoUrl", "PhotoLoader?idIndividuo=" + entidadeIndividuo.getIndividuoId());
				
			} else if (StringUtils.isNotBlank(preferences.getCodeIndividuo())) {
				
				Individuo individuo = Individuo.getInstance(Long.parseLong(preferences.getCodeIndividuo()));
				context.addStageResult("perfil", "candidato");
				context.addStageResult("nome", individuo.getNameCompleto());
				context.addStageResult("photoUrl", "PhotoLoader?idIndividuo=" + preferences.getCodeIndividuo());
			
			} else {
			
				context.addStageResult("perfil", "candidato");
					
			}
			
			if (!wasActive) { this.alratro.getSession().getTransaction().commit(); }

		} catch (Exception e) {
			
			if (!wasActive) { this.alratro.getSession().getTransaction().rollback(); }

		}

	}
	
	/**
	 * Shared by funcionario and docente; docente is checked first, so a user flagged as both is
	 * published as docente.
	 */
	protected void putFuncionarioData(NetpaPreferences preferences) {
		
		Boolean wasActive = null;
		
		wasActive = alratro.getSession().getTransaction().isActive();
		if (!wasActive) { alratro.getSession().beginTransaction(); }
		
		try {
			
				// The employee code from the preferences is turned into a Long for the lookup; a
				// failure here goes to the catch and no results are added.
				Funcionarios funcionario = alratro.getCSP().getFuncionariosDataSet().get( (Long) new Long (preferences.getCodeFuncionario()));
			
				if (preferences.isDocente()) {
					
					context.addStageResult("perfil", "docente");
					
				} else {
					
					context.addStageResult("perfil", "funcionario");
					
				}
				context.addStageResult("codeFuncionario", funcionario.getCodeFuncionario());
				context.addStageResult("nome", funcionario.getIndividuo().getNameCompleto());
				context.addStageResult("photoUrl", "PhotoLoader?codFuncionario=" + funcionario.getCodeFuncionario());
			
			if (!wasActive) { this.alratro.getSession().getTransaction().commit(); }

		} catch (Exception e) {
			
			if (!wasActive) { this.alratro.getSession().getTransaction().rollback(); }

		}

	}

}
