/*
 * Builds the HTML characteristics panel for one curricular unit of a course plan and branch, and
 * exposes it as a grid calc field. getValue takes the course, plan and branch from the grid row
 * and the discipline from the constructor, then calls getCaracteristicasAsString. That method
 * loads one Plandisc with its related tables. It fills a left FieldsGenerator with plan details
 * and yes/no flags, and a right one with an hours table whose cells are formatted by
 * getHorasComTipoAndFaltas. All labels come from the messages map, and a missing row or a data-set
 * error both yield null.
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
     * Discipline code fixed for every row this field renders; the other key parts come from each
     * record.
     */
    private String           codeDiscip;
    /**
     * Label texts by key, including the yes/no words, unit names and hours labels used throughout
     * the panel.
     */
    private Map<String, String>        messages;

    public CaracteristicasUCCalc(Map<String, String> messages, String codeDiscip) {

        this.messages = messages;
        this.codeDiscip = codeDiscip;
    }


    /**
     * Static, so it can run without a grid; each call builds its own directory and query. It
     * returns the left and right panel markup joined together, or null when no plan discipline
     * matches the four codes or the query throws.
     */
    public static String getCaracteristicasAsString(String codeCurso, String codePlano, String codeRamo, String codeDiscip, Map<String, String> messages) {

        try {

            // A new directory object is created for each call, so nothing is shared between calls.
            ALRATRODirectoryImpl alratro = new ALRATRODirectoryImpl(null);

            Query<Plandisc> query = alratro.getCSE().getPlandiscDataSet().query();
            // The NORMAL joins keep only rows that have branch, plan, discipline type, structure
            // and discipline, which is why those relations are used below without null checks; the
            // LEFT_OUTER_JOIN relations are the optional ones.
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
            query.equals(Plandisc.FK().id().CODECURSO(), codeCurso);
            query.equals(Plandisc.FK().id().CODEPLANO(), codePlano);
            query.equals(Plandisc.FK().id().CODERAMO(), codeRamo);
            query.equals(Plandisc.FK().id().CODEDISCIP(), codeDiscip);

            Plandisc plandisc = query.singleValue();

            if (plandisc == null) {

                return null;
            }

            // The year/semester attribute comes from a one-to-many relation, so the first entry, if any, is used
            PlandiscAtrib plandiscAtrib = plandisc.getPlandiscAtribs().isEmpty() ? null : plandisc.getPlandiscAtribs().iterator().next();

            // The generator is built with the yes and no labels, while the addFlagField calls
            // below pass only a label and the raw flag value.
            FieldsGenerator gen = new FieldsGenerator(messages.get("sim"), messages.get("nao"));

            gen.startLine();
            // Items are grouped by startLine/endLine calls; the trailing integers (4 here, then 2
            // and 3) are layout values handed to FieldsGenerator.
            gen.addAreaTitleItem(messages.get("caracteristicas"), 4);
            // Code and name are shown as "[code] name"; for example plan code 3 named Regime Geral
            // gives "[3] Regime Geral".
            gen.addItem(messages.get("plano"), "[" + plandisc.getId().getCodePlano().toString() + "] " + plandisc.getRamos().getPlanos().getNamePlano(), null, 2);
            gen.addItem(messages.get("ramo"), "[" + plandisc.getId().getCodeRamo().toString() + "] " + plandisc.getRamos().getNameRamo(), null, 3);
            gen.endLine();

            gen.startLine();
            gen.addItem(messages.get("estrutura"), plandisc.getTableEstruturaDiscip().getDescricao(), null);
            gen.addItem(messages.get("ciclo"), plandisc.getCiclo(), null);
            // Year/semester is added only when a PlandiscAtrib row exists, so this group can have
            // one item fewer.
            if (plandiscAtrib != null) {
                gen.addItem(messages.get("anoSemestre"), plandiscAtrib.getCodeASCur(), null);
            }
            // Period text comes from the stored-procedure helper, looked up by the enrolment
            // duration code.
            gen.addItem(messages.get("periodo"), ALRATROStoredProcedures.getDescricaoPeriodo(plandisc.getCodeDurInscricao()), null);
            gen.addItem(messages.get("tipoDisciplina"), plandisc.getTableTipdis().getDescTipdis(), null);
            gen.endLine();

            gen.startLine();
            gen.addItem(messages.get("ponderacao"), plandisc.getNumberCoefici(), null);
            gen.addItem(messages.get("creditos"), plandisc.getNumberCredito(), null);
            gen.addItem(messages.get("ects"), plandisc.getNumberCreEur(), null);
            // Language, department and institution come from LEFT_OUTER_JOIN relations and can be
            // null, so each is added only when present.
            if (plandisc.getIdiomasDic() != null) {
                gen.addItem(messages.get("idioma"), plandisc.getIdiomasDic().getIdioma(), null);
            }
            gen.endLine();

            gen.startLine();
            if (plandisc.getTableDiscip().getTableDepart() != null) {
                gen.addItem(messages.get("departamento"), plandisc.getTableDiscip().getTableDepart().getDescDepart(), null);
            }
            if (plandisc.getTableDiscip().getTableInstituic() != null) {
                gen.addItem(messages.get("instituicao"), plandisc.getTableDiscip().getTableInstituic().getDescInstituic(), null);
            }
            // The enrolment limit is optional; when the number is null the item is left out.
            if (plandisc.getNumberMaxIns() != null) {
                gen.addItem(messages.get("limiteInscricao"), plandisc.getNumberMaxIns(), null);
            }

            if (!plandisc.getDisareas().isEmpty()) {
                // Area descriptions are joined with <br/>, so areas A and B render as A<br/>B in
                // one cell.
                List<String> areas = new ArrayList<String>();
                for (Disarea area : plandisc.getDisareas()) {
                    areas.add(area.getTableAreas().getDescArea());
                }
                gen.addItem(messages.get("areas"), CollectionUtils.listToSeparatedString(areas, "<br/>"), null);
            }

            if (StringUtils.isNotBlank(plandisc.getHomePage())) {
                String link = plandisc.getHomePage();
                if ((!link.startsWith("http://")) && (!link.startsWith("https://")) && (!link.startsWith("/")))
                    link = "http://" + link;
                gen.addItem(messages.get("paginaDisciplina"), "<a href=\"" + escapeAttribute(link) + "\">" + messages.get("linkDisciplina") + "</a>", null);
            }
            gen.endLine();

            gen.startLine();
            // Two groups of four flags each; the raw flag values are passed straight to the
            // generator.
            gen.addFlagField(messages.get("ativa"), plandisc.getCodeActiva());
            gen.addFlagField(messages.get("obrigatoria"), plandisc.getCodeObrigat());
            gen.addFlagField(messages.get("adiantada"), plandisc.getCodeAdianta());
            gen.addFlagField(messages.get("publico"), plandisc.getPublico());
            gen.endLine();

            gen.startLine();
            gen.addFlagField(messages.get("nuclear"), plandisc.getCodeNuclear());
            gen.addFlagField(messages.get("estagio"), plandisc.getCodeEstagio());
            gen.addFlagField(messages.get("projeto"), plandisc.getCodeProjecto());
            gen.addFlagField(messages.get("teseDissertacao"), plandisc.getTeseDissertacao());
            gen.endLine();

            // A separate generator builds the right-hand hours panel; its title and table are
            // added without startLine/endLine.
            FieldsGenerator tableRight = new FieldsGenerator(messages.get("sim"), messages.get("nao"));

            tableRight.addAreaTitleItem(messages.get("cargaHoraria"), 4);
            // Each addLine gets a label, the formatted hours text and the absence limit. The limit
            // goes in the third argument, so getHorasComTipoAndFaltas receives null for its own
            // limit.
            FieldsGeneratorInnerTable horasTable = new FieldsGeneratorInnerTable(2);
            horasTable.addSeparatorTitle(messages.get("horasContacto"));
            horasTable.addLine(messages.get("cargaTeorica"),
                    getHorasComTipoAndFaltas(plandisc.getHourTeorica(), plandisc.getCodeTeorica(), null, messages),
                    plandisc.getMaxFaltaTeorica());
            horasTable.addLine(messages.get("cargaTeoricaPratica"),
                    getHorasComTipoAndFaltas(plandisc.getHourTeoPra(), plandisc.getCodeTeoPra(), null,
                            messages), plandisc.getMaxFaltaTeoPra());
            horasTable.addLine(messages.get("cargaPraticaLaboratorial"),
                    getHorasComTipoAndFaltas(plandisc.getHourPratica(), plandisc.getCodePratica(), null,
                            messages), plandisc.getMaxFaltaPratica());
            horasTable.addLine(messages.get("cargaTrabalhoCampo"),
                    getHorasComTipoAndFaltas(plandisc.getHourCampo(), plandisc.getCodeCampo(), null, messages),
                    plandisc.getMaxFaltaCampo());
            horasTable.addLine(messages.get("cargaSeminario"),
                    getHorasComTipoAndFaltas(plandisc.getHourSeminar(), plandisc.getCodeSeminar(), null,
                            messages), plandisc.getMaxFaltaSeminario());
            horasTable.addLine(messages.get("cargaEstagio"),
                    getHorasComTipoAndFaltas(plandisc.getHourEstagio(), plandisc.getCodeEstagio(), null,
                            messages), plandisc.getMaxFaltaEstagio());
            horasTable.addLine(messages.get("cargaOrientacaoTutoria"),
                    getHorasComTipoAndFaltas(plandisc.getHourOrientacao(), plandisc.getCodeOrientacao(),
                            null, messages), plandisc.getMaxFaltaOrientacao());
            // Other hours have no absence-limit getter here, so null is passed as the limit.
            horasTable.addLine(messages.get("cargaOutra"),
                    getHorasComTipoAndFaltas(plandisc.getHourOutra(), plandisc.getCodeOutra(), null, messages),
                    null);
            horasTable.addLine(messages.get("cargaLaboratorial"),
                    getHorasComTipoAndFaltas(plandisc.getHourLaborat(), plandisc.getCodeLaborat(), null,
                            messages), plandisc.getMaxFaltaLaborat());

            // Total lines pass neither unit nor limit, so only the raw hours text is shown;
            // superscripts 1 and 2 mark the contact and work totals.
            horasTable.addSeparatorTitle(messages.get("totais"));
            horasTable.addLine(messages.get("horasContacto") + "<sup>1</sup>",
                    getHorasComTipoAndFaltas(plandisc.getHourTotalContacto(), null, null, messages), null);
            horasTable.addLine(messages.get("horasDedicadas"),
                    getHorasComTipoAndFaltas(plandisc.getHourTotalDedicadas(), null, null, messages), null);
            horasTable.addLine(messages.get("horasTrabalho") + "<sup>2</sup>",
                    getHorasComTipoAndFaltas(plandisc.getHourTotalTrabalho(), null, null, messages), null);
            horasTable.addLine(messages.get("maxFaltas"),
                    getHorasComTipoAndFaltas(plandisc.getHourMaxFal(), null, null, messages), null);

            // The table is added with layout value 3.
            tableRight.addTable(horasTable, 3);

            // The left panel comes from getGeneratedContentTableLeft and the right from
            // getGeneratedContent; the two strings are concatenated.
            return gen.getGeneratedContentTableLeft() + tableRight.getGeneratedContent();

        } catch (DataSetException e) {
            // The error is only printed, and flow falls through to return null, the same result as
            // a missing row.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Formats hours with an optional unit and absence limit. Unit 'S' appends the unidadeSemana
     * message and 'A' the unidadePeriodo message, while null or any other code adds nothing. For
     * example, hours 4, unit 'S' and limit 2 give "4 <unidadeSemana> (<maxFaltas>: 2)".
     */
    public static String getHorasComTipoAndFaltas(String horas, Character unidade, String limiteFaltas, Map<String, String> messages) {

        StringBuffer buffer = new StringBuffer();

        buffer.append(horas);

        // Calling equals on the constant makes a null unit simply fail the test.
        if (new Character('S').equals(unidade))
            buffer.append(" " + messages.get("unidadeSemana"));
        else if (new Character('A').equals(unidade))
            buffer.append(" " + messages.get("unidadePeriodo"));

        // A null or blank limit adds no parenthesis.
        if (StringUtils.isNotBlank(limiteFaltas)) {
            buffer.append(" (" + messages.get("maxFaltas") + ": " + limiteFaltas + ")");
        }
        return buffer.toString();
    }


    /**
     * Escapes &, ", ', < and > so the value can sit inside a double-quoted HTML attribute. For
     * example a"b&c becomes a&quot;b&amp;c. It is only called after an isNotBlank check, so value
     * is not null there.
     */
    private static String escapeAttribute(String value) {

        // The builder starts at the input length and grows when an entity replaces a character.
        StringBuilder sb = new StringBuilder(value.length());
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }


    /**
     * No sort field is supplied for this column.
     */
    @Override
    public String getOrderByField() {

        return null;
    }


    @Override
    public String getValue(Object record, String calcFieldID) {

        // The record must be a GenericBeanAttributes; any other type throws ClassCastException
        // here.
        GenericBeanAttributes bean = (GenericBeanAttributes) record;

        // Course, plan and branch codes are read by column name from the row; the discipline is
        // the one given to the constructor.
        String curso = bean.getAttributeAsString("cd_curso");
        String plano = bean.getAttributeAsString("cd_plano");
        String ramo = bean.getAttributeAsString("cd_ramo");

        return getCaracteristicasAsString(curso, plano, ramo, codeDiscip, messages);
    }

}
