/*
 * Holds what the database knows of one individuo's profiles as a plain mutable holder, with
 * nothing computed here. Every value comes in through a setter, through
 * addInstituicoesFuncionario, or through the collections the getters hand out. The flags start
 * false and the strings null until set. The four lists and the map are created empty and cannot be
 * replaced, so callers fill them by adding to what the getters return.
 */
package pt.bratevex.alratro.model.storedprocs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.css.CandidatosId;

/**
 * What the database knows of a user's individuo: his code and name, the profiles he has (aluno,
 * candidato, funcionário, docente, entidade), the instances of each, the profile taken by default
 * and the instituições of each funcionário code.
 */
public class ResultData {

	/**
	 * The profile flags are independent of each other. Setting one never changes another, nor
	 * defaultProfile or hasProfilesToChoose, so the caller must keep them consistent.
	 */
	private boolean alumin;

	private boolean alunoLeccionamento;

	private boolean candidato;

	private String codeIndividuo;

	/** One of FUNCIONARIO, ALUNO_LECCIONAMENTO, ALUMNI, CANDIDATO, ENTIDADE; null with no profile. */
	private String defaultProfile;

	private boolean docente;

	private boolean entidade;

	private boolean funcionario;

	/**
	 * Stored as given; nothing here derives it from the flags or from the sizes of the lists.
	 */
	private boolean hasProfilesToChoose;

	/** Comma-separated instituição codes by funcionário code, e.g. "12" -> "1,3". */
	private HashMap<String, String> instituicoesPorFuncionario = new HashMap<String, String>();

	/**
	 * Created once and never reassigned, so it is never null; it is filled by adding to the list
	 * that getListaAlunos returns.
	 */
	private List<AlunosId> listaAlunos = new ArrayList<AlunosId>();

	private List<CandidatosId> listaCandidatos = new ArrayList<CandidatosId>();

	private List<Long> listaEntidadesIndividuo = new ArrayList<Long>();

	private List<Long> listaFuncionarios = new ArrayList<Long>();

	private String nome;

	/**
	 * Keyed on the funcionário code, so a second call with the same code replaces the earlier
	 * string instead of joining it, e.g. "1,3" then "2" leaves "2".
	 */
	public void addInstituicoesFuncionario(String codeFuncionario, String instituicoes) {
		instituicoesPorFuncionario.put(codeFuncionario, instituicoes);
	}

	public String getCodeIndividuo() {
		return codeIndividuo;
	}

	public void setCodeIndividuo(String codeIndividuo) {
		this.codeIndividuo = codeIndividuo;
	}

	public String getDefaultProfile() {
		return defaultProfile;
	}

	public void setDefaultProfile(String defaultProfile) {
		this.defaultProfile = defaultProfile;
	}

	/**
	 * Returns the map itself, so any change the caller makes to it is seen here too.
	 */
	public HashMap<String, String> getInstituicoesPorFuncionario() {
		return instituicoesPorFuncionario;
	}

	public List<AlunosId> getListaAlunos() {
		return listaAlunos;
	}

	public List<CandidatosId> getListaCandidatos() {
		return listaCandidatos;
	}

	public List<Long> getListaEntidadesIndividuo() {
		return listaEntidadesIndividuo;
	}

	public List<Long> getListaFuncionarios() {
		return listaFuncionarios;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public boolean isAlumin() {
		return alumin;
	}

	public void setAlumin(boolean alumin) {
		this.alumin = alumin;
	}

	public boolean isAlunoLeccionamento() {
		return alunoLeccionamento;
	}

	public void setAlunoLeccionamento(boolean alunoLeccionamento) {
		this.alunoLeccionamento = alunoLeccionamento;
	}

	public boolean isCandidato() {
		return candidato;
	}

	public void setCandidato(boolean candidato) {
		this.candidato = candidato;
	}

	public boolean isDocente() {
		return docente;
	}

	public void setDocente(boolean docente) {
		this.docente = docente;
	}

	public boolean isEntidade() {
		return entidade;
	}

	public void setEntidade(boolean entidade) {
		this.entidade = entidade;
	}

	public boolean isFuncionario() {
		return funcionario;
	}

	public void setFuncionario(boolean funcionario) {
		this.funcionario = funcionario;
	}

	public boolean isHasProfilesToChoose() {
		return hasProfilesToChoose;
	}

	public void setHasProfilesToChoose(boolean hasProfilesToChoose) {
		this.hasProfilesToChoose = hasProfilesToChoose;
	}

}
