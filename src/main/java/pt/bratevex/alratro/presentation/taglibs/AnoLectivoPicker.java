/*
 * A JSP tag that configures a ListPicker dialog over school years, loaded through the
 * "listaAnoLetivos" ajax event. It uses the "anoLectivo" attribute as the description, with start
 * and end dates, the number of weeks, and two S/N flags as extra columns. It then calls
 * super.customDoEndTag to render.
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

public class AnoLectivoPicker extends ListPicker {

	private static final long	serialVersionUID	= 3546085140135494074L;

	@Override
	public void customDoEndTag() throws JspException {
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		// The smallest dialog in this set, and unlike the other pickers it sets no
		// records-per-page value.
		setWidthIfNull(650);
		setHeightIfNull(500);

		try {
			// On an encoding failure, the exception is printed and the dialog still renders, but
			// without an ajax event.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaAnoLetivos", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The id column stays hidden while its title is set. The year text itself is shown as the
		// right-aligned description column.
		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("codigoAnoElectivo"));
		setIdColumnAlign("right");

		setDescriptionColumnAttribute("anoLectivo");
		setDescriptionColumnTitle(getTagMessage("anoLectivo"));
		// Aligns the year description to the right, like the numeric and date columns added below.
		setDescriptionColumnAlign("right");

		GridColumn column = new GridColumn();
		column.setAttribute("dataInicio");
		column.setTitle(getTagMessage("dataInicio"));
		column.setWidth("100px");
		column.setAlign("right");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("dataFim");
		column.setTitle(getTagMessage("dataFim"));
		column.setWidth("100px");
		column.setAlign("right");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("numberSemanas");
		column.setTitle(getTagMessage("nsemanas"));
		column.setWidth("100px");
		column.setAlign("right");
		addInnerElement(column);

		// "inscricao" and "publico" are check columns whose values are "S" and "N".
		column = new GridColumn();
		column.setAttribute("inscricao");
		column.setTitle(getTagMessage("inscricao"));
		column.setWidth("100px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("publico");
		column.setTitle(getTagMessage("publico"));
		column.setWidth("80px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		super.customDoEndTag();
	}
}
