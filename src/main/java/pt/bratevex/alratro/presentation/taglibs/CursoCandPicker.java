/*
 * A JSP tag that configures a ListPicker dialog over candidate courses, loaded through the
 * "listaCursosCand" ajax event. It shows the course code as a visible id, the course name as the
 * description, and one S/N "publico" column, then renders through super.customDoEndTag.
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

public class CursoCandPicker extends ListPicker {

	private static final long	serialVersionUID	= 2375394639975568569L;

	@Override
	public void customDoEndTag() throws JspException {
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		setWidthIfNull(900);
		setHeightIfNull(625);
		setRecordsperpage(17L);

		try {
			// Encoding failures are only printed, so the dialog can still render without an ajax
			// event.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaCursosCand", getStageInstance().getContext()));
		} catch (CryptoException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// The course code is shown as a visible id column rather than hidden.
		setIdColumnVisible(true);
		setIdColumnTitle(getTagMessage("codigoCurso"));
		setIdColumnAlign("right");

		setDescriptionColumnAttribute("nameCurso");
		setDescriptionColumnTitle(getTagMessage("nomeCurso"));
		// The selection text is "[id] course name", taken from the chosen row.
		setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${nameCurso}");

		GridColumn column = new GridColumn();
		column.setAttribute("publico");
		column.setTitle(getTagMessage("publico"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		// The "publico" flag is rendered as a check column whose values are "S" and "N".
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		super.customDoEndTag();
	}
}
