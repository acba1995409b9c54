/*
 * List picker for application periods. It shows a grid with academic year, institution, regime,
 * phase, quota, course, edition and start/end dates. The dialog size, page length, data source and
 * columns are all set at end-tag time, before ListPicker renders. The text returned on selection
 * comes from a hidden pickerValue column, not from the description column.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.ColumnDataType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.ColumnType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.css.PeriodosCandidatura;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Tag <b>PeriodoCandidaturaPicker</b>.
 */
public class PeriodoCandidaturaPicker  extends ListPicker{

	private static final long serialVersionUID = -4025765123202604756L;

	@Override
	public void customDoEndTag() throws JspException { 

		// Only a blank title is replaced by the tituloDialog message.
		if (StringUtils.isBlank(getTitle()))
			setTitle(getTagMessage("tituloDialog"));
			
		// Defaults apply only when the page gave no width or height.
		setWidthIfNull(1100);
		setHeightIfNull(700);

		// Nineteen rows are shown per page of the grid.
		setRecordsperpage(19L);

		try {
			// The event for dataset "listaPeriodosCandidatura" is resolved against the stage
			// context. On failure the trace is printed and rendering goes on without that event.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaPeriodosCandidatura", getStageInstance().getContext()));  					
		} 
		catch (CryptoException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("ID"));	
		setIdColumnAlign("right");
		
		// The description column is hidden, so the selected text is built from the template
		// "${pickerValue}" instead. That template only resolves because the hidden pickerValue
		// column is added just below.
		setDescriptionColumnVisible(false);
		setSelectedDescriptionTemplateToReturn("${pickerValue}");

		// Hidden string column that carries the value the selection template returns.
		GridColumn column = new GridColumn();
		column.setAttribute("pickerValue");
		column.setDatatype(ColumnDataType.STRING);
		column.setHidden(true);
		addInnerElement(column);
		
		column = new GridColumn();
		// Attribute paths are taken from the PeriodosCandidatura FK navigation, so they match the
		// dataset's nested fields. This column is typed as an academic year.
		column.setAttribute(PeriodosCandidatura.FK().tableLectivo().CODELECTIVO());
		column.setType(ColumnType.ACADEMIC_YEAR.toDB());
		column.setTitle(getTagMessage("anoLetivo"));
		column.setWidth("80px");
		column.setAlign("right");
		addInnerElement(column);
		
		// Institution, regime, phase, quota, course and edition columns follow, each read through
		// its own FK path with a message-key title.
		column = new GridColumn();
		column.setAttribute(PeriodosCandidatura.FK().tableInstituic().DESCINSTITUIC());
		column.setTitle(getTagMessage("instituicao"));
		column.setWidth("60");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute(PeriodosCandidatura.FK().tableRegCand().DESCREGCAND());
		column.setTitle(getTagMessage("regime"));
		column.setWidth("100");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute(PeriodosCandidatura.FK().tableAcesso().DESCACESSO());
		column.setTitle(getTagMessage("fase"));
		column.setWidth("60");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute(PeriodosCandidatura.FK().tableContigente().DESCCONTIGENTE());
		column.setTitle(getTagMessage("contingente"));
		column.setWidth("100");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute(PeriodosCandidatura.FK().cursoCand().NAMECURSO());
		column.setTitle(getTagMessage("curso"));
		column.setWidth("100");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute(PeriodosCandidatura.FK().cursoCandEdicao().NOME());
		column.setTitle(getTagMessage("edicao"));
		column.setWidth("100");
		addInnerElement(column);
		
		
		// Start and end columns use the DATE data type so their values are handled as dates.
		column = new GridColumn();
		column.setAttribute("dateInicio");
		column.setDatatype(ColumnDataType.DATE);
		column.setTitle(getTagMessage("inicio"));
		column.setWidth("80px");
		addInnerElement(column);

		column = new GridColumn();
		column.setAttribute("dateFim");
		column.setDatatype(ColumnDataType.DATE);
		column.setTitle(getTagMessage("final"));
		column.setWidth("80px");
		addInnerElement(column);

		// Called after every column has been added, so the base class renders the full set.
		super.customDoEndTag();
	}
	
}
