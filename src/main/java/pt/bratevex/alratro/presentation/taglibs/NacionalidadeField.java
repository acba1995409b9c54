/*
 * Combo field fed by the sigesdatasets:nacionalidades AJAX event, which defaults to a 200-wide
 * field with no group label when those attributes are unset before the parent tag starts.
 */
package pt.bratevex.alratro.presentation.taglibs;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;

public class NacionalidadeField extends ComboField {

	private static final long serialVersionUID = 8879535207061603123L;

	@Override
	public int customStartTag() throws JspException {
		
		if (super.getGroupLabel() == null) {
			super.setGroupLabel(false);
		}
		if (this.getWidth() == null) {
			this.setWidth(this.getWidth() == null ? "200" : this.getWidth());
		}		
		setAjaxEvent("sigesdatasets:nacionalidades");		
		return super.customStartTag();
		
	}

}
