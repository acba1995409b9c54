/*
 * List picker for additional study plans. It sets a default title and a 700 by 625 size, shows 21
 * rows per page, and loads "listaPlanosAdicionais". It shows a visible code column and the plan
 * name as description, then lets ListPicker render.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

/**
 * Tag <b>PlanoAdicionalPicker</b>.
 */
public class PlanoAdicionalPicker  extends ListPicker{

	private static final long serialVersionUID = 6978655215564405117L;

	@Override
	public void customDoEndTag() throws JspException { 

		if (StringUtils.isBlank(getTitle())) setTitle(getTagMessage("tituloDialog"));
			
		setWidthIfNull(700);
		setHeightIfNull(625);

		setRecordsperpage(21L);

		try {
			setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaPlanosAdicionais", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		// Unlike most pickers here, the id column is visible, titled "codigo" and right-aligned.
		setIdColumnVisible(true);
		setIdColumnTitle(getTagMessage("codigo"));
		setIdColumnAlign("right");
		
		setDescriptionColumnAttribute("namePlano");
		setDescriptionColumnTitle(getTagMessage("descricao"));
		
		super.customDoEndTag();
	}
	
}
