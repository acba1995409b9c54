/*
 * Configures a list picker over the listaInstituicoesProveniencias private dataset before the
 * generic picker renders it. It falls back to a localized dialog title, defaults the size to 800
 * by 625 and shows 21 rows per page. It labels a right-aligned, visible code column and a
 * description column read from descInstituicao.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.ListPicker;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class InstituicaoProvenienciaPicker extends ListPicker {

	private static final long serialVersionUID = -8432428184757721811L;

	@Override
	public void customDoEndTag() throws JspException {
		
		if (StringUtils.isBlank(getTitle())) {
			setTitle(getTagMessage("tituloDialog"));
		}

		this.setWidthIfNull(800);
		this.setHeightIfNull(625);
		this.setRecordsperpage(21L);
		try {
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaInstituicoesProveniencias", getStageInstance().getContext()));
		}
		catch (CryptoException e) {
			e.printStackTrace();
		}
		catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		this.setIdColumnVisible(true);
		this.setIdColumnTitle(getTagMessage("codigo"));
		this.setIdColumnAlign("right");
		this.setDescriptionColumnAttribute("descInstituicao");
		this.setDescriptionColumnTitle(getTagMessage("descricao"));
		// Called last so the parent renders with every setting above applied.
		super.customDoEndTag();
	}

}
