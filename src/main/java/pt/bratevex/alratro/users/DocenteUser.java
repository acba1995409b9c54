/*
 * Represents a logged-in teacher, on top of FuncionarioUser, and answers what the teacher teaches
 * or is regent of and which students are linked to them. Most methods follow one pattern. They
 * build a session key from a fixed prefix plus their arguments joined by "|", return the cached
 * value when present, and otherwise compute it through CSDRules, data-set queries or raw Oracle
 * SQL, store it in the session and return it. Most lookups print exceptions and return an empty
 * list, false or null without caching, so the next call retries. The context constructor binds
 * meusAlunos to the session, so isMeuAluno hits are shared by every instance built for that
 * session.
 */
package pt.bratevex.alratro.users;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.Session;

import pt.bratevex.dif.codegen.templates.IInjectUserCreator;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.csd.RegDocente;
import pt.bratevex.alratro.model.data.csd.Tutores;
import pt.bratevex.alratro.model.data.cse.TableDiscip;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.alratro.model.data.csp.Psicologo;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.model.rules.csd.CSDRules;
import pt.bratevex.alratro.model.rules.csd.TipoRegencia;
import pt.bratevex.alratro.model.rules.previna.PREVINAConfiguration;
import pt.bratevex.alratro.config.ALRATROConfigurations;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;

public class DocenteUser extends FuncionarioUser implements IInjectUserCreator {
    /**
     * Passes a null context up and never touches the session, unlike the other constructor;
     * newUser builds the context-bound instances.
     */
    public DocenteUser() {
        super(null);
    }
	
	/**
	 * Key prefixes for session caching; each method appends its arguments after "|" so every
	 * argument combination gets its own entry.
	 */
	public static final String IS_DOCENTE_REGENTE_AREA_SESSION_ID = "DocenteUSER.isDocenteRegenteArea";

	public static final String IS_DOCENTE_REGENTE_CURSO_PARA_UC_SESSION_ID = "DocenteUSER.isDocenteRegenteCursoParaUC";

	public static final String IS_DOCENTE_REGENTE_CURSO_SESSION_ID = "DocenteUSER.isDocenteRegenteCurso";

	public static final String IS_DOCENTE_REGENTE_DEPARTAMENTO_SESSION_ID = "DocenteUSER.isDocenteRegenteDepartamento";

	public static final String IS_DOCENTE_REGENTE_INSTITUICAO_SESSION_ID = "DocenteUSER.isDocenteRegenteInstituicao";

	public static final String IS_DOCENTE_REGENTE_UC_SESSION_ID = "DocenteUSER.isDocenteRegenteUC";
	
    private static final String CODIGOS_INSTITUICAO_POR_REGENCIA_SESSION_ID = "DocenteUSER.CodigosInstituicaoPorRegencia";
    
	private static final String CURSOS_DOCENTE_RENGENTE_PREVINA_SESSION_ID = "DocenteUSER.CursosDocenteRengente.PREVINA";
	
	private static final String CURSOS_DOCENTE_RENGENTE_SESSION_ID = "DocenteUSER.CursosDocenteRengente";
	
	/**
	 * Used as the whole key with no suffix, so isPsicologo caches one answer per session.
	 */
	private static final String IS_DOCENTE_PSICOLOGO = "DocenteUSER.isDocentePsicologo";

	private static final String IS_DOCENTE_REGENTE_SESSION_ID = "DocenteUSER.isDocenteRegente";

	/**
	 * isTutor adds "|" plus the year only when a year is given, so the no-year entry is the bare
	 * prefix.
	 */
	private static final String IS_DOCENTE_TUTOR = "DocenteUSER.isDocenteTutor";

    private static final String MEUS_AUNOS_IN_SESSION = "DocenteUSER.MeusAlunosInSession";
    
	private static final String MEUS_DOCENTES_SUBALTERNOS_REGENCIA_IN_SESSION = "DocenteUSER.MeusDocentesSubalternosRegencia";

	private static final String UCS_DOCENCIA_REGENCIA_PLANOS_ATIVOS_SESSION_ID = "DocenteUSER.UCsDocenciaRegenciaPlanosAtivos";

	private static final String UCS_LECIONADAS_SESSION_ID = "DocenteUSER.UCsLecionadas";

	private static final String UC_DOCENCIA_INSTITUICOES_SESSION_ID = "DocenteUSER.InstituicoesDocenciaInSession";
	
	private static final String UC_DOCENCIA_REGENCIA_SESSION_ID = "DocenteUSER.UCDocenciaRegenciaInSession";

	private static final String UC_TURMA_DOCENCIA_REGENCIA_SESSION_ID = "DocenteUSER.UCTurmaDocenciaRegencia";
	
	/**
	 * Keys of students already found to be linked, as "year:course:student" or "course:student";
	 * the constructor swaps this list for the session's copy.
	 */
	private List<String> meusAlunos = new ArrayList<String>();
	
	public DocenteUser(IDIFContext context) {
		super(context);
		// An earlier instance in the same session may already have stored a list; reusing that
		// object lets positive isMeuAluno results carry across instances.
		Object meusAlunosInSession = context.getSession().getAttribute(MEUS_AUNOS_IN_SESSION);
		if (meusAlunosInSession != null) {
			meusAlunos = (List<String>) meusAlunosInSession;
		}
		// Stores the list back even when it was just reused, so a fresh empty list is published on
		// first use and later instances find it.
		context.getSession().addAttribute(MEUS_AUNOS_IN_SESSION, meusAlunos);
	}

    public List<Long> getCodigosCursosRegente(String codeLectivo){
    	// A null year becomes "", so null and "" share one entry; year "Y" gives key
    	// "DocenteUSER.CursosDocenteRengente|Y".
    	String sessionID = CURSOS_DOCENTE_RENGENTE_SESSION_ID + "|" + StringUtils.nvl(codeLectivo,"");
       	List<Long> result = (List<Long>) getContext().getSession().getAttribute(sessionID);
    	// On exception the list is returned without being stored, so the next call queries again
    	// instead of keeping a failed answer.
    	if (result == null){
    		result = new ArrayList<Long>();
    		try {
				List<RegDocente> regencias = 
					CSDRules.getInstance(getALRATROInstance(), getContext())
					.getCursosRegente(getCodeFuncionario(), codeLectivo, null, null)
					.asList();
				for (RegDocente reg : regencias) {
					// One course id per regency row; repeated ids are kept as returned.
					result.add(reg.getCursosByCdCursoId());
				}
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return result;
    }
    
    public List<Long> getCodigosCursosRegente(){
    	// Shares the cache entry of the empty-year key.
    	return getCodigosCursosRegente(null);
    }
    
    public List<Long> getCodigosCursosRegentePrevina(String codeLetivo){
    	String sessionID = CURSOS_DOCENTE_RENGENTE_PREVINA_SESSION_ID + "|" + StringUtils.nvl(codeLetivo,"");
       	List<Long> result = (List<Long>) getContext().getSession().getAttribute(sessionID);
    	if (result == null){
    		result = new ArrayList<Long>();
    		try {
    			// The configured regency codes are comma-separated; "3, 7" becomes [3, 7] after
    			// trimming each part.
    			String codRegenciasString = PREVINAConfiguration.getInstance().getCodigosRegenciasRegentesDeCurso();
    			List<Long> codigosRegencias = null;
    			// A blank setting leaves the list null, which is passed on as is; a non-numeric
    			// part throws NumberFormatException, caught below, giving an empty uncached list.
    			if (!StringUtils.isBlank(codRegenciasString)){
    				codigosRegencias = new ArrayList<Long>();
    				for (String cod : codRegenciasString.split(",")){
    					codigosRegencias.add(Long.valueOf(cod.trim()));
    				}
    			}
				List<RegDocente> regencias = 
					CSDRules.getInstance(getALRATROInstance(), getContext())
					.getCursosRegenteByRegenciaIDs(getCodeFuncionario(), codeLetivo, null, codigosRegencias)
					.asList();
				for (RegDocente reg : regencias) {
					result.add(reg.getCursosByCdCursoId());
				}
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return result;
    }
    
    public List<Long> getCodigosInstituicoesByRegencia(String codeLectivo, Long tipoRegencia){
    	// Unlike most keys, a null tipoRegencia is written as "null" by String.valueOf rather than
    	// as "".
    	String sessionID = CODIGOS_INSTITUICAO_POR_REGENCIA_SESSION_ID + "|" + StringUtils.nvl(codeLectivo,"") + "|" +
                String.valueOf(tipoRegencia);
       	List<Long> result = (List<Long>) getContext().getSession().getAttribute(sessionID);
    	if (result == null){
    		result = new ArrayList<Long>();
    		try {
				List<RegDocente> regInstituic = 
					CSDRules.getInstance(getALRATROInstance(), getContext())
					.getInstituicoesRegente(getCodeFuncionario(), codeLectivo, null, tipoRegencia)
					.asList();
				for (RegDocente reg : regInstituic) {
					// Collects the institution id of each regency row.
					result.add(reg.getTableInstituicId());
				}
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	return result;
    }

	public Funcionarios getDocente() throws HibernateException, ALRATROException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ConfigurationException {
		// Same object as getFuncionario; kept under a teacher-facing name.
		return getFuncionario();
	}
	
	public List<Funcionarios> getDocentesSubalternosRegencia(String codeLectivo, String tipoRegencia){
		List<Funcionarios> funcionarios = null;
		// A null year or type both become "" in the key.
		String sessionID = MEUS_DOCENTES_SUBALTERNOS_REGENCIA_IN_SESSION + "|" + StringUtils.nvl(codeLectivo, "") + "|" +
				(tipoRegencia == null ? "" : tipoRegencia.toString());
    	Object result = getContext().getSession().getAttribute(sessionID);
    	if (result == null){
    		try {
    			funcionarios = CSDRules.getInstance(getALRATROInstance(), getContext()).getDocentesSubalternosRegencia(getCodeFuncionario(), codeLectivo, tipoRegencia).asList();
	    		getContext().getSession().addAttribute(sessionID, funcionarios);
			} catch (Exception e) {
				// funcionarios is still null here, so the caller gets null and nothing is cached
				// for this key.
				result = false;
				e.printStackTrace();
			}
    	} else {
    		funcionarios = (List<Funcionarios>) result;
    	}
    	return funcionarios;
	}
	
	public String getListCodigosInstituicaoFuncionario(String filtroAnoLectivo){
		String result = null;
       	String sessionID = UC_DOCENCIA_INSTITUICOES_SESSION_ID + "|" + StringUtils.nvl(filtroAnoLectivo,"");
    	// Checks presence first because a cached value may be the empty string, which still counts
    	// as a hit.
    	Boolean exists = getContext().getSession().getAttribute(sessionID) != null;
    	if (exists)
    		result  = getContext().getSession().getAttributeAsString(sessionID);
    	if (result == null) {
    		// Ids are appended with a trailing comma from three sources: institution regencies,
    		// institutions of UCs taught or regent, and institutions of courses regent; duplicates
    		// are kept.
    		result = "";
    		try {
				
    			Query<RegDocente> queryRegInstituicao = 
    				CSDRules.getInstance(getALRATROInstance(), getContext()).getInstituicoesRegente(getCodeFuncionario(), filtroAnoLectivo);
    			List<RegDocente> listInstReg = queryRegInstituicao.asList();
    			for (RegDocente regDocente : listInstReg) {
    				result += regDocente.getTableInstituicId()+",";
    			}
    			
    			// DOCENCIA
    			List<String> ucsDocente = 
    				this.getUCDocenciaRegencia(filtroAnoLectivo, null);
    			
    			String codeDiscipList = "";
    			for (String codeDiscip : ucsDocente) {
    				codeDiscipList += codeDiscip+",";
    			}
    			if(StringUtils.isNotBlank(codeDiscipList)){
    				// Ends the list with "-1" instead of a trailing comma, so "4,9," becomes
    				// "4,9,-1" for the in filter.
    				codeDiscipList += "-1";
        			Query<TableDiscip> queryDiscip = 
        				TableDiscip.getDataSetInstance().query().in("codeDiscip", codeDiscipList);
        			for (TableDiscip tableDiscip : queryDiscip.asList()) {
        				// UCs with no institution are skipped rather than adding "null".
        				if(tableDiscip.getTableInstituicId() != null)
        					result += tableDiscip.getTableInstituicId()+",";
        			}
    			}
    			
    			// REGENCIA DE CURSOS
    			Query<RegDocente> queryRegCursos = CSDRules.getInstance(getALRATROInstance(), getContext()).getCursosRegente(getCodeFuncionario(), filtroAnoLectivo);
    			listInstReg = queryRegCursos.asList();
    			
    			for (RegDocente regDocente : listInstReg) {
    				if(regDocente.getCursosByCdCurso().getTableInstituicId() != null)
    					result += regDocente.getCursosByCdCurso().getTableInstituicId()+",";
    			}
    			
    			// Drops the final comma: "5,5,8," becomes "5,5,8"; an empty result stays "" and is
    			// still cached.
    			if (StringUtils.isNotBlank(result)){
    				result = result.substring(0, result.length()-1);
    			}
	    		getContext().getSession().addAttribute(sessionID, result);
    		} catch (Exception e) {
    			// Failures return null and leave the key unset, so the whole string is rebuilt
    			// next time.
    			result = null;
    			e.printStackTrace();
    		}
    	}
		return result;
	}

	public String getQueryUCDocenciaRegencia(String filtroAnoLectivo, String filtroPeriodo) throws HibernateException,
			IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException,
			MissingContextException, RuleGroupException, NumberFormatException, ConfigurationException, DataSetException {
		// Returns query text from CSDRules rather than running it; getCodeFuncionario must be
		// non-null or toString throws.
		return CSDRules.getQueryUCDocenciaRegencia(this.getCodeFuncionario().toString(), filtroAnoLectivo, filtroPeriodo, false);
	}
	
	public String getQueryUCTurmaDocenciaRegencia(String filtroAnoLectivo, String filtroPeriodo, TipoRegencia tipoRegencia) throws HibernateException,
	IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException,
	MissingContextException, RuleGroupException, NumberFormatException, ConfigurationException, DataSetException {
		// Same as above but per class and with a regency type; also needs a non-null employee
		// code.
		return CSDRules.getQueryUCTurmaDocenciaRegencia(getCodeFuncionario().toString(), filtroAnoLectivo, filtroPeriodo, tipoRegencia);
	}
	
	public List<String> getUCDocenciaRegencia(String filtroAnoLectivo, String filtroPeriodo) throws Exception {
		// Key is year and period, each null mapped to "".
		String sessionID  = UC_DOCENCIA_REGENCIA_SESSION_ID + "|" + StringUtils.nvl(filtroAnoLectivo,"") + "|" + 
				StringUtils.nvl(filtroPeriodo,"");
    	List<String> result = (List<String>) getContext().getSession().getAttribute(sessionID);
    	if (result == null) {
    		try {    			
    			// Passes a fresh directory built with null rather than this user's instance;
    			// failures return null uncached.
    			result = CSDRules.getUCDocenciaRegencia(new ALRATRODirectoryImpl(null), getCodeFuncionario().toString(), filtroAnoLectivo, filtroPeriodo);
    			getContext().getSession().addAttribute(sessionID, result);
    		} catch (Exception e) {
    			result = null;
    			e.printStackTrace();
    		}
    	}
		return result;		
	}
	
	public List<String> getUCTurmaDocenciaRegencia(String filtroAnoLectivo, String filtroPeriodo, TipoRegencia tipoRegencia) {
		String sessionID  = UC_TURMA_DOCENCIA_REGENCIA_SESSION_ID + "|" + StringUtils.nvl(filtroAnoLectivo,"") + "|" +
				StringUtils.nvl(filtroPeriodo, "") + "|" +
				(tipoRegencia != null ? tipoRegencia.getId() : "");
    	List<String> result = (List<String>) getContext().getSession().getAttribute(sessionID);
    	if (result == null) {
    		try {    			
    			result = CSDRules.getUCTurmaDocenciaRegencia(new ALRATRODirectoryImpl(null), getCodeFuncionario().toString(), filtroAnoLectivo, filtroPeriodo, tipoRegencia);
    			getContext().getSession().addAttribute(sessionID, result);
    		} catch (Exception e) {
    			result = null;
    			e.printStackTrace();
    		}
    	}
		return result;		
	}
	
	public List<Long> getUCsDocenciaRegenciaPlanosAtivos(List<TipoRegencia> tiposRegencia, List<String> codesLectivos, boolean comLecionados){
		// Leaves course, grade filter, student and frequency filters unset and cannot pass
		// institutions.
		return getUCsDocenciaRegenciaPlanosAtivos(null, null, false, false, comLecionados,tiposRegencia,codesLectivos, null);
	}

	public List<Long> getUCsDocenciaRegenciaPlanosAtivos(Long codeCurso, String filtroGraus, boolean comAlunos, boolean comFreqLetiva, boolean comLecionados, List<TipoRegencia> tiposRegencia, List<String> codesLectivos, List<Long> codesInstuic){
		// Flags are written as short markers ("cA", "cFL", "cTL") or "" so true and false give
		// different keys; list arguments are joined with "-".
		String sessionID = UCS_DOCENCIA_REGENCIA_PLANOS_ATIVOS_SESSION_ID + "|" + 
				StringUtils.nvl(codeCurso, "") + "|" +
				StringUtils.nvl(filtroGraus, "") + "|" +
				(comAlunos ? "cA" : "")			 + "|" +
				(comFreqLetiva ? "cFL" : "")	 + "|" +
				(comLecionados ? "cTL" : "")	 +
				TipoRegencia.listToString(tiposRegencia, "-") + "|" +
				CollectionUtils.listToSeparatedString(codesLectivos, "-") + "|" +
				CollectionUtils.listToSeparatedString(codesInstuic, "-");
		List<Long> result = (List<Long>) getContext().getSession().getAttribute(sessionID);
		if (result == null){
			result = new ArrayList<Long>();
    		List<GenericBeanAttributes> listaUCsBeans;
    		try {
				// The rules call gives an SQLDataSet result that is queried as generic rows, each
				// read by the "codeDiscip" column.
				listaUCsBeans = ((SQLDataSet) CSDRules.getInstance(getALRATROInstance(), getContext()).getDisciplinasPeriodosRegenciaDocentePlanosAtivos(this.getCodeFuncionario(), codeCurso, filtroGraus, comAlunos, comFreqLetiva, comLecionados, tiposRegencia, codesLectivos, codesInstuic).getResult()).query().asList();
				for (GenericBeanAttributes uc : listaUCsBeans) {
					// The code comes back as text. longValue drops any
					// fractional part. Rows with no codeDiscip are skipped.
					Object codigo = uc.getAttribute("codeDiscip");
					if (codigo != null)
						result.add(new BigDecimal(codigo.toString()).longValue());
				}
				getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	
	public List<Long> getUCsLecionadas(String codLetivo) throws InternalFrameworkException, NetpaUserPreferencesException, ConfigurationException, IdentityManagerException, ALRATROException{
		// The year is appended raw, so null gives "null"; the employee code is part of the key
		// too.
		String sessionID = UCS_LECIONADAS_SESSION_ID + "|" + this.getCodeFuncionario() + "|" + codLetivo;		 
		List<Long> result = (List<Long>) getContext().getSession().getAttribute(sessionID);
		if (result == null){
			result = new ArrayList<Long>();
    		List<GenericBeanAttributes> listaUCsBeans;
    		try {
				// getCodeFuncionario is also called outside the try, so its declared exceptions
				// reach the caller, while query failures give an empty uncached list.
				listaUCsBeans = ((SQLDataSet) CSDRules.getInstance(getALRATROInstance(), getContext()).getDisciplinasLecionadas(this.getCodeFuncionario(), codLetivo).getResult()).query().asList();
				for (GenericBeanAttributes uc : listaUCsBeans) {
					Object codigo = uc.getAttribute("codeDiscip");
					if (codigo != null)
						result.add(new BigDecimal(codigo.toString()).longValue());
				}
				getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;		
	}

	@Override
	protected String getValidCodeSessionId() {
		// Gives teachers a fixed session key name in place of the superclass's.
		return "codeDocenteValid";
	}

	@Override
	public boolean isDocente() {
		// Every instance of this class reports itself as a teacher.
		return true;
	}
	
	public boolean isDocenteRegenteCurso() {
		// No year, course or regency type, so it shares the empty-argument cache entry of
		// isRegenteCurso.
		return isRegenteCurso(null);
	}
	
	/**
	 * True when the student, in that course (and year, if given), is linked to this teacher by any
	 * one of: teaching a class the student is enrolled in, course regency, UC regency, tutoring,
	 * psychologist assignment, or a regency whose code matches the course's institution. The tutor
	 * and psychologist parts filter only on the student, and the institution part only on the
	 * course. meusAlunos is shared through the session, so it is read and written under its own lock.
	 */
	public synchronized boolean isMeuAluno(Long codeCurso, Long codeAluno, String anoLetivo, boolean docencia, boolean regenciaCurso, boolean regenciaDisciplina) throws HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException, DataSetException, NumberFormatException, ConfigurationException
	{
		// codeCurso and codeAluno must be non-null, as toString is called on them for the key.
		String codeDocente = StringUtils.toStringOrNull(getCodeFuncionario());
		// Year "A", course 10, student 77 gives "A:10:77"; a blank year gives "10:77", a separate
		// entry from any year-specific one.
		String alunoKey = (StringUtils.isNotBlank(anoLetivo) ? anoLetivo + ":" : "") + codeCurso.toString() + ":" + codeAluno.toString();
		boolean isMeuAluno;
		// The method lock covers only this instance, but the list may be shared with other
		// instances of the session, so reads and writes also lock the list itself.
		synchronized (meusAlunos) {
			isMeuAluno = meusAlunos.contains(alunoKey);
		}
		
		// Only positive answers are cached; a student not linked is queried again on every call.
		if (!isMeuAluno)
		{
			StringBuffer sql = new StringBuffer();
			
			//PARTE - DOCENCIA
			sql.append("select nvl(sum(total), 0) total\n");
			// Because UNION drops equal rows, two branches both counting 1 give one row of 1; the
			// sum stays non-zero whenever any branch is, so the zero test still holds.
			sql.append("from  (select count(*) total\n");
			sql.append("       from inscri i\n");
			sql.append("       join doc_turma dt on dt.cd_lectivo = i.cd_lectivo\n");
			sql.append("                        and dt.cd_duracao = i.cd_duracao and dt.cd_discip = i.cd_discip\n");
			// A teacher matches when assigned to any of the student's class columns for that UC
			// and period.
			sql.append("                        and cd_turma in (cd_turma_t, cd_turma_tp, cd_turma_p, cd_turma_tc,\n");
			sql.append("                                         cd_turma_s, cd_turma_e, cd_turma_ot, cd_turma_ou,\n");
			sql.append("                                         cd_turma_l)\n");
			sql.append("                        and cd_docente = " + codeDocente + "\n");
			sql.append("       where i.cd_curso = " + StringUtils.toStringOrNull(codeCurso) + "\n");
			sql.append("       and   cd_aluno   = " + StringUtils.toStringOrNull(codeAluno) + "\n");
			if (StringUtils.isNotBlank(anoLetivo))
				sql.append("       and i.cd_lectivo = '" + anoLetivo.replace("'", "''") + "'\n");
			sql.append("\n");
			
			//PARTE - REGENCIA DE CURSO
			sql.append("       union\n");
			sql.append("\n");
			sql.append("       select count(*) total\n");
			sql.append("       from   inscri i\n");
			sql.append("       join reg_docente r on cd_docente = " + codeDocente + "\n");
			if (StringUtils.isNotBlank(anoLetivo))
				sql.append("       and r.cd_lectivo = '" + anoLetivo.replace("'", "''") + "'\n");
			sql.append("       join tbtipo_regencia t on t.id = r.id_tipo_reg\n");
			// Type 'C' rows link to the course through the enrolment's cd_cur_dis column.
			sql.append("                             and tipo = 'C' and r.cd_curso = i.cd_cur_dis\n");
			sql.append("       where i.cd_curso = " + StringUtils.toStringOrNull(codeCurso) + "\n");
			sql.append("       and   i.cd_aluno = " + StringUtils.toStringOrNull(codeAluno) + "\n");
			if (StringUtils.isNotBlank(anoLetivo))
				sql.append("       and i.cd_lectivo = '" + anoLetivo.replace("'", "''") + "'\n");
			sql.append("\n");
			
			//PARTE - REGENCIA DE DISCIPLINA
			sql.append("       union\n");
			sql.append("\n");
			sql.append("       select count(*) total\n");
			sql.append("       from   inscri i\n");
			sql.append("       join reg_docente r on cd_docente = " + codeDocente + "\n");
			if (StringUtils.isNotBlank(anoLetivo))
				sql.append("       and r.cd_lectivo = '" + anoLetivo.replace("'", "''") + "'\n");
			sql.append("       and cd_docente = " + codeDocente + "\n");
			sql.append("       join tbtipo_regencia t on t.id = r.id_tipo_reg\n");
			// Type 'D' rows link through the enrolled UC.
			sql.append("                             and tipo = 'D' and r.cd_discip = i.cd_discip\n");
			sql.append("       where i.cd_curso = " + StringUtils.toStringOrNull(codeCurso) + "\n");
			sql.append("       and   i.cd_aluno = " + StringUtils.toStringOrNull(codeAluno) + "\n");
			if (StringUtils.isNotBlank(anoLetivo))
				sql.append("       and i.cd_lectivo = '" + anoLetivo.replace("'", "''") + "'\n");
			
			// PARTE - TUTOR
			sql.append("    UNION\n");
			sql.append("\n");
			sql.append("    SELECT COUNT(*) total\n");
			sql.append("    FROM TUTORIA T\n");
			// Checks only the student, with no course or year filter.
			sql.append("    WHERE T.ID_TUTOR IN (SELECT TS.ID FROM TUTORES TS WHERE TS.CD_DOCENTE = " + codeDocente + ")\n");
			sql.append("    and   T.CD_ALUNO = " + StringUtils.toStringOrNull(codeAluno) + "\n");
			
			// PARTE - PSICOLOGO
			sql.append("    UNION\n");
			sql.append("\n");
			sql.append("    SELECT COUNT(*) total\n");
			sql.append("    FROM PSICOLOGO_ALUNO T\n");
			sql.append("    WHERE T.PSICOLOGO_ID IN (SELECT P.ID FROM PSICOLOGO P WHERE P.CD_FUNCIONARIO = " + codeDocente + ")\n");
			sql.append("    AND   T.CD_ALUNO = " + StringUtils.toStringOrNull(codeAluno) + "\n");
			
			// PARTE - INSTITUICAO DO CURSO
			sql.append("    UNION\n");
			sql.append("\n");
			sql.append("    SELECT COUNT(*) total\n");
			sql.append("    FROM CURSOS C\n");
			// Compares the course's institution with any regency code the teacher holds.
			sql.append("    WHERE  C.CD_INSTITUIC in (SELECT RD.CD_REGENCIA FROM REG_DOCENTE RD WHERE RD.CD_DOCENTE =" + codeDocente + " ) \n");
			sql.append("    AND C.CD_CURSO = " + StringUtils.toStringOrNull(codeCurso) + "\n");
			
			sql.append(")\n");
			
			Session session = ALRATROFactory.getSession(null);
			// Commits below only when this call's openTransaction returned false, leaving a
			// transaction already running to whoever opened it.
			boolean wasOpen = ALRATROFactory.openTransaction(null);
			SQLDataSet ds = new SQLDataSet(session.connection(), sql.toString(), SQLDialect.ORACLE);
			// The total comes back as text, so the test is against "0"; any other text, such as
			// "2", means linked.
			isMeuAluno = !"0".equals(ds.query().singleValue().getAttribute("total"));
			if (!wasOpen)
				session.getTransaction().commit();

			if (isMeuAluno) {
				synchronized (meusAlunos) {
					meusAlunos.add(alunoKey);
				}
			}
		}
		
		return isMeuAluno;
	}
	
	public boolean isPresidenteConselhoPedagogico(String codeLectivo) throws ConfigurationException{
		// A missing configured code gives false without querying; otherwise any institution with
		// that regency type in the year gives true.
		Long codPresConsPedagogico = ALRATROConfigurations.getInstance().getCodigoPresidenteConselhoPedagogico();
		return codPresConsPedagogico != null && !CollectionUtils.isEmpty(getCodigosInstituicoesByRegencia(codeLectivo, codPresConsPedagogico));
	}
	
	public boolean isPsicologo(){
		String sessionID = IS_DOCENTE_PSICOLOGO;
        Boolean result = (Boolean)getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	try {
				// Active rows are those with "ativo" equal to "1"; a found row means true.
				result = Psicologo.getDataSetInstance().query()
						.equals(Psicologo.FK().funcionarios().CODEFUNCIONARIO(), 
								String.valueOf(getCodeFuncionario()))
						.equals("ativo", "1")
						.singleValue() != null;
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				// Failures give false uncached.
				result = false;
				e.printStackTrace();
			}
        }
		return result;		
	}
	
	public Boolean isRegente() {
		// Boxed Boolean, unlike the other checks.
		return isRegente(null);
	}
	
	public Boolean isRegente(String codeLectivo){
		String sessionID = IS_DOCENTE_REGENTE_SESSION_ID + "|" + StringUtils.nvl(codeLectivo, "");
        Boolean result = (Boolean)getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	try {
        		Query<RegDocente> regDocenteQuery = CSDRules.getInstance(getALRATROInstance(), getContext()).isDocenteRegente(getCodeFuncionario());
        		// The year filter is added only when non-blank, so null and "" both count
        		// regencies of any year.
        		if(StringUtils.isNotBlank(codeLectivo)){
        			regDocenteQuery.equals(RegDocente.FK().tableLectivo().CODELECTIVO(), codeLectivo);
        		}
				// True when at least one regency row remains after the filters.
				result = regDocenteQuery.count() > 0;
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
        }
		return result;
	}
	
	public boolean isRegenteArea(String codeLectivo, Long codeArea, Long tipoRegencia){
		// Null filters become "" in the key; failures give false without caching.
		String sessionID = IS_DOCENTE_REGENTE_AREA_SESSION_ID + "|" + 
				StringUtils.nvl(codeLectivo, "") + "|" + 
				(codeArea == null ? "" : codeArea.toString()) + "|" + 
				(tipoRegencia == null ? "" : tipoRegencia.toString());
        Boolean result = (Boolean) getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	try {
				result = CSDRules.getInstance(getALRATROInstance(), getContext())
						.getAreasRegente(getCodeFuncionario(), codeLectivo, codeArea, tipoRegencia)
						.count() > 0;
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
        }
		return result;		
	}
	
	public boolean isRegenteArea(String codeLectivo) {
		// No area or regency type, so any area regency in that year counts.
		return isRegenteArea(codeLectivo, null, null);
	}

	public boolean isRegenteCurso(String codeLectivo) {
		// Any course and any regency type in that year.
		return isRegenteCurso(codeLectivo, null, null);
	}
	
	public boolean isRegenteCurso(String codeLectivo, Long codeCurso, Long tipoRegencia){
		// Built like the area key; the rules query decides the match.
		String sessionID = IS_DOCENTE_REGENTE_CURSO_SESSION_ID + "|" + 
				StringUtils.nvl(codeLectivo, "") + "|" + 
				(codeCurso == null ? "" : codeCurso.toString()) + "|" + 
				(tipoRegencia == null ? "" : tipoRegencia.toString());
        Boolean result = (Boolean) getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	try {
				result = CSDRules.getInstance(getALRATROInstance(), getContext())
						.getCursosRegente(getCodeFuncionario(), codeLectivo, codeCurso, tipoRegencia)
						.count() > 0;
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
        }
		return result;		
	}

	public boolean isRegenteCursoParaUC(String codeLectivo, Long codeDiscip, Long tipoRegencia) throws DataSetException, NumberFormatException, HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException, ConfigurationException{
		String sessionID = IS_DOCENTE_REGENTE_CURSO_PARA_UC_SESSION_ID + "|" + 
				StringUtils.nvl(codeLectivo, "") + "|" + 
				(codeDiscip == null ? "" : codeDiscip.toString()) + "|" + 
				(tipoRegencia == null ? "" : tipoRegencia.toString());
        Boolean result = (Boolean) getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	StringBuffer sql = new StringBuffer();
			sql.append("SELECT COUNT(*) TOTAL FROM VWRESPONSAVEL_CURSO\n");
			// String.valueOf turns a null year into the literal 'null', which then filters on that
			// text; quotes are doubled.
			sql.append("WHERE CD_LECTIVO = '" + String.valueOf(codeLectivo).replace("'", "''") + "'\n");
			sql.append("AND CD_DOCENTE = " + getCodeFuncionario().toString() + "\n");
			sql.append("AND CD_DISCIP = " + StringUtils.toStringOrNull(codeDiscip) + "\n");
			if (tipoRegencia != null){
				sql.append("AND ID_TIPO_REG = " + tipoRegencia.toString() + "\n");
			}
			
			// Unlike most checks, query errors propagate and nothing is cached for that call.
			Session session = ALRATROFactory.getSession(null);
			boolean wasOpen = ALRATROFactory.openTransaction(null);
			Query<GenericBeanAttributes> query = new SQLDataSet(
					getALRATROInstance().getSession().connection(),
					sql.toString()
					, SQLDialect.ORACLE).query();
			GenericBeanAttributes resultQuery = query.singleValue(); 
        	// Compares the raw attribute to "0", so it relies on TOTAL coming back as the string
        	// "0" when empty.
        	result = !resultQuery.getAttribute("TOTAL").equals("0");
        	if (!wasOpen)
        		session.getTransaction().commit();
        	getContext().getSession().addAttribute(sessionID, result);
        }
		return result;		
	}
	
	public boolean isRegenteCursoPrevina(String codeLetivo){
		// Derived from the PREVINA course list, so it shares that method's cache and failure
		// handling.
		return !CollectionUtils.isEmpty(getCodigosCursosRegentePrevina(codeLetivo));
	}

	public boolean isRegenteDepartamento(String codeLectivo) {
		// No department or regency type filter.
		return isRegenteDepartamento(codeLectivo, null, null);
	}
	
	public boolean isRegenteDepartamento(String codeLectivo, Long codeDepartamento, Long tipoRegencia){
		// Built like the course key; failures give false uncached.
		String sessionID = IS_DOCENTE_REGENTE_DEPARTAMENTO_SESSION_ID + "|" + 
				StringUtils.nvl(codeLectivo, "") + "|" + 
				(codeDepartamento == null ? "" : codeDepartamento.toString()) + "|" + 
				(tipoRegencia == null ? "" : tipoRegencia.toString());
        Boolean result = (Boolean) getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	try {
				result = CSDRules.getInstance(getALRATROInstance(), getContext())
						.getDepartamentosRegente(getCodeFuncionario(), codeLectivo, codeDepartamento, tipoRegencia)
						.count() > 0;
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
        }
		return result;		
	}

	public boolean isRegenteInstituicao(String codeLectivo, Long codeInstituicao, Long tipoRegencia){
		// Null institution or type become "" in the key; any matching regency row gives true.
		String sessionID = IS_DOCENTE_REGENTE_INSTITUICAO_SESSION_ID + "|" + 
				StringUtils.nvl(codeLectivo, "") + "|" + 
				(codeInstituicao == null ? "" : codeInstituicao.toString()) + "|" + 
				(tipoRegencia == null ? "" : tipoRegencia.toString());
        Boolean result = (Boolean) getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	try {
				result = CSDRules.getInstance(getALRATROInstance(), getContext())
						.getInstituicoesRegente(getCodeFuncionario(), codeLectivo, codeInstituicao, tipoRegencia)
						.count() > 0;
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
        }
		return result;		
	}
	
	public boolean isRegenteUC(String codeLectivo) throws InternalFrameworkException, ALRATROException, DataSetException, ConfigurationException, NetpaUserPreferencesException, IdentityManagerException
	{
		// Any UC, course, period and regency type within that year.
		return isRegenteUC(codeLectivo, null, null, null, null);
	}

	public boolean isRegenteUC(String codeLectivo, Long codeDiscip, Long codeCurso, String codePeriodo, Long tipoRegencia) throws NumberFormatException, HibernateException, IdentityManagerException, NetpaUserPreferencesException, InternalFrameworkException, ALRATROException, ConfigurationException, DataSetException{
		// Each optional filter enters the key as "" when absent, so unset and set filters never
		// share an entry.
		String sessionID = IS_DOCENTE_REGENTE_UC_SESSION_ID + "|" + 
				StringUtils.nvl(codeLectivo, "") + "|" + 
				(codeDiscip == null ? "" : codeDiscip.toString()) + "|" + 
				(codeCurso == null ? "" : codeCurso.toString()) + "|" + 
				StringUtils.nvl(codePeriodo, "") + "|" + 
				(tipoRegencia == null ? "" : tipoRegencia.toString());
        Boolean result = (Boolean) getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	// Without an employee code the answer is false, and that false is cached like a query
        	// result.
        	if (this.getCodeFuncionario() != null)
        	{
	        	StringBuffer sql = new StringBuffer();
				sql.append("SELECT COUNT(*) TOTAL FROM VWRESPONSAVEL_CADEIRA\n");
				sql.append("WHERE CD_LECTIVO = '" + String.valueOf(codeLectivo).replace("'", "''") + "'\n");
				sql.append("AND CD_DOCENTE = " + this.getCodeFuncionario().toString() + "\n");
				if (codeDiscip != null)
					sql.append("AND CD_DISCIP = " + StringUtils.toStringOrNull(codeDiscip) + "\n");
				if (tipoRegencia != null)
					sql.append("AND ID_TIPO_REG = " + tipoRegencia.toString() + "\n");
				if (codeCurso != null)
					sql.append("AND    NVL(FILTRO_CURSO, " + codeCurso+ ") = " + codeCurso+ "\n");
				if (StringUtils.isNotBlank(codePeriodo))
					sql.append("AND    NVL(FIlTRO_PERIODO, '" + codePeriodo.replace("'", "''") + "') = '" + codePeriodo.replace("'", "''") + "' \n");
				
				Session session = ALRATROFactory.getSession(null);
				boolean wasOpen = ALRATROFactory.openTransaction(null);
				Query<GenericBeanAttributes> query = new SQLDataSet(
						this.getALRATROInstance().getSession().connection(),
						sql.toString()
						, SQLDialect.ORACLE).query();
				GenericBeanAttributes resultQuery = query.singleValue(); 
	        	// Reads TOTAL as a string, so "0" means not regent and any other count means
	        	// regent.
	        	result = !resultQuery.getAttributeAsString("TOTAL").equals("0");
	        	if (!wasOpen)
	        		session.getTransaction().commit();
        	} else {
        		result = false;
        	}
        	getContext().getSession().addAttribute(sessionID, result);
        }
		return result;		
	}
	
	public boolean isTutor(){
		return isTutor(null);
	}

	public boolean isTutor(String codeLectivo){
		// A non-null year, even "", gets its own entry and filters on that exact value.
		String sessionID = IS_DOCENTE_TUTOR + (codeLectivo == null ? "" : "|" + codeLectivo);
        Boolean result = (Boolean)getContext().getSession().getAttribute(sessionID);
        if (result == null){
        	Query<Tutores> query;
			try {
				query = Tutores.getDataSetInstance().query()
						.equals(Tutores.FK().funcionarios().CODEFUNCIONARIO(), 
								String.valueOf(getCodeFuncionario()))
						.equals("ativo", "S");
				if (codeLectivo != null){
					query.equals(Tutores.FK().tableLectivo().CODELECTIVO(), codeLectivo);
				}
				// True when at least one active tutor row matches; failures give false uncached.
				result = query.count() > 0;
	    		getContext().getSession().addAttribute(sessionID, result);
			} catch (Exception e) {
				result = false;
				e.printStackTrace();
			}
        }
		return result;		
	}
	
	@Override
    public Object newUser(IDIFContext context) {
        // Builds a context-bound instance, so its meusAlunos list is tied to that context's
        // session.
        return new DocenteUser(context);
    }

}
