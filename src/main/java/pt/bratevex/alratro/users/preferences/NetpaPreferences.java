/*
 * Keeps one user's NetPA session preferences: the user id, the active profile, and a string map of
 * attributes such as student, candidate, course, school year, staff and entity codes.
 * processPreferences parses a "{key=value, ...}" string, and the constructors take UserId and
 * ProfileId out of the given map and copy the rest. The code getters read that map, and most of
 * them return null while SIGESBO mode runs. The profile name decides which role checks hold, and
 * buildAlratroMailAction uses those checks to pick the codes passed on when a mail is logged.
 * toString writes the same map format back out.
 */
package pt.bratevex.alratro.users.preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.utils.mail.MailAction;
import pt.bratevex.dif.utils.mail.MailType;
import pt.bratevex.alratro.entities.stages.AbstractALRATROStage;
import pt.bratevex.alratro.model.data.cse.AlunosId;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.data.alratro.TableInstituic;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.alratro.modules.boxnet.mail.AlratroMailActionLoggerUtil;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class NetpaPreferences {

	public static final String CD_ALUNO = "cd_aluno";
	public static final String CD_CANDIDATO = "cd_candidato";
	public static final String CD_CURSO = "cd_curso";
	public static final String CD_DOCJURI_EXT = "cd_docjuri_ext";
	public static final String CD_FUNCIONARIO = "cd_funcionario";
	public static final String CD_LECTIVO = "cd_lectivo";
	public static final String DEFAULT_PROFILE = "defaultProfile"; //Perfil pré-definido pelo utilizador dentro de todos os perfis do netpa
	public static final String DEFAULT_PROFILE_AUTO = "defautProfileAuto"; //Perfil que irá ser utilizado se somente existir um perfil para o utilizador
	public static final String ID_ENTIDADE_INDIVIDUO = "id_entidade_individuo";
	public static final String ID_INDIVIDUO = "ID_INDIVIDUO";
	public static final String IS_DEFAULT_PROFILE = "isDefaultProfile";
	public static final String PROFILE_KEY = "ProfileId";
	public static final String USER_KEY = "UserId";

	public String codeIndividuo;
	public String nome;
	/**
	 * Null or FALSE means the constructor keeps the role codes it was given.
	 */
	public Boolean resetProfile = null;
	public boolean userAsChanged;

	private Map<String, String> attributes = null;
	/**
	 * Only changed through its setter; nothing in this class computes it.
	 */
	private boolean hasProfilesToChoose;
	/**
	 * Maps a staff code to the institution code string used as the IN value in
	 * getInstituicoesFuncionarioList.
	 */
	private HashMap<String, String> instituicoesPorFuncionario; 
	private List<AlunosId> listaAlunos;
	private List<CandidatosId> listaCandidatos;
	private List<Long> listaEntidadeIndividuo;
	private List<Long> listaFuncionarios;
	private String profile;
	/**
	 * Lazily computed total of the four lists; null means it must be recounted, which each list
	 * setter forces.
	 */
	private Integer totalProfileInstanceToChoose;
	
	private String user;	

	/**
	 * With a null map, attributes, user and profile all stay null. Otherwise the caller's own map
	 * loses its UserId and ProfileId entries, and everything left is copied into a new map.
	 */
	public NetpaPreferences(Map<String, String> attributesToInicialize, Boolean resetProfile) throws ConfigurationException {

		this.hasProfilesToChoose = false;
		this.instituicoesPorFuncionario = new HashMap<String, String>();
		this.userAsChanged = false;
		this.listaAlunos = new ArrayList<AlunosId>();
		this.listaCandidatos = new ArrayList<CandidatosId>();
		this.listaEntidadeIndividuo = new ArrayList<Long>();
		this.listaFuncionarios = new ArrayList<Long>();
		this.profile = null;
		this.resetProfile = resetProfile;
		this.totalProfileInstanceToChoose = null;
		this.user = null;

		if (attributesToInicialize != null) {
			this.attributes = new HashMap<>();
			this.user = attributesToInicialize.get(USER_KEY);
			attributesToInicialize.remove(USER_KEY);
			try {
				this.profile = attributesToInicialize.get(PROFILE_KEY);
			} catch (Exception e) { }
			attributesToInicialize.remove(PROFILE_KEY);
			this.attributes.putAll(attributesToInicialize);
			// Only the exact string "true" marks the default profile.
			boolean isDefaultProfile = this.attributes.containsKey(IS_DEFAULT_PROFILE) && "true".equals(this.attributes.get(IS_DEFAULT_PROFILE));
			//Apenas se for para remover os dados iniciais do utilizador
			if (!isDefaultProfile && !ALRATROConfigurations.getInstance().getUseUserPreferencesCookies() && resetProfile != null && resetProfile) {
				this.attributes.remove(CD_CURSO);
				this.attributes.remove(CD_ALUNO);
				this.attributes.remove(CD_CANDIDATO);
				this.attributes.remove(CD_LECTIVO);
				this.attributes.remove(CD_FUNCIONARIO);
				this.attributes.remove(CD_DOCJURI_EXT);
				this.attributes.remove(ID_ENTIDADE_INDIVIDUO);
			}
		}
	}

	/**
	 * Always resets as for TRUE, then replaces user and profile with the arguments, even when they
	 * are null.
	 */
	public NetpaPreferences(String user, String profile, Map<String, String> attributes) throws ConfigurationException {
		this(attributes, Boolean.TRUE);
		this.profile = profile;
		this.user = user;

	}

	/**
	 * Same as the three-argument form, but the caller chooses whether the role codes may be
	 * cleared.
	 */
	public NetpaPreferences(String user, String profile, Map<String, String> attributes, Boolean resetProfile) throws ConfigurationException {
		this(attributes, resetProfile);
		this.profile = profile;
		this.user = user;
	}

	/**
	 * Parses the toString format. For "{UserId=u1, ProfileId=alunos, cd_aluno=7}" the split on
	 * braces and commas gives "", "UserId=u1", " ProfileId=alunos" and " cd_aluno=7". The empty
	 * piece is skipped, each other piece is split on "=" and trimmed, and the constructor then
	 * takes UserId and ProfileId out. A null string returns null.
	 */
	public static NetpaPreferences processPreferences(String valueToProcess, Boolean isDefault) throws ConfigurationException {

		NetpaPreferences result = null;

		if (valueToProcess != null) {
			HashMap<String, String> attributes = new HashMap<>();
			String[] values = valueToProcess.split("\\{|\\}|\\,");
			for (String value : values) {
				if (value != null && !"".equals(value)) {
					// Pieces without exactly one "=" are dropped, for example "a=" (the trailing
					// empty part is discarded, leaving one element) or "a=b=c".
					String[] keyValue = value.split("=");
					if (keyValue != null && keyValue.length == 2 && keyValue[0] != null && keyValue[1] != null) {
						attributes.put(keyValue[0].trim(), keyValue[1].trim());
					}
				}
			}
			// Adding the marker also makes attributes non-empty, so a default parse returns an
			// object even when no pair was read.
			if (isDefault) {
				attributes.put(IS_DEFAULT_PROFILE, "true");
			}
			if (attributes.size() > 0) {
				result = new NetpaPreferences(attributes, Boolean.TRUE);
			}
		}

		return result;
	}

	public void addAttribute(String key, String value) {
		this.attributes.put(key, value);
	}

	/**
	 * The first matching role in the order student, candidate, lecturer, staff decides which codes
	 * are parsed. Other profiles, such as entidades, pass only nulls and the user. A missing code,
	 * including one hidden by SIGESBO mode, makes new Long throw NumberFormatException.
	 */
	public MailAction buildAlratroMailAction(String applicationName, String processName, String subject, String addressTo, String body, MailType mailType)
			throws NumberFormatException, ConfigurationException {

		Long codeIndividuo = null;
		Long codeCurso = null;
		Long codeAluno = null;
		Long codeCandidato = null;
		Long codeDocente = null;
		Long codeFuncionario = null;
		String codeLectivo = null;
		String businessUser = getUser();

		businessUser = this.getUser();
		if (this.isAluno()) {
			codeAluno = new Long(this.getCodeAluno());
			codeCurso = new Long(this.getCodeCurso());
			codeIndividuo = new Long(this.getCodeIndividuo());
		} else if (this.isCandidato()) {
			codeCandidato = new Long(this.getCodeCandidato());
			codeLectivo = this.getCodeLectivo();
			codeIndividuo = new Long(this.getCodeIndividuo());
		} else if (this.isDocente()) {
			// A lecturer's staff code fills both the lecturer and the staff slot.
			codeDocente = new Long(this.getCodeFuncionario());
			codeFuncionario = new Long(this.getCodeFuncionario());
			codeIndividuo = new Long(this.getCodeIndividuo());
		} else if (this.isFuncionario()) {
			codeFuncionario = new Long(this.getCodeFuncionario());
			codeIndividuo = new Long(this.getCodeIndividuo());
		}
		
		return AlratroMailActionLoggerUtil.buildNetpaMailAction(codeIndividuo, codeAluno, codeCurso, codeFuncionario, codeDocente, codeCandidato, codeLectivo, applicationName, processName, subject, addressTo, body, mailType, businessUser);
	}

	public Map<String, String> getAttributes() {
		return attributes;
	}

	/**
	 * Returns null for a blank id or when no row matches. Otherwise it queries EntidadeIndividuo
	 * by id, fetching only the linked entity code field, and returns that entity's id.
	 */
	public Long getCodEntidade() throws DataSetException {
		if (StringUtils.isBlank(this.getIdEntidadeIndividuo()))
			return null;
		
		EntidadeIndividuo result = EntidadeIndividuo.getDataSetInstance().query().
				addFields(EntidadeIndividuo.FK().tableEntidades().CODEENTIDAD()).
				equals("id", this.getIdEntidadeIndividuo()).singleValue();
		
		if (result == null)
			return null;
		else
			return result.getTableEntidadesId();
	}
	
	/**
	 * This getter and the other code getters below return null while SIGESBO mode runs, whatever
	 * the map holds. The exceptions are getCodeIndividuo, getInstituicoesFuncionario and
	 * getCodeFuncionario(true).
	 */
	public String getCodeAluno() {
		return AbstractALRATROStage.isSIGESBORunning() ? null : this.attributes.get(CD_ALUNO);
	}

	public String getCodeCandidato() {
		return AbstractALRATROStage.isSIGESBORunning() ? null : this.attributes.get(CD_CANDIDATO);
	}

	public String getCodeCurso() {
		return AbstractALRATROStage.isSIGESBORunning() ? null : this.attributes.get(CD_CURSO);
	}

	public String getCodeDocjuriExt() {
		return AbstractALRATROStage.isSIGESBORunning() ? null : this.attributes.get(CD_DOCJURI_EXT);
	}

	/**
	 *
	 * Obter o codigo do funcionário no modo dos servicos (SIGESBO)
	 *
	 * @param forceGetCodeFuncionario - aplica ao filtro mesmo no modo dos servicos
	 */
	public String getCodeFuncionario(boolean forceGetCodeFuncionario) {
		return (AbstractALRATROStage.isSIGESBORunning() && !forceGetCodeFuncionario) ? null : this.attributes.get(CD_FUNCIONARIO);
	}

	/**
	 *
	 * Obter o codigo do funcionário (nulo no modo dos servicos SIGESBO)
	 */
	public String getCodeFuncionario() {
		return AbstractALRATROStage.isSIGESBORunning() ? null : this.attributes.get(CD_FUNCIONARIO);
	}

	/**
	 * The key is read from configuration each call rather than fixed here, and the value is
	 * returned even in SIGESBO mode.
	 */
	public String getCodeIndividuo() throws ConfigurationException {
		return this.attributes.get( ALRATROConfigurations.getInstance().getKeyIndividuo() );
	}

	public void setCodeIndividuo(String codeIndividuo) {
		this.codeIndividuo = codeIndividuo;
	}

	public String getCodeLectivo() {
		return AbstractALRATROStage.isSIGESBORunning() ? null : this.attributes.get(CD_LECTIVO);
	}

	public String getIdEntidadeIndividuo() {
		return AbstractALRATROStage.isSIGESBORunning() ? null : this.attributes.get(ID_ENTIDADE_INDIVIDUO);
	}

	/**
	 * Obter o(s) código(s) da(s) instituição/ões do individuo
	 */
	public String getInstituicoesFuncionario() {
		// Reads the staff code straight from the map, so SIGESBO mode does not hide it. For
		// example, with cd_funcionario=42 and a mapping "42" to "1,3" it returns "1,3". A blank or
		// unmapped code gives "".
		String codeFuncionario = this.attributes.get(CD_FUNCIONARIO);
		String instituicoesFuncionario = "";

		if (StringUtils.isNotBlank(codeFuncionario))
			instituicoesFuncionario = getInstituicoesPorFuncionario().get(codeFuncionario);
		return StringUtils.nvl(instituicoesFuncionario, "");
	}

	/**
	 * Obter a lista das instituições associadas
	 */
	public List<TableInstituic> getInstituicoesFuncionarioList() throws DataSetException, ConfigurationException {
		// When multi-institution mode is off, no filter is added and every institution row is
		// returned.
		Query<TableInstituic> query = new ALRATRODirectoryImpl(null).getALRATRO().getTableInstituicDataSet().query();

		if (NetpaConfiguration.getInstance().getMultiInstituicaoActiva()) {
			String instituicoes = this.getInstituicoesFuncionario();
			if (instituicoes == null)
				instituicoes = "-1";

			query.addFilter(new Filter("codeInstituic", FilterType.IN, instituicoes));
		}

		return query.asList();
	}

	private HashMap<String, String> getInstituicoesPorFuncionario() {
		return this.instituicoesPorFuncionario;
	}

	public void setInstituicoesPorFuncionario(HashMap<String, String> instituicoesPorFuncionario) {
		this.instituicoesPorFuncionario = instituicoesPorFuncionario;
	}

	/**
	 * The student, candidate and lecturer getters are false in SIGESBO mode; getIsEntidade and
	 * getIsFuncionario ignore that mode.
	 */
	public Boolean getIsAluno() {
		return !AbstractALRATROStage.isSIGESBORunning() && this.isAluno();
	}

	public Boolean getIsCandidato() {
		return !AbstractALRATROStage.isSIGESBORunning() && this.isCandidato();
	}

	public Boolean getIsDocente() {
		return !AbstractALRATROStage.isSIGESBORunning() && this.isDocente();
	}

	public Boolean getIsEntidade() {
		return isEntidade();
	}

	public Boolean getIsFuncionario() {
		return isFuncionario();
	}

	public List<AlunosId> getListaAlunos() {
		return this.listaAlunos;
	}

	/**
	 * Replacing the list clears the cached total. Changes made in place to the returned list are
	 * not counted once the total has been cached.
	 */
	public void setListaAlunos(List<AlunosId> listaAlunos) {
		this.listaAlunos = listaAlunos;
		this.totalProfileInstanceToChoose = null;
	}

	public List<CandidatosId> getListaCandidatos() {
		return this.listaCandidatos;
	}

	public void setListaCandidatos(List<CandidatosId> listaCandidatos) {
		this.listaCandidatos = listaCandidatos;
		this.totalProfileInstanceToChoose = null;
	}

	public List<Long> getListaEntidadeIndividuo() {
		return this.listaEntidadeIndividuo;
	}

	public void setListaEntidadeIndividuo(List<Long> listaEntidadeIndividuo) {
		this.listaEntidadeIndividuo = listaEntidadeIndividuo;
		this.totalProfileInstanceToChoose = null;
	}

	public List<Long> getListaFuncionarios() {
		return this.listaFuncionarios;
	}

	public void setListaFuncionarios(List<Long> listaFuncionarios) {
		this.listaFuncionarios = listaFuncionarios;
		this.totalProfileInstanceToChoose = null;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getProfile() {
		return this.profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	public Integer getTotalProfileInstanceToChoose() {
		if (this.totalProfileInstanceToChoose == null) {
			// For example, 2 students, 0 candidates, 1 staff entry and 1 entity give 4, which is
			// kept until a list setter runs.
			this.totalProfileInstanceToChoose = this.listaAlunos.size() + this.listaCandidatos.size() + this.listaFuncionarios.size() + this.listaEntidadeIndividuo.size();
		}

		return totalProfileInstanceToChoose;
	}

	public String getUser() {
		return this.user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public Boolean isAluno() {
		// Three profile names count as a student: alunos, alumni and alunosLeccionamento.
		return this.getProfile() != null && ("alunos".equals(this.getProfile()) || "alumni".equals(this.getProfile())
				|| "alunosLeccionamento".equals(this.getProfile()));
	}

	public Boolean isCandidato() {
		return this.getProfile() != null && "candidatos".equals(this.getProfile());
	}

	public Boolean isDocente() {
		return this.getProfile() != null && "docentes".equals(this.getProfile());
	}

	public Boolean isEntidade() {
		return this.getProfile() != null && "entidades".equals(this.getProfile());
	}

	public Boolean isFormacaoAvancadaUtilizadorExterno() {
		return this.getProfile() != null && "formacaoAvancadaUtilizadorExterno".equals(this.getProfile());
	}

	public Boolean isFuncionario() {
		return this.getProfile() != null && "funcionarios".equals(this.getProfile());
	}
	
	public boolean isHasProfiles() {
		// Only these five roles count; formacaoAvancadaUtilizadorExterno does not.
		return this.isAluno() || this.isDocente() || this.isCandidato() || this.isFuncionario() || this.isEntidade();
	}

	public boolean isHasProfilesToChoose() {
		return this.hasProfilesToChoose;
	}

	public void setHasProfilesToChoose(boolean hasProfilesToChoose) {
		this.hasProfilesToChoose = hasProfilesToChoose;
	}

	public boolean isUserAsChanged() {
		return userAsChanged;
	}

	public void setUserAsChanged(boolean userAsChanged) {
		this.userAsChanged = userAsChanged;
	}

	@Override
	public String toString() {

		StringBuffer result = new StringBuffer();
		// Writes into a copy of the attributes map. A null user or profile is left out.
		Map<String, String> values = new HashMap<>(this.attributes);
		if (this.user != null) {
			values.put(USER_KEY, this.user);
		}
		if (this.profile != null) {
			values.put(PROFILE_KEY, this.profile);
		}
		// HashMap.toString gives "{k=v, k2=v2}" in no fixed order, which processPreferences parses
		// back. Values containing commas, braces or "=" do not survive that parse.
		result.append(values.toString());

		return result.toString();
	}

}
