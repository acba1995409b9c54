/*
 * Tag for entering a tax identification number (NIF) together with its fiscal country. Page
 * attributes are stored in this tag's fields. generateInputDefinition copies them into an
 * InputNumeroIdentificacaoFiscalDefinition, which the base form-input class works with.
 * customStartTag gives the group label a default before the base start logic runs. customCleanUp
 * puts every field back to its initial value so the next use of the instance starts fresh.
 */
package pt.bratevex.alratro.presentation.taglibs;

import javax.servlet.jsp.JspException;

import pt.bratevex.alratro.presentation.taglibs.definitions.InputNumeroIdentificacaoFiscalDefinition;
import pt.bratevex.utils.common.StringUtils;

/**
 * Tag <b>NumeroIdentificacaoFiscalField</b>
 * 
 */
public class NumeroIdentificacaoFiscalField extends AbstractALRATROFormInput<InputNumeroIdentificacaoFiscalDefinition> {

	private static final long									serialVersionUID			= 8879535207061603123L;

    private boolean												autocomplete                = false;
	
	/**
	 * The datasource attribute for the NIF
	 */
	private String dataSourceAttributeNIF;
	
	/**
	 * The datasource attribute for the País Fiscal
	 */
	private String dataSourceAttributePaisFiscal;
	
    /**
	 * The Label for the NIF
	 */
    private String labelNIF;
	
	/**
	 * The Label for the Pais Fiscal
	 */
    private String labelPaisFiscal;

	/**
	 * Whether the field must be filled in; passed to the definition as is.
	 */
	private boolean												required;

	/**
	 * Starts as true, and customCleanUp sets it back to true, so a page that omits the attribute
	 * still shows the validation status.
	 */
	private boolean												showValidationStatus		= true;

	/**
	 * Width of the tag
	 */
	private String												width;

	/**
	 * Each value here must match the field's initializer, for example autocomplete false and
	 * showValidationStatus true. Otherwise a reused tag instance behaves differently from a new
	 * one. The two data source setters ignore blank input, so this method is the only place those
	 * fields go back to null.
	 */
	protected void customCleanUp() {
        autocomplete = false;
		
		labelPaisFiscal = null;
		labelNIF = null;
		
		dataSourceAttributeNIF = null;
		dataSourceAttributePaisFiscal = null;
		
		width = null;
		required = false;
		showValidationStatus = true;
	}
	
	/**
	 * Returns the argument it was given, unchanged; no field of this tag is copied onto it here.
	 */
	protected Object customClone(Object tagInstance) {
		return tagInstance;
	}
    
	@Override
	public int customStartTag() throws JspException {
		// The default of false applies only when the page set no group label; an explicit value
		// from the page is left alone.
		if (super.getGroupLabel() == null) {
			super.setGroupLabel(false);
		}

		return super.customStartTag();
	}

	@Override
	protected InputNumeroIdentificacaoFiscalDefinition generateInputDefinition() {
		// The definition is built from this tag and its form component, then filled through the
		// getters. Data source names therefore reach it already converted from dots to
		// underscores.
		InputNumeroIdentificacaoFiscalDefinition def = new InputNumeroIdentificacaoFiscalDefinition(this, getFormComponent());
		def.setWidth(getWidth());
		def.setDataSourceAttributeNIF(getDataSourceAttributeNIF());
		def.setDataSourceAttributePaisFiscal(getDataSourceAttributePaisFiscal());
		def.setLabelNIF(getLabelNIF());
		def.setLabelPaisFiscal(getLabelPaisFiscal());
		def.setRequired(isRequired());
		def.setShowValidationStatus(isShowValidationStatus());
		return def;
	}

	public Boolean getAutocomplete() {
		return autocomplete;
	}
	
	public void setAutocomplete(boolean autocomplete) {
		this.autocomplete = autocomplete;
	}

	public String getDataSourceAttributeNIF() {
		return dataSourceAttributeNIF;
	}
	
	/**
	 * Blank input is ignored, so an earlier value is kept. Dots become underscores: "pessoa.nif"
	 * becomes "pessoa_nif". The dot is escaped because replaceAll takes a regular expression.
	 */
	public void setDataSourceAttributeNIF(String dataSourceAttributeNIF) {
		if (StringUtils.isNotBlank(dataSourceAttributeNIF)) {
			this.dataSourceAttributeNIF = dataSourceAttributeNIF.replaceAll("\\.", "_");
		}
	}
	
	public String getDataSourceAttributePaisFiscal() {
		return dataSourceAttributePaisFiscal;
	}
	
	/**
	 * Same rule as the NIF setter: blank input is ignored, and "pessoa.pais" is stored as
	 * "pessoa_pais".
	 */
	public void setDataSourceAttributePaisFiscal(
			String dataSourceAttributePaisFiscal) {
		if (StringUtils.isNotBlank(dataSourceAttributePaisFiscal)) {
			this.dataSourceAttributePaisFiscal = dataSourceAttributePaisFiscal.replaceAll("\\.", "_");
		}
	}
	
	public String getLabelNIF() {
		return labelNIF;
	}

	public void setLabelNIF(String labelNIF) {
		this.labelNIF = labelNIF;
	}
	
	public String getLabelPaisFiscal() {
		return labelPaisFiscal;
	}
	
	public void setLabelPaisFiscal(String labelPaisFiscal) {
		this.labelPaisFiscal = labelPaisFiscal;
	}
	
	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
	
    public boolean isRequired() {
		return required;
	}

	public void setRequired(boolean required) {
		this.required = required;
	}
    
	public boolean isShowValidationStatus() {
		return showValidationStatus;
	}

	public void setShowValidationStatus(boolean showValidationStatus) {
		this.showValidationStatus = showValidationStatus;
	}

}
