/*
 * Configures a list picker when its tag ends. It fills a default dialog title, size and page
 * length, and binds the rows to the "listaEdicoesCand" dataset event. It hides the id and
 * description columns, adds one visible "edicaoCalc" column grouped by "groupCalc", and only then
 * runs the base ListPicker end-tag logic.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Obtem as edições das candidaturas
 */
public class EdicaoCandPicker extends ListPicker {

    private static final long serialVersionUID = -4117799473892018465L;

    /**
     * Cria um novo picker para obter a edição das candidaturas
     */
    public EdicaoCandPicker() {
    }

    /**
     * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.AbstractComplexTag#customDoEndTag()
     */
    @Override
    public void customDoEndTag() throws JspException {
        // Se não foi definido o título do dialog, confere os valores por defeito
        if (StringUtils.isBlank(getTitle())) {
            setTitle(getTagMessage("tituloDialog"));
        }

        // Define algumas definições por defeito
        setWidthIfNull(900);
        setHeightIfNull(625);
        // Width and height go through the IfNull setters, but the page size is forced to 10 on
        // every call.
        setRecordsperpage(10L);
        try {
            setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent(
                    "listaEdicoesCand", getStageInstance().getContext()));
        } catch (CryptoException | UnsupportedEncodingException e) {
            // If building the event fails, the trace is printed and no event is set, but the tag
            // still goes on rendering.
            e.printStackTrace();
        }
        setIdColumnVisible(false);
        setIdColumnTitle(getTagMessage("id"));
        setIdColumnAlign("right");

        setDescriptionColumnVisible(false);
        setDescriptionColumnAttribute("descCalc");
        setDescriptionColumnTitle(getTagMessage("edicao"));

        GridColumn column = new GridColumn();
        column.setAttribute("edicaoCalc");
        column.setTitle(getTagMessage("edicao"));
        column.setWidth("80");
        addInnerElement(column);

        setGroupByColumn("groupCalc");

        // Called last so the base end-tag logic receives every setting made above.
        super.customDoEndTag();
    }
}
