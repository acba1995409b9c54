/*
 * Builds, when constructed, a snapshot of the signed-in user's profile from NetpaPreferences. The
 * snapshot holds the record for the selected profile, the person behind it, a display name and
 * photo link, and every student, candidate, employee and active entity row linked to that person.
 * The constructor opens its own instance, begins a transaction when none is active, runs all
 * queries and commits. On an exception it replaces missing lists with empty ones, prints the trace
 * and rolls back. Afterwards the data is read through getters.
 */
package pt.bratevex.alratro.entities.stages.perfil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.model.dataset.ConditionOperator;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterSet;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.ALRATROInstanceImpl;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.alratro.model.data.css.CandidatosId;
import pt.bratevex.alratro.model.data.cxa.EntidadeIndividuo;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.users.preferences.NetpaPreferences;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.StringUtils;

public class ProfileDataCacheData {
	
	/**
	 * Public key constant; nothing in this class reads it.
	 */
	public static final String PROFILE_DATA_IN_SESSION="ProfileDataInSessionID";	
	
	private Alunos aluno;
	private Candidatos candidato;
	private EntidadeIndividuo entidadeIndividuo;
	private Funcionarios funcionario;
	private Individuo individuo;
	private String nome;
	private String photoURL;
	
	private List<Alunos> todosAlunos;
	private List<Candidatos> todosCandidatos;
	private List<Funcionarios> todosFuncionarios;
	private List<EntidadeIndividuo> todasEntidades;
	private String mostraColunaIndividuo;
	private String mostraColunaAluno;
	/**
	 * Public and also exposed through getters; copied straight from the preferences.
	 */
	public String profile;
	public String userName;
	/**
	 * Null when the constructor received null, and in that case every other field stays null too.
	 */
	private NetpaPreferences userPrefs;
	private String codeEntidade;
	
	public ProfileDataCacheData(NetpaPreferences userPrefs) {
		
		if (userPrefs != null) {
		
			this.userPrefs = userPrefs;
			
			this.userName = userPrefs.getUser();
			this.profile = userPrefs.getProfile();
			
			// Creates its own instance with a null argument instead of receiving one; every query
			// below uses this instance's session.
			ISIGESInstance alratro = new ALRATROInstanceImpl(null);
	
			Boolean wasActive = null;
			
			wasActive = alratro.getSession().getTransaction().isActive();
			// A transaction is begun only if none is active, and only such a transaction is
			// committed or rolled back at the end.
			if (!wasActive) { alratro.getSession().beginTransaction(); }
			
			try{
	
				String conf = NetpaConfiguration.getInstance().getVisualizacaoIdentificacaoAluno();
				mostraColunaIndividuo = "N";
				mostraColunaAluno = "N";
				
				if ("I".equals(conf) || "A".equals(conf)) 
					mostraColunaIndividuo = "S";
				if ("C".equals(conf) || "A".equals(conf))
					mostraColunaAluno = "S";
				
				// Precedence here is aluno, candidato, then funcionario or docente, then entidade,
				// which differs from AbstractPerfilUtilizador when several flags are set.
				if (userPrefs.isAluno()) {
					
					// recuperar aluno pelo código de curso e de aluno
					Query<Alunos> alunoQuery = alratro.getCSE().getAlunosDataSet().query();
					alunoQuery.equals(Alunos.FK().id().CODECURSO(), userPrefs.getCodeCurso());
					alunoQuery.equals(Alunos.FK().id().CODEALUNO(), userPrefs.getCodeAluno());
					alunoQuery.addJoin(Alunos.FK().individuo(), JoinType.NORMAL);
					alunoQuery.addJoin(Alunos.FK().cursos(), JoinType.NORMAL);
					alunoQuery.addField(Alunos.FK().id().CODECURSO());
					alunoQuery.addField(Alunos.FK().id().CODEALUNO());
					alunoQuery.addField(Alunos.FK().individuo().IDINDIVIDUO());
					alunoQuery.addField(Alunos.FK().individuo().NAMECOMPLETO());
					// nomeCurso is computed per row by a database function and can be read from
					// the returned Alunos with getAttributeAsString("nomeCurso").
					alunoQuery.addSQLExpressionField( "nomeCurso", "MANU_CSE.DEVOLVE_NM_CURSO_ULT_HIST({curso}, {aluno})", StandardBasicTypes.STRING, new String[] { "curso" , Alunos.FK().id().CODECURSO(), "aluno", Alunos.FK().id().CODEALUNO()}  );
					aluno = alunoQuery.singleValue();
					individuo = aluno.getIndividuo();
					nome = individuo.getNameCompleto();
					
					photoURL = "PhotoLoader?codAluno=" + aluno.getId().getCodeAluno() + "&codCurso=" + aluno.getId().getCodeCurso();
					
				} else if (userPrefs.isCandidato()) {
					
					CandidatosId candidatoId = new CandidatosId(userPrefs.getCodeLectivo(), new Long(userPrefs.getCodeCandidato()));
					candidato = alratro.getCSS().getCandidatosDataSet().get(candidatoId);
					
					individuo = candidato.getIndividuo();
					nome = individuo.getNameCompleto();
					
					photoURL = "PhotoLoader?codCandidato=" +  candidato.getId().getCodeCandidato() + "&codLectivo=" + candidato.getId().getCodeLectivo();
					
				} else if (userPrefs.isFuncionario() || userPrefs.isDocente()) {

					// recuperar funcionario pelo código de funcionário
					funcionario = alratro.getCSP().getFuncionariosDataSet().get(new Long (userPrefs.getCodeFuncionario()));
					individuo = funcionario.getIndividuo();
					nome = funcionario.getIndividuo().getNameCompleto();
				
					photoURL = "PhotoLoader?codFuncionario=" + funcionario.getCodeFuncionario();

				} else if (userPrefs.isEntidade()) {
					
					Query<EntidadeIndividuo> query = EntidadeIndividuo.getDataSetInstance().query();
					query.equals(EntidadeIndividuo.FK().ID(), userPrefs.getIdEntidadeIndividuo());
					query.addJoin(EntidadeIndividuo.FK().individuo(), JoinType.NORMAL);
					query.addJoin(EntidadeIndividuo.FK().tableEntidades(), JoinType.NORMAL);
					// No photo link is built on this path, so photoURL stays null; nome becomes
					// the entity's name rather than the person's.
					entidadeIndividuo = query.singleValue();
					individuo = entidadeIndividuo.getIndividuo();
					this.codeEntidade = entidadeIndividuo.getTableEntidades().getCodeEntidad().toString();
					this.nome = entidadeIndividuo.getTableEntidades().getNameEntidad();

				}
				
				// individuo is null when no profile flag matched. The lists are then left null,
				// because only the catch replaces null lists with empty ones.
				if (individuo != null) {
					
					// recuperar lista de alunos, candidatos, funcionarios e entidades
					Query<Alunos> alunosQuery = alratro.getCSE().getAlunosDataSet().query();
					// The individual id is compared in string form, which finds every student row
					// of the same person across courses.
					alunosQuery.equals(Alunos.FK().individuo().IDINDIVIDUO(), individuo.getIdIndividuo().toString());
					alunosQuery.addJoin(Alunos.FK().cursos(), JoinType.NORMAL);
					// The filter applies only when the setting is non-empty. Its value is placed
					// verbatim inside IN ( ), so a setting of 1,2 yields CD_INSTITUIC IN ( 1,2).
					// The IS NULL test keeps students whose course has no institution.
					if (StringUtils.isNotEmpty(NetpaConfiguration.getInstance().getAlunosDestasInstituicoesPodemAcederNetpa())) {
						alunosQuery.addJoin(Alunos.FK().cursos(), JoinType.NORMAL);
						alunosQuery.addFilter(
							new Filter(
								FilterType.SQL,
								"({alias}.CD_INSTITUIC IS NULL OR {alias}.CD_INSTITUIC IN ( " + NetpaConfiguration.getInstance().getAlunosDestasInstituicoesPodemAcederNetpa() + ")) ",
								Alunos.FK().cursos()
							)
						);
					}
					todosAlunos = alunosQuery.asList();
					
					todosCandidatos = alratro.getCSS().getCandidatosDataSet().query()
							.equals(Candidatos.FK().individuo().IDINDIVIDUO(), individuo.getIdIndividuo().toString()).asList();
					
					todosFuncionarios = alratro.getCSP().getFuncionariosDataSet().query()
							.equals(Funcionarios.FK().individuo().IDINDIVIDUO(), individuo.getIdIndividuo().toString()).asList();
					
					Query<EntidadeIndividuo> query2 = EntidadeIndividuo.getDataSetInstance().query();
					query2.addJoin(EntidadeIndividuo.FK().tableEntidades(), JoinType.NORMAL);
					query2.equals(EntidadeIndividuo.FK().individuo().IDINDIVIDUO(), individuo.getIdIndividuo().toString());
					// An entity link is kept only when ativo is S, dateInicio is on or before
					// today, and dateFim is null or on or after today, with dates passed as
					// strings. A link that started last month with no end date is included; one
					// that ended yesterday is not.
					query2.equals("ativo","S");
					query2.addFilter(new Filter("dateInicio", FilterType.LESSER_OR_EQUALS_THAN, DateUtils.simpleDateToString(new Date())));
					((FilterSet) query2.filterSet(ConditionOperator.OR))
						.isNull("dateFim")
						.graterOrEqualsThan("dateFim", DateUtils.simpleDateToString(new Date()));
					todasEntidades = query2.asList();
					
				}
				
				if (!wasActive) { alratro.getSession().getTransaction().commit(); }
		
			}catch(Exception e){
				
				// Any list not yet loaded becomes empty, while fields set earlier, such as aluno
				// or nome, keep their values.
				if (todosAlunos == null) 
					todosAlunos = new ArrayList<Alunos>();
				if (todosCandidatos == null) 
					todosCandidatos = new ArrayList<Candidatos>();
				if (todosFuncionarios == null) 
					todosFuncionarios = new ArrayList<Funcionarios>();
				if (todasEntidades == null) 
					todasEntidades = new ArrayList<EntidadeIndividuo>();
				
				// The trace goes to standard error and the exception is not rethrown, so
				// construction still completes.
				e.printStackTrace();
				if (!wasActive) { alratro.getSession().getTransaction().rollback(); }
			}
		}
		
	}
	
	public Alunos getAluno() {
		return aluno;
	}
	
	public Candidatos getCandidato() {
		return candidato;
	}
	
	public String getCodeEntidade() {
		return codeEntidade;
	}
	
	/**
	 * One of three setters; each replaces a value the constructor derived.
	 */
	public void setCodeEntidade(String codeEntidade) {
		this.codeEntidade = codeEntidade;
	}
	
	public EntidadeIndividuo getEntidadeIndividuo() {
		return entidadeIndividuo;
	}
	
	public void setEntidadeIndividuo(EntidadeIndividuo entidadeIndividuo) {
		this.entidadeIndividuo = entidadeIndividuo;
	}

	public Funcionarios getFuncionario() {
		return funcionario;
	}

	public Individuo getIndividuo() {
		return individuo;
	}

	public String getMostraColunaAluno() {
		return mostraColunaAluno;
	}

	public String getMostraColunaIndividuo() {
		return mostraColunaIndividuo;
	}

	public String getNome() {
		return nome;
	}

	public String getPhotoURL() {
		return photoURL;
	}
	
	public String getProfile() {
		return profile;
	}
	
	public List<EntidadeIndividuo> getTodasEntidades() {
		return todasEntidades;
	}
	
	public void setTodasEntidades(List<EntidadeIndividuo> todasEntidades) {
		this.todasEntidades = todasEntidades;
	}

	/**
	 * Like the other three list getters, returns null when the preferences were null or no profile
	 * flag matched. After a failed load, a list that was not yet read is returned empty.
	 */
	public List<Alunos> getTodosAlunos() {
		return todosAlunos;
	}

	public List<Candidatos> getTodosCandidatos() {
		return todosCandidatos;
	}

	public List<Funcionarios> getTodosFuncionarios() {
		return todosFuncionarios;
	}

	public String getUserName() {
		return userName;
	}

	public NetpaPreferences getUserPrefs() {
		return userPrefs;
	}

}
