/*
 * Configures a list-picker tag for rooms used in schedules, whose rows come from the
 * listaSalasHorario AJAX event. customDoEndTag defaults the title and size, sets 20 rows per page,
 * and hides the id column. It uses descSala as the description and groups rows by building. It
 * then adds code, building, category, preference and capacity columns before calling the inherited
 * customDoEndTag.
 */
package pt.bratevex.alratro.presentation.taglibs.csh;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.CSHPrivateDatasets;
import pt.bratevex.alratro.model.data.csh.TableSala;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class SalaHorarioPicker extends ListPicker {

	private static final long serialVersionUID = 7177412226753777729L;

	
	@Override
	public void customDoEndTag() throws JspException {
		
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}
		setWidthIfNull(900);
		setHeightIfNull(700);
		setRecordsperpage(20L);
		
		try {
			// A failure to build the event is only printed, so the tag still renders without this
			// call having set an AJAX event.
			setAjaxEvent(CSHPrivateDatasets.getAjaxEvent("listaSalasHorario", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 
		setIdColumnVisible(false);
		setIdColumnTitle(getTagMessage("codigo"));
		setIdColumnAlign("right");

		setDescriptionColumnAttribute("descSala");
		setDescriptionColumnTitle(getTagMessage("desc"));
		// Room code 12 with descSala A returns "[12] A".
		setSelectedDescriptionTemplateToReturn("[${codeSala}] ${descSala}");
		
		// Groups rows by the building description, reached through the room's building relation;
		// the same path is also added as a visible column below.
		setGroupByColumn(TableSala.FK().tableEdificio().DESCEDIFICIO());
		
		GridColumn column = new GridColumn();
		column.setAttribute("codeSala");
		column.setTitle(getTagMessage("codigo"));
		column.setAlign("right");
		addInnerElement(column);
		
		// Puts the codeSala column first in the grid.
		setFirstColumns(new String[]{column.getAttribute()});

		column = new GridColumn();
		column.setAttribute(TableSala.FK().tableEdificio().DESCEDIFICIO());
		column.setTitle(getTagMessage("edificio"));
		column.setWidth("150px");
		addInnerElement(column);

		column = new GridColumn();
		// The category description is read through the room's category relation.
		column.setAttribute(TableSala.FK().tableCategoriaSala().DESCCATEGORIA());
		column.setTitle(getTagMessage("categoria"));
		column.setWidth("150px");
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("preferencia");
		column.setTitle(getTagMessage("preferencia"));
		column.setWidth("100px");
		column.setAlign("right");		
		addInnerElement(column);
		
		column = new GridColumn();
		column.setAttribute("numberLotacao");
		column.setTitle(getTagMessage("lotacao"));
		column.setWidth("60px");
		column.setAlign("right");		
		addInnerElement(column);

		// Runs last, so the inherited processing sees the full configuration.
		super.customDoEndTag();
	}
	
}
