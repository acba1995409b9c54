/*
 * Configures a list picker dialog that lists IBANs for one project. When the tag ends, it fills in
 * a default title and size and points the list at the "listaIbans" dataset event, passing the
 * projetoId attribute as a parameter. It then sets up the description and IBAN columns and only
 * afterwards hands over to the ListPicker end-tag logic. projetoId must be set before the end tag
 * runs, because it is read only when the event is built.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class IbanPicker extends ListPicker {

    private static final long serialVersionUID = -3760691614656659893L;

    private String           projetoId;


    public void customDoEndTag() throws JspException {

        if (StringUtils.isBlank(getTitle())) {
            this.setTitle(getTagMessage("tituloDialog"));
        }

        this.setWidthIfNull(900);
        this.setHeightIfNull(625);

        setRecordsperpage(17L);

        // If building the event throws a crypto or encoding error, the stack trace is printed and
        // the remaining column setup and rendering still run.
        try {
            setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaIbans", getStageInstance().getContext(), CollectionUtils.toMap(new String[] { "projetoId", projetoId })));
        } catch (CryptoException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setIdColumnVisible(false);
        setDescriptionColumnAttribute("descricao");
        setDescriptionColumnTitle(getTagMessage("description"));
        setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${descricao}");

        GridColumn column = new GridColumn();
        column.setAttribute("iban");
        column.setTitle("IBAN");
        column.setWidth("300px");
        this.addInnerElement(column);

        // Called last so the parent renders with every setting made above in place.
        super.customDoEndTag();

    }


    public String getProjetoId() {

        return projetoId;
    }


    public void setProjetoId(String projetoId) {

        this.projetoId = projetoId;
    }

}
