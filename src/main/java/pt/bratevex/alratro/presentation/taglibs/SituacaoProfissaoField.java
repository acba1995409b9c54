/*
 * Configures a combo field that loads its options from the sigesdatasets:situacoesProfissao event;
 * the group label and the 200 width are applied only when the page leaves them unset.
 */
package pt.bratevex.alratro.presentation.taglibs;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;

public class SituacaoProfissaoField extends ComboField {

	private static final long	serialVersionUID	= 6943444949206255159L;

	@Override
	public int customStartTag() throws JspException {
		
		if (super.getGroupLabel() == null)
			super.setGroupLabel(false);
		if (getWidth() == null) {
			setWidth("200");
		}
		// The ajax event is always overwritten, whatever the page set.
		setAjaxEvent("sigesdatasets:situacoesProfissao");
		return super.customStartTag();
	}

}
