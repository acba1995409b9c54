/*
 * Sets up the inherited list picker to choose a curricular unit, fetched through the
 * listaUCsInstituicao dataset event, 17 rows per page. The rows are grouped by institution, using
 * a column that is added but kept hidden.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class UCsInstituicaoPicker extends ListPicker {

	private static final long	serialVersionUID	= -3760691614656659893L;

	@Override
	public void customDoEndTag() throws JspException {
		if (StringUtils.isBlank(getTitle()))
			setTitle(getTagMessage("tituloDialog"));

		setWidthIfNull(900);
		setHeightIfNull(625);
		setRecordsperpage(17L);
		// If either exception occurs, its stack trace is printed and no ajax event is set.
		try {
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaUCsInstituicao", getStageInstance().getContext()));
		} catch (CryptoException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		setIdColumnVisible(false);

		// Grouping depends on the descInstituicao attribute, which is also added below as a hidden
		// column.
		setGroupByColumn("descInstituicao");

		setDescriptionColumnAttribute("descDiscip");
		setDescriptionColumnTitle(getTagMessage("unidadeCurricular"));
		// The Java literal produces a template with a backslash before each square bracket, and it
		// fills them with id, not codeDiscip.
		setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${descDiscip}");

		GridColumn column = new GridColumn();
		column.setAttribute("codeDiscip");
		column.setTitle(getTagMessage("codigoCurso"));
		column.setWidth("100px");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("descInstituicao");
		// Hidden, so the institution shows only through the grouping and not as its own grid
		// column.
		column.setHidden(true);
		addInnerElement(column);

		super.customDoEndTag();
	}

}
