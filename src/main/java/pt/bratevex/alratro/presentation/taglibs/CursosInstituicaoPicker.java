/*
 * Configures a list picker dialog for choosing a course, with rows loaded through the
 * listaCursosInstituicao dataset event and grouped by institution. customDoEndTag sets size,
 * paging, data source and columns, then calls the ListPicker version last so it sees the finished
 * setup.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.Cursos;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class CursosInstituicaoPicker extends ListPicker {

	private static final long serialVersionUID = -3760691614656659893L;

	@Override
	public void customDoEndTag() throws JspException {
		// The message title is used only when the page supplied no title, so an explicit title
		// wins.
		if (StringUtils.isBlank(getTitle())) setTitle(getTagMessage("tituloDialog"));

		setWidthIfNull(900);
		setHeightIfNull(625);
		setRecordsperpage(17);

		try {
			// On a crypto or encoding failure the stack trace is printed and rendering goes on
			// without this event being set here.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaCursosInstituicao", getStageInstance().getContext()));
		} catch (CryptoException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		setIdColumnVisible(false);
		// Rows are grouped in ascending order of institution description.
		setGroupByColumn("descInstituicao");
		setGroupDir("asc");

		setDescriptionColumnAttribute("nameCurso");
		setDescriptionColumnTitle(getTagMessage("nomeCurso"));
		// The backslashes escape the square brackets, so the selected text shows the id in
		// brackets before the course name.
		setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${nameCurso}");

		GridColumn column = new GridColumn();
		column.setAttribute("codeCurso");
		column.setTitle(getTagMessage("codigoCurso"));
		column.setWidth("100px");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Cursos.FK().tableInstituic().DESCINSTITUIC());
		column.setHidden(true);
		addInnerElement(column);

		super.customDoEndTag();
	}

}
