/*
 * A JSP tag that configures a ListPicker dialog over candidates (Candidatos), loaded through the
 * "listaCandidatos" ajax event and grouped by school year, newest first. customDoEndTag sets
 * defaults, the selection template and the grid columns, then calls super.customDoEndTag last.
 */
package pt.bratevex.alratro.presentation.taglibs;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.ColumnDataType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.css.Candidatos;
import pt.bratevex.utils.common.StringUtils;

public class CandidatoPicker extends ListPicker {

	private static final long	serialVersionUID	= 5096484210219750763L;

	@Override
	public void customDoEndTag() throws JspException {
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		setWidthIfNull(950);
		setHeightIfNull(700);
		// Shows 18 records per page, where the other pickers that set this value show 20 or 17.
		setRecordsperpage(18L);

		// Any exception, not only encoding errors, is printed and ignored, leaving the picker
		// without an ajax event.
		try {
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaCandidatos", getStageInstance().getContext()));
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Groups rows by "anoLetivo" in descending order, which is also the first field of the
		// selection text below.
		setGroupByColumn("anoLetivo");
		setGroupDir("desc");

		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("codigo"));
		setIdColumnAlign("right");

		setDescriptionColumnAttribute(Candidatos.FK().individuo().NAMECOMPLETO());
		setDescriptionColumnTitle(getTagMessage("nome"));
		// The selection text reads "year - [candidate code] full name | individuo: ID", built from
		// fields of the chosen row.
		setSelectedDescriptionTemplateToReturn("${anoLetivo} - \\[${" + Candidatos.FK().id().CODECANDIDATO() + "}\\] ${"
				+ Candidatos.FK().individuo().NAMECOMPLETO() + "} | " + getTagMessage("individuo") + ": ${"
				+ Candidatos.FK().individuo().IDINDIVIDUO() + "}");

		// The school-year part of the candidate key is carried as a hidden column.
		GridColumn column = new GridColumn();
		column.setAttribute(Candidatos.FK().id().CODELECTIVO());
		column.setHidden(true);
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Candidatos.FK().id().CODECANDIDATO());
		column.setTitle(getTagMessage("codigo"));
		column.setWidth("80px");
		// Declares the candidate code as an integer so the grid treats it as a number rather than
		// text.
		column.setDatatype(ColumnDataType.INTEGER);
		addInnerElement(column);

		// Pins the candidate code column as the first grid column.
		setFirstColumns(new String[] { column.getAttribute() });

		column = new GridColumn();
		column.setAttribute(Candidatos.FK().tableSituacao().DESCSITUACAO());
		column.setTitle(getTagMessage("situacao"));
		column.setWidth("120px");
		column.setAlign("left");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Candidatos.FK().tableRegCand().DESCREGCAND());
		column.setTitle(getTagMessage("regimeCandidatura"));
		column.setWidth("70 ");
		column.setAlign("left");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Candidatos.FK().individuo().IDINDIVIDUO());
		column.setTitle(getTagMessage("individuo"));
		column.setWidth("80px");
		column.setAlign("right");
		addInnerElement(column);

		super.customDoEndTag();
	}
}
