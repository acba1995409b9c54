/*
 * Configures a list picker dialog over the listaAreasInstituicao Ajax event, with rows grouped by
 * descInstituicao. At end tag it fills in title and size defaults and sets the page size, binds
 * the event, and defines the description column and selection template. It then adds a visible
 * code column and a hidden institution-description column, and calls the ListPicker end tag so
 * rendering uses these settings.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.cse.TableAreas;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Widget to allow users to select study areas (tableareas).
 */
public class AreasInstituicaoPicker extends ListPicker {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = -3760691614656659893L;

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractTag#customDoEndTag
	 * ()
	 */
	@Override
	public void customDoEndTag() throws JspException {

		GridColumn column;

		// Original Item Picker Definition
		if (StringUtils.isBlank(this.getTitle())) {
			this.setTitle(getTagMessage("tituloDialog"));
		}

		// Width 900 and height 625 apply only when the tag did not set them; the page size of 17
		// is set unconditionally.
		this.setWidthIfNull(900);
		this.setHeightIfNull(625);
		this.setRecordsperpage(17L);

		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaAreasInstituicao",
					getStageInstance().getContext()));
		} catch (CryptoException | UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		this.setIdColumnVisible(false);
		this.setGroupByColumn("descInstituicao");
		this.setDescriptionColumnAttribute("descArea");
		this.setDescriptionColumnTitle(this.getTagMessage("area"));
		this.setSelectedDescriptionTemplateToReturn("\\[${id}\\] ${descArea}");
	
		column = new GridColumn();
		column.setAttribute("codeArea");
		column.setTitle(this.getTagMessage("codigoCurso"));
		column.setWidth("100px");
		this.addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(TableAreas.FK().tableInstituic().DESCINSTITUIC());
		column.setHidden(true);
		this.addInnerElement(column);

		// Runs last so the ListPicker end tag sees every setting and column added above.
		super.customDoEndTag();
	}

}
