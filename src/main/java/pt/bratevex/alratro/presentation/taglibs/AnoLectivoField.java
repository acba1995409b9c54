/*
 * Prepares a combo field tag whose options come from the listaAnoLetivosCombo Ajax event. The
 * start tag disables autocomplete, fills in the group label, width and label only where they are
 * still unset, and binds the event for the current stage context before handing over to the
 * ComboField start tag.
 */
package pt.bratevex.alratro.presentation.taglibs;

import java.io.UnsupportedEncodingException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;
import pt.bratevex.alratro.entities.model.ALRATROPrivateDatasets;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.crypto.exeption.CryptoException;

public class AnoLectivoField extends ComboField {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 4139668089920345290L;


	@Override
	public int customStartTag() throws JspException {
		this.setAutocomplete(false);

		if (super.getGroupLabel() == null)
			super.setGroupLabel(false);

		if (this.getWidth() == null)
			this.setWidth(getWidth() == null ? "150" : getWidth());

		if (StringUtils.isBlank(this.getLabel()))
			this.setLabel(getTagMessage("anoLetivoLabel"));
		
		try {
			// If building the event throws, the stack trace is printed and the combo still renders
			// without an Ajax event being set here.
			this.setAjaxEvent(ALRATROPrivateDatasets.getAjaxEvent("listaAnoLetivosCombo", getStageInstance().getContext()));
		} catch (CryptoException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return super.customStartTag();
	}
	
}
