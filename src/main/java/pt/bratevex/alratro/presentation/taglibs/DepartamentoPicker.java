/*
 * Configures a list picker for records from the "listaDepartamentos" dataset, with code and
 * descDepart columns, a publico check column and a parent column. The parent column's value also
 * groups the rows. The base end-tag logic runs only after all of this is set.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.alratro.TableDepart;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class DepartamentoPicker extends ListPicker {

	private static final long serialVersionUID = -8432428184757721811L;

	@Override
	public void customDoEndTag() throws JspException {

		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		this.setWidthIfNull(800);
		this.setHeightIfNull(625);
		this.setRecordsperpage(21);

		// If the event cannot be built, the stack trace is printed and configuration carries on
		// without it.
		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent(
					"listaDepartamentos", getStageInstance().getContext()));
		} catch (CryptoException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		this.setIdColumnVisible(true);
		this.setIdColumnTitle(getTagMessage("codigoDepartamento"));
		this.setIdColumnAlign("right");

		this.setDescriptionColumnAttribute("descDepart");
		this.setDescriptionColumnTitle(getTagMessage("nomeDepartamento"));

		GridColumn column = new GridColumn();
		column.setAttribute("codePublico");
		column.setTitle(getTagMessage("publico"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		// S and N are the two values given to the check column's options.
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);
		
		column = new GridColumn();
		// This is the same foreign key path used for grouping below, so the grouped value is also
		// visible as its own column.
		column.setAttribute(TableDepart.FK().tableDepart().DESCDEPART());
		column.setTitle(getTagMessage("nomeDepartamentoPai"));
		addInnerElement(column);
		// Rows are grouped by the parent description, so entries sharing a parent appear together.
		this.setGroupByColumn(TableDepart.FK().tableDepart().DESCDEPART());
		super.customDoEndTag();
	}
}
