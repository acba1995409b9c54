package pt.bratevex.alratro.model.rules.csd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.model.data.csd.RegDocente;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;
import pt.bratevex.utils.common.StringUtils;

/**
 * Rules of the CSD (docentes) module: a docente's regencies and the UCs and turmas he teaches.
 * <p>
 * A regency's type has a kind (column TIPO of the regency types): "I" instituição, "P"
 * departamento, "A" área, "C" curso, "D" UC. The UCs a docente teaches are the rows of the
 * turma-docente table (CSD.T_DOC_TURMA) with his code.
 */
@RuleGroup(name = "CSDRules")
public class CSDRules extends AbstractRuleGroup {

	private static final String TIPO_AREA = "A";

	private static final String TIPO_CURSO = "C";

	private static final String TIPO_DEPARTAMENTO = "P";

	private static final String TIPO_DISCIPLINA = "D";

	private static final String TIPO_INSTITUICAO = "I";

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static CSDRules getInstance(ISIGESDirectory alratro, IDIFContext context) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		parameters.put("context", context);
		return (CSDRules) ruleManager.getRuleGroupInstance(CSDRules.class, parameters);
	}

	/**
	 * The SQL text of the codes (CD_DISCIP) of the UCs the docente teaches or is regent of, for use
	 * inside "cd_discip in (...)". The docente code must be numeric; a blank year or period does
	 * not filter.
	 *
	 * @param apenasRegencia
	 *            true for the UCs of regency only, without the ones taught
	 */
	public static String getQueryUCDocenciaRegencia(String codeFuncionario, String codeLectivo, String codePeriodo, boolean apenasRegencia) {
		Long codeDocente = Long.valueOf(codeFuncionario.trim());
		StringBuffer sql = new StringBuffer();
		if (!apenasRegencia) {
			sql.append("select dt.cd_discip from CSD.T_DOC_TURMA dt where dt.cd_docente = " + codeDocente);
			if (StringUtils.isNotBlank(codeLectivo))
				sql.append(" and dt.cd_lectivo = " + quote(codeLectivo));
			if (StringUtils.isNotBlank(codePeriodo))
				sql.append(" and dt.cd_duracao = " + quote(codePeriodo));
			sql.append(" union ");
		}
		sql.append("select r.cd_discip from CSD.T_REG_DOCENTE r join CSD.T_TBTIPO_REGENCIA t on t.id = r.id_tipo_reg and t.tipo = '" + TIPO_DISCIPLINA + "'");
		sql.append(" where r.cd_docente = " + codeDocente);
		if (StringUtils.isNotBlank(codeLectivo))
			sql.append(" and r.cd_lectivo = " + quote(codeLectivo));
		return sql.toString();
	}

	/**
	 * The SQL text of the UC-turma pairs (cd_discip||'-'||cd_turma, e.g. "101-T1") the docente
	 * teaches, and of all turmas of the UCs he is regent of (of the given regency type, if any).
	 */
	public static String getQueryUCTurmaDocenciaRegencia(String codeFuncionario, String codeLectivo, String codePeriodo, TipoRegencia tipoRegencia) {
		Long codeDocente = Long.valueOf(codeFuncionario.trim());
		StringBuffer sql = new StringBuffer();
		sql.append("select dt.cd_discip || '-' || dt.cd_turma uc_turma from CSD.T_DOC_TURMA dt where dt.cd_docente = " + codeDocente);
		if (StringUtils.isNotBlank(codeLectivo))
			sql.append(" and dt.cd_lectivo = " + quote(codeLectivo));
		if (StringUtils.isNotBlank(codePeriodo))
			sql.append(" and dt.cd_duracao = " + quote(codePeriodo));
		sql.append(" union ");
		sql.append("select dt.cd_discip || '-' || dt.cd_turma uc_turma from CSD.T_DOC_TURMA dt");
		sql.append(" join CSD.T_REG_DOCENTE r on r.cd_discip = dt.cd_discip and r.cd_lectivo = dt.cd_lectivo");
		sql.append(" join CSD.T_TBTIPO_REGENCIA t on t.id = r.id_tipo_reg and t.tipo = '" + TIPO_DISCIPLINA + "'");
		sql.append(" where r.cd_docente = " + codeDocente);
		if (tipoRegencia != null && tipoRegencia.getId() != null)
			sql.append(" and r.id_tipo_reg = " + tipoRegencia.getId());
		if (StringUtils.isNotBlank(codeLectivo))
			sql.append(" and dt.cd_lectivo = " + quote(codeLectivo));
		if (StringUtils.isNotBlank(codePeriodo))
			sql.append(" and dt.cd_duracao = " + quote(codePeriodo));
		return sql.toString();
	}

	/**
	 * The codes of the UCs the docente teaches or is regent of, as text.
	 */
	public static List<String> getUCDocenciaRegencia(ISIGESDirectory alratro, String codeFuncionario, String codeLectivo, String codePeriodo) throws DataSetException {
		return firstColumn(getQueryUCDocenciaRegencia(codeFuncionario, codeLectivo, codePeriodo, false), "cd_discip");
	}

	/**
	 * The UC-turma pairs ("101-T1") the docente teaches or is regent of.
	 */
	public static List<String> getUCTurmaDocenciaRegencia(ISIGESDirectory alratro, String codeFuncionario, String codeLectivo, String codePeriodo, TipoRegencia tipoRegencia) throws DataSetException {
		return firstColumn(getQueryUCTurmaDocenciaRegencia(codeFuncionario, codeLectivo, codePeriodo, tipoRegencia), "uc_turma");
	}

	private static List<String> firstColumn(String sql, String column) throws DataSetException {
		Session session = ALRATROFactory.getSession(null);
		boolean wasOpen = ALRATROFactory.openTransaction(null);
		List<String> result = new ArrayList<String>();
		try {
			for (GenericBeanAttributes row : new SQLDataSet(session, "select distinct * from (" + sql + ") x", SQLDialect.ORACLE).query().asList()) {
				Object value = row.getAttribute(column);
				if (value != null)
					result.add(value.toString());
			}
		} finally {
			if (!wasOpen && session.getTransaction().isActive())
				session.getTransaction().commit();
		}
		return result;
	}

	private static String quote(String value) {
		return "'" + value.replace("'", "''") + "'";
	}

	@ContextParameter
	ISIGESDirectory alratroDirectory;

	@ContextParameter
	IDIFContext context;

	/**
	 * The docente's regencies of the given kind, in the year (if not blank), of the given regency
	 * type (if not null).
	 */
	private Query<RegDocente> getRegencias(Long codeDocente, String codeLectivo, String tipo, Long tipoRegencia) {
		Query<RegDocente> query = RegDocente.getDataSetInstance().query()
				.equals(RegDocente.FK().CODEDOCENTE(), codeDocente)
				.equals(RegDocente.FK().tableTipoRegencia().TIPO(), tipo);
		if (StringUtils.isNotBlank(codeLectivo))
			query.equals(RegDocente.FK().TABLELECTIVOID(), codeLectivo);
		if (tipoRegencia != null)
			query.equals(RegDocente.FK().TABLETIPOREGENCIAID(), tipoRegencia);
		return query;
	}

	/**
	 * The docente's regencies of área (of the given área, if not null).
	 */
	public Query<RegDocente> getAreasRegente(Long codeDocente, String codeLectivo, Long codeArea, Long tipoRegencia) {
		Query<RegDocente> query = getRegencias(codeDocente, codeLectivo, TIPO_AREA, tipoRegencia);
		if (codeArea != null)
			query.equals(RegDocente.FK().CODEAREA(), codeArea);
		return query;
	}

	public Query<RegDocente> getCursosRegente(Long codeDocente, String codeLectivo) {
		return getCursosRegente(codeDocente, codeLectivo, null, null);
	}

	/**
	 * The docente's regencies of curso (of the given curso, if not null), with the curso loaded.
	 */
	public Query<RegDocente> getCursosRegente(Long codeDocente, String codeLectivo, Long codeCurso, Long tipoRegencia) {
		Query<RegDocente> query = getRegencias(codeDocente, codeLectivo, TIPO_CURSO, tipoRegencia)
				.addJoin(RegDocente.FK().cursosByCdCurso(), JoinType.NORMAL);
		if (codeCurso != null)
			query.equals(RegDocente.FK().CURSOSBYCDCURSOID(), codeCurso);
		return query;
	}

	/**
	 * As getCursosRegente, of any of the given regency types; a null list does not filter by type.
	 */
	public Query<RegDocente> getCursosRegenteByRegenciaIDs(Long codeDocente, String codeLectivo, Long codeCurso, List<Long> tiposRegencia) {
		Query<RegDocente> query = getCursosRegente(codeDocente, codeLectivo, codeCurso, null);
		if (tiposRegencia != null)
			query.addFilter(new Filter(RegDocente.FK().TABLETIPOREGENCIAID(), FilterType.IN, tiposRegencia));
		return query;
	}

	/**
	 * The docente's regencies of departamento (of the given departamento, if not null).
	 */
	public Query<RegDocente> getDepartamentosRegente(Long codeDocente, String codeLectivo, Long codeDepartamento, Long tipoRegencia) {
		Query<RegDocente> query = getRegencias(codeDocente, codeLectivo, TIPO_DEPARTAMENTO, tipoRegencia);
		if (codeDepartamento != null)
			query.equals(RegDocente.FK().CODEDEPARTAMENTO(), codeDepartamento);
		return query;
	}

	/**
	 * The docentes who, in the year (if not blank), teach a turma of a UC the given docente is
	 * regent of, or of a UC with inscrições in a curso he is regent of; only regencies of the given
	 * type (an id, if not blank) count. The docente himself is left out.
	 */
	public Query<Funcionarios> getDocentesSubalternosRegencia(Long codeDocente, String codeLectivo, String tipoRegencia) {
		String lectivoDT = StringUtils.isNotBlank(codeLectivo) ? " and dt.cd_lectivo = " + quote(codeLectivo) : "";
		String lectivoR = StringUtils.isNotBlank(codeLectivo) ? " and r.cd_lectivo = dt.cd_lectivo" : "";
		String tipo = StringUtils.isNotBlank(tipoRegencia) ? " and r.id_tipo_reg = " + Long.valueOf(tipoRegencia.trim()) : "";
		StringBuffer sql = new StringBuffer();
		sql.append("this_.CD_FUNCIONARIO <> " + codeDocente + " and this_.CD_FUNCIONARIO in (");
		sql.append("select dt.cd_docente from CSD.T_DOC_TURMA dt");
		sql.append(" join CSD.T_REG_DOCENTE r on r.cd_docente = " + codeDocente + lectivoR + tipo);
		sql.append(" join CSD.T_TBTIPO_REGENCIA t on t.id = r.id_tipo_reg");
		sql.append(" where ((t.tipo = '" + TIPO_DISCIPLINA + "' and r.cd_discip = dt.cd_discip)");
		sql.append("   or (t.tipo = '" + TIPO_CURSO + "' and exists (select 1 from CSE.T_INSCRI i where i.cd_curso = r.cd_curso");
		sql.append("       and i.cd_discip = dt.cd_discip and i.cd_lectivo = dt.cd_lectivo)))");
		sql.append(lectivoDT);
		sql.append(")");
		return Funcionarios.getDataSetInstance().query().addFilter(new Filter(FilterType.SQL, sql.toString()));
	}

	/**
	 * The UCs (column codeDiscip) the docente is regent of, of the given regency types, and also
	 * the ones he teaches when comLecionados, in the given years and instituições (null lists do
	 * not filter). With comAlunos only UCs with inscrições (in the curso, if given) count.
	 * filtroGraus and comFreqLetiva are not applied.
	 */
	public RuleResult<SQLDataSet> getDisciplinasPeriodosRegenciaDocentePlanosAtivos(Long codeDocente, Long codeCurso, String filtroGraus, boolean comAlunos, boolean comFreqLetiva, boolean comLecionados,
			List<TipoRegencia> tiposRegencia, List<String> codesLectivos, List<Long> codesInstituic) {
		List<Object> parameters = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer();
		sql.append("select distinct u.cd_discip codeDiscip from (");
		sql.append("select r.cd_discip, r.cd_lectivo from CSD.T_REG_DOCENTE r join CSD.T_TBTIPO_REGENCIA t on t.id = r.id_tipo_reg and t.tipo = '" + TIPO_DISCIPLINA + "'");
		sql.append(" where r.cd_docente = ?");
		parameters.add(codeDocente);
		if (tiposRegencia != null && !tiposRegencia.isEmpty()) {
			sql.append(" and r.id_tipo_reg in (" + marks(tiposRegencia.size()) + ")");
			for (TipoRegencia tipoRegencia : tiposRegencia)
				parameters.add(tipoRegencia.getId());
		}
		if (comLecionados) {
			sql.append(" union select dt.cd_discip, dt.cd_lectivo from CSD.T_DOC_TURMA dt where dt.cd_docente = ?");
			parameters.add(codeDocente);
		}
		sql.append(") u where 1 = 1");
		if (codesLectivos != null && !codesLectivos.isEmpty()) {
			sql.append(" and u.cd_lectivo in (" + marks(codesLectivos.size()) + ")");
			parameters.addAll(codesLectivos);
		}
		if (codesInstituic != null && !codesInstituic.isEmpty()) {
			sql.append(" and u.cd_discip in (select d.cd_discip from CSE.T_TBDISCIP d where d.cd_instituic in (" + marks(codesInstituic.size()) + "))");
			parameters.addAll(codesInstituic);
		}
		if (comAlunos || codeCurso != null) {
			sql.append(" and exists (select 1 from CSE.T_INSCRI i where i.cd_discip = u.cd_discip and i.cd_lectivo = u.cd_lectivo");
			if (codeCurso != null) {
				sql.append(" and i.cd_curso = ?");
				parameters.add(codeCurso);
			}
			sql.append(")");
		}
		return new RuleResult<SQLDataSet>(true, new SQLDataSet(ALRATROFactory.getSession(null), sql.toString(), SQLDialect.ORACLE, parameters.toArray()));
	}

	/**
	 * The UCs (column codeDiscip) the docente teaches in the year (all years when null).
	 */
	public RuleResult<SQLDataSet> getDisciplinasLecionadas(Long codeDocente, String codeLectivo) {
		List<Object> parameters = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("select distinct dt.cd_discip codeDiscip from CSD.T_DOC_TURMA dt where dt.cd_docente = ?");
		parameters.add(codeDocente);
		if (codeLectivo != null) {
			sql.append(" and dt.cd_lectivo = ?");
			parameters.add(codeLectivo);
		}
		return new RuleResult<SQLDataSet>(true, new SQLDataSet(ALRATROFactory.getSession(null), sql.toString(), SQLDialect.ORACLE, parameters.toArray()));
	}

	public Query<RegDocente> getInstituicoesRegente(Long codeDocente, String codeLectivo) {
		return getInstituicoesRegente(codeDocente, codeLectivo, null, null);
	}

	/**
	 * The docente's regencies of instituição (of the given instituição, if not null).
	 */
	public Query<RegDocente> getInstituicoesRegente(Long codeDocente, String codeLectivo, Long codeInstituicao, Long tipoRegencia) {
		Query<RegDocente> query = getRegencias(codeDocente, codeLectivo, TIPO_INSTITUICAO, tipoRegencia);
		if (codeInstituicao != null)
			query.equals(RegDocente.FK().TABLEINSTITUICID(), codeInstituicao);
		return query;
	}

	/**
	 * All the docente's regencies, of any kind and year.
	 */
	public Query<RegDocente> isDocenteRegente(Long codeDocente) {
		return RegDocente.getDataSetInstance().query().equals(RegDocente.FK().CODEDOCENTE(), codeDocente);
	}

	private static String marks(int count) {
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < count; i++)
			result.append(i == 0 ? "?" : ", ?");
		return result.toString();
	}

}
