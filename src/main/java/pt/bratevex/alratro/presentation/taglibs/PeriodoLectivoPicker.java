/*
 * List picker for lective periods, grouped by academic year with the newest first. The main column
 * is the period description. The grid also shows dates, number of weeks, and enrolment and public
 * flags. A hidden duration code column is included. The returned selection text joins the academic
 * year and the period description.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.TablePeriodolectivo;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Tag <b>PeriodoLectivoPicker</b>.
 */
public class PeriodoLectivoPicker  extends ListPicker{

	private static final long serialVersionUID = -5506248583937544472L;

	@Override
	public void customDoEndTag() throws JspException { 

		if (StringUtils.isBlank(getTitle())) setTitle(getTagMessage("tituloDialog"));
			
		// Defaults of 700 by 650 apply only when the page set no size.
		setWidthIfNull(700);
		setHeightIfNull(650);

		try {
			// The event for dataset "listaPeriodoLectivo" is resolved against the stage context.
			// On failure the trace is printed and the tag renders without it.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaPeriodoLectivo", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		setIdColumnVisible(false);
		setIdColumnTitle("ID");		
		
		// Same FK path as used in the template below, so the shown and the returned description
		// match.
		setDescriptionColumnAttribute(TablePeriodolectivo.FK().tablePeriodos().DESCPERIODO());
		setDescriptionColumnTitle(getTagMessage("periodo"));
		
		// The path is placed inside ${...}. If anoLectivo is "X" and the period description is
		// "Y", selecting the row returns "X Y".
		setSelectedDescriptionTemplateToReturn("${anoLectivo} ${" + TablePeriodolectivo.FK().tablePeriodos().DESCPERIODO() + "}");
		
		GridColumn column = new GridColumn();
		column.setAttribute("anoLectivo");
		column.setTitle(getTagMessage("anoLetivo"));
		column.setWidth("20");
		addInnerElement(column);
		
		// Rows are grouped by the anoLectivo column added just above, with groups in descending
		// order.
		setGroupByColumn("anoLectivo");
		setGroupDir("desc");
		
		// Hidden column carrying the duration code from the id.
		column = new GridColumn();
		column.setAttribute(TablePeriodolectivo.FK().id().CODEDURACAO());
		column.setHidden(true);
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("dateInicio");
		column.setTitle(getTagMessage("dataInicio"));
		column.setWidth("70px");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("dateFim");
		column.setTitle(getTagMessage("dataFim"));
		column.setWidth("70px");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("numberSemanas");
		column.setTitle(getTagMessage("nsemanas"));
		column.setWidth("80px");
		column.setAlign("right");
		addInnerElement(column);
		
		// Check columns map "S" to checked and "N" to unchecked. The same mapping is used for
		// codePublico below.
		column = new GridColumn();
		column.setAttribute("codeInscricao");
		column.setTitle(getTagMessage("inscricao"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("codePublico");
		column.setTitle(getTagMessage("publico"));
		column.setWidth("70px");
		column.setType(Column.TYPE_CHECK);
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);

		super.customDoEndTag();
	}
	
}
