/*
 * Sets up the inherited list picker to choose a room. Before handing control to the base class, it
 * fills in defaults for the title and size, fixes the paging, the dataset event and the columns,
 * and groups the rows by building.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.csh.TableSala;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class SalaPicker extends ListPicker {

	private static final long	serialVersionUID	= 3491343550243932446L;

	@Override
	public void customDoEndTag() throws JspException {
		// The title, width and height are filled in only when the page leaves them blank or null;
		// the records per page value is always overwritten with 20.
		if (StringUtils.isBlank(getTitle()))
			setTitle(getTagMessage("tituloDialog"));
		
		setWidthIfNull(900);
		setHeightIfNull(700);
		setRecordsperpage(20L);
		// If either exception occurs, its stack trace is printed and the tag goes on without
		// setting an ajax event.
		try {
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaSalas", getStageInstance().getContext()));
		} catch (CryptoException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setIdColumnVisible(false);

		setIdColumnTitle(getTagMessage("codigo"));
		setIdColumnAlign("right");

		setDescriptionColumnAttribute("descSala");
		setDescriptionColumnTitle(getTagMessage("desc"));
		// A row with codeSala 12 and descSala Lab is returned as [12] Lab.
		setSelectedDescriptionTemplateToReturn("[${codeSala}] ${descSala}");
		// Rows are grouped by building description, the same attribute the second grid column
		// shows.
		setGroupByColumn(TableSala.FK().tableEdificio().DESCEDIFICIO());

		GridColumn column = new GridColumn();
		column.setAttribute("codeSala");
		column.setTitle(getTagMessage("codigo"));
		column.setAlign("right");
		addInnerElement(column);
		setFirstColumns(new String[] { column.getAttribute() });

		column = new GridColumn();
		column.setAttribute(TableSala.FK().tableEdificio().DESCEDIFICIO());
		column.setTitle(getTagMessage("edificio"));
		column.setWidth("150px");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("codeActiva");
		column.setTitle(getTagMessage("ativo"));
		column.setWidth("60px");
		column.setType(Column.TYPE_CHECK);
		// The check column works with the two values S and N given here.
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		// The base class runs last, so it sees every setting made above.
		super.customDoEndTag();
	}
}
