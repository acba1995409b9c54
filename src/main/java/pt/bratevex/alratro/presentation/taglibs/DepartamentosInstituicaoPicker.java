/*
 * Configures a list picker for departments from the listaDepartamentosInstituicao dataset event,
 * grouped by institution description. customDoEndTag sets size, paging, the event, the description
 * column and a code column, then calls the ListPicker version last so it uses this setup.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.alratro.TableDepart;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class DepartamentosInstituicaoPicker extends ListPicker {

	private static final long serialVersionUID = -3760691614656659893L;

	@Override
	public void customDoEndTag() throws JspException {
		if (StringUtils.isBlank(getTitle()))
			setTitle(getTagMessage("tituloDialog"));

		setWidthIfNull(900);
		setHeightIfNull(625);
		setRecordsperpage(17);

		try {
			// Crypto and encoding failures are caught separately but handled alike, by printing
			// the trace and continuing.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaDepartamentosInstituicao", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		setIdColumnVisible(false);
		setGroupByColumn("descInstituicao");
		setDescriptionColumnAttribute("descDepart");
		setDescriptionColumnTitle(getTagMessage("departamento"));
		// Selected text shows the department id in escaped square brackets followed by its
		// description.
		setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${descDepart}");

		GridColumn column = new GridColumn();
		column.setAttribute("codeDepart");
		column.setTitle(getTagMessage("codigoCurso"));
		column.setWidth("100px");
		addInnerElement(column);

		column = new GridColumn();
		// The institution description is reached through the department's institution association
		// and kept hidden.
		column.setAttribute(TableDepart.FK().assocDepartInsts().tableInstituic().DESCINSTITUIC());
		column.setHidden(true);
		addInnerElement(column);

		super.customDoEndTag();
	}

}
