/*
 * Configures a list-picker tag for class groups (Turma), whose rows come from the
 * listaTurmasHorario AJAX event. customDoEndTag uses a smaller default dialog and 18 rows per
 * page. It shows the group code as the description and adds period, discipline code and discipline
 * description columns. Those three columns are then ordered first before the inherited
 * customDoEndTag runs.
 */
package pt.bratevex.alratro.presentation.taglibs.csh;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.CSHPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.Turma;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class TurmaHorarioPicker extends ListPicker {

	private static final long serialVersionUID = -3356217823039738457L;

	@Override
	public void customDoEndTag() throws JspException {

		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}
		
		// Defaults to 850 by 620 only when the page set no size.
		setWidthIfNull(850);
		setHeightIfNull(620);
		
		try {
			setAjaxEvent(CSHPrivateDatasets.getAjaxEvent("listaTurmasHorario", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		// The page size is set after the AJAX event, so it is applied even when building the event
		// fails.
		setRecordsperpage(18L);
		
		// Only the id column's visibility is set here; its title and alignment are left as they
		// were.
		setIdColumnVisible(false);
		
		setDescriptionColumnAttribute(Turma.FK().id().CODETURMA());
		setDescriptionColumnTitle(getTagMessage("turma"));		
		// Group T1 in discipline D during period P returns "T1 - D -  P", with two spaces before
		// the period because of the literal text.
		setSelectedDescriptionTemplateToReturn("${"+Turma.FK().id().CODETURMA() + "} - ${" + Turma.FK().tableDiscip().DESCDISCIP()  + "} -  ${" + Turma.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO() + "}");

		GridColumn column = new GridColumn();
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
		
		// Fixes the leading column order: period, then discipline code, then discipline
		// description.
		setFirstColumns(new String[]{Turma.FK().tablePeriodolectivo().tablePeriodos().DESCPERIODO(),Turma.FK().id().CODEDISCIP(),Turma.FK().tableDiscip().DESCDISCIP()});
		
		// Called after the columns and their order are set.
		super.customDoEndTag();
	}
}
