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

	/** A combo box of the SQL dataset's rows: the key column and the description column. */
	private static JSONResponseDataSetComboBox<GenericBeanAttributes> comboBox(SQLDataSet dataSet, String keyField, String descriptionField) {
		JSONResponseDataSetComboBox<GenericBeanAttributes> comboBox = new JSONResponseDataSetComboBox<GenericBeanAttributes>(dataSet, descriptionField);
		comboBox.setKeyField(keyField);
		return comboBox;
	}

}
