package pt.bratevex.alratro.model.rules;

import java.util.ArrayList;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.rules.csd.CSDRules;
import pt.bratevex.alratro.model.rules.csd.TipoRegencia;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.utils.common.StringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.bratevex.alratro.model.ISIGESDirectory;
import pt.bratevex.alratro.model.data.cse.Alunos;
import pt.bratevex.alratro.model.rules.cse.config.AlunosComPermissoesVisualizarNotas;
import pt.bratevex.alratro.model.rules.cse.config.MediaAluno;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.TableLectivo;
import pt.bratevex.alratro.model.data.cse.Tipaluno;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.SortMode;
import pt.bratevex.dif.rules.IRulesManager;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.AbstractRuleGroup;
import pt.bratevex.dif.rules.objects.rules.RuleResult;

/**
 * Rules of the CSE (students) module.
 */
@RuleGroup(name = "CSERules")
public class CSERules extends AbstractRuleGroup {

	private static IRulesManager ruleManager = (IRulesManager) DIFIoCRegistry.getRegistry().getImplementation(IRulesManager.class);

	public static CSERules getInstance(ISIGESDirectory alratro) throws MissingContextException, RuleGroupException {
		Map<String, Object> parameters = new HashMap<String, Object>();
		parameters.put("alratroDirectory", alratro);
		return (CSERules) ruleManager.getRuleGroupInstance(CSERules.class, parameters);
	}

	@ContextParameter
	ISIGESDirectory alratroDirectory;

	/**
	 * The student's latest history record: the one of the most recent lective year. The result is
	 * null when the student has no history.
	 */
	public RuleResult<Histalun> getHistorico(Long codeCurso, Long codeAluno) throws DataSetException {
		List<Histalun> historicos = Histalun.getDataSetInstance().query()
				.equals(Histalun.FK().id().CODECURSO(), codeCurso)
				.equals(Histalun.FK().id().CODEALUNO(), codeAluno)
				.sortBy(Histalun.FK().id().CODELECTIVO(), SortMode.DESCENDING)
				.asList();
		return new RuleResult<Histalun>(true, historicos.isEmpty() ? null : historicos.get(0));
	}

	/**
	 * The student types the student holds in the given lective year.
	 */
	public List<Tipaluno> getTiposAlunos(String codeLectivo, Long codeAluno, Long codeCurso) throws DataSetException {
		return Tipaluno.getDataSetInstance().query()
				.equals(Tipaluno.FK().id().CODELECTIVO(), codeLectivo)
				.equals(Tipaluno.FK().id().CODECURSO(), codeCurso)
				.equals(Tipaluno.FK().id().CODEALUNO(), codeAluno)
				.sortBy(Tipaluno.FK().id().CODETIPALU())
				.asList();
	}

	/**
	 * The student types the student holds in the given lective year (in every year when none is
	 * given), with their descriptions.
	 */
	public List<Tipaluno> getTiposAlunosForDateInterval(String codeLectivo, Long codeAluno, Long codeCurso) throws DataSetException {
		pt.bratevex.dif.model.dataset.Query<Tipaluno> query = Tipaluno.getDataSetInstance().query()
				.addJoin(Tipaluno.FK().tableTipalu(), pt.bratevex.dif.model.dataset.JoinType.LEFT_OUTER_JOIN)
				.equals(Tipaluno.FK().id().CODECURSO(), codeCurso)
				.equals(Tipaluno.FK().id().CODEALUNO(), codeAluno);
		if (StringUtils.isNotBlank(codeLectivo))
			query.equals(Tipaluno.FK().id().CODELECTIVO(), codeLectivo);
		return query.sortBy(Tipaluno.FK().id().CODETIPALU()).asList();
	}

	/**
	 * The current school year (the one marked "S"), or a failed result when none is marked.
	 */
	public RuleResult<TableLectivo> getAnoLectivoActual() throws DataSetException {
		TableLectivo tableLectivo = TableLectivo.getDataSetInstance().query().equals("codeActual", "S").singleValue();
		return new RuleResult<TableLectivo>(tableLectivo != null, tableLectivo);
	}

	/**
	 * Combo box of the UCs (codeDiscip, descDiscip) a docente teaches or is regent of in the year and
	 * period (not filtered when blank). With a regency type only the UCs of his regencies of that
	 * type count. The instituição and the comma-separated instituições list filter by the UC's
	 * instituição when given.
	 */
	public JSONResponseDataSetComboBox<GenericBeanAttributes> getJSONResponseDisciplinasDocenciaRegencia(IDIFContext context, String codeLectivo, String codePeriodo,
			Long codeDocente, Long codeInstituicao, String listaInstituicoes, TipoRegencia tipoRegencia) {
		List<Object> parameters = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("select d.cd_discip codeDiscip, d.ds_discip descDiscip from CSE.T_TBDISCIP d where ");
		if (tipoRegencia == null) {
			sql.append("d.cd_discip in (" + CSDRules.getQueryUCDocenciaRegencia(codeDocente.toString(), codeLectivo, codePeriodo, false) + ")");
		} else {
			sql.append("d.cd_discip in (select r.cd_discip from CSD.T_REG_DOCENTE r where r.cd_docente = ? and r.id_tipo_reg = ?");
			parameters.add(codeDocente);
			parameters.add(tipoRegencia.getId());
			if (StringUtils.isNotBlank(codeLectivo)) {
				sql.append(" and r.cd_lectivo = ?");
				parameters.add(codeLectivo);
			}
			sql.append(")");
		}
		return disciplinasComboBox(sql, parameters, codeInstituicao, listaInstituicoes);
	}

	/**
	 * Combo box of the UCs (codeDiscip, descDiscip) with inscrições in the year and period (not
	 * filtered when blank), of the instituição and of the comma-separated instituições list when
	 * given. The regency type does not apply to UCs not taken by regency.
	 */
	public JSONResponseDataSetComboBox<GenericBeanAttributes> getJSONResponseDisciplinas(IDIFContext context, String codeLectivo, String codePeriodo, Long codeInstituicao,
			String listaInstituicoes, TipoRegencia tipoRegencia) {
		List<Object> parameters = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("select d.cd_discip codeDiscip, d.ds_discip descDiscip from CSE.T_TBDISCIP d where 1 = 1");
		if (StringUtils.isNotBlank(codeLectivo) || StringUtils.isNotBlank(codePeriodo)) {
			sql.append(" and exists (select 1 from CSE.T_INSCRI i where i.cd_discip = d.cd_discip");
			if (StringUtils.isNotBlank(codeLectivo)) {
				sql.append(" and i.cd_lectivo = ?");
				parameters.add(codeLectivo);
			}
			if (StringUtils.isNotBlank(codePeriodo)) {
				sql.append(" and i.cd_duracao = ?");
				parameters.add(codePeriodo);
			}
			sql.append(")");
		}
		return disciplinasComboBox(sql, parameters, codeInstituicao, listaInstituicoes);
	}

	private JSONResponseDataSetComboBox<GenericBeanAttributes> disciplinasComboBox(StringBuffer sql, List<Object> parameters, Long codeInstituicao, String listaInstituicoes) {
		if (codeInstituicao != null) {
			sql.append(" and d.cd_instituic = ?");
			parameters.add(codeInstituicao);
		}
		if (StringUtils.isNotBlank(listaInstituicoes)) {
			sql.append(" and d.cd_instituic in (");
			String[] codes = listaInstituicoes.split(",");
			for (int i = 0; i < codes.length; i++) {
				sql.append(i == 0 ? "?" : ", ?");
				parameters.add(Long.valueOf(codes[i].trim()));
			}
			sql.append(")");
		}
		SQLDataSet dataSet = new SQLDataSet(ALRATROFactory.getSession(null), sql.toString(), SQLDialect.ORACLE, parameters.toArray());
		return comboBox(dataSet, "codeDiscip", "descDiscip");
	}

	/**
	 * Whether the student (read as the codeCurso and codeAluno attributes of the given bean, as a student's key)
	 * may see his grades. This model keeps no restriction on grades: every student that exists may see them; for an
	 * unknown student they are hidden, with the reason.
	 */
	public RuleResult<AlunosComPermissoesVisualizarNotas> getAlunoComPermissoesVisualizarNotas(Object aluno, String codeCursoAttribute,
			String codeAlunoAttribute) throws DataSetException {
		IBeanAttributes bean = (IBeanAttributes) aluno;
		Alunos registo = Alunos.getDataSetInstance().query()
				.equals(Alunos.FK().id().CODECURSO(), bean.getAttributeAsString(codeCursoAttribute))
				.equals(Alunos.FK().id().CODEALUNO(), bean.getAttributeAsString(codeAlunoAttribute))
				.singleValue();
		AlunosComPermissoesVisualizarNotas permissoes = registo != null ? new AlunosComPermissoesVisualizarNotas(true, null)
				: new AlunosComPermissoesVisualizarNotas(false, "Aluno inexistente");
		return new RuleResult<AlunosComPermissoesVisualizarNotas>(true, permissoes);
	}
	/**
	 * The lective years as options (code, "2019/2020"), the latest first.
	 */
	public List<pt.bratevex.dif.utils.Option<String>> getAnosLetivosComboBoxOptions() throws DataSetException {
		List<pt.bratevex.dif.utils.Option<String>> options = new ArrayList<pt.bratevex.dif.utils.Option<String>>();
		for (TableLectivo lectivo : TableLectivo.getDataSetInstance().query().sortBy(TableLectivo.FK().CODELECTIVO(), SortMode.DESCENDING).asList())
			options.add(new pt.bratevex.dif.utils.Option<String>(lectivo.getCodeLectivo(),
					pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures.getAnoLectivoDescription(lectivo.getCodeLectivo())));
		return options;
	}

	/**
	 * Combo box of the courses (codeCurso, nameCurso); with a UC, only the courses whose students
	 * are enrolled in it.
	 */
	public JSONResponseDataSetComboBox<GenericBeanAttributes> getJSONResponseCursosByFilter(Long codeDiscip) {
		List<Object> parameters = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("select c.cd_curso codeCurso, c.nm_curso nameCurso from CSE.T_CURSOS c");
		if (codeDiscip != null) {
			sql.append(" where exists (select 1 from CSE.T_INSCRI i where i.cd_curso = c.cd_curso and i.cd_discip = ?)");
			parameters.add(codeDiscip);
		}
		sql.append(" order by c.nm_curso");
		SQLDataSet dataSet = new SQLDataSet(ALRATROFactory.getSession(null), sql.toString(), SQLDialect.ORACLE, parameters.toArray());
		return comboBox(dataSet, "codeCurso", "nameCurso");
	}

	/**
	 * Combo box of the evaluation seasons (codeAvalia, descAvalia) with evaluations in the year,
	 * period and UC given (each not filtered when blank; evaluations are kept per UC, so the class
	 * doesn't narrow them); with apenasEpocasFinais only the seasons marked final.
	 */
	public JSONResponseDataSetComboBox<GenericBeanAttributes> getJSONResponseEpocasByFilter(String codeLectivo, String codePeriodo, Long codeDiscip, String codeTurma,
			boolean apenasEpocasFinais) {
		List<Object> parameters = new ArrayList<Object>();
		StringBuffer sql = new StringBuffer("select e.cd_avalia codeAvalia, e.ds_avalia descAvalia from CSE.T_TBEPOAVA e where 1 = 1");
		if (apenasEpocasFinais)
			sql.append(" and e.cd_final = 'S'");
		if (StringUtils.isNotBlank(codeLectivo) || StringUtils.isNotBlank(codePeriodo) || codeDiscip != null) {
			sql.append(" and exists (select 1 from CSE.T_AVALUNO a where a.cd_gru_ava = e.cd_gru_ava and a.cd_avalia = e.cd_avalia");
			String[][] filters = { { "a.cd_lectivo", codeLectivo }, { "a.cd_duracao", codePeriodo }, { "a.cd_discip", codeDiscip == null ? null : codeDiscip.toString() } };
			for (String[] filter : filters)
				if (StringUtils.isNotBlank(filter[1])) {
					sql.append(" and " + filter[0] + " = ?");
					parameters.add(filter[1]);
				}
			sql.append(")");
		}
		SQLDataSet dataSet = new SQLDataSet(ALRATROFactory.getSession(null), sql.toString(), SQLDialect.ORACLE, parameters.toArray());
		return comboBox(dataSet, "codeAvalia", "descAvalia");
	}

	/**
	 * Combo box of the periods (codePeriodo, descPeriodo) of the lective year.
	 */
	public JSONResponseDataSetComboBox<GenericBeanAttributes> getPeriodosComboBoxJSONResponse(String codeLectivo) {
		SQLDataSet dataSet = new SQLDataSet(ALRATROFactory.getSession(null), "select p.cd_duracao codePeriodo, p.ds_duracao descPeriodo from ALRATRO.T_TBPERIODOS p"
				+ " where exists (select 1 from CSE.T_PERIODOLECTIVO pl where pl.cd_duracao = p.cd_duracao and pl.cd_lectivo = ?) order by p.cd_duracao", SQLDialect.ORACLE,
				new Object[] { codeLectivo });
		return comboBox(dataSet, "codePeriodo", "descPeriodo");
	}

	/**
	 * The SQL of the student's study plan: every UC of the plan of his latest history row (the
	 * UCs of his branch and the common ones, branch 0), each with his latest enrolment in it
	 * (year, period, curricular year, grade, status); each option UC he enrolled in follows its
	 * option group's UC as a row with CD_OPCAO. When the course is not valid only the UCs he
	 * enrolled in are listed. The codes are numbers, written into the SQL (its caller gives no
	 * parameters); codeDiscip, when given, keeps the plan's UC of that code.
	 */
	public static StringBuffer getPlanoDeEstudosQuery(String codeCurso, String codeAluno, Boolean cursoValido, String codeDiscip) {
		Long curso = Long.valueOf(codeCurso);
		Long aluno = Long.valueOf(codeAluno);
		String inscricao = (Boolean.FALSE.equals(cursoValido) ? " join" : " left join") + " CSE.T_INSCRI i on i.cd_curso = h.cd_curso and i.cd_aluno = h.cd_aluno"
				+ " and i.cd_discip = %s and i.cd_lectivo = (select max(i2.cd_lectivo) from CSE.T_INSCRI i2 where i2.cd_curso = i.cd_curso and i2.cd_aluno = i.cd_aluno"
				+ " and i2.cd_discip = i.cd_discip)";
		String colunas = "select h.cd_curso CD_CURSO, h.cd_aluno CD_ALUNO, pd.cd_plano CD_PLANO, pd.cd_ramo CD_RAMO, pd.cd_discip CD_DISCIP, %s CD_OPCAO,"
				+ " d.ds_discip DS_DISCIP, pd.cd_grupo CD_GRUPO, g.ds_grupo DS_GRUPO, pd.estrutura_discip ESTRUTURA_DISCIP, %s NR_CRE_EUR,"
				+ " i.cd_lectivo CD_LECTIVO, i.cd_a_s_cur CD_A_S_CUR, i.cd_duracao CD_DURACAO_PD, p.ds_duracao DS_DURACAO_PD, i.nr_not_fin NR_NOT_DIS,"
				// enrolments keep no qualitative grade
				+ " cast(null as varchar) DS_QUALITA, i.cd_status CD_STATUS, s.ds_status DS_STATUS, 'N' CORRESPONDENCIA,"
				+ " case when pd.estrutura_discip = 'O' and exists (select 1 from CSE.T_DISOPCAO o2 join CSE.T_INSCRI i3 on i3.cd_discip = o2.cd_discip"
				+ " where o2.cd_grupo = pd.cd_grupo"
				+ " and i3.cd_curso = h.cd_curso and i3.cd_aluno = h.cd_aluno and i3.cd_status = 2) then 'S' else 'N' end GRUPO_OPCAO_FEITO,"
				// this model keeps one class per student and period, not one per class type
				+ " cast(null as varchar) CD_TURMA_T, cast(null as varchar) CD_TURMA_TP, cast(null as varchar) CD_TURMA_P, cast(null as varchar) CD_TURMA_TC,"
				+ " cast(null as varchar) CD_TURMA_S, cast(null as varchar) CD_TURMA_E, cast(null as varchar) CD_TURMA_OT, cast(null as varchar) CD_TURMA_OU,"
				+ " cast(null as varchar) CD_TURMA_L,"
				// the lective year of the enrolment (of the history when none) as "2010-11"
				+ " substr(nvl(i.cd_lectivo, h.cd_lectivo), 1, 4) || '-' || substr(nvl(i.cd_lectivo, h.cd_lectivo), 5, 2) CD_FMTLECT";
		String juncoes = " left join CSE.T_TBGRUPOS g on g.cd_grupo = pd.cd_grupo left join ALRATRO.T_TBPERIODOS p on p.cd_duracao = i.cd_duracao"
				+ " left join CSE.T_TBSTATUS s on s.cd_status = i.cd_status"
				+ " where h.cd_curso = " + curso + " and h.cd_aluno = " + aluno
				+ " and h.cd_lectivo = (select max(h2.cd_lectivo) from CSE.T_HISTALUN h2 where h2.cd_curso = h.cd_curso and h2.cd_aluno = h.cd_aluno)"
				+ (StringUtils.isNotBlank(codeDiscip) ? " and pd.cd_discip = " + Long.valueOf(codeDiscip) : "");
		String plano = " from CSE.T_HISTALUN h join CSE.T_PLANDISC pd on pd.cd_curso = h.cd_curso and pd.cd_plano = h.cd_plano and pd.cd_ramo in (h.cd_ramo, 0)";
		StringBuffer sql = new StringBuffer("select * from (");
		sql.append(String.format(colunas, "cast(null as number)", "pd.nr_cre_eur")).append(plano)
				.append(" join CSE.T_TBDISCIP d on d.cd_discip = pd.cd_discip").append(String.format(inscricao, "pd.cd_discip")).append(juncoes);
		sql.append(" union all ").append(String.format(colunas, "o.cd_discip", "o.nr_cre_eur")).append(plano)
				.append(" join CSE.T_DISOPCAO o on o.cd_grupo = pd.cd_grupo")
				.append(" join CSE.T_TBDISCIP d on d.cd_discip = o.cd_discip")
				.append(String.format(inscricao.replace("left join", "join"), "o.cd_discip")).append(juncoes).append(") plano");
		return sql;
	}

	/**
	 * The student's final average: the ECTS-weighted mean of the grades of the UCs he passed
	 * (status 2) in the plan; there is none until every UC of the plan (of his branch and the
	 * common ones, branch 0) outside option groups' choices is passed.
	 */
	public RuleResult<MediaAluno> calculoMediaFinal(Long codeCurso, Long codeAluno, Long codePlano) {
		List<?> porFazer = rows("select count(*), 0 from CSE.T_PLANDISC pd where pd.cd_curso = ? and pd.cd_plano = ? and pd.cd_ramo in (0, (select h.cd_ramo from CSE.T_HISTALUN h"
				+ " where h.cd_curso = pd.cd_curso and h.cd_aluno = ? and h.cd_lectivo = (select max(h2.cd_lectivo) from CSE.T_HISTALUN h2 where h2.cd_curso = h.cd_curso"
				+ " and h2.cd_aluno = h.cd_aluno))) and not exists (select 1 from CSE.T_INSCRI i"
				+ " where i.cd_curso = ? and i.cd_aluno = ? and i.cd_status = 2 and (i.cd_discip = pd.cd_discip or i.cd_discip in (select o.cd_discip from CSE.T_DISOPCAO o"
				+ " where o.cd_grupo = pd.cd_grupo)))", codeCurso, codePlano, codeAluno, codeCurso, codeAluno);
		MediaAluno media = calculoMedia(codeCurso, codeAluno, codePlano);
		boolean concluido = ((Number) ((Object[]) porFazer.get(0))[0]).longValue() == 0;
		return new RuleResult<MediaAluno>(true, concluido ? media : new MediaAluno(media.getFormula(), null));
	}

	/**
	 * The student's average so far: the ECTS-weighted mean of the grades of the UCs he passed.
	 */
	public RuleResult<MediaAluno> calculoMediaParcial(Long codeCurso, Long codeAluno, Long codePlano) {
		return new RuleResult<MediaAluno>(true, calculoMedia(codeCurso, codeAluno, codePlano));
	}

	private MediaAluno calculoMedia(Long codeCurso, Long codeAluno, Long codePlano) {
		List<?> linhas = rows("select sum(i.nr_not_fin * e.nr_cre_eur), sum(e.nr_cre_eur) from CSE.T_INSCRI i join (select distinct pd.cd_discip, pd.nr_cre_eur"
				+ " from CSE.T_PLANDISC pd where pd.cd_curso = ? and pd.cd_plano = ? union select distinct o.cd_discip, o.nr_cre_eur from CSE.T_DISOPCAO o"
				+ " join CSE.T_PLANDISC pd on pd.cd_grupo = o.cd_grupo where pd.cd_curso = ? and pd.cd_plano = ?) e on e.cd_discip = i.cd_discip where i.cd_curso = ? and i.cd_aluno = ? and i.cd_status = 2",
				codeCurso, codePlano, codeCurso, codePlano, codeCurso, codeAluno);
		Object[] linha = (Object[]) linhas.get(0);
		String media = null;
		if (linha[1] != null && ((Number) linha[1]).doubleValue() > 0)
			media = new java.math.BigDecimal(((Number) linha[0]).doubleValue() / ((Number) linha[1]).doubleValue()).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
		return new MediaAluno("&Sigma; (nota UC &times; ECTS UC) / &Sigma; ECTS UC", media);
	}

	/**
	 * The student's prescription position in the lective year: the lective years he was enrolled
	 * in the course up to it, and the most enrolments his plan's prescription rule allows for the
	 * ECTS he has passed (null when no rule covers them).
	 */
	public RuleResult<PrescricaoInfo> getPrescricaoInfoForAluno(Long codeCurso, Long codeAluno, String codeLectivo) {
		Object[] linha = (Object[]) rows("select count(distinct h.cd_lectivo), (select max(p.nr_max_insc) from CSE.T_HISTALUN h2 join CSE.T_PRESC_PLANO p"
				+ " on p.cd_curso = h2.cd_curso and p.cd_plano = h2.cd_plano where h2.cd_curso = ? and h2.cd_aluno = ? and h2.cd_lectivo = ?"
				+ " and nvl(h2.nr_cre_eur_apr, 0) between nvl(p.nr_min_ects, 0) and nvl(p.nr_max_ects, 999999))"
				+ " from CSE.T_HISTALUN h where h.cd_curso = ? and h.cd_aluno = ? and h.cd_lectivo <= ?", codeCurso, codeAluno, codeLectivo, codeCurso, codeAluno, codeLectivo)
				.get(0);
		return new RuleResult<PrescricaoInfo>(true, new PrescricaoInfo(toLong(linha[0]), toLong(linha[1])));
	}

	/**
	 * The SQL of the end-of-course rule of the student's branch: the ECTS of the branch to pass,
	 * the ECTS he passed in the plan (active UCs only: FILTRO_ATIVAS), the percentage done and
	 * whether it is met (VALIDO). The codes are numbers, written into the SQL (its caller gives
	 * no parameters).
	 */
	public StringBuffer getRegrasFinalCursoQuery(String codeLectivo, String codeCurso, String codeAluno, String codePlano, String codeRamo, String codeASCur) {
		Long curso = Long.valueOf(codeCurso), aluno = Long.valueOf(codeAluno), plano = Long.valueOf(codePlano), ramo = Long.valueOf(codeRamo);
		String aprovados = "(select nvl(sum(pd.nr_cre_eur), 0) from CSE.T_PLANDISC pd where pd.cd_curso = r.cd_curso and pd.cd_plano = r.cd_plano"
				+ " and pd.cd_ramo in (r.cd_ramo, 0) and pd.cd_activa = 'S' and exists (select 1 from CSE.T_INSCRI i where i.cd_curso = " + curso
				+ " and i.cd_aluno = " + aluno + " and i.cd_discip = pd.cd_discip and i.cd_status = 2))";
		return new StringBuffer("select r.nm_ramo DESCRICAO, r.ects_ramo ECTS, " + aprovados + " ECTS_APROVADOS, 'S' FILTRO_ATIVAS,"
				+ " least(100, floor(" + aprovados + " * 100 / nullif(r.ects_ramo, 0))) PERCENTAGEM,"
				+ " case when " + aprovados + " >= r.ects_ramo then 'S' else 'N' end VALIDO from CSE.T_RAMOS r"
				+ " where r.cd_curso = " + curso + " and r.cd_plano = " + plano + " and r.cd_ramo = " + ramo + " and r.ects_ramo is not null");
	}

	/**
	 * Recounts the totals of each of the student's history rows from his enrolments of that
	 * lective year: UCs and ECTS enrolled (not cancelled, status 5), passed (2) and failed (3),
	 * option UCs with their group's ECTS, and the UCs and ECTS of his plan.
	 */
	public void atualizaContagemTotaisAluno(Long codeCurso, Long codeAluno) {
		// the ECTS of the UC in the plan (or in an option group of the plan) is joined: summed as a subquery, H2 asks for the
		// history's columns in a GROUP BY
		String ects = " join (select cd_curso, cd_plano, cd_discip, max(nr_cre_eur) nr_cre_eur from (select cd_curso, cd_plano, cd_discip, nr_cre_eur from CSE.T_PLANDISC"
				+ " union all select p.cd_curso, p.cd_plano, o.cd_discip, o.nr_cre_eur from CSE.T_PLANDISC p join CSE.T_DISOPCAO o on o.cd_grupo = p.cd_grupo)"
				+ " group by cd_curso, cd_plano, cd_discip) pd on pd.cd_curso = h.cd_curso and pd.cd_plano = h.cd_plano and pd.cd_discip = i.cd_discip";
		String condicoes = " where i.cd_curso = h.cd_curso and i.cd_aluno = h.cd_aluno and i.cd_lectivo = h.cd_lectivo and i.cd_status ";
		String inscricoes = " from CSE.T_INSCRI i" + condicoes, creditos = " from CSE.T_INSCRI i" + ects + condicoes;
		String sql = "update CSE.T_HISTALUN h set nr_discip = (select count(*) from CSE.T_PLANDISC pd where pd.cd_curso = h.cd_curso and pd.cd_plano = h.cd_plano"
				+ " and pd.cd_ramo in (h.cd_ramo, 0)), nr_cre_eur = (select sum(pd.nr_cre_eur) from CSE.T_PLANDISC pd where pd.cd_curso = h.cd_curso"
				+ " and pd.cd_plano = h.cd_plano and pd.cd_ramo in (h.cd_ramo, 0)),"
				+ " nr_dis_ins = (select count(*)" + inscricoes + "<> 5), nr_dis_apr = (select count(*)" + inscricoes + "= 2),"
				+ " nr_dis_rep = (select count(*)" + inscricoes + "= 3), nr_cre_eur_ins = (select sum(pd.nr_cre_eur)" + creditos + "<> 5),"
				+ " nr_cre_eur_apr = (select sum(pd.nr_cre_eur)" + creditos + "= 2), nr_cre_eur_rep = (select sum(pd.nr_cre_eur)" + creditos + "= 3)"
				+ " where h.cd_curso = ? and h.cd_aluno = ?";
		boolean wasActive = ALRATROFactory.openTransaction(null);
		ALRATROFactory.getSession(null).createSQLQuery(sql).setParameter(0, codeCurso).setParameter(1, codeAluno).executeUpdate();
		if (!wasActive)
			ALRATROFactory.getSession(null).getTransaction().commit();
	}

	/** The rows of the SQL with the parameters, in the thread's transaction (one of its own when none is active). */
	private static List<?> rows(String sql, Object... parameters) {
		boolean wasActive = ALRATROFactory.openTransaction(null);
		org.hibernate.SQLQuery query = ALRATROFactory.getSession(null).createSQLQuery(sql);
		for (int i = 0; i < parameters.length; i++)
			query.setParameter(i, parameters[i]);
		List<?> result = query.list();
		if (!wasActive)
			ALRATROFactory.getSession(null).getTransaction().commit();
		return result;
	}

	private static Long toLong(Object value) {
		return value == null ? null : ((Number) value).longValue();
	}


	/** A combo box of the SQL dataset's rows: the key column and the description column. */
	private static JSONResponseDataSetComboBox<GenericBeanAttributes> comboBox(SQLDataSet dataSet, String keyField, String descriptionField) {
		JSONResponseDataSetComboBox<GenericBeanAttributes> comboBox = new JSONResponseDataSetComboBox<GenericBeanAttributes>(dataSet, descriptionField);
		comboBox.setKeyField(keyField);
		return comboBox;
	}

}
