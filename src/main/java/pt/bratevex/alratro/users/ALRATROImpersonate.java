/*
 * Keeps an impersonation target in the user's session under two attributes per kind: the chosen ID
 * and an entity loaded from it and cached. impersonateAluno and impersonateCandidate set the ID
 * and drop the cached entity. The get methods return null while no ID is set; otherwise they reuse
 * the cached entity, or query it once and store it. cancelImpersonation clears all four
 * attributes. The aluno and candidate pairs are independent, so both kinds can be set at the same
 * time.
 */
package pt.bratevex.alratro.users;

import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.css.Candidatos;

public class ALRATROImpersonate {
	
	/**
	 * Session attribute keys. Each kind has an ID key, which decides whether impersonation is on,
	 * and a cache key holding the entity loaded for that ID.
	 */
	private static final String ALUNO_IMPERSONATED        = "AlunoImpersonated";
	private static final String ALUNO_IMPERSONATE_ID      = "ImpersonateAlunoID";
	private static final String CANDIDATE_IMPERSONATED    = "CandidateImpersonated";
	private static final String CANDIDATE_IMPERSONATE_ID  = "ImpersonateCandidateID";
	
	/**
	 * Resets both the IDs and the cached entities. The impersonate methods also clear the cached
	 * entity of their own kind.
	 */
	public static void cancelImpersonation(IDIFSession userSession) {
		userSession.addAttribute(ALUNO_IMPERSONATE_ID, null);
		userSession.addAttribute(ALUNO_IMPERSONATED, null);
		userSession.addAttribute(CANDIDATE_IMPERSONATE_ID, null);
		userSession.addAttribute(CANDIDATE_IMPERSONATED, null);
	}
	
	public static Alunos getImpersonatedAluno(IDIFSession session) throws ALRATROException, DataSetException {
		
		// The casts assume these keys only ever hold a Long and the matching entity type, as the
		// impersonate methods write them.
		Long alunoID = (Long) session.getAttribute(ALUNO_IMPERSONATE_ID);
		Alunos aluno = (Alunos) session.getAttribute(ALUNO_IMPERSONATED);
		
		// The ID is checked first, so a cached entity with no ID beside it is ignored and null is
		// returned.
		if (alunoID == null) {
			return null;
		}
		if (aluno == null) {
			
			ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer)DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(session);
			Query<Alunos> alunoQuery = alratroInstance.getCSE().getAlunosDataSet().query();
			// The ID is passed as its decimal text, e.g. 42L becomes "42". The joins load the
			// individuo and cursos relations together with the aluno before it is cached.
			alunoQuery.addFilter(new Filter("idAluno", FilterType.EQUALS, alunoID + ""));
			alunoQuery.addJoin(Alunos.FK().individuo(), JoinType.NORMAL);
			alunoQuery.addJoin(Alunos.FK().cursos(), JoinType.NORMAL);
			aluno = alunoQuery.singleValue();
			// Cached so later calls in the same session skip the query until impersonateAluno or
			// cancelImpersonation clears it.
			session.addAttribute(ALUNO_IMPERSONATED, aluno);
		}
		return aluno;
	}
	
	public static Candidatos getImpersonatedCandidate(IDIFSession session) throws ALRATROException, DataSetException {
		Long candidatoID = (Long) session.getAttribute(CANDIDATE_IMPERSONATE_ID);
		Candidatos candidato = (Candidatos) session.getAttribute(CANDIDATE_IMPERSONATED);
		
		if (candidatoID == null) {
			return null;
		}
		if (candidato == null) {
			// Same lookup and caching as for alunos, filtering on idCandidato and joining
			// tableLectivo, individuo and tableSituacao.
			ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer)DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(session);
			Query<Candidatos> candidatoQuery = alratroInstance.getCSS().getCandidatosDataSet().query();
			candidatoQuery.addFilter(new Filter("idCandidato", FilterType.EQUALS, candidatoID + ""));
			candidatoQuery.addJoin(Candidatos.FK().tableLectivo(), JoinType.NORMAL);
			candidatoQuery.addJoin(Candidatos.FK().individuo(), JoinType.NORMAL);
			candidatoQuery.addJoin(Candidatos.FK().tableSituacao(), JoinType.NORMAL);
			candidato = candidatoQuery.singleValue();
			session.addAttribute(CANDIDATE_IMPERSONATED, candidato);
		}
		
		return candidato;
		
	}
	
	/**
	 * Stores the ID and clears any aluno cached under ALUNO_IMPERSONATED, so
	 * getImpersonatedAluno loads the newly chosen aluno.
	 */
	public static void impersonateAluno(IDIFSession userSession, Long alunoID) throws ALRATROException {
		userSession.addAttribute(ALUNO_IMPERSONATE_ID, alunoID);
		userSession.addAttribute(ALUNO_IMPERSONATED, null);
	}
	
	/**
	 * Stores the ID and clears the cached candidate, so the newly chosen one is loaded.
	 */
	public static void impersonateCandidate(IDIFSession userSession, Long candidatoID) throws ALRATROException {
		userSession.addAttribute(CANDIDATE_IMPERSONATE_ID, candidatoID);
		userSession.addAttribute(CANDIDATE_IMPERSONATED, null);
	}
	
	public static boolean isImpersonatedAluno(IDIFSession session) {
		// Only the ID counts here; the cached entity may not have been loaded yet.
		return session.getAttribute(ALUNO_IMPERSONATE_ID) != null;
	}
	
	public static boolean isImpersonatedCandidate(IDIFSession session) {
		return session.getAttribute(CANDIDATE_IMPERSONATE_ID) != null;
	}
}
