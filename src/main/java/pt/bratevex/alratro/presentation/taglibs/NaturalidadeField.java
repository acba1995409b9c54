/*
 * Form input tag whose settings are copied into an InputNaturalidadeDefinition that the parent
 * form-input class renders. At start it fills defaults (width 350, no group label, 10 options per
 * page) and marks the field mandatory when a parameter with the tag id is required. customCleanUp
 * resets every field so a reused tag instance starts fresh.
 */
package pt.bratevex.alratro.presentation.taglibs;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.alratro.presentation.taglibs.definitions.InputNaturalidadeDefinition;

public class NaturalidadeField extends
				AbstractALRATROFormInput<InputNaturalidadeDefinition> {

	private static final String DEFAULT_OPTIONS_PER_PAGE = "10";

	/**
	 * 
	 * Serial id
	 */
	private static final long serialVersionUID = 8879535207061603123L;

	private Boolean addNull;
	private Integer listWidth;
	private String optionsperpage;
	private String width;

	public NaturalidadeField() {
		addNull = false;
	}

	@Override
	protected void customCleanUp() {
		addNull = false;
		listWidth = null;
		optionsperpage = null;
		width = null;
	}

	@Override
	protected Object customClone(Object obj) {
		return obj;
	}

	@Override
	public int customStartTag() throws JspException {		
		
		if (getWidth() == null) {
			setWidth("350");
			// The width is also pushed onto the input definition so it carries the same default as
			// the tag.
			getInputDefinition().setWidth(getWidth());
		}
		
		if (super.getGroupLabel() == null) {
			super.setGroupLabel(false);
		}
		// An empty string counts as unset, the same as null.
		if (getOptionsperpage()==null || "".equals(getOptionsperpage())){
			setOptionsperpage(DEFAULT_OPTIONS_PER_PAGE);
		} 	
		
		try {
			// When a parameter shares the tag id, its required flag sets the mandatory state; with
			// no such parameter, the field's mandatory setting is left as it is.
			IParameter<?> parameter = getParameter(getId());
			if (parameter != null) {
				setMandatoryField(parameter.isRequired());
			}
		} catch (ParameterException e) {
			//just ignore
		}
			
		
		
		return super.customStartTag();
	}

	@Override
	protected InputNaturalidadeDefinition generateInputDefinition() {
		// Copies the tag attributes at generation time, so later changes to the tag reach the
		// definition only if they are set on it directly.
		InputNaturalidadeDefinition definition = new InputNaturalidadeDefinition(
						getFormComponent());
		definition.setWidth(getWidth());
		definition.setListWidth(getListWidth());
		definition.setAddNull(getAddNull());
		definition.setOptionsperpage(getOptionsperpage());
		return definition;
	}

	public Boolean getAddNull() {
		return addNull;
	}

	public void setAddNull(Boolean addNull) {
		this.addNull = addNull;
	}

	public Integer getListWidth() {
		return listWidth;
	}

	public void setListWidth(Integer listWidth) {
		this.listWidth = listWidth;
	}

	public String getOptionsperpage() {
		return optionsperpage;
	}

	public void setOptionsperpage(String optionsperpage) {
		this.optionsperpage = optionsperpage;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
}
