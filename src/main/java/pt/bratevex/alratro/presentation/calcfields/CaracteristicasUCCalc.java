/*
 * Renders a course unit's plan characteristics as an HTML fragment for a grid calculated field.
 * getValue reads the course, plan and branch codes from each row's bean and pairs them with the
 * unit code given at construction. getCaracteristicasAsString then runs one joined query for the
 * matching plan entry and fills two generators: a FieldsGenerator for the left-hand details table,
 * and a second one holding a FieldsGeneratorInnerTable of hour loads for the right-hand side.
 * Labels come from the shared messages map, names and descriptions from the entry go through
 * escapeHtml, and getHorasComTipoAndFaltas formats each hour value with its unit.
 */
package pt.bratevex.alratro.presentation.calcfields;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.model.dataset.Query;
import pt.bratevex.dif.model.sql.GenericBeanAttributes;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.data.cse.Disarea;
import pt.bratevex.alratro.model.data.cse.Plandisc;
import pt.bratevex.alratro.model.data.cse.PlandiscAtrib;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;

public class CaracteristicasUCCalc extends AbstractCalcField {

	/**
	 * Unit code fixed for every row this field renders; only course, plan and branch vary per row.
	 */
	private String 				codeDiscip;
	/**
	 * Label texts looked up by short keys; the same map feeds the generators, the hour formatter
	 * and the flag on/off texts.
	 */
	private Map<String, String> messages;

	public CaracteristicasUCCalc(Map<String, String> messages, String codeDiscip) {
        this.messages = messages;
        this.codeDiscip = codeDiscip;
	}

	/**
	 * Builds the HTML for the plan entry matching course, plan, branch and unit. Returns null when
	 * nothing matches or the query throws. A label key missing from messages shows as null text.
	 */
	public static String getCaracteristicasAsString(String codeCurso,
			String codePlano, String codeRamo, String codeDiscip, 
			Map<String, String> messages) {
		// Only DataSetException is caught here; it is printed and control falls through to the
		// final return null.
		try {
			
			// A new directory and query are built on every call, so each rendered grid row costs
			// one database query.
			ALRATRODirectoryImpl alratro = new ALRATRODirectoryImpl(null);
			Query<Plandisc> query = alratro.getCSE().getPlandiscDataSet().query();
			// Left outer joins are used for optional relations (attributes, department,
			// institution, areas, language) so an entry lacking them is still returned; the normal
			// joins on branch, plan, type, structure and discipline require those rows to exist,
			// otherwise no entry is found.
			query.addJoin(Plandisc.FK().plandiscAtribs(), JoinType.LEFT_OUTER_JOIN);
			query.addJoin(Plandisc.FK().ramos(), JoinType.NORMAL);
			query.addJoin(Plandisc.FK().ramos().planos(), JoinType.NORMAL);
			query.addJoin(Plandisc.FK().tableTipdis(), JoinType.NORMAL);
			query.addJoin(Plandisc.FK().tableEstruturaDiscip(), JoinType.NORMAL);
			query.addJoin(Plandisc.FK().tableDiscip(), JoinType.NORMAL);
			query.addJoin(Plandisc.FK().tableDiscip().tableDepart(), JoinType.LEFT_OUTER_JOIN);
			query.addJoin(Plandisc.FK().tableDiscip().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
			query.addJoin(Plandisc.FK().disareas(), JoinType.LEFT_OUTER_JOIN);
			query.addJoin(Plandisc.FK().idiomasDic(), JoinType.LEFT_OUTER_JOIN);
			query.addJoin(Plandisc.FK().disareas().tableAreas(), JoinType.LEFT_OUTER_JOIN);
			
			// Filtering on all four key parts targets a single plan entry, which is why
			// singleValue is used below.
			query.equals(Plandisc.FK().id().CODECURSO(), codeCurso);
			query.equals(Plandisc.FK().id().CODEPLANO(), codePlano);
			query.equals(Plandisc.FK().id().CODERAMO(), codeRamo);
			query.equals(Plandisc.FK().id().CODEDISCIP(), codeDiscip);
			
			Plandisc plandisc = query.singleValue();
			if (plandisc == null) {
				return null;
			}
			
			// Only one attribute row is used; when several exist, whichever the collection's
			// iterator yields first is shown.
			PlandiscAtrib plandiscAtrib = plandisc.getPlandiscAtribs().isEmpty() ? null : plandisc.getPlandiscAtribs().iterator().next();
			
			// The "sim" and "nao" labels become the texts that flag fields show for set and unset
			// values.
			FieldsGenerator gen = new FieldsGenerator(messages.get("sim"), messages.get("nao"));
			// The first row holds the section title spanning 4 columns, then plan and branch with
			// wider spans because they carry code plus name.
			gen.startLine();
			gen.addAreaTitleItem(messages.get("caracteristicas"), 4);
			// Shown as the bracketed code followed by the escaped name, e.g. plan code 3 named
			// Geral gives "[3] Geral".
			gen.addItem(messages.get("plano"), 
					"[" + plandisc.getId().getCodePlano().toString() + "] " 
							+ escapeHtml(plandisc.getRamos().getPlanos().getNamePlano()), null, 2);
			gen.addItem(messages.get("ramo"), 
					"[" + plandisc.getId().getCodeRamo().toString() + "] " 
							+ escapeHtml(plandisc.getRamos().getNameRamo()), null, 3);
			gen.endLine();
			gen.startLine();
			gen.addItem(messages.get("estrutura"), escapeHtml(plandisc.getTableEstruturaDiscip().getDescricao()), null);
			gen.addItem(messages.get("ciclo"), plandisc.getCiclo(), null);
			// Year/semester only exists on the attribute row, so the cell is omitted when there is
			// none.
			if (plandiscAtrib != null) {
				gen.addItem(messages.get("anoSemestre"), plandiscAtrib.getCodeASCur(), null);
			}
			// The period text comes from a stored procedure lookup on the enrolment duration code
			// rather than from a joined table.
			gen.addItem(messages.get("periodo"), ALRATROStoredProcedures.getDescricaoPeriodo(plandisc.getCodeDurInscricao()), null);
			gen.addItem(messages.get("tipoDisciplina"), escapeHtml(plandisc.getTableTipdis().getDescTipdis()), null);
			gen.endLine();
			
			gen.startLine();
			// Numeric values are turned into text inside addItem; a null value shows as an empty
			// cell.
			gen.addItem(messages.get("ponderacao"), plandisc.getNumberCoefici(), null);
			gen.addItem(messages.get("creditos"), plandisc.getNumberCredito(), null);
			gen.addItem(messages.get("ects"), plandisc.getNumberCreEur(), null);
			// Language, department, institution, enrolment limit, areas and home page are added
			// only when present, so this row can hold fewer cells.
			if (plandisc.getIdiomasDic() != null) {
				gen.addItem(messages.get("idioma"), escapeHtml(plandisc.getIdiomasDic().getIdioma()), null);
			}
			gen.endLine();
			gen.startLine();
			if (plandisc.getTableDiscip().getTableDepart() != null) {
				gen.addItem(messages.get("departamento"), escapeHtml(plandisc.getTableDiscip().getTableDepart().getDescDepart()), null);
			}
			if (plandisc.getTableDiscip().getTableInstituic() != null) {
				gen.addItem(messages.get("instituicao"), escapeHtml(plandisc.getTableDiscip().getTableInstituic().getDescInstituic()), null);
			}
			if (plandisc.getNumberMaxIns() != null) {
				gen.addItem(messages.get("limiteInscricao"), plandisc.getNumberMaxIns(), null);
			}
			if (!plandisc.getDisareas().isEmpty()) {
				// Each area description is escaped on its own and then joined with a line break,
				// so the separator markup itself is not escaped.
				List<String> areas = new ArrayList<String>();
				for (Disarea area : plandisc.getDisareas()) {
					areas.add(escapeHtml(area.getTableAreas().getDescArea()));
				}
				gen.addItem(messages.get("areas"), CollectionUtils.listToSeparatedString(areas, "<br/>"), null);
			}
			
			if (StringUtils.isNotBlank(plandisc.getHomePage())) {
				String link = plandisc.getHomePage();
				if (!link.startsWith("http://") && !link.startsWith("https://") && !link.startsWith("/")) {
					link = "http://" + link;
				} 
				// The address is escaped for the attribute, and the visible text is the
				// linkDisciplina label.
				gen.addItem(messages.get("paginaDisciplina"), "<a href=\"" + escapeHtml(link) + "\">" + messages.get("linkDisciplina") + "</a>", null);
			}
			gen.endLine();
			gen.startLine();
			// Each flag shows the "sim" text only for value S; any other value, null included,
			// shows "nao".
			gen.addFlagField(messages.get("ativa"), plandisc.getCodeActiva());
			gen.addFlagField(messages.get("obrigatoria"), plandisc.getCodeObrigat());
			gen.addFlagField(messages.get("adiantada"), plandisc.getCodeAdianta());
			gen.addFlagField(messages.get("publico"), plandisc.getPublico());
			gen.endLine();
			gen.startLine();
			gen.addFlagField(messages.get("nuclear"), plandisc.getCodeNuclear());
			gen.addFlagField(messages.get("estagio"), plandisc.getCodeEstagioTipo());
			gen.addFlagField(messages.get("projeto"), plandisc.getCodeProjecto());
			gen.addFlagField(messages.get("teseDissertacao"), plandisc.getTeseDissertacao());
			gen.endLine();
			
			// A separate generator keeps the hour loads in their own table, placed beside the left
			// one in the final output.
			FieldsGenerator tableRight = new FieldsGenerator(messages.get("sim"), messages.get("nao"));
			
			tableRight.addAreaTitleItem(messages.get("cargaHoraria"), 4);
			
			// Nested table for the hours, built with a column count of 2.
			FieldsGeneratorInnerTable horasTable = new FieldsGeneratorInnerTable(2);
			
			horasTable.addSeparatorTitle(messages.get("horasContacto"));
			// The absence limit is passed to the helper as null and supplied as a separate column
			// instead, so it appears in its own cell rather than in brackets after the hours.
			horasTable.addLine(messages.get("cargaTeorica"), getHorasComTipoAndFaltas(plandisc.getHourTeorica(), plandisc.getCodeTeorica(), null, messages), plandisc.getMaxFaltaTeorica());
			horasTable.addLine(messages.get("cargaTeoricaPratica"), getHorasComTipoAndFaltas(plandisc.getHourTeoPra(), plandisc.getCodeTeoPra(), null, messages), plandisc.getMaxFaltaTeoPra());
			horasTable.addLine(messages.get("cargaPraticaLaboratorial"), getHorasComTipoAndFaltas(plandisc.getHourPratica(), plandisc.getCodePratica(), null, messages), plandisc.getMaxFaltaPratica());
			horasTable.addLine(messages.get("cargaTrabalhoCampo"), getHorasComTipoAndFaltas(plandisc.getHourCampo(), plandisc.getCodeCampo(), null, messages), plandisc.getMaxFaltaCampo());
			horasTable.addLine(messages.get("cargaSeminario"), getHorasComTipoAndFaltas(plandisc.getHourSeminar(), plandisc.getCodeSeminar(), null, messages), plandisc.getMaxFaltaSeminario());
			horasTable.addLine(messages.get("cargaEstagio"), getHorasComTipoAndFaltas(plandisc.getHourEstagio(), plandisc.getCodeEstagio(), null, messages), plandisc.getMaxFaltaEstagio());
			horasTable.addLine(messages.get("cargaOrientacaoTutoria"), getHorasComTipoAndFaltas(plandisc.getHourOrientacao(), plandisc.getCodeOrientacao(), null, messages), plandisc.getMaxFaltaOrientacao());
			// This load has no absence limit, so its last cell renders empty.
			horasTable.addLine(messages.get("cargaOutra"), getHorasComTipoAndFaltas(plandisc.getHourOutra(), plandisc.getCodeOutra(), null, messages), null);
			horasTable.addLine(messages.get("cargaLaboratorial"), getHorasComTipoAndFaltas(plandisc.getHourLaborat(), plandisc.getCodeLaborat(), null, messages), plandisc.getMaxFaltaLaborat());
			
			
			// Totals pass no unit code, so their hours are shown without a unit label.
			horasTable.addSeparatorTitle(messages.get("totais"));
			horasTable.addLine(messages.get("horasContacto") + "<sup>1</sup>", getHorasComTipoAndFaltas(plandisc.getHourTotalContacto(), null, null, messages), null);
			horasTable.addLine(messages.get("horasDedicadas"), getHorasComTipoAndFaltas(plandisc.getHourTotalDedicadas(), null, null, messages), null);
			horasTable.addLine(messages.get("horasTrabalho") + "<sup>2</sup>", getHorasComTipoAndFaltas(plandisc.getHourTotalTrabalho(), null, null, messages), null);
			horasTable.addLine(messages.get("maxFaltas"), getHorasComTipoAndFaltas(plandisc.getHourMaxFal(), null, null, messages), null);
			
			// addTable ends the current row, places the nested table in one cell spanning 3
			// columns, and opens a new row.
			tableRight.addTable(horasTable, 3);
			
			// The left generator's output, with a right border, comes first, followed by the right
			// generator's output, which has a left margin.
			return gen.getGeneratedContentTableLeft() + tableRight.getGeneratedContent();
		} catch (DataSetException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Appends " " plus the unidadeSemana label for unit S, or the unidadePeriodo label for unit A;
	 * any other unit adds nothing. For example, hours 4, unit S and limit 2 give "4 <week label>
	 * (<maxFaltas label>: 2)".
	 */
	public static String getHorasComTipoAndFaltas(String horas, Character unidade, String limiteFaltas, Map<String, String> messages) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append(horas);
		// Calling equals on a constant keeps a null unit from throwing; a null unit simply matches
		// neither case.
		if (new Character('S').equals(unidade)) {
			buffer.append(" " + messages.get("unidadeSemana"));
		} else if (new Character('A').equals(unidade)) {
			buffer.append(" " + messages.get("unidadePeriodo"));
		}
		// A null or blank limit adds no bracketed suffix.
		if (StringUtils.isNotBlank(limiteFaltas)) {
			buffer.append(" (" + messages.get("maxFaltas") + ": " + limiteFaltas + ")");
		}
		
		return buffer.toString();
	}

	/**
	 * Returns null for null input so addItem can show its empty fallback; otherwise replaces the
	 * five characters &, <, >, " and ', e.g. A&B <x> becomes A&amp;B &lt;x&gt;.
	 */
	private static String escapeHtml(Object value) {
		if (value == null) {
			return null;
		}
		String text = value.toString();
		StringBuilder sb = new StringBuilder(text.length());
		for (char c : text.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&#39;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	@Override
	public String getOrderByField() {
		return null;
	}

	@Override
	public String getValue(Object record, String calcFieldID) {
		GenericBeanAttributes bean = (GenericBeanAttributes) record;
		
		String curso = bean.getAttributeAsString("cd_curso");
		String plano = bean.getAttributeAsString("cd_plano");
		String ramo = bean.getAttributeAsString("cd_ramo");

		return CaracteristicasUCCalc.getCaracteristicasAsString(curso, plano, ramo, codeDiscip, messages);
	}

}
