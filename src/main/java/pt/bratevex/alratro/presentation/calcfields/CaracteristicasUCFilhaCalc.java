/*
 * Builds the HTML characteristics panel for one optional discipline within a group, and exposes it
 * as a grid calc field. getValue takes the group code from the row and the discipline from the
 * constructor, then calls getCaracteristicasAsString. That method loads one Disopcao with its
 * related tables and fills a single FieldsGenerator with details, yes/no flags, an hours table
 * built with getHorasComTipoAndFaltas, and two footnotes. Most description text from the database
 * goes through escapeAttribute before it enters the markup. A missing row or a data-set error both
 * give null.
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
import pt.bratevex.alratro.model.data.cse.Disopcao;
import pt.bratevex.alratro.model.data.cse.Opcarea;
import pt.bratevex.alratro.model.impl.ALRATRODirectoryImpl;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;

public class CaracteristicasUCFilhaCalc extends AbstractCalcField {

    /**
     * Discipline code fixed for every row; only the group code varies per record.
     */
    private String           codeDiscip;
    /**
     * Label texts by key, including yes/no words, unit names, hours labels and footnote texts.
     */
    private Map<String, String>        messages;

    public CaracteristicasUCFilhaCalc(Map<String, String> messages, String codeDiscip) {

        this.messages = messages;
        this.codeDiscip = codeDiscip;
    }


    /**
     * Static and self-contained, building its own directory and query on each call. It returns the
     * full panel markup, or null if no Disopcao matches the group and discipline or the query
     * throws.
     */
    public static String getCaracteristicasAsString(String codeGrupo, String codeDiscip, Map<String, String> messages) {

        try {

            ALRATRODirectoryImpl alratro = new ALRATRODirectoryImpl(null);

            Query<Disopcao> query = alratro.getCSE().getDisopcaoDataSet().query();

            // The NORMAL joins keep only rows with discipline type, group and discipline, so those
            // are used below without null checks; department, institution, language and areas use
            // LEFT_OUTER_JOIN and are optional.
            query.addJoin(Disopcao.FK().tableTipdis(), JoinType.NORMAL);
            query.addJoin(Disopcao.FK().tableGrupos(), JoinType.NORMAL);
            query.addJoin(Disopcao.FK().tableDiscip(), JoinType.NORMAL);
            query.addJoin(Disopcao.FK().tableDiscip().tableDepart(), JoinType.LEFT_OUTER_JOIN);
            query.addJoin(Disopcao.FK().tableDiscip().tableInstituic(), JoinType.LEFT_OUTER_JOIN);
            query.addJoin(Disopcao.FK().idiomasDic(), JoinType.LEFT_OUTER_JOIN);
            query.addJoin(Disopcao.FK().opcareas(), JoinType.LEFT_OUTER_JOIN);
            query.addJoin(Disopcao.FK().opcareas().tableAreas(), JoinType.LEFT_OUTER_JOIN);

            query.equals(Disopcao.FK().id().CODEGRUPO(), codeGrupo);
            query.equals(Disopcao.FK().id().CODEDISCIP(), codeDiscip);

            Disopcao disopcao = query.singleValue();

            if (disopcao == null) {

                return null;
            }

            // The generator gets the yes and no labels, while the flag fields added later pass
            // only a label and a raw value.
            FieldsGenerator gen = new FieldsGenerator(messages.get("sim"), messages.get("nao"));

            gen.startLine();
            gen.addAreaTitleItem(messages.get("caracteristicas"), 4);

            // Shown as "[group code] description" with only the description escaped, so code 10
            // and text A&B give "[10] A&amp;B".
            gen.addItem(messages.get("grupo"), "[" + disopcao.getId().getCodeGrupo().toString() + "] " + escapeAttribute(disopcao.getTableGrupos().getDescGrupo()), null, 2);

            gen.endLine();

            gen.startLine();

            // Period text from the stored-procedure helper is used as returned, without escaping.
            gen.addItem(messages.get("periodo"), ALRATROStoredProcedures.getDescricaoPeriodo(disopcao.getCodeDurInscricao()), null);
            gen.addItem(messages.get("tipoDisciplina"), escapeAttribute(disopcao.getTableTipdis().getDescTipdis()), null);
            gen.endLine();

            gen.startLine();
            // Weighting, credits and ECTS values are added as returned, without escaping.
            gen.addItem(messages.get("ponderacao"), disopcao.getNumberCoefici(), null);
            gen.addItem(messages.get("creditos"), disopcao.getNumberCredito(), null);
            gen.addItem(messages.get("ects"), disopcao.getNumberCreEur(), null);
            // Language, department and institution come from LEFT_OUTER_JOIN relations; each item
            // is added only when the related row exists.
            if (disopcao.getIdiomasDic() != null) {
                gen.addItem(messages.get("idioma"), escapeAttribute(disopcao.getIdiomasDic().getIdioma()), null);
            }
            gen.endLine();

            gen.startLine();
            if (disopcao.getTableDiscip().getTableDepart() != null) {
                gen.addItem(messages.get("departamento"), escapeAttribute(disopcao.getTableDiscip().getTableDepart().getDescDepart()), null);
            }
            if (disopcao.getTableDiscip().getTableInstituic() != null) {
                gen.addItem(messages.get("instituicao"), escapeAttribute(disopcao.getTableDiscip().getTableInstituic().getDescInstituic()), null);
            }

            if (!disopcao.getOpcareas().isEmpty()) {
                // Each area description is escaped before being joined with <br/>, so the
                // separator stays markup: areas X<Y and Z give X&lt;Y<br/>Z.
                List<String> areas = new ArrayList<String>();
                for (Opcarea area : disopcao.getOpcareas()) {
                    areas.add(escapeAttribute(area.getTableAreas().getDescArea()));
                }
                gen.addItem(messages.get("areas"), CollectionUtils.listToSeparatedString(areas, "<br/>"), null);
            }

            if (StringUtils.isNotBlank(disopcao.getHomePage())) {
                String link = disopcao.getHomePage();
                if ((!link.startsWith("http://")) && (!link.startsWith("https://")) && (!link.startsWith("/")))
                    link = "http://" + link;
                gen.addItem(messages.get("paginaDisciplina"), "<a href=\"" + escapeAttribute(link) + "\">" + messages.get("linkDisciplina") + "</a>", null);
            }
            gen.endLine();

            gen.startLine();
            // This panel has its own flag set, and the internship flag is read from the stage-type
            // code.
            gen.addFlagField(messages.get("ativa"), disopcao.getCodeActiva());
            gen.addFlagField(messages.get("publico"), disopcao.getPublico());
            gen.endLine();

            gen.startLine();
            gen.addFlagField(messages.get("estagio"), disopcao.getCodeEstagioTipo());
            gen.addFlagField(messages.get("projeto"), disopcao.getCodeProjecto());
            gen.addFlagField(messages.get("teseDissertacao"), disopcao.getTeseDissertacao());
            gen.endLine();

            // The hours title and table go into the same generator after the flag groups, outside
            // any startLine/endLine pair.
            gen.addAreaTitleItem(messages.get("cargaHoraria"), 4);
            // Each line gets the hours text with its unit and, as a third argument, the absence
            // limit, so getHorasComTipoAndFaltas always receives null for its own limit.
            FieldsGeneratorInnerTable horasTable = new FieldsGeneratorInnerTable(3);
            horasTable.addSeparatorTitle(messages.get("horasContacto"));
            horasTable.addLine(messages.get("cargaTeorica"),
                    getHorasComTipoAndFaltas(disopcao.getHourTeorica(), disopcao.getCodeTeorica(), null,
                            messages), disopcao.getMaxFaltaTeorica());
            horasTable.addLine(messages.get("cargaTeoricaPratica"),
                    getHorasComTipoAndFaltas(disopcao.getHourTeoPra(), disopcao.getCodeTeoPra(), null, messages),
                    disopcao.getMaxFaltaTeoPra());
            horasTable.addLine(messages.get("cargaPraticaLaboratorial"),
                    getHorasComTipoAndFaltas(disopcao.getHourPratica(), disopcao.getCodePratica(), null,
                            messages), disopcao.getMaxFaltaPratica());
            horasTable.addLine(messages.get("cargaTrabalhoCampo"),
                    getHorasComTipoAndFaltas(disopcao.getHourCampo(), disopcao.getCodeCampo(), null, messages),
                    disopcao.getMaxFaltaCampo());
            horasTable.addLine(messages.get("cargaSeminario"),
                    getHorasComTipoAndFaltas(disopcao.getHourSeminar(), disopcao.getCodeSeminar(), null,
                            messages), disopcao.getMaxFaltaSeminario());
            horasTable.addLine(messages.get("cargaEstagio"),
                    getHorasComTipoAndFaltas(disopcao.getHourEstagio(), disopcao.getCodeEstagio(), null,
                            messages), disopcao.getMaxFaltaEstagio());
            horasTable.addLine(messages.get("cargaOrientacaoTutoria"),
                    getHorasComTipoAndFaltas(disopcao.getHourOrientacao(), disopcao.getCodeOrientacao(),
                            null, messages), disopcao.getMaxFaltaOrientacao());
            // Other hours carry no absence limit.
            horasTable.addLine(messages.get("cargaOutra"),
                    getHorasComTipoAndFaltas(disopcao.getHourOutra(), disopcao.getCodeOutra(), null, messages),
                    null);
            horasTable.addLine(messages.get("cargaLaboratorial"),
                    getHorasComTipoAndFaltas(disopcao.getHourLaborat(), disopcao.getCodeLaborat(), null,
                            messages), disopcao.getMaxFaltaLaborat());

            // Totals show only raw hours, since unit and limit are null.
            horasTable.addSeparatorTitle(messages.get("totais"));
            horasTable.addLine(messages.get("horasContacto") + "<sup>1</sup>",
                    getHorasComTipoAndFaltas(disopcao.getHourTotalContacto(), null, null, messages), null);
            horasTable.addLine(messages.get("horasDedicadas"),
                    getHorasComTipoAndFaltas(disopcao.getHourTotalDedicadas(), null, null, messages), null);
            horasTable.addLine(messages.get("horasTrabalho") + "<sup>2</sup>",
                    getHorasComTipoAndFaltas(disopcao.getHourTotalTrabalho(), null, null, messages), null);
            horasTable.addLine(messages.get("maxFaltas"),
                    getHorasComTipoAndFaltas(disopcao.getHourMaxFal(), null, null, messages), null);

            gen.addTable(horasTable, 3);

            // The footnote ids match the <sup>1</sup> and <sup>2</sup> markers on the contact and
            // work totals.
            gen.addFootnote("1", messages.get("horasContactoFootnote"));
            gen.addFootnote("2", messages.get("horasTrabalhoFootnote"));

            return gen.getGeneratedContent();

        } catch (DataSetException e) {
            // The error is only printed, and flow reaches return null, the same result as a
            // missing row.
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Unit 'S' adds the week unit and 'A' the period unit; a null or other code adds nothing. A
     * non-blank limit adds "(<maxFaltas>: n)", so hours 2, unit 'A' and limit 1 give "2
     * <unidadePeriodo> (<maxFaltas>: 1)".
     */
    public static String getHorasComTipoAndFaltas(String horas, Character unidade, String limiteFaltas, Map<String, String> messages) {

        StringBuffer buffer = new StringBuffer();

        buffer.append(horas);

        if (new Character('S').equals(unidade))
            buffer.append(" " + messages.get("unidadeSemana"));
        else if (new Character('A').equals(unidade))
            buffer.append(" " + messages.get("unidadePeriodo"));

        if (StringUtils.isNotBlank(limiteFaltas)) {
            buffer.append(" (" + messages.get("maxFaltas") + ": " + limiteFaltas + ")");
        }
        return buffer.toString();
    }


    /**
     * Escapes the five HTML-special characters for use inside a double-quoted attribute or as
     * element text. A null value is returned as null.
     */
    private static String escapeAttribute(String value) {

        // A null input, such as an empty description column, comes back as null instead of failing
        // on toCharArray.
        if (value == null)
            return null;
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

        // The record must be a GenericBeanAttributes; only cd_grupo is read from it, and the
        // discipline comes from the constructor.
        GenericBeanAttributes bean = (GenericBeanAttributes) record;

        String grupo = bean.getAttributeAsString("cd_grupo");

        return getCaracteristicasAsString(grupo, codeDiscip, messages);
    }

}
