package pt.bratevex.alratro.presentation.taglibs;

import pt.bratevex.alratro.presentation.taglibs.definitions.InputCodigoPostalDefinition;

/**
 * Edition field with the capability to lookup for a postal code
 * description.
 */
public class CodigoPostalField extends AbstractALRATROFormInput<InputCodigoPostalDefinition> {

	/**
	 * The serial version UID.
	 */
	private static final long serialVersionUID = 8879535207061603123L;

	/**
	 * subId and valueSub are passed into the input definition. All three fields go back to null in
	 * customCleanUp.
	 */
	private String subId;

	private String valueSub = null;

	private String width = null;

	/**
	 * Resets the tag attributes.
	 */
	protected void customCleanUp() {

		subId = null;
		valueSub = null;
		width = null;
	}

	/**
	 * Returns the given instance unchanged.
	 * 
	 * @param instance
	 *            The instance to clone.
	 * @return The same instance.
	 */
	protected Object customClone(Object instance) {

		return instance;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * pt.bratevex.dif.presentation.views.jsp.taglibs.form.AbstractFormInput
	 * #generateInputDefinition()
	 */
	@Override
	protected InputCodigoPostalDefinition generateInputDefinition() {

		// A new definition is built on each call from the form component and page context. subId
		// and valueSub are copied in as they are, including null.
		InputCodigoPostalDefinition def = new InputCodigoPostalDefinition(this.getFormComponent(), this.pageContext);
		def.setSubId(this.getSubId());
		def.setValueSub(this.getValueSub());
		return def;
	}

	/**
	 * Gets the sub id.
	 * 
	 * @return SubId to get.
	 */
	public String getSubId() {

		return subId;
	}

	/**
	 * Sets the sub id.
	 * 
	 * @param subId
	 *            The subId to set.
	 */
	public void setSubId(String subId) {

		this.subId = subId;
	}

	/**
	 * Gets the value sub.
	 * 
	 * @return ValueSub to get.
	 */
	public String getValueSub() {

		return valueSub;
	}

	/**
	 * Sets the value sub.
	 * 
	 * @param valueSub
	 *            The valueSub to set.
	 */
	public void setValueSub(String valueSub) {

		this.valueSub = valueSub;
	}

	/**
	 * Gets the width.
	 * 
	 * @return Width to get.
	 */
	public String getWidth() {

		return width;
	}

	/**
	 * Sets the width.
	 * 
	 * @param width
	 *            The width to set.
	 */
	public void setWidth(String width) {

		this.width = width;
	}
}
