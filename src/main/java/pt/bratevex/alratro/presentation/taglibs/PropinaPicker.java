/*
 * List picker for tuition fees (propinas), sized 900 by 705 by default with 20 rows per page. It
 * loads "listaPropinas" and shows a visible right-aligned code and the fee name. One extra check
 * column shows whether the fee can be suspended.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Tag <b>PropinaPicker</b>.
 */
public class PropinaPicker  extends ListPicker{

	private static final long serialVersionUID = 7931283581129534865L;

	@Override
	public void customDoEndTag() throws JspException { 

		// A title from the page is kept; only a blank one gets the tituloDialog message.
		if (StringUtils.isBlank(getTitle())) setTitle(getTagMessage("tituloDialog"));
			
		setWidthIfNull(900);
		setHeightIfNull(705);

		setRecordsperpage(20L);

		try {
			// On either exception the trace is printed and the picker renders without this ajax
			// event.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaPropinas", getStageInstance().getContext()));  					
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		setIdColumnVisible(true);
		setIdColumnTitle(getTagMessage("codigo"));	
		setIdColumnAlign("right");
		
		setDescriptionColumnAttribute("descPropina");
		setDescriptionColumnTitle(getTagMessage("nome"));
		
		// The flag is read as "S" for checked and "N" for unchecked.
		GridColumn column = new GridColumn();
		column.setAttribute("podeSuspender");
		column.setTitle(getTagMessage("podeSuspender"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);
		
		super.customDoEndTag();
	}
	
}
