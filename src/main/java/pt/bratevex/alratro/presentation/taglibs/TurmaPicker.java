/*
 * Sets up the inherited list picker to choose a class group. It fills in the title and size when
 * they are missing, fetches rows through the turmaPickerList dataset event and shows the class
 * code as the description. Four extra grid columns are added, and all four are listed again in
 * setFirstColumns.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class TurmaPicker extends ListPicker {

	private static final long	serialVersionUID	= -3356217823039738457L;

	@Override
	public void customDoEndTag() throws JspException {
		if (StringUtils.isBlank(getTitle()))
			setTitle(getTagMessage("tituloDialog"));
		setWidthIfNull(850);
		setHeightIfNull(620);

		// If either exception occurs, its stack trace is printed and no ajax event is set.
		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("turmaPickerList", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// Always 18 rows per page, whatever the page set.
		setRecordsperpage(18L);
		setIdColumnVisible(false);
		// The description column is the class code taken from the Turma id.
		setDescriptionColumnAttribute(Turma.FK().id().CODETURMA());
		setDescriptionColumnTitle(getTagMessage("turma"));

		GridColumn column = new GridColumn();
		column.setAttribute("anoLetivoCalc");
		column.setTitle(getTagMessage("anoLetivo"));
		column.setWidth("70px");

		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Turma.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO());
		column.setTitle(getTagMessage("periodo"));
		column.setWidth("90px");

		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Turma.FK().id().CODEDISCIP());
		column.setTitle(getTagMessage("codeDiscip"));
		column.setWidth("90px");

		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(Turma.FK().tableDiscip().DESCDISCIP());
		column.setTitle(getTagMessage("descDiscip"));
		column.setWidth("170");

		addInnerElement(column);

		// This list must name the same attributes as the four columns added above, in display
		// order; renaming one column's attribute without this list breaks the match.
		setFirstColumns(new String[] { "anoLetivoCalc", Turma.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO(),
				Turma.FK().id().CODEDISCIP(), Turma.FK().tableDiscip().DESCDISCIP() });

		// The base class runs after all settings are in place.
		super.customDoEndTag();
	}
}
