/*
 * Supplies the "RUCReport" report type: it holds the default SQL queries and FreeMarker areas used
 * when a RUC report template is first built, and the values each RUC feeds into its report.
 * addDefaultAreasToTemplate is the setup path: it stores four areas, the SQL tied to them and a
 * named data query. At render time, getReportInstanceAssociatedBusinessObjectByID loads the Ruc
 * for a business key, and getContextVarsForBusinessObject turns it into template variables. The
 * shared static state is the sqlTemplates map and fieldsToPersist, both filled once in the static
 * initializer before any instance exists.
 */
package pt.bratevex.alratro.business.reports;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.hibernate.Session;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.Entity;
import pt.bratevex.dif.dem.interfaces.IStage;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportInstance;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplate;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplateArea;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplateAreaSql;
import pt.bratevex.dif.dem.managers.impl.model.data.ReportTemplateSql;
import pt.bratevex.dif.dem.objects.messages.Message;
import pt.bratevex.dif.dem.objects.messages.MessageList;
import pt.bratevex.dif.exception.InternalFrameworkException;
import pt.bratevex.dif.exception.security.IdentityManagerException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.model.sql.SQLDataSet;
import pt.bratevex.dif.model.sql.SQLDialect;
import pt.bratevex.dif.reporting.engine.AbstractFreeMarkerReportTemplateContext;
import pt.bratevex.dif.reporting.engine.AbstractReportSurveyHelper;
import pt.bratevex.dif.reporting.engine.AreaBusinessAction;
import pt.bratevex.dif.reporting.engine.types.AreaType;
import pt.bratevex.dif.reporting.engine.types.ReportTemplateContextID;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.alratro.model.data.ruc.Ruc;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.model.rules.ruc.EstadoRUC;
import pt.bratevex.alratro.model.rules.ruc.config.RUCConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.users.FuncionarioUser;
import pt.bratevex.alratro.users.preferences.NetpaUserPreferencesException;
import pt.bratevex.utils.common.AttributeDefinition;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.collections.CaseInsensitiveHashMap;
import pt.bratevex.utils.config.ConfigurationException;

/**
 * Registers this context under REPORT_ID so the reporting engine can find it by that id; the
 * FreeMarker rendering itself comes from the superclass.
 */
@ReportTemplateContextID(RUCReportTemplateContextImpl.REPORT_ID)
public class RUCReportTemplateContextImpl extends
		AbstractFreeMarkerReportTemplateContext {

	/**
	 * JavaScript call attached to the "planoMelhoria" area action in getAreaBusinessActions.
	 */
	public static final String JS_CLASSIFICAR_UC  = "classificarUC()";
	public static final String REPORT_ID = "RUCReport";
	/**
	 * Name that the data query must have; persisted values appear in templates as this prefix plus
	 * "_" plus the column name, for example DadosParaGravacaoRUC_TOTAL_INSCRITOS.
	 */
	public static final String SQL_GRAVACAO_DADOS_ID = "DadosParaGravacaoRUC";

	/**
	 * Ruc attributes whose database id starts with "total" in any case; filled once in the static
	 * block and read by the help text, the default query and the persistence step.
	 */
	public static final List<AttributeDefinition> fieldsToPersist = new ArrayList<AttributeDefinition>();
	/**
	 * Classpath folder that holds the .ftl files read by getTemplateContent.
	 */
	private static String TEMPLATE_PATH = "templates/ruc";
	/**
	 * Default area queries keyed by name. Each one filters on the literal placeholder
	 * :businessKey, which stands for the RUC id. The same names are used as the
	 * ReportTemplateAreaSql names.
	 */
	private static Map<String, String> sqlTemplates = new HashMap<String, String>();

	static {
		// Per-RUC enrolment statistics, returned as one row of counts. COUNT skips NULLs, so each
		// DECODE yields 1 for rows that belong in a column and NULL for the rest.
		StringBuffer areaSQL = new StringBuffer();
		areaSQL.append("SELECT COUNT(DECODE(I.CD_STATUS, 5, null,1)) INSCRITOS,\n");
		areaSQL.append("       COUNT(DECODE(I.CD_STATUS, 5, 1,null)) ANULADOS,\n");
		// A status 2 row always counts here. A status 3 row counts only when its final grade is
		// neither NULL nor 0, so a status 3 row with no grade goes to NAOAVALIADOS instead.
		areaSQL.append("       COUNT(DECODE(I.CD_STATUS, 2, 1, 3, DECODE(I.NR_NOT_FIN,NULL,NULL,0,NULL,1), NULL)) AVALIADOS,\n");
		// Mirror of AVALIADOS: status 2 and status 5 are never counted. A status 3 row counts only
		// with a NULL or 0 grade, and every other status counts.
		areaSQL.append("       COUNT(DECODE(I.CD_STATUS, 2, NULL, 3,  DECODE(I.NR_NOT_FIN,NULL,1,0,1,NULL),5, NULL, 1)) NAOAVALIADOS,\n");
		areaSQL.append("       COUNT(DECODE(I.CD_STATUS, 2, 1)) APROVADOS,\n");
		areaSQL.append("       COUNT(DECODE(I.CD_STATUS, 3,DECODE(I.NR_NOT_FIN,NULL,NULL,0,NULL,1))) REPROVADOS,\n");
		areaSQL.append("       COUNT(DECODE(I.CD_STATUS, 1, 1)) STATUS_INSCRITOS,\n");
		// The quotient equals 1 only when the truncated grade equals the divisor. For example,
		// 14.7 truncates to 14, and 14/14 = 1 puts it in CLASSIFICACAO14, while 14/15 is not 1.
		// Grades below 10 land in no column.
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 10, 1, 1, NULL)) CLASSIFICACAO10,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 11, 1, 1, NULL)) CLASSIFICACAO11,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 12, 1, 1, NULL)) CLASSIFICACAO12,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 13, 1, 1, NULL)) CLASSIFICACAO13,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 14, 1, 1, NULL)) CLASSIFICACAO14,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 15, 1, 1, NULL)) CLASSIFICACAO15,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 16, 1, 1, NULL)) CLASSIFICACAO16,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 17, 1, 1, NULL)) CLASSIFICACAO17,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 18, 1, 1, NULL)) CLASSIFICACAO18,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 19, 1, 1, NULL)) CLASSIFICACAO19,\n");
		areaSQL.append("       COUNT(DECODE(TRUNC(I.NR_NOT_FIN) / 20, 1, 1, NULL)) CLASSIFICACAO20\n");
		// Enrolments are matched to the RUC by school year, period and discipline.
		areaSQL.append("  FROM RUC.T_RUC R, INSCRI I\n");
		areaSQL.append(" WHERE R.CD_LECTIVO = I.CD_LECTIVO\n");
		areaSQL.append("   AND R.CD_PERIODO = I.CD_DURACAO\n");
		areaSQL.append("   AND R.CD_DISCIP = I.CD_DISCIP\n");
		// When the RUC has no course, NVL turns this into I.CD_CUR_DIS = I.CD_CUR_DIS, so
		// enrolments from every course are included.
		areaSQL.append("   AND NVL(R.CD_CURSO,I.CD_CUR_DIS) = I.CD_CUR_DIS \n");
		areaSQL.append("   AND I.CD_TIPDIS IN ( 1,2,3) /* Normal, Não conta para Média, Qualitativa */ \n");
		areaSQL.append("   AND I.CD_TIP_INS = 1 /* Normal */ \n");
		areaSQL.append("   AND R.ID = :businessKey\n");
		sqlTemplates.put("AvaliacaoUC", areaSQL.toString());

		areaSQL = new StringBuffer();
		// Counts the remaining enrolments per status. The statuses already broken out above (2, 3
		// and 5) are excluded, and the description comes from TBSTATUS.
		areaSQL.append("SELECT I.CD_STATUS codigoStatus, S.DS_STATUS descricaoStatus, COUNT(*) total\n");
		areaSQL.append("  FROM RUC.T_RUC R, INSCRI I, TBSTATUS S\n");
		areaSQL.append(" WHERE R.CD_LECTIVO = I.CD_LECTIVO \n");
		areaSQL.append("   AND R.CD_PERIODO = I.CD_DURACAO\n");
		areaSQL.append("   AND R.CD_DISCIP = I.CD_DISCIP\n");
		areaSQL.append("   AND NVL(R.CD_CURSO,I.CD_CUR_DIS) = I.CD_CUR_DIS \n");
		areaSQL.append("   AND I.CD_STATUS = S.CD_STATUS \n");
		areaSQL.append("   AND I.CD_STATUS NOT IN (2, 3, 5) \n");
		areaSQL.append("   AND R.ID = :businessKey\n");
		areaSQL.append(" GROUP BY I.CD_STATUS, S.DS_STATUS \n");
		sqlTemplates.put("StatusNaoAvaliadosUC", areaSQL.toString());

		areaSQL = new StringBuffer();
		// Courses whose active plans contain the RUC's discipline, either directly or through an
		// option group.
		areaSQL.append("SELECT DISTINCT C.CD_CURSO AS codigoCurso ,\n");
		areaSQL.append("       C.NM_CURSO ||\n");
		// Adds " (abbreviation)" to the course name only when the abbreviation is present and
		// differs from the course code written as text. Otherwise it adds an empty string.
		areaSQL.append("       DECODE(C.Nm_Cur_Abr,\n");
		areaSQL.append("              NULL,\n");
		areaSQL.append("              '',\n");
		areaSQL.append("              DECODE(C.Nm_Cur_Abr,\n");
		areaSQL.append("                     TO_CHAR(C.CD_CURSO),\n");
		areaSQL.append("                     '',\n");
		areaSQL.append("                     ' (' || C.Nm_Cur_Abr || ')')) AS nomeCurso \n");
		areaSQL.append(" FROM RUC.T_RUC R, PLANDISC PD, DISOPCAO OPC, CURSOS C , PLANOS P \n");
		// The outer join keeps plan rows that have no option group, and the NVL below then falls
		// back to the plan's own discipline.
		areaSQL.append(" WHERE PD.CD_GRUPO = OPC.CD_GRUPO(+)\n");
		areaSQL.append("   AND PD.Cd_Curso = C.Cd_Curso \n");
		areaSQL.append("   AND PD.CD_CURSO = P.CD_CURSO\n");
		areaSQL.append("   AND PD.Cd_Plano = P.CD_PLANO ");
		areaSQL.append("   AND NVL(OPC.CD_DISCIP, PD.CD_DISCIP) = R.CD_DISCIP \n");
		areaSQL.append("   AND NVL(R.CD_CURSO,C.CD_CURSO) = C.CD_CURSO \n");
		areaSQL.append("   AND PD.Cd_Activa = 'S' \n ");
		areaSQL.append("   AND C.CD_PUBLICO = 'S'\n");
		areaSQL.append("   AND C.CD_ACTIVO = 'S'\n");
		areaSQL.append("   AND P.CD_PUBLICO = 'S'\n");
		areaSQL.append("   AND P.CD_ACTIVO = 'S' ");
		areaSQL.append("   AND R.ID = :businessKey ");
		areaSQL.append("  order by c.cd_curso asc");
		sqlTemplates.put("CursosUC", areaSQL.toString());

		areaSQL = new StringBuffer();
		// Responsible teachers for the discipline and year, limited to regency type 'D'.
		areaSQL.append("SELECT CD_DOCENTE AS codigoDocente,\n");
		areaSQL.append("       MANU_CSP.DEVOLVE_NM_FUNC_INT(CD_DOCENTE) AS nomeDocente\n");
		areaSQL.append("  FROM RUC.T_RUC R, CSD.T_REG_DOCENTE T, CSD.T_TBTIPO_REGENCIA TR\n");
		areaSQL.append(" WHERE T.CD_LECTIVO = R.CD_LECTIVO\n");
		areaSQL.append("   AND T.CD_DISCIP = R.CD_DISCIP\n");
		areaSQL.append("   AND T.ID_TIPO_REG = TR.ID\n");
		areaSQL.append("   AND TR.TIPO = 'D'\n");
		// A NULL filter on the teacher record matches any RUC. When the RUC side is NULL, both
		// sides become -1 so the comparison still holds; the same rule applies to the period on
		// the next line.
		areaSQL.append("   AND NVL(R.CD_CURSO,-1) = NVL(T.FILTRO_CURSO,NVL(R.CD_CURSO,-1))\n");
		areaSQL.append("   AND NVL(R.CD_PERIODO,-1) = NVL(T.FILTRO_PERIODO,NVL(R.CD_PERIODO,-1))\n");
		areaSQL.append("   AND R.ID = :businessKey\n");
		sqlTemplates.put("ResponsaveisUC", areaSQL.toString());

		areaSQL = new StringBuffer();
		// One row per distinct class typology held in the RUC's year, period and discipline.
		areaSQL.append("SELECT DISTINCT CALC.DEVOLVE_SIGLA_TIPO_TURMA(T.ID_TIPOLOGIA) codigoTipologia,\n");
		areaSQL.append("                CALC.DEVOLVE_DESC_TIPO_TURMA(T.ID_TIPOLOGIA) nomeTipologia\n");
		areaSQL.append("  FROM RUC.T_RUC R, TURMA T\n");
		areaSQL.append(" WHERE R.CD_LECTIVO = T.CD_LECTIVO\n");
		areaSQL.append("   AND R.CD_PERIODO = T.CD_DURACAO\n");
		areaSQL.append("   AND R.CD_DISCIP = T.CD_DISCIP\n");
		areaSQL.append("   AND R.ID = :businessKey\n");
		sqlTemplates.put("TipologiasUC", areaSQL.toString());

		areaSQL = new StringBuffer();
		// Planned and taught hours per teacher and class type. The inner query first works them
		// out per teacher and class, then the outer GROUP BY adds them up.
		areaSQL.append("SELECT CD_LECTIVO,\n");
		areaSQL.append("       CD_DISCIP,\n");
		areaSQL.append("       CD_DOCENTE CODIGODOCENTE,\n");
		areaSQL.append("       MANU_CSP.DEVOLVE_NM_FUNC_INT(CD_DOCENTE) NOMEDOCENTE,\n");
		areaSQL.append("       TIPOTURMA,\n");
		areaSQL.append("       MANU_CSH.DEVOLVE_TIPO_AULA(TIPOTURMA) DESCRICAOTIPOTURMA,\n");
		areaSQL.append("       SUM(HORASPREVISTAS) AS HORASPREVISTAS,\n");
		areaSQL.append("       SUM(HORASLECIONADAS) AS HORASLECIONADAS\n");
		areaSQL.append("  FROM (SELECT DT.CD_LECTIVO, DT.CD_DURACAO, DT.CD_DISCIP, DT.CD_DOCENTE, DT.CD_TURMA,\n");
		areaSQL.append("               CALC.DEVOLVE_TIPO_TURMA(DT.CD_TURMA, 'N', DT.CD_LECTIVO,\n");
		areaSQL.append("                                       DT.CD_DURACAO, DT.CD_DISCIP) TIPOTURMA,\n");
		areaSQL.append("               DT.NR_HORA_ANUAL HORASPREVISTAS,\n");
		// Taught hours are the summed differences between end and start of class summaries in
		// state 1, divided by 60. NVL gives 0 when a class has no summaries.
		areaSQL.append("               (SELECT NVL(SUM(HORA_FINAL - HORA_INICIAL), 0) / 60\n");
		areaSQL.append("                  FROM DETALHE_AULA DA, SUMARIOS_AULAS SA\n");
		areaSQL.append("                 WHERE DA.CD_SUMARIO = SA.CD_SUMARIO\n");
		areaSQL.append("                   AND SA.CD_ESTADO = 1\n");
		areaSQL.append("                   AND DA.CD_LECTIVO = DT.CD_LECTIVO\n");
		areaSQL.append("                   AND DA.CD_PERIODO = DT.CD_DURACAO\n");
		areaSQL.append("                   AND DA.CD_DISCIP = DT.CD_DISCIP\n");
		areaSQL.append("                   AND DA.CD_TURMA = DT.CD_TURMA\n");
		areaSQL.append("                   AND DA.CD_DOCENTE = DT.CD_DOCENTE) HORASLECIONADAS\n");
		areaSQL.append("          FROM RUC.T_RUC R, DOC_TURMA DT\n");
		areaSQL.append("         WHERE R.CD_LECTIVO = DT.CD_LECTIVO\n");
		areaSQL.append("           AND R.CD_PERIODO = DT.CD_DURACAO\n");
		areaSQL.append("           AND R.CD_DISCIP = DT.CD_DISCIP\n");
		// With no course on the RUC, both sides are -1 and every class matches. Otherwise only
		// classes whose course equals the RUC's course are kept.
		areaSQL.append("           AND NVL(R.CD_CURSO,-1) = DECODE(R.CD_CURSO,NULL,-1,MANU_CSD.DEVOLVE_CURSO_TURMA(DT.CD_LECTIVO, DT.CD_DURACAO, DT.CD_DISCIP, DT.CD_TURMA))\n");
		areaSQL.append("           AND R.ID = :businessKey) DT\n");
		areaSQL.append(" GROUP BY CD_LECTIVO, CD_DISCIP, CD_DOCENTE, TIPOTURMA\n");
		areaSQL.append(" ORDER BY CD_DOCENTE\n");
		sqlTemplates.put("DocentesLeccionamUC", areaSQL.toString());

		areaSQL = new StringBuffer();
		// Discipline data for the RUC. Every column is wrapped in MAX, so the query returns a
		// single row even when the discipline appears in several plans. Option group values take
		// priority over plan values through NVL.
		areaSQL.append("SELECT MAX(CALC.DESC_PERIODOS(R.CD_PERIODO)) periodoRUC,\n");
		areaSQL.append("       MAX(CALC.DESC_PERIODOS(NVL(OPC.CD_DUR_INSCRICAO, PD.CD_DUR_INSCRICAO))) as periodosInscricao, \n");
		areaSQL.append("       MAX(NVL(OPC.NR_CRE_EUR, PD.NR_CRE_EUR)) as ects, \n");
		areaSQL.append("       MAX(NVL(OPC.HR_TEORICA, PD.HR_TEORICA)) as horasTeoricas, \n");
		areaSQL.append("       MAX(NVL(OPC.HR_PRATICA, PD.HR_PRATICA)) as horasPraticas, \n");
		areaSQL.append("       MAX(NVL(OPC.HR_TEO_PRA, PD.HR_TEO_PRA)) as horasTeoricaPraticas, \n");		
		areaSQL.append("       MAX(NVL(OPC.HR_SEMINAR, PD.HR_SEMINAR)) as horasSeminarios, \n");
		areaSQL.append("       MAX(NVL(OPC.HR_LABORAT, PD.HR_LABORAT)) as horasLaboratorio, \n");
		areaSQL.append("       MAX(NVL(OPC.HR_CAMPO, PD.HR_CAMPO)) as horasCampo, \n");		
		areaSQL.append("       MAX(NVL(OPC.HR_ESTAGIO, PD.HR_ESTAGIO)) as horasEstagio, \n");
		areaSQL.append("       MAX(NVL(OPC.HR_ORIENTACAO, PD.HR_ORIENTACAO)) as horasOrienticao, \n");
		areaSQL.append("       MAX(NVL(OPC.HR_OUTRA, PD.HR_OUTRA)) as horasOutras, \n");		
		areaSQL.append("       MAX(NVL(OPC.CD_TEORICA, PD.CD_TEORICA)) AS CODIGOHORASTEORICAS, \n");
		areaSQL.append("       MAX(NVL(OPC.CD_PRATICA, PD.CD_PRATICA)) AS CODIGOHORASPRATICAS, \n");
		areaSQL.append("       MAX(NVL(OPC.CD_TEO_PRA, PD.CD_TEO_PRA)) AS CODIGOHORASTEORICAPRATICAS, \n");
		areaSQL.append("       MAX(NVL(OPC.CD_SEMINAR, PD.CD_SEMINAR)) AS CODIGOHORASEMINARIOS, \n");
		areaSQL.append("       MAX(NVL(OPC.CD_LABORAT, PD.CD_LABORAT)) AS CODIGOHORASLABORATORIO, \n");
		areaSQL.append("       MAX(NVL(OPC.CD_CAMPO, PD.CD_CAMPO)) AS CODIGOHORASCAMPO, \n");
		areaSQL.append("       MAX(NVL(OPC.CD_ORIENTACAO, PD.CD_ORIENTACAO)) AS CODIGOHORASORIENTACAO, \n");		
		areaSQL.append("       MAX(NVL(OPC.CD_ESTAGIO, PD.CD_ESTAGIO_HR)) AS CODIGOHORASESTAGIO, \n");
		areaSQL.append("       MAX(NVL(OPC.CD_OUTRA, PD.CD_OUTRA)) AS CODIGOHORASOUTRAS \n");
		areaSQL.append("  FROM RUC.T_RUC R, PLANDISC PD, DISOPCAO OPC, CURSOS C, PLANOS P\n");
		areaSQL.append(" WHERE PD.CD_GRUPO = OPC.CD_GRUPO(+)\n");
		areaSQL.append("   AND PD.CD_CURSO = C.CD_CURSO\n");
		areaSQL.append("   AND PD.CD_CURSO = P.CD_CURSO\n");
		areaSQL.append("   AND PD.CD_PLANO = P.CD_PLANO\n");
		areaSQL.append("   AND NVL(OPC.CD_DISCIP, PD.CD_DISCIP) = R.CD_DISCIP\n");
		areaSQL.append("   AND NVL(R.CD_CURSO, C.CD_CURSO) = C.CD_CURSO \n");
		areaSQL.append("   AND R.ID = :businessKey");
		sqlTemplates.put("DadosUC", areaSQL.toString());

		// Runs once at class load, after the SQL map is filled; the order of the chosen fields
		// follows the iteration order of Ruc's definition map.
		for(AttributeDefinition fieldDef : Ruc.FieldAttributes.getDefinitions().values()) {
			if(fieldDef.getDatabaseId().toLowerCase().startsWith("total")) {
				fieldsToPersist.add(fieldDef);
			}
		}

	}

	/**
	 * Builds HTML help for editors of the data query. It explains the schedule variable and the
	 * naming rule, then shows a sample query with one NULL column for each persistable field and
	 * one column that is not stored.
	 */
	public static String getQueryHelp(){
		StringBuffer query = new StringBuffer();
		// Marks the first column so that every later one is preceded by a comma.
		boolean first = true;
		query.append("<b>Adicionar horário da UC\n</b>");
		query.append("Para adicionar o horário da UC a uma área do RUC, basta adicionar no texto freemarker o comando <i>${horario_unidade_curricular} </i>");
		query.append("<br />");
		query.append("<br />");
		query.append("<b>Exemplo de query com os campos possiveis de gravar no RUC\n</b>");
		query.append("<ul>");
		query.append("<li> O nome de query tem de ser '"+SQL_GRAVACAO_DADOS_ID+"'</li>");
		query.append("<li>São gravados os campos da query que tenham o campo equivalente na tabela RUC e que iniciem por \"TOTAL_\" (verificar parâmetro do RUC \"Persistir dados do RUC na mudança para o estado\" )</li>");
		query.append("<li>Exemplo utilização freemarker <code>${"+SQL_GRAVACAO_DADOS_ID+"_TOTAL_INSCRITOS}</code></li>");
		query.append("</ul>");
		query.append("<br /><code>");
		query.append("select ");
		for(AttributeDefinition field : fieldsToPersist) {
			if(!first) {
				query.append(", ");
			}
			first = false;
			query.append("\n     null as " + field.getDatabaseId() + " " + "/* Valor será guardado */");
		}
		query.append("\n     null as CALCULO_EXEMPLO " + "/* Valor NÃO será  guardado, mas pode ser usado em freemarker*/");
		query.append("\n from dual ");
		query.append("</code>");
		return query.toString();
	}

	/**
	 * Fills a new template with its default setup. The four areas go in at positions 1 to 4:
	 * course data, teachers, results analysis, then comments. After them comes a data query named
	 * SQL_GRAVACAO_DADOS_ID, whose columns are the persistable fields as NULLs, for editors to
	 * fill in.
	 */
	public void addDefaultAreasToTemplate(ReportTemplate reportTemplate) throws DataSetException {

		Long areaPos = (long) 1;

		boolean first = true;
		StringBuffer query = new StringBuffer();
		query.append("/*Consultar ajuda para mais detalhes */ \n");
		query.append("select ");
		for(AttributeDefinition field : fieldsToPersist) {
			if(!first) {
				query.append(", ");
			}
			first = false;
			query.append("\n     null as " + field.getDatabaseId());
		}
		query.append("\n from dual ");

		// Each position is captured before areaPos is incremented, so the areas get 1, 2, 3 and 4
		// in the order they are created.
		Long dadoUCPos = areaPos;
		areaPos ++;
		criarAreaDadoUC(reportTemplate,dadoUCPos);
		Long docentesPos = areaPos;
		areaPos ++;
		criarAreaDocentesLecionamUC(reportTemplate,docentesPos);
		Long analisePos = areaPos;
		areaPos ++;
		criarAreaAnaliseResultadosAlunosUC(reportTemplate, analisePos);
		Long comentariosPos = areaPos;
		areaPos ++;
		criarAreaComentariosSugestoes(reportTemplate, comentariosPos);

		ReportTemplateSql reportTemplateSql = new ReportTemplateSql();
		reportTemplateSql.setReportTemplate(reportTemplate);
		reportTemplateSql.setName(SQL_GRAVACAO_DADOS_ID);
		reportTemplateSql.setSql(query.toString());

		ReportTemplateSql.getDataSetInstance().insert(reportTemplateSql);
	}

	/**
	 * Stores the FreeMarker area for student results and links the AvaliacaoUC and
	 * StatusNaoAvaliadosUC queries to it. The area is not customizable and is placed at the given
	 * position.
	 */
	private void criarAreaAnaliseResultadosAlunosUC(
			ReportTemplate reportTemplate, Long areaPos)
			throws DataSetException {
		ReportTemplateArea area = new ReportTemplateArea();
		area.setReportTemplate(reportTemplate);
		area.setTitle("Análise dos resultados dos Alunos da UC");
		area.setShowTitle(true);
		area.setType(AreaType.FREE_MARKER.getDBRepresentation());
		area.setContent(getTemplateContent("modeloRUCAnaliseResultadosAlunos.ftl"));
		area.setCustomizable(false);
		area.setMandatory(false);
		area.setPosition(areaPos);
		area.setPrivate_(false);

		// The area is replaced by the object that insert returns, so the SQL rows below point at
		// the stored instance.
		area = (ReportTemplateArea) getDBService().getReportTemplateAreaDataSet().insert(area);

		ReportTemplateAreaSql areaSql = new ReportTemplateAreaSql();
		areaSql.setName("AvaliacaoUC");
		areaSql.setSql(sqlTemplates.get("AvaliacaoUC"));
		// A null data source is set on each of these area queries.
		areaSql.setSqlDataSource(null);
		areaSql.setReportTemplateArea(area);
		getDBService().getReportTemplateAreaSqlDataSet().insert(areaSql);

		areaSql = new ReportTemplateAreaSql();
		areaSql.setName("StatusNaoAvaliadosUC");
		areaSql.setSql(sqlTemplates.get("StatusNaoAvaliadosUC"));
		areaSql.setSqlDataSource(null);
		areaSql.setReportTemplateArea(area);
		getDBService().getReportTemplateAreaSqlDataSet().insert(areaSql);

	}

	/**
	 * Stores an empty HTML area for comments and suggestions. It is the only default area marked
	 * customizable, so its content is left null for the user to write.
	 */
	private void criarAreaComentariosSugestoes(ReportTemplate reportTemplate,
			Long areaPos) throws DataSetException {
		ReportTemplateArea area = new ReportTemplateArea();
		area.setReportTemplate(reportTemplate);
		area.setTitle("Comentários / Sugestões");
		area.setShowTitle(true);
		area.setType(AreaType.HTML.getDBRepresentation());
		area.setContent(null);
		area.setCustomizable(true);
		area.setMandatory(false);
		area.setPosition(areaPos);
		area.setPrivate_(false);

		area = (ReportTemplateArea) getDBService().getReportTemplateAreaDataSet().insert(area);

	}

	/**
	 * Stores the course-identification FreeMarker area with three queries: CursosUC,
	 * ResponsaveisUC and TipologiasUC.
	 */
	private void criarAreaDadoUC(ReportTemplate reportTemplate, Long areaPos) throws DataSetException {
		ReportTemplateArea area = new ReportTemplateArea();
		area.setReportTemplate(reportTemplate);
		area.setTitle("Dados Unidade Curricular");
		area.setShowTitle(true);
		area.setType(AreaType.FREE_MARKER.getDBRepresentation());
		area.setContent(getTemplateContent("modeloRUCIdentificacaoUC.ftl"));
		area.setCustomizable(false);
		area.setMandatory(false);
		area.setPosition(areaPos);
		area.setPrivate_(false);

		// Reassigned so the three SQL rows reference the instance returned by insert.
		area = (ReportTemplateArea) getDBService().getReportTemplateAreaDataSet().insert(area);

		ReportTemplateAreaSql areaSql = new ReportTemplateAreaSql();
		areaSql.setName("CursosUC");
		areaSql.setSql(sqlTemplates.get("CursosUC"));
		areaSql.setSqlDataSource(null);
		areaSql.setReportTemplateArea(area);
		getDBService().getReportTemplateAreaSqlDataSet().insert(areaSql);

		areaSql = new ReportTemplateAreaSql();
		areaSql.setName("ResponsaveisUC");
		areaSql.setSql(sqlTemplates.get("ResponsaveisUC"));
		areaSql.setSqlDataSource(null);
		areaSql.setReportTemplateArea(area);
		getDBService().getReportTemplateAreaSqlDataSet().insert(areaSql);

		areaSql = new ReportTemplateAreaSql();
		areaSql.setName("TipologiasUC");
		areaSql.setSql(sqlTemplates.get("TipologiasUC"));
		areaSql.setSqlDataSource(null);
		areaSql.setReportTemplateArea(area);
		getDBService().getReportTemplateAreaSqlDataSet().insert(areaSql);

	}

	/**
	 * Stores the teachers area and links the DocentesLeccionamUC hours query to it.
	 */
	private void criarAreaDocentesLecionamUC(ReportTemplate reportTemplate,
			Long areaPos) throws DataSetException {
		ReportTemplateArea area = new ReportTemplateArea();
		area.setReportTemplate(reportTemplate);
		area.setTitle("Docentes que Leccionam a UC");
		area.setShowTitle(true);
		area.setType(AreaType.FREE_MARKER.getDBRepresentation());
		area.setContent(getTemplateContent("modeloRUCDocentes.ftl"));
		area.setCustomizable(false);
		area.setMandatory(false);
		area.setPosition(areaPos);
		area.setPrivate_(false);

		area = (ReportTemplateArea) getDBService().getReportTemplateAreaDataSet().insert(area);

		ReportTemplateAreaSql areaSql = new ReportTemplateAreaSql();
		areaSql.setName("DocentesLeccionamUC");
		areaSql.setSql(sqlTemplates.get("DocentesLeccionamUC"));
		areaSql.setSqlDataSource(null);
		areaSql.setReportTemplateArea(area);
		getDBService().getReportTemplateAreaSqlDataSet().insert(areaSql);

	}

	/**
	 * Keeps the superclass actions and appends one for the "planoMelhoria" area, which runs
	 * JS_CLASSIFICAR_UC.
	 */
	@Override
	public List<AreaBusinessAction> getAreaBusinessActions() {
		List<AreaBusinessAction> result = super.getAreaBusinessActions();
		AreaBusinessAction areaBusinessAction = new AreaBusinessAction("planoMelhoria", JS_CLASSIFICAR_UC);

		// Adds one description for each translation of the "planoMelhoria" message in the
		// EdicaoRUC stage, keyed the same way as the translation map.
		for (Map.Entry<String, Message> entry: getRUCApplicationMessages().getMessageTranslations("planoMelhoria").getTranslations().entrySet()) {
			areaBusinessAction.addDescription(entry.getKey(), entry.getValue().getMessage());
		}

		result.add(areaBusinessAction);
		return result;
	}

	/**
	 * Builds the FreeMarker variables for one Ruc: the Ruc itself, its discipline and school-year
	 * codes, every column of the DadosUC query and, once the RUC reaches the configured state, its
	 * stored totals. Any exception is printed and the map is returned with whatever was added
	 * before the failure.
	 */
	public Map<String, Object> getContextVarsForBusinessObject(IBeanAttributes businessObject) {
		Map<String, Object> map = new CaseInsensitiveHashMap();
		Ruc ruc = (Ruc) businessObject;

		Session session = ALRATROFactory.getSession(null);
		//Executar sqls
		boolean wasActive = ALRATROFactory.openTransaction(null);
		try {
			// The placeholder is replaced by the RUC id as text before the query runs, so it
			// executes with the id inline.
			SQLDataSet sqlDataSet = new SQLDataSet(session.connection(), sqlTemplates.get("DadosUC").replace(":businessKey", ruc.getId().toString()), SQLDialect.ORACLE);
			GenericBeanAttributes bean = sqlDataSet.query().singleValue();

			map.put("ruc", ruc);
			map.put("codigoDisciplina", ruc.getTableDiscip().getCodeDiscip());
			map.put("descricaoDisciplina", ruc.getTableDiscip().getDescDiscip());
			map.put("anoLectivo", ruc.getTableLectivo().getCodeLectivo());
			map.put("anoLectivoFormatado", ALRATROStoredProcedures.getAnoLectivoDescription(ruc.getTableLectivo().getCodeLectivo()));

			// Copies every DadosUC column into the map under the column name the query returns.
			for(String key : bean.getAttributeNames()) {
				map.put(key, bean.getAttribute(key));
			}

			//Verificar se está no estado para persistir os dados
			String estadoPersistir = RUCConfiguration.getInstance().getEstadoPersistirDadosRUC();
			if(estadoPersistir != null) {
				// States are compared by their position in EstadoRUC.getAll(). If the configured
				// state is not in that list, indexOf gives -1, and every current state passes the
				// >= test.
				int indexEstadoPersistir = EstadoRUC.getAll().indexOf(estadoPersistir);
				int indexEstadoAtual = EstadoRUC.getAll().indexOf(ruc.getEstado().toString());
				if(indexEstadoAtual >=indexEstadoPersistir) {
					for(AttributeDefinition field : fieldsToPersist) {
						// Stored values are placed under the same names the data query uses. For
						// example, a field with database id TOTAL_INSCRITOS becomes
						// DadosParaGravacaoRUC_TOTAL_INSCRITOS.
						map.put(SQL_GRAVACAO_DADOS_ID + "_"+field.getDatabaseId(), ruc.getAttribute(field.getName()));
					}
				}
			}

			if (!wasActive) {
				session.getTransaction().commit();
			}
		} catch (Exception e){
			e.printStackTrace();
			if (!wasActive) {
				session.getTransaction().rollback();
			}
		}
		return map;
	}

	/**
	 * @return the applicationMessages
	 */
	private MessageList getRUCApplicationMessages() {
		// Both managers come from the IoC registry on every call. The messages are taken from the
		// "EdicaoRUC" stage.
		IDEMManager demManager = DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
		IMessageManager messageManager = DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
		IStage stage = demManager.getStage("EdicaoRUC");
		return messageManager.getMessageList(Entity.STAGE, stage);
	}

	/**
	 * Loads the Ruc whose id equals businessKey. Discipline and school year use normal joins,
	 * while the course and its institution use outer joins, so a RUC without a course is still
	 * found. A DataSetException is printed and null is returned.
	 */
	public IBeanAttributes getReportInstanceAssociatedBusinessObjectByID(String businessKey) {
		IBeanAttributes result = null;
		try {
			Query<Ruc> query = (new ALRATRODirectoryImpl(null)).getRUC().getRucDataSet().query();
			query.addJoin(Ruc.FK().tableDiscip(), JoinType.NORMAL);
			query.addJoin(Ruc.FK().tableLectivo(), JoinType.NORMAL);
			query.addJoin(Ruc.FK().cursos(), JoinType.LEFT_OUTER_JOIN);
			query.addJoin(Ruc.FK().cursos().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
			query.equals("id", businessKey);
			result = query.singleValue();
		} catch (DataSetException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns the shared static map itself, so any change made through it affects every instance.
	 */
	public Map<String, String> getSQLTemplates() {
		return sqlTemplates;
	}

	/**
	 * Builds a survey helper from the RUC's discipline and course and the current employee's code.
	 * Long.parseLong throws if the business key is not numeric. If the employee code cannot be
	 * obtained, null is returned instead of the helper.
	 */
	public AbstractReportSurveyHelper getSurveyHelperInstance(
			IDIFContext context, ReportInstance reportInstance) {
		Ruc ruc = Ruc.getInstance(Long.parseLong(reportInstance.getBusinessKey()));
		FuncionarioUser funcionarioUser = new FuncionarioUser(context);
		ALRATROReportSurveyHelper surveyHelder = new ALRATROReportSurveyHelper(context);
		surveyHelder.setCodeDiscip(ruc.getTableDiscipId());
		surveyHelder.setCodeCurso(ruc.getCursosId());
		try {
			surveyHelder.setCodeFuncionario(funcionarioUser.getCodeFuncionario());
		} catch (ALRATROException | IdentityManagerException
				| NetpaUserPreferencesException | InternalFrameworkException
				| ConfigurationException e) {
			surveyHelder = null;
		}
		return surveyHelder;
	}

	/**
	 * Reads a template through java.io.File, so the templates folder must resolve to a plain
	 * directory on disk. If getResource finds no folder it returns null and the call fails before
	 * the try. A read error is printed and an empty string is returned, so the area is stored with
	 * empty content.
	 */
	private String getTemplateContent(String templateName) {
		File file = new File(Thread.currentThread().getContextClassLoader().getResource(TEMPLATE_PATH).getPath() + "/" + templateName);
		try {
			return FileUtils.readFileToString(file);
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * The publication template location is read from the RUC configuration on each call.
	 */
	public String getTemplateURL() throws ConfigurationException {
		return RUCConfiguration.getInstance().getTemplatePublicacaoRuc();
	}

}
