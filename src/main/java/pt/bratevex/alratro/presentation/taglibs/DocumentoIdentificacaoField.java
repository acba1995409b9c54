/*
 * A JSP form-input tag for an identity document: it collects tag attributes (labels, width,
 * read-only and secondary-identification flags, and data-source attribute names) and copies some
 * of them into an InputDocumentoIdentificacaoDefinition. The superclass drives the tag lifecycle
 * and calls generateInputDefinition, customStartTag, customCleanUp and customClone. Every
 * data-source setter turns dots into underscores and ignores blank input. customCleanUp resets
 * labels, flags and width, but not the data-source names.
 */
package pt.bratevex.alratro.presentation.taglibs;

import javax.servlet.jsp.JspException;

import pt.bratevex.alratro.presentation.taglibs.definitions.InputDocumentoIdentificacaoDefinition;
import pt.bratevex.utils.common.StringUtils;

public class DocumentoIdentificacaoField extends AbstractALRATROFormInput<InputDocumentoIdentificacaoDefinition> {

	private static final long serialVersionUID = 8879535207061603123L;

	/**
	 * A primitive, so it is never null; getAutocomplete boxes it into a Boolean.
	 */
	private boolean 	autocomplete = false;
	private String 		labelArquivo;
	private String 		labelDataEmissao; 
	private String		labelDataValidade;
	private String 		labelNumeroIdentificacao;
	/**
	 * A wrapper type, so a setter can store null, and null is passed as it is to the definition.
	 */
	private Boolean		numeroIdReadOnly = false;
	private String 		width;

	private Boolean 	identificacaoSecundaria = false;
	
    /**
     * Package-private fields that hold attribute names with dots already replaced by underscores,
     * as set through their setters.
     */
    String        dataSourceAttributeArquivo;
    String        dataSourceAttributeDataEmissao;
    String        dataSourceAttributeDataValidade;
    String        dataSourceAttributeDataValidadeVisto;
    String        dataSourceAttributeNumeroIdentificacao;
    String        dataSourceAttributeTipoId;
    String        dataSourceAttributeDigito;
	

	@Override
	protected void customCleanUp() {

		// Only these fields go back to their defaults here, so any data-source name set on an
		// earlier use is kept.
		autocomplete 					= false;
		labelArquivo 					= null;
		labelDataEmissao 				= null;
		labelDataValidade 				= null;
		labelNumeroIdentificacao 		= null;
		numeroIdReadOnly				= false;
		width							= null;
		identificacaoSecundaria			= false;
	}

	@Override
	protected Object customClone(Object instance) {
		// Returns the given object itself and makes no copy.
		return instance;
	}

	@Override
	public int customStartTag() throws JspException {
		
		// Defaults groupLabel to false when the page left it unset; this must happen before the
		// superclass start tag, which then reads it.
		if (super.getGroupLabel() == null)
			super.setGroupLabel(false);
		
		return super.customStartTag();
		
	}
	
	@Override
	protected InputDocumentoIdentificacaoDefinition generateInputDefinition() {

        // The definition gets this tag and the form component, and then the values below. Labels
        // and autocomplete are not copied into it by this method.
        InputDocumentoIdentificacaoDefinition def = new InputDocumentoIdentificacaoDefinition(this, getFormComponent());
        
        def.setNumeroIdReadOnly(getNumeroIdReadOnly());
        def.setWidth(getWidth());
        
        def.setDataSourceAttributeArquivo(getDataSourceAttributeArquivo());
        def.setDataSourceAttributeDataEmissao(getDataSourceAttributeDataEmissao());
        def.setDataSourceAttributeDataValidade(getDataSourceAttributeDataValidade());
        def.setDataSourceAttributeDataValidadeVisto(getDataSourceAttributeDataValidadeVisto());
        def.setDataSourceAttributeNumeroIdentificacao(getDataSourceAttributeNumeroIdentificacao());
        def.setDataSourceAttributeTipoId(getDataSourceAttributeTipoId());
        def.setDataSourceAttributeDigito(getDataSourceAttributeDigito());
        
        // Passes the Boolean as it is, so null reaches the definition when a null was set.
        def.setIdentificacaoSecundaria(getIdentificacaoSecundaria());
        
        return def;

    }
	
	public Boolean getAutocomplete() {
		return autocomplete;
	}

	public void setAutocomplete(boolean autocomplete) {
		this.autocomplete = autocomplete;
	}

	/**
	 * Unboxes the argument, so passing null throws NullPointerException.
	 */
	public void setAutocomplete(Boolean autocomplete) {
		this.autocomplete 	= autocomplete;
	}

	public String getDataSourceAttributeArquivo() {
		return dataSourceAttributeArquivo;
	}

	public void setDataSourceAttributeArquivo(String dataSourceAttributeArquivo) {
		// A blank value leaves the earlier value unchanged. Because replaceAll takes a regex, the
		// dot is escaped; for example "pessoa.documento.tipo" becomes "pessoa_documento_tipo".
		if (StringUtils.isNotBlank(dataSourceAttributeArquivo))
			this.dataSourceAttributeArquivo = dataSourceAttributeArquivo.replaceAll("\\.", "_");
	}

	public String getDataSourceAttributeDataEmissao() {
		return dataSourceAttributeDataEmissao;
	}

	public void setDataSourceAttributeDataEmissao(String dataSourceAttributeDataEmissao) {
		// Same rule as the other data-source setters: blank input is ignored and dots become
		// underscores.
		if (StringUtils.isNotBlank(dataSourceAttributeDataEmissao))
			this.dataSourceAttributeDataEmissao = dataSourceAttributeDataEmissao.replaceAll("\\.", "_");
	}

	public String getDataSourceAttributeDataValidade() {
		return dataSourceAttributeDataValidade;
	}

	public void setDataSourceAttributeDataValidade(String dataSourceAttributeDataValidade) {
		if (StringUtils.isNotBlank(dataSourceAttributeDataValidade))
			this.dataSourceAttributeDataValidade = dataSourceAttributeDataValidade.replaceAll("\\.", "_");
	}

	public String getDataSourceAttributeDataValidadeVisto() {
		return dataSourceAttributeDataValidadeVisto;
	}

	public void setDataSourceAttributeDataValidadeVisto(String dataSourceAttributeDataValidadeVisto) {
		if (StringUtils.isNotBlank(dataSourceAttributeDataValidadeVisto))
			this.dataSourceAttributeDataValidadeVisto = dataSourceAttributeDataValidadeVisto.replaceAll("\\.", "_");
	}

	public String getDataSourceAttributeDigito() {
		return dataSourceAttributeDigito;
	}

	public void setDataSourceAttributeDigito(String dataSourceAttributeDigito) {
		// "a.b" is stored as "a_b"; a null or whitespace-only value leaves the field as it was.
		if (StringUtils.isNotBlank(dataSourceAttributeDigito))
			this.dataSourceAttributeDigito = dataSourceAttributeDigito.replaceAll("\\.", "_");
	}

	public String getDataSourceAttributeNumeroIdentificacao() {
		return dataSourceAttributeNumeroIdentificacao;
	}

	public void setDataSourceAttributeNumeroIdentificacao(String dataSourceAttributeNumeroIdentificacao) {
		if (StringUtils.isNotBlank(dataSourceAttributeNumeroIdentificacao))
			this.dataSourceAttributeNumeroIdentificacao = dataSourceAttributeNumeroIdentificacao.replaceAll("\\.", "_");
	}

	public String getDataSourceAttributeTipoId() {
		return dataSourceAttributeTipoId;
	}

	public void setDataSourceAttributeTipoId(String dataSourceAttributeTipoId) {
		if (StringUtils.isNotBlank(dataSourceAttributeTipoId))
			this.dataSourceAttributeTipoId = dataSourceAttributeTipoId.replaceAll("\\.", "_");
	}

	/**
	 * @return the identificacaoSecundaria
	 */
	public Boolean getIdentificacaoSecundaria() {
		return identificacaoSecundaria;
	}

	/**
	 * @param identificacaoSecundaria the identificacaoSecundaria to set
	 */
	public void setIdentificacaoSecundaria(Boolean identificacaoSecundaria) {
		// Stored without a null check; customCleanUp brings it back to false.
		this.identificacaoSecundaria = identificacaoSecundaria;
	}

	public String getLabelArquivo() {
		return labelArquivo;
	}

	public void setLabelArquivo(String labelArquivo) {
		this.labelArquivo = labelArquivo;
	}

	public String getLabelDataEmissao() {
		return labelDataEmissao;
	}

	public void setLabelDataEmissao(String labelDataEmissao) {
		this.labelDataEmissao = labelDataEmissao;
	}

	public String getLabelDataValidade() {
		return labelDataValidade;
	}

	public void setLabelDataValidade(String labelDataValidade) {
		this.labelDataValidade = labelDataValidade;
	}

	public String getLabelNumeroIdentificacao() {
		return labelNumeroIdentificacao;
	}

	public void setLabelNumeroIdentificacao(String labelNumeroIdentificacao) {
		this.labelNumeroIdentificacao = labelNumeroIdentificacao;
	}

	public Boolean getNumeroIdReadOnly() {
		return numeroIdReadOnly;
	}

	/**
	 * Accepts null, unlike the primitive autocomplete flag.
	 */
	public void setNumeroIdReadOnly(Boolean numeroIdReadOnly) {
		this.numeroIdReadOnly = numeroIdReadOnly;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		// Kept as a raw string and copied into the definition unchanged, with no parsing or unit
		// check.
		this.width = width;
	}
	
}
