/*
 * Sets up the fee picker dialog at tag end: a default title and size, 20 rows per page and the
 * "listaEmolumentos" dataset event. It adds a visible right-aligned id column, a "descEmolume"
 * description column and four extra columns, one linked to a dataset and three check columns,
 * before the base ListPicker finishes the tag.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cxa.TableEmolume;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Implementação do picker dos emolumentos.
 * 
 *         <p>
 * 
 *         <a> Este desenvolvimento implementa o picker dos emolumentos.</a>
 *         </p>
 */
public class EmolumentoPicker extends ListPicker {

	private static final long serialVersionUID = 4214933379175573002L;

	/**
	 * Construtor de classe
	 */
	public EmolumentoPicker() {
	}

	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.layout.AbstractComplexTag#customDoEndTag()
	 */
	@Override
	public void customDoEndTag() throws JspException {
		
		// A title given on the tag is kept; only a blank one is replaced by the "tituloDialog"
		// message.
		if (StringUtils.isBlank(getTitle())) {
            setTitle(getTagMessage("tituloDialog"));
        }
		setWidthIfNull(900);
        setHeightIfNull(705);
        setRecordsperpage(20L);
        try {
            setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaEmolumentos", getStageInstance().getContext()));
        } catch (CryptoException e) {
            // Both catch branches only print the trace, so a failed event build leaves the picker
            // without an ajax event.
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        setIdColumnVisible(true);
        setIdColumnTitle(getTagMessage("codigo"));
        setIdColumnAlign("right");
        setDescriptionColumnAttribute("descEmolume");
        setDescriptionColumnTitle(getTagMessage("nome"));
        GridColumn column = new GridColumn();
        column.setAttribute("tipo");
        column.setTitle(getTagMessage("tipo"));
        column.setWidth("120px");
        // Ties the tipo column to the "tipo" attribute of TableEmolume; it is the only column here
        // given an associated dataset.
        column.setAssociatedDataSet(this,TableEmolume.class, "tipo");
        addInnerElement(column);
        column = new GridColumn();
        column.setAttribute("podeSuspender");
        column.setTitle(getTagMessage("podeSuspender"));
        column.setWidth("70px");
        // Check columns receive the value pair "S,N" for their two states; the same setup repeats
        // for activo and codePublico.
        column.setType(Column.TYPE_CHECK);
        column.setOptionsCheckValues("S,N");
        addInnerElement(column);
        column = new GridColumn();
        column.setAttribute("activo");
        column.setTitle(getTagMessage("ativo"));
        column.setWidth("70px");
        column.setType(Column.TYPE_CHECK);
        column.setOptionsCheckValues("S,N");
        addInnerElement(column);
        column = new GridColumn();
        column.setAttribute("codePublico");
        column.setTitle(getTagMessage("publico"));
        column.setWidth("70px");
        column.setType(Column.TYPE_CHECK);
        column.setOptionsCheckValues("S,N");        
        addInnerElement(column);
        
        // Runs after all columns are added, so the base tag receives the full column list.
        super.customDoEndTag();
	}
}
