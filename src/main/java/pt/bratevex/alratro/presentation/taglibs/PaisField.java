/*
 * Country combo box that defaults its width to "200" and its group label to false when unset, and
 * loads its options from "sigesdatasets:paises".
 */
package pt.bratevex.alratro.presentation.taglibs;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;

/**
 * Tag <b>PaisField</b>
 * 
 */
public class PaisField extends ComboField {
	
	private static final long									serialVersionUID = 8879535207061603123L;
	
	@Override
	public int customStartTag() throws JspException {
		if(getWidth() == null)
			setWidth(getWidth() == null ? "200" : getWidth());
		if (super.getGroupLabel() == null) {
			super.setGroupLabel(false);
		}
		// Set on every start, replacing any ajax event given on the page.
		this.setAjaxEvent("sigesdatasets:paises");
		return super.customStartTag();
	}
	
}
