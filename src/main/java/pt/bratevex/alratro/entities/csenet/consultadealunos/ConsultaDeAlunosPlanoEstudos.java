/*
 * Adds study-plan and branch filtering to the student list stage. execute picks the plan and
 * branch to use: the one selected if it is active and public, otherwise a fallback from the
 * course, whose codes it writes back into the filters. getPlanoEstudos loads the plan's
 * disciplines for branch 0 and the selected branch. getListaAlunos turns each of those disciplines
 * into an SQL column, and getPlanoEstudosByASCur groups them for the view. The AJAX combo handlers
 * cascade from course to plan to branch, and getOpcionaisAprovadas returns a student's enrolments
 * under one group only when that student is in the filtered list.
 */
package pt.bratevex.alratro.entities.csenet.consultadealunos;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.type.StandardBasicTypes;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.Filter;
import pt.bratevex.dif.model.dataset.FilterType;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetComboBox;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseDataSetGrid;
import pt.bratevex.alratro.model.data.cse.Histalun;
import pt.bratevex.alratro.model.data.cse.Inscri;
import pt.bratevex.alratro.model.data.cse.InscriId;
import pt.bratevex.alratro.model.data.cse.PlandiscAtrib;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.alratro.model.data.cse.Ramos;
import pt.bratevex.utils.common.StringUtils;

/**
 * Entity for displaying the students enrolments by study plan.
 */
@StageDefinition(name = "Consulta de Alunos", service = "ConsultaDeAlunosService")
@View(target = "csenet/consultaalunos/ConsultaDeAlunosPlanoEstudos.jsp")
@Callback
public class ConsultaDeAlunosPlanoEstudos extends ConsultaDeAlunos {

	/**
	 * Plan code from the listaAlunosFiltro form; execute may replace it with the fallback branch's
	 * plan.
	 */
	@Parameter(constraints = "required", linkToForm = "listaAlunosFiltro", scope = ParameterScope.GLOBAL_REQUEST)
	protected String filtroPlano;
	/**
	 * Branch code from the same form; execute may replace it, like filtroPlano.
	 */
	@Parameter(constraints = "required", linkToForm = "listaAlunosFiltro", scope = ParameterScope.GLOBAL_REQUEST)
	protected String filtroRamo;

	@Override
	@Execute
	public void execute() throws Exception {
		// Runs the parent stage first, since the queries below read filtroCursoReg, a field the
		// parent owns.
		super.execute();

		Ramos ramo = null;

		// Only checks a submitted plan or branch; both the branch and its plan must be public and
		// active for the selection to stand, and a null result leads into the fallback below.
		if (StringUtils.isNotBlank(filtroPlano) || StringUtils.isNotBlank(filtroRamo)) {
			Query<Ramos> ramosQuery = Ramos.getDataSetInstance().query();
			ramosQuery.equals(Ramos.FK().id().CODECURSO(), filtroCursoReg);
			ramosQuery.equals(Ramos.FK().id().CODEPLANO(), filtroPlano);
			ramosQuery.equals(Ramos.FK().id().CODERAMO(), filtroRamo);
			ramosQuery.equals(Ramos.FK().planos().CODEPUBLICO(), "S");
			ramosQuery.equals(Ramos.FK().CODEPUBLICO(), "S");
			ramosQuery.equals(Ramos.FK().CODEACTIVO(), "S");
			ramosQuery.equals(Ramos.FK().planos().CODEACTIVO(), "S");
			ramosQuery.sortBy(Ramos.FK().id().CODERAMO());
			ramo = ramosQuery.singleValue();
		}

		// No valid plan/branch selected: fall back to the course's first active public branch
		if (ramo == null) {
			Query<Ramos> ramosQuery = Ramos.getDataSetInstance().query();
			ramosQuery.equals(Ramos.FK().planos().cursos().CODECURSO(), filtroCursoReg);
			ramosQuery.equals(Ramos.FK().planos().CODEPUBLICO(), "S");
			ramosQuery.equals(Ramos.FK().CODEPUBLICO(), "S");
			ramosQuery.equals(Ramos.FK().CODEACTIVO(), "S");
			ramosQuery.equals(Ramos.FK().planos().CODEACTIVO(), "S");
			ramosQuery.sortBy(Ramos.FK().id().CODERAMO());
			ramo = ramosQuery.singleValue();
			
			if (ramo != null) {
				// Concatenating with "" gives the String form the filters hold, so getPlanoEstudos
				// and getListaAlunos then use this branch.
				filtroPlano = ramo.getId().getCodePlano() + "";
				filtroRamo = ramo.getId().getCodeRamo() + "";
			}
		}

	}

	@OnAJAX("filtroPlano")
	public IJSONResponse getFiltroPlano() throws Exception {
		// With no course, or the "-1" course value, no plan options are returned.
		if (filtroCursoReg != null && !filtroCursoReg.equals("-1")) {
			JSONResponseDataSetComboBox<Planos> response = new JSONResponseDataSetComboBox<Planos>(
					Planos.getDataSetInstance(), "namePlano", true);
			// Options are the course's active plans, keyed and ordered by plan code.
			response.setKeyField(Planos.FK().id().CODEPLANO());
			response.addFilter(new Filter(Planos.FK().cursos().CODECURSO(), FilterType.EQUALS, filtroCursoReg + ""));
			response.addFilter(new Filter("codeActivo", FilterType.EQUALS, "S"));
			response.setOrderByField(Planos.FK().id().CODEPLANO());
			return response;
		} else {
			return null;
		}
	}

	@Override
	@OnAJAX("listaAlunos")
	public JSONResponseDataSetGrid getListaAlunos() throws Exception {

		// Starts from the parent's grid and adds one computed column per discipline of the
		// selected plan.
		JSONResponseDataSetGrid<Histalun> response = super.getListaAlunos();

		for (PlandiscAtrib plandisc : getPlanoEstudos()) {
			StringBuffer buffer = new StringBuffer();
			// Disciplines with a group whose structure is "O" show approved credits, while the
			// others show an enrolment status cell.
			if (plandisc.getPlandisc().getTableGruposId() != null
					&& "O".equalsIgnoreCase(plandisc.getPlandisc().getTableEstruturaDiscipId())) {

				// Sums MANU_CSE.CREDITOS_EUR_INSCRICAO over the student's status 2 enrolments
				// under this mother discipline and group, nvl giving 0 when none exist, then
				// appends the numberCreEurApr message; 12 credits gives "12 " plus that label.
				buffer.append(" ( select nvl(sum(MANU_CSE.CREDITOS_EUR_INSCRICAO(I.CD_LECTIVO,I.CD_DURACAO,I.CD_CURSO,I.CD_ALUNO,I.CD_DISCIP,I.CD_GRUPO,I.CD_CUR_DIS,I.CD_PLA_DIS,I.CD_RAM_DIS,I.NR_CRE_EUR)),0) ");
				buffer.append(" from inscri i \n");
				buffer.append(" where i.cd_curso = this_.cd_curso \n");
				buffer.append(" and i.cd_aluno = this_.cd_aluno \n");
				buffer.append(" and i.cd_dis_mae = " + plandisc.getId().getCodeDiscip() + "\n");
				buffer.append(" and i.cd_grupo   = " + plandisc.getPlandisc().getTableGruposId() + "\n");
				buffer.append(" and i.cd_status = 2 \n");
				buffer.append(" and i.cd_cur_dis = " + plandisc.getId().getCodeCurso() + " \n");
				buffer.append(" and i.cd_pla_dis = " + plandisc.getId().getCodePlano() + " \n");
				buffer.append(" and i.cd_ram_dis = " + plandisc.getId().getCodeRamo() + " \n");
				buffer.append(" ) || ' " + stageMessages.get("numberCreEurApr") + "' \n");

			} else {

				// Builds an HTML cell per enrolment with colour, hidden year code, status, final
				// grade in brackets when present and formatted year, keeping the max string; only
				// statuses with cd_publica 'S' count.
				buffer
						.append("( select max('<div style=\"background-color: #'|| cor || ';\"><span class=\"hide\">' || cd_lectivo || '</span>' || s.ds_status || decode(nr_not_fin, null, '', ' ('||nr_not_fin||')') || '<br /><span class=\"font85\">' || calc.lect_formatado(cd_lectivo) || '</span></div>')");
				buffer.append(" from inscri i, tbstatus s \n");
				buffer.append(" where i.cd_curso = this_.cd_curso \n");
				buffer.append(" and i.cd_aluno = this_.cd_aluno \n");

				buffer.append(" and i.cd_discip = " + plandisc.getId().getCodeDiscip() + "\n");
				buffer.append(" and i.cd_status = s.cd_status \n");
				buffer.append(" and i.cd_cur_dis = " + plandisc.getId().getCodeCurso() + " \n");
				buffer.append(" and i.cd_pla_dis = " + plandisc.getId().getCodePlano() + " \n");
				buffer.append(" and i.cd_ram_dis = " + plandisc.getId().getCodeRamo() + " \n");
				buffer.append(" and s.cd_publica = 'S' \n");

				buffer.append(" ) \n");

			}
			// "this_" is Hibernate's alias for the root Histalun row, tying the subquery to each
			// student; discipline 1234 yields column "dis1234".
			response.addSQLExpressionField("dis" + plandisc.getId().getCodeDiscip(), buffer.toString(),
					StandardBasicTypes.STRING, new String[] {});
		}

		// Left outer join keeps students with no final situation in the grid.
		response.addField(Histalun.FK().alunos().tableSitaluByCdSituaFin().CODESITALU(), JoinType.LEFT_OUTER_JOIN);
		response.addField(Histalun.FK().alunos().id().CODECURSO());
		response.addField(Histalun.FK().alunos().id().CODEALUNO());
		response.addField("numberCreEurApr");
		// plano estudos e ramo filtros
		if (StringUtils.isNotBlank(filtroPlano)) {
			response.addFilter(new Filter(Histalun.FK().ramos().id().CODEPLANO(), FilterType.EQUALS, filtroPlano));
		}
		if (StringUtils.isNotBlank(filtroRamo)) {
			response.addFilter(new Filter(Histalun.FK().ramos().id().CODERAMO(), FilterType.EQUALS, filtroRamo));
		}
		return response;
	}

	@OnAJAX("opcionaisAprovadas")
	public IJSONResponse getOpcionaisAprovadas() throws Exception {
		JSONResponseDataSetGrid<Inscri> response = null;

		// Parameters identify one student and one group of enrolments under a mother discipline,
		// for the given course, plan and branch.
		String codeCurso = (String) context.getRequest().getParameter("codeCurso");
		String codeAluno = (String) context.getRequest().getParameter("codeAluno");
		String codeDisMae = (String) context.getRequest().getParameter("codeDisMae");
		String codeGrupo = (String) context.getRequest().getParameter("codeGrupo");
		String codeCursoDis = (String) context.getRequest().getParameter("codeCursoDis");
		String codePlanoDis = (String) context.getRequest().getParameter("codePlanoDis");
		String codeRamoDis = (String) context.getRequest().getParameter("codeRamoDis");
		// If any of the seven values is blank, the response stays null.
		if (StringUtils.isNotBlank(codeCurso) && StringUtils.isNotBlank(codeAluno)
				&& StringUtils.isNotBlank(codeDisMae) && StringUtils.isNotBlank(codeGrupo)
				&& StringUtils.isNotBlank(codeCursoDis) && StringUtils.isNotBlank(codePlanoDis)
				&& StringUtils.isNotBlank(codeRamoDis)) {
			// Counts the student in a query on the list grid's dataset, narrowed to this course
			// and student; with no match the response stays null.
			boolean permiteVisualizar = getListaAlunos().getDataSet().query()
					.equals(Histalun.FK().id().CODECURSO(), codeCurso)
					.equals(Histalun.FK().id().CODEALUNO(), codeAluno).count() > 0;
			if (permiteVisualizar) {
				response = new JSONResponseDataSetGrid<Inscri>(Inscri.getDataSetInstance());
				Query<Inscri> inscriQuery = Inscri.getDataSetInstance().query();

				inscriQuery.equals(Inscri.FK().id().CODECURSO(), codeCurso);
				inscriQuery.equals(Inscri.FK().id().CODEALUNO(), codeAluno);
				inscriQuery.equals("codeDisMae", codeDisMae);
				inscriQuery.equals(Inscri.FK().tableGrupos().CODEGRUPO(), codeGrupo);
				inscriQuery.equals(Inscri.FK().ramos().id().CODECURSO(), codeCursoDis);
				inscriQuery.equals(Inscri.FK().ramos().id().CODEPLANO(), codePlanoDis);
				inscriQuery.equals(Inscri.FK().ramos().id().CODERAMO(), codeRamoDis);
				// The grid uses this query, so its rows are the student's enrolments under that
				// mother discipline and group, sorted by year code.
				response.setQuery(inscriQuery);
				response.sortBy(Inscri.FK().id().CODELECTIVO());
				// Adds the ECTS credits of each enrolment, from the same database function used
				// for the credit totals in the list.
				response.addSQLExpressionField(
						"ects",
						"MANU_CSE.CREDITOS_EUR_INSCRICAO(this_.CD_LECTIVO,this_.CD_DURACAO,this_.CD_CURSO,this_.CD_ALUNO,this_.CD_DISCIP,this_.CD_GRUPO,this_.CD_CUR_DIS,this_.CD_PLA_DIS,this_.CD_RAM_DIS,this_.NR_CRE_EUR)",
						StandardBasicTypes.STRING, new String[] {});
				// Adds every InscriId key field so each row carries its full key.
				response.addFields(Inscri.FK().id().path(), InscriId.Fields.values());
				response.addField(Inscri.FK().id().CODELECTIVO());
				response.addField(Inscri.FK().tableDiscip().DESCDISCIP());
				response.addField(Inscri.FK().tableStatus().DESCSTATUS());
			}
		}

		return response;
	}

	/**
	 * Returns an empty list unless course, plan and branch are all non-blank.
	 */
	public List<PlandiscAtrib> getPlanoEstudos() throws DataSetException {
		List<PlandiscAtrib> result = new ArrayList<PlandiscAtrib>();

		if (StringUtils.isNotBlank(filtroCursoReg) && StringUtils.isNotBlank(filtroPlano)
				&& StringUtils.isNotBlank(filtroRamo)) {

			Query<PlandiscAtrib> plandiscQuery = PlandiscAtrib.getDataSetInstance().query();

			plandiscQuery.equals(PlandiscAtrib.FK().id().CODECURSO(), filtroCursoReg);
			plandiscQuery.equals(PlandiscAtrib.FK().id().CODEPLANO(), filtroPlano);
			// Takes disciplines of branch 0 as well as the selected branch; branch 2 gives the
			// list "0,2".
			plandiscQuery.in(PlandiscAtrib.FK().id().CODERAMO(), "0," + filtroRamo);
			plandiscQuery.addJoin(PlandiscAtrib.FK().plandisc().tableDiscip(), JoinType.NORMAL);
			// Left outer join keeps disciplines without a group, which getListaAlunos tells apart
			// by a null group id.
			plandiscQuery.addJoin(PlandiscAtrib.FK().plandisc().tableGrupos(), JoinType.LEFT_OUTER_JOIN);
			plandiscQuery.equals(PlandiscAtrib.FK().plandisc().PUBLICO(), "S");
			plandiscQuery.equals(PlandiscAtrib.FK().plandisc().CODEACTIVA(), "S");
			// This order sets the column order in the list and the group order in
			// getPlanoEstudosByASCur.
			plandiscQuery.sortBy("codeASCur");
			plandiscQuery.sortBy(PlandiscAtrib.FK().plandisc().CODEDURINSCRICAO());
			plandiscQuery.sortBy(PlandiscAtrib.FK().plandisc().tableDiscip().DESCDISCIP());
			result = plandiscQuery.asList();
		}

		return result;
	}

	/**
	 * Groups disciplines under a key of codeASCur, the ascursuffix message, " - " and the
	 * enrolment duration. LinkedHashMap keeps the sort order of getPlanoEstudos.
	 */
	public Map<String, Map<Long, PlandiscAtrib>> getPlanoEstudosByASCur() throws DataSetException {
		Map<String, Map<Long, PlandiscAtrib>> result = new LinkedHashMap<String, Map<Long, PlandiscAtrib>>();

		for (PlandiscAtrib plandiscAtrib : getPlanoEstudos()) {
			String key = plandiscAtrib.getCodeASCur() + stageMessages.get("ascursuffix") + " - "
					+ plandiscAtrib.getPlandisc().getCodeDurInscricao();
			Map<Long, PlandiscAtrib> plandisc = result.get(key);

			if (plandisc == null) {
				result.put(key, new LinkedHashMap<Long, PlandiscAtrib>());
			}

			// The inner map is keyed by discipline code, so a code that repeats under one key
			// keeps its first position but holds the later row.
			result.get(key).put(plandiscAtrib.getId().getCodeDiscip(), plandiscAtrib);
		}

		return result;
	}

	// FILTRO RAMO

	@OnAJAX("filtroRamo")
	public IJSONResponse getfiltroRamo() throws Exception {
		// Both a course and a plan other than "-1" are needed before branch options are offered.
		if (filtroCursoReg != null && !filtroCursoReg.equals("-1")) {
			if (filtroPlano != null && !filtroPlano.equals("-1")) {
				JSONResponseDataSetComboBox<Ramos> response = new JSONResponseDataSetComboBox<Ramos>(
						Ramos.getDataSetInstance(), "nameRamo", true);
				response.setKeyField(Ramos.FK().id().CODERAMO());
				response.addFilter(new Filter(Ramos.FK().planos().cursos().CODECURSO(), FilterType.EQUALS,
						filtroCursoReg + ""));
				response.addFilter(new Filter(Ramos.FK().planos().id().CODEPLANO(), FilterType.EQUALS,
						filtroPlano + ""));
				response.addFilter(new Filter("codeActivo", FilterType.EQUALS, "S"));
				// Offers the chosen plan's active branches for that course, keyed and ordered by
				// branch code.
				response.setOrderByField(Ramos.FK().id().CODERAMO());
				return response;
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	@Init
	public void init() throws Exception {
		// Runs the parent's init before stageMessages is extended below.
		super.init();

		IDEMManager demManager = (IDEMManager) DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
		IMessageManager messageManager = (IMessageManager) DIFIoCRegistry.getRegistry().getImplementation(
				IMessageManager.class);

		// Adds the ConsultaDeAlunos stage messages in the request language, where keys such as
		// numberCreEurApr and ascursuffix are looked up; on duplicate keys these replace what
		// stageMessages already held.
		stageMessages.putAll(messageManager.getMessages(
				demManager.getStage(ConsultaDeAlunos.class.getSimpleName()), context.getLanguage()));
	}

}
