/*
 * Configures a list picker for expense items from the despesas dataset event, grouped by funding
 * programme description. customDoEndTag sets size, paging, event and columns before calling the
 * ListPicker version, which then works from this setup.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.web_projeto.TableProjRubDespesa;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class DespesasPicker extends ListPicker {

	private static final long serialVersionUID = 5967988466652483892L;

	@Override
	public void customDoEndTag() throws JspException {

		if (StringUtils.isBlank(getTitle()))
			setTitle(getTagMessage("tituloDialog"));

		setWidthIfNull(950);
		setHeightIfNull(625);
		setRecordsperpage(21);

		try {
			// A failure here only prints the stack trace, leaving no event set by this method.
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("despesas", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		setIdColumnVisible(false);
		setGroupByColumn("descProgramaFinanciamento");
		setDescriptionColumnAttribute("descricao");
		setDescriptionColumnTitle(getTagMessage("despesa"));
		// Only the description is returned, with no id prefix.
		setSelectedDescriptionTemplateToReturn("${descricao}");

		GridColumn column = new GridColumn();
		// The funding programme description comes through the programme foreign key and stays
		// hidden.
		column.setAttribute(TableProjRubDespesa.FK().tableProjProgFin().DESCRICAO());
		column.setHidden(true);
		addInnerElement(column);

		super.customDoEndTag();
	}
}
