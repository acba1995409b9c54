/*
 * Configures a list picker dialog over the listaCodigosPostais Ajax event for TablePostais rows.
 * At end tag it fills in title and size defaults, sets the page size, binds the event and uses
 * descPostal as the description column. It adds two integer columns for the code and subcode parts
 * of the row id, names them as the first columns and then lets ListPicker render.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.ColumnDataType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.GridColumn;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * List widget to allow users to select a postal code registered in the
 * tablepostais.
 */
public class CodigoPostalPicker extends ListPicker {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 4584530798790748414L;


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

		if (StringUtils.isBlank(this.getTitle())) {
			this.setTitle(getTagMessage("tituloDialog"));
		}

		this.setWidthIfNull(670);
		this.setHeightIfNull(630);
		this.setRecordsperpage(17L);

		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaCodigosPostais",
					getStageInstance().getContext()));
		} catch (CryptoException e) {
			// A failed event build only prints the trace, and the rest of the picker is still
			// configured and rendered.
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		this.setIdColumnVisible(false);
		this.setDescriptionColumnAttribute("descPostal");
		this.setDescriptionColumnTitle(this.getTagMessage("description"));
		// The returned text joins both id parts and the description, so a row with code 1000,
		// subcode 5 and description X yields 1000-5 X.
		this.setSelectedDescriptionTemplateToReturn("${id_codePostal}-${id_codeSubcod} ${descPostal}");
	
		column = new GridColumn();
		column.setAttribute(TablePostais.FK().id().CODEPOSTAL());
		column.setTitle(this.getTagMessage("code"));
		column.setWidth("65px");
		column.setDatatype(ColumnDataType.INTEGER);
		this.addInnerElement(column);

		column = new GridColumn();
		column.setAttribute(TablePostais.FK().id().CODESUBCOD());
		column.setTitle(this.getTagMessage("subcode"));
		column.setWidth("65px");
		column.setDatatype(ColumnDataType.INTEGER);
		this.addInnerElement(column);
	
		this.setFirstColumns(new String[] { TablePostais.FK().id().CODEPOSTAL(),
				TablePostais.FK().id().CODESUBCOD() });

		super.customDoEndTag();
	}

}
