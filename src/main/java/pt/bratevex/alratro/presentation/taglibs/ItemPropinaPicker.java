/*
 * Configures a list picker over the listaItensPropinas private dataset before the generic picker
 * renders it. It falls back to a localized dialog title, defaults the size to 900 by 705 and shows
 * 20 rows per page. It labels a right-aligned, visible code column and a description column read
 * from descItem.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class ItemPropinaPicker extends ListPicker {

	private static final long serialVersionUID = 6869391020432925070L;

	@Override
	public void customDoEndTag () throws JspException {
		
		if (StringUtils.isBlank(this.getTitle())) {
			this.setTitle(this.getTagMessage ("tituloDialog"));
		}
		
		this.setWidthIfNull(900);
		this.setHeightIfNull(705);
		this.setRecordsperpage(20L);
		
		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaItensPropinas", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		this.setIdColumnVisible(true);
		this.setIdColumnTitle(this.getTagMessage("codigo"));
		this.setIdColumnAlign("right");
		this.setDescriptionColumnAttribute("descItem");
		this.setDescriptionColumnTitle(this.getTagMessage("nome"));
		
		// Called last so the parent renders with every setting above applied.
		super.customDoEndTag();
	}

}
