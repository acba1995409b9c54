/*
 * Configures a list-picker tag that lists Funcionarios records, loaded through an AJAX event that
 * CSHPrivateDatasets builds from the stage context. customDoEndTag sets a default dialog title and
 * size, paging, a hidden id column, a full-name description column and four extra grid columns.
 * Only after all of that does it call the inherited customDoEndTag.
 */
package pt.bratevex.alratro.presentation.taglibs.csh;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.CSHPrivateDatasets;
import pt.bratevex.alratro.model.data.csp.Funcionarios;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class DocenteHorarioPicker extends ListPicker {

	private static final long serialVersionUID = 5399743929761703210L;

	@Override
	public void customDoEndTag() throws JspException {
		
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}
		
		// Width and height are set only when the page gave none, but the page size of 20 rows is
		// always set.
		setWidthIfNull(900);
		setHeightIfNull(700);		
		setRecordsperpage(20L);
		
		try {
			// If building the event throws, the stack trace is printed and rendering goes on
			// without this call having set an AJAX event.
			setAjaxEvent(CSHPrivateDatasets.getAjaxEvent("listaDocentesHorario", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
				
		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("codigo"));
		setIdColumnAlign("right");
		// The id column settings are applied a second time; the values left in place are hidden,
		// right-aligned and titled with the codigoDocente message.
		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("codigoDocente"));
		setIdColumnAlign("right");
		
		setDescriptionColumnAttribute(Funcionarios.FK().individuo().NAMECOMPLETO());
		setDescriptionColumnTitle(getTagMessage("nomeDocente"));
		// For code 123 and full name N, the selected value reads "[123] N"; the name placeholder
		// uses the same attribute path as the description column.
		setSelectedDescriptionTemplateToReturn("[${codeFuncionario}] ${"+Funcionarios.FK().individuo().NAMECOMPLETO() + "}");
		
		GridColumn column = new GridColumn();
		column.setAttribute("codeFuncionario");
		column.setTitle(getTagMessage("codigoDocente"));
		column.setAlign("right");
		addInnerElement(column);
		
		// Moves the codeFuncionario column to the front of the grid.
		setFirstColumns(new String[]{column.getAttribute()});
		
		column = new GridColumn();
		column.setAttribute("activo");
		column.setTitle(getTagMessage("ativo"));
		column.setWidth("60px");
		column.setType(Column.TYPE_CHECK);
		// The check column is given S and N as its check values.
		column.setOptionsCheckValues("S,N");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("preferencia");
		column.setTitle(getTagMessage("preferencia"));
		column.setWidth("100px");
		column.setAlign("right");		
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("minutosPorMarcar");
		column.setTitle(getTagMessage("minutosPorMarcar"));
		column.setWidth("120px");
		column.setAlign("right");		
		// Shows minutosPorMarcar with the minute-to-hour time type instead of as a plain number.
		column.setType(Column.TYPE_TIME_MINUTE_TO_HOUR);
		addInnerElement(column);
		
		// Comes after every setting and column is added, so the inherited processing receives the
		// finished picker.
		super.customDoEndTag();
	}
		
	
}
