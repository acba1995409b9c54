package pt.bratevex.alratro.presentation.taglibs;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;

/**
 * This Dif tag is used to show a selectbox with the qualifications (habilitações).
 */
public class HabilitacaoField extends ComboField {	

    private static final long serialVersionUID = -8765219060910442592L;

	/**
	 * @see pt.bratevex.dif.presentation.views.jsp.taglibs.form.AbstractFormComponentTag#customStartTag()
	 */
	@Override
	public int customStartTag() throws JspException {
		// The group label defaults to off and the width to 200. The habilitacoes dataset is always
		// set, replacing any event given by the page.
		if (super.getGroupLabel() == null) {
			super.setGroupLabel(false);
		}
		
		if (getWidth() == null) {
			setWidth("200");
		}
		setAjaxEvent("sigesdatasets:habilitacoes");
		return super.customStartTag();
	}
}
