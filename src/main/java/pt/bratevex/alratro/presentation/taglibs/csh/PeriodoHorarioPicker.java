/*
 * Configures a list-picker tag for schedule periods, whose rows come from the listaPeriodosHorario
 * AJAX event. customDoEndTag defaults the dialog title and size, fixes paging at 20 rows, hides
 * the id column, and uses descricao as the description. It then adds date and observation columns
 * and finally calls the inherited customDoEndTag.
 */
package pt.bratevex.alratro.presentation.taglibs.csh;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.CSHPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class PeriodoHorarioPicker extends ListPicker {

	private static final long serialVersionUID = 1390030956082794076L;

	@Override
	public void customDoEndTag() throws JspException {
		
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}
		
		setWidthIfNull(900);
		setHeightIfNull(700);		
		setRecordsperpage(20L);
		
		try {
			// On a CryptoException or UnsupportedEncodingException the stack trace is printed and
			// the tag still renders, without this call having set an AJAX event.
			setAjaxEvent(CSHPrivateDatasets.getAjaxEvent("listaPeriodosHorario", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("codigo"));
		setIdColumnAlign("right");

		setDescriptionColumnAttribute("descricao");
		setDescriptionColumnTitle(getTagMessage("desc"));
		// A period with id 7 and descricao S1 is returned as "[7] S1".
		setSelectedDescriptionTemplateToReturn("[${id}] ${descricao}");
		
		GridColumn column = new GridColumn();
		
		// Start date, end date, and public and private observation columns are added in this
		// order.
		column = new GridColumn();
		column.setAttribute("dateInicio");
		column.setTitle(getTagMessage("dataInicio"));
		column.setWidth("100px");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("dateFim");
		column.setTitle(getTagMessage("dataFim"));
		column.setWidth("100px");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("observPub");
		column.setTitle(getTagMessage("obsPublicas"));
		column.setWidth("100");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("observPriv");
		column.setTitle(getTagMessage("obsPrivadas"));
		column.setWidth("100");
		addInnerElement(column);
		
		// Called last, once every setting and column is in place.
		super.customDoEndTag();
	}
		
	
}
