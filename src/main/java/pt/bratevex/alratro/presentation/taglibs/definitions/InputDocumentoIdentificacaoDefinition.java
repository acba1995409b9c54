/*
 * Builds the form input for an identification-document parameter. When editable, it renders a type
 * combo, a number text with a digit text and two hidden digit fields, an archive combo and three
 * date inputs; when read-only, it renders one memo line that summarises them.
 * generateSpecificHTMLBeforeContent drives the rendering by asking the private builders for each
 * sub-input. Every builder reads the current value through getIdentification, which falls back to
 * an Individuo from the form bean and stores the result as the parameter value. In rich-client
 * mode it also contributes JavaScript: an Ext store of identification types, filled from a SQL
 * query cached in tableTiposId, and a checkInputs function that shows or hides sub-fields for the
 * selected type. Secondary mode (identificacaoSecundaria) drops types 1 and 4, adds -1/null rows,
 * hides archive and visa fields, and takes mandatory flags from the form or parameter.
 */
package pt.bratevex.alratro.presentation.taglibs.definitions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import pt.bratevex.dif.codegen.templates.TemplateResources;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.dif.presentation.views.jsp.objects.UILevel;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONResponseSQLDataSetComboBoxALRATROTranslation;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.HelpItem;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormInputWidthDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputCheckDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputComboDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputDateDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputHiddenDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputMemoDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputTextDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputType;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.managers.FormManager;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.data.alratro.TableTiposId;
import pt.bratevex.alratro.parameters.AbstractIdentificationALRATRO;
import pt.bratevex.alratro.parameters.IdentificationALRATRO;
import pt.bratevex.alratro.parameters.IdentificationALRATROParameter;
import pt.bratevex.alratro.parameters.IdentificationSecundariaALRATRO;
import pt.bratevex.utils.common.DateUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.inspection.exception.ResourceNotFoundException;

/**
 * Implements IFormInputWidthDefinition through the width property, which sizes both combos and
 * their drop-down lists.
 */
public class InputDocumentoIdentificacaoDefinition extends AbstractInputDefinition implements IFormInputWidthDefinition {

	/**
	 * Rows of identification types loaded by getTableTiposId. The field stays null until a query
	 * succeeds and is then reused by both the JavaScript store and the type combo's options. The
	 * SQL depends on identificacaoSecundaria, so the cached rows reflect the mode that was set
	 * when the first load happened.
	 */
	protected List<? extends IBeanAttributes>	tableTiposId		= null;
	/**
	 * Passed unchanged to both the type combo and the archive combo.
	 */
	private boolean								autocomplete		= false;

	/**
	 * Each dataSourceAttribute* value is handed to the matching sub-input's
	 * setDataSourceAttribute. The visa date input takes dataSourceAttributeDataValidadeVisto.
	 */
	private String								dataSourceAttributeArquivo;
	private String								dataSourceAttributeDataEmissao;
	private String								dataSourceAttributeDataValidade;
	private String								dataSourceAttributeDataValidadeVisto;
	private String								dataSourceAttributeDigitoBI;
	private String								dataSourceAttributeDigitoCC;
	private String								dataSourceAttributeNumeroIdentificacao;
	private String								dataSourceAttributeTipoId;

	/**
	 * Switches the widget into secondary mode: different type list, store rows, select handler,
	 * mandatory rules and a null combo option. It is unboxed in many conditions, so it must not be
	 * set to null.
	 */
	private Boolean								identificacaoSecundaria	= false;
	/**
	 * Holds the value last read by getIdentification. Each call to getIdentification overwrites it
	 * from the parameter, and the field keeps its old value only when that read throws
	 * ParameterException.
	 */
	private AbstractIdentificationALRATRO			identification			= null;
	private String								labelArquivo;

	private String								labelDataEmissao;
	private String								labelDataValidade;
	private String								labelDataVisto;
	private String								labelNumeroIdentificacao;
	/**
	 * Has no default and is unboxed in getNumeroIdentificacaoComponent, so it must be set before
	 * rendering in any mode.
	 */
	private Boolean								numeroIdReadOnly;
	/**
	 * When true, and not in secondary mode, a read-only validity checkbox is embedded in the
	 * number input.
	 */
	private boolean 							showValidationStatus	= true;
	
	/**
	 * Owning tag, used to locate a parent tab component for each sub-input and to supply the stage
	 * instance when getIdentification stores a value.
	 */
	private AbstractInnerDIFTag					tag;
	/**
	 * Kept as a string but parsed with Integer.parseInt for combo list widths, so a non-numeric
	 * value throws NumberFormatException. When null, the type combo uses 300 and the archive combo
	 * 200 for width, and both use 300 for list width.
	 */
	private String								width;

	public InputDocumentoIdentificacaoDefinition(AbstractInnerDIFTag tag, IFormDefinition formDefinition) {

		super(formDefinition);
		this.tag = tag;
	}

	/**
	 * Adds two HEAD scripts: first the store from getArrayTiposIdentificacao, then
	 * checkInputs<id>. checkInputs scans the store for the row whose id equals the type combo's
	 * value and toggles each sub-field from that row's flags. The store must exist before
	 * checkInputs runs, which happens on load and on every combo select.
	 */
	private void generateJavascriptCode(IDIF2TagExecutionContext parentTag) {

		this.getArrayTiposIdentificacao(parentTag);

		StringBuffer scriplet = new StringBuffer();
		
		scriplet.append("function checkInputs" + getId() + "()\n");
		scriplet.append("{\n");
		scriplet.append("  for (i=0; i<tiposIdentificacaoStore" + getId() + ".getCount(); ++i)\n");
		scriplet.append("  {\n");
		// The Ext component of the type combo is looked up as its parameter id plus "comp". The
		// loose == lets the store's string ids match a numeric combo value.
		scriplet.append("    if (tiposIdentificacaoStore" + getId() + ".getAt(i).get('id') == Ext.getCmp('" + getParameter().getParameterIDForTipoIdentificacao() + "comp').getValue())\n");
		scriplet.append("    {\n");
		// The digit input and its separator are shown only for ids '1' and '4', with maxLength 1
		// and 4 respectively. For example, selecting '4' shows the digit with maxLength 4, while
		// selecting '2' hides both elements.
		scriplet.append("      if (tiposIdentificacaoStore" + getId() + ".getAt(i).get('id') != '1' && tiposIdentificacaoStore" + getId() + ".getAt(i).get('id') != '4')\n");
		scriplet.append("      {\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForDigito() + "').style.display = 'none';\n");
		scriplet.append("        document.getElementById('inputSeparator" + StringUtils.toUpperFirstChar(getParameter().getParameterIDForDigito()) + "').style.display='none';\n");
		scriplet.append("      }\n");
		scriplet.append("      else\n");
		scriplet.append("      {\n");
		scriplet.append("        if (tiposIdentificacaoStore" + getId() + ".getAt(i).get('id') == '1')\n");
		scriplet.append("        {\n");
		scriplet.append("          document.getElementById('" + getParameter().getParameterIDForDigito() + "').maxLength = 1;\n");
		scriplet.append("        }\n");
		scriplet.append("        else\n");
		scriplet.append("        {\n");
		scriplet.append("          document.getElementById('" + getParameter().getParameterIDForDigito() + "').maxLength = 4;\n");
		scriplet.append("        }\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForDigito() + "').style.display = 'inline-block';\n");
		scriplet.append("        document.getElementById('inputSeparator" + StringUtils.toUpperFirstChar(getParameter().getParameterIDForDigito()) + "').style.display='inline';\n");
		scriplet.append("      }\n");
		// For each flag column (arquivoId, dataEmissao, dataValidade, dataVisto), the value 'N'
		// hides the extvar_ component and its "Label" element, and any other value shows them. In
		// secondary mode the store forces 'N' for archive and visa, so those two stay hidden.
		scriplet.append("      if (tiposIdentificacaoStore" + getId() + ".getAt(i).get('arquivoId') == 'N')\n");
		scriplet.append("      {\n");
		scriplet.append("        extvar_" + getParameter().getParameterIDForArquivo() + ".setVisible(false);\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForArquivo() + "Label').style.display='none';\n");
		scriplet.append("      }\n");
		scriplet.append("      else\n");
		scriplet.append("      {\n");
		scriplet.append("        extvar_" + getParameter().getParameterIDForArquivo() + ".setVisible(true);\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForArquivo() + "Label').style.display='inline';\n");		
		scriplet.append("      }\n");
		scriplet.append("      if (tiposIdentificacaoStore" + getId() + ".getAt(i).get('dataEmissao') == 'N')\n");
		scriplet.append("      {\n");
		scriplet.append("        extvar_" + getParameter().getParameterIDForDataEmissao() + ".setVisible(false);\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForDataEmissao() + "Label').style.display='none';\n");
		scriplet.append("      }\n");
		scriplet.append("      else\n");
		scriplet.append("      {\n");
		scriplet.append("        extvar_" + getParameter().getParameterIDForDataEmissao() + ".setVisible(true);\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForDataEmissao() + "Label').style.display='inline';\n");
		scriplet.append("      }\n");
		scriplet.append("      if (tiposIdentificacaoStore" + getId() + ".getAt(i).get('dataValidade') == 'N')\n");
		scriplet.append("      {\n");
		scriplet.append("        extvar_" + getParameter().getParameterIDForDataValidade() + ".setVisible(false);\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForDataValidade() + "Label').style.display='none';\n");
		scriplet.append("      }\n");
		scriplet.append("      else\n");
		scriplet.append("      {\n");
		scriplet.append("        extvar_" + getParameter().getParameterIDForDataValidade() + ".setVisible(true);\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForDataValidade() + "Label').style.display='inline';\n");
		scriplet.append("      }\n");
		scriplet.append("      if (tiposIdentificacaoStore" + getId() + ".getAt(i).get('dataVisto') == 'N')\n");
		scriplet.append("      {\n");
		scriplet.append("        extvar_" + getParameter().getParameterIDForDataVisto() + ".setVisible(false);\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForDataVisto() + "Label').style.display='none';\n");
		scriplet.append("      }\n");
		scriplet.append("      else\n");
		scriplet.append("      {\n");
		scriplet.append("        extvar_" + getParameter().getParameterIDForDataVisto() + ".setVisible(true);\n");
		scriplet.append("        document.getElementById('" + getParameter().getParameterIDForDataVisto() + "Label').style.display='inline';\n");
		scriplet.append("      }\n"); 
		scriplet.append("    }\n");
		scriplet.append("  }\n");
		scriplet.append("}\n");
		
		// Only in secondary mode: this function empties the number input when the combo holds -1
		// or null, which are the two extra rows the store gets in that mode.
		if( this.getIdentificacaoSecundaria() ) {
			scriplet.append("function clearNumeroIdentificacao" + getId() + "()\n");
			scriplet.append("{\n");
			scriplet.append("  if (Ext.getCmp('" + getParameter().getParameterIDForTipoIdentificacao() + "comp').getValue() == -1 || Ext.getCmp('" + getParameter().getParameterIDForTipoIdentificacao() + "comp').getValue() == null)\n");
			scriplet.append("  {\n");
			scriplet.append("        document.getElementById('" + getParameter().getParameterIDForNumero() + "').value ='';\n");
			scriplet.append("  }\n");
			scriplet.append("}\n");			
		}

		
		JavaScriptDocumentContribution contribution = new JavaScriptDocumentContribution(getId());
		contribution.addJavaScriptSnippet(scriplet.toString());
		// HEAD scope defines the functions before the ON_LOAD call that
		// generateSpecificHTMLBeforeContent adds.
		contribution.setScope(ScriptletScope.HEAD);
		parentTag.getContributions().addContribution(contribution);

	}

	@Override
	public String generateSpecificHTMLAfterContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText) throws ParameterException {

		return "";
	}

	@Override
	public String generateSpecificHTMLBeforeContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText) throws ConfigurationException {

		StringBuffer buffer = new StringBuffer();
		// The first builder call runs getIdentification, so the parameter value is resolved, or
		// built from the Individuo and stored, before any later builder reads it.
		ArrayList<AbstractInputDefinition> numeroIdentificacaoInputList = this.getNumeroIdentificacaoComponent(parentTag, form);
		InputComboDefinition tipoIdCombo = getTipoIdComponent(parentTag, form);
		InputComboDefinition arquivoCombo = getArquivoComponent(parentTag, form);
		InputDateDefinition dataEmissaoDate = this.getDataEmissaoComponent(parentTag);
		InputDateDefinition dataValidadeDate = this.getDataValidadeComponent(parentTag);
		InputDateDefinition dataVistoDate = this.getDataVistoComponent(parentTag);

		tipoIdCombo.checkForParentTabComponent(this.tag);
		arquivoCombo.checkForParentTabComponent(this.tag);
		dataEmissaoDate.checkForParentTabComponent(this.tag);
		dataValidadeDate.checkForParentTabComponent(this.tag);
		dataVistoDate.checkForParentTabComponent(this.tag);
		// Tab indexes are requested in on-screen order: type combo, the four number-list inputs,
		// then archive and the three dates. Changing the order of these calls changes which field
		// gets which index.
		tipoIdCombo.setTabIndex(parentTag.getTabIndexNumber());
		
		for (AbstractInputDefinition input : numeroIdentificacaoInputList) {
			input.setTabIndex(parentTag.getTabIndexNumber());
			input.checkForParentTabComponent(this.tag);
		}
		
		arquivoCombo.setTabIndex(parentTag.getTabIndexNumber());
		dataEmissaoDate.setTabIndex(parentTag.getTabIndexNumber());
		dataValidadeDate.setTabIndex(parentTag.getTabIndexNumber());
		dataVistoDate.setTabIndex(parentTag.getTabIndexNumber());
		tipoIdCombo.setGroupLabel(getGroupLabel());
		arquivoCombo.setGroupLabel(getGroupLabel());
		dataEmissaoDate.setGroupLabel(getGroupLabel());
		dataValidadeDate.setGroupLabel(getGroupLabel());
		dataVistoDate.setGroupLabel(getGroupLabel());

		// The editable branch runs only when neither this input nor the whole form is read-only.
		// Otherwise control falls to the summary memo.
		if (!isReadonly() && !form.isReadonly()) {
			if (parentTag.getUILevel().equals(UILevel.RICH_CLIENT)) {
				this.generateJavascriptCode(parentTag);
			}
			// Fields are registered with the form before their HTML is generated.
			form.addFieldToForm(tipoIdCombo);
			form.addFieldToForm(arquivoCombo);
			form.addFieldToForm(dataEmissaoDate);
			form.addFieldToForm(dataValidadeDate);
			form.addFieldToForm(dataVistoDate);
			for (AbstractInputDefinition inputDef : numeroIdentificacaoInputList) {
				form.addFieldToForm(inputDef);
			}
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getCombo(parentTag, form, tipoIdCombo));
			// The four number-list inputs are rendered as one group under the label of index 0
			// (the number input), joined by a space.
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputText(parentTag, form, numeroIdentificacaoInputList.get(0).getLabel(), numeroIdentificacaoInputList, " "));
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getCombo(parentTag, form, arquivoCombo));
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getDate(parentTag, form, dataEmissaoDate));
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getDate(parentTag, form, dataValidadeDate));
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getDate(parentTag, form, dataVistoDate));
			// The ON_LOAD call runs checkInputs once, so initial visibility matches the stored
			// type before the user selects anything.
			if (parentTag.getUILevel().equals(UILevel.RICH_CLIENT)) {
				JavaScriptDocumentContribution contribution = new JavaScriptDocumentContribution();
				contribution.addJavaScriptSnippet("checkInputs" + getId() + "();");
				contribution.setScope(ScriptletScope.ON_LOAD);
				parentTag.getContributions().addContribution(contribution);
			}

		} else {
			// Read-only mode: all the document data is shown as a single text
			InputTextDefinition tipoIdTextInput = TagLibUtils.getTextInputForReadonlyComboInput(parentTag, tipoIdCombo, null);
			// The type and archive combos are converted to text inputs; their values are used to
			// build the summary below.
			InputTextDefinition arquivoTextInput = TagLibUtils.getTextInputForReadonlyComboInput(parentTag, arquivoCombo, null);
			tipoIdTextInput.setGroupLabel(getGroupLabel());
			arquivoTextInput.setGroupLabel(getGroupLabel());

			InputMemoDefinition identificacaoLabelReadOnly = new InputMemoDefinition(getFormDefinition());

			// The summary is assembled piece by piece, skipping empty parts. For example, type T,
			// number N, digit D, archive A, emission E and validity V give "T <numero> N - D
			// <emitidoEm> A <em> E (<expiraEm> V)", where <...> are tag messages.
			String labelReadOnly = "";

			if (tipoIdTextInput.getValue() != null && !"".equals(tipoIdTextInput.getValue())) {
				labelReadOnly = tipoIdTextInput.getValue();
			}

			// Index 0 of the list is the number input and index 1 is the digit input, matching the
			// order getNumeroIdentificacaoComponent adds them.
			if (numeroIdentificacaoInputList.get(0).getValue() != null && !"".equals(numeroIdentificacaoInputList.get(0).getValue())) {
				labelReadOnly += " " + parentTag.getTagMessage("numero") + " " + numeroIdentificacaoInputList.get(0).getValue();
			}

			if (numeroIdentificacaoInputList.size() > 1 && numeroIdentificacaoInputList.get(1).getValue() != null && !"".equals(numeroIdentificacaoInputList.get(1).getValue())) {
				labelReadOnly += " - " + numeroIdentificacaoInputList.get(1).getValue();
			}

			if (arquivoTextInput.getValue() != null && !"".equals(arquivoTextInput.getValue())) {
				labelReadOnly += " " + parentTag.getTagMessage("emitidoEm") + " " + arquivoTextInput.getValue();
			}

			// If an archive was already printed after "emitidoEm", the emission date is joined
			// with "em"; otherwise "emitidoEm" introduces the date itself.
			if (dataEmissaoDate.getValue() != null && !"".equals(dataEmissaoDate.getValue())) {
				if (arquivoTextInput.getValue() != null && !"".equals(arquivoTextInput.getValue())) {
					labelReadOnly += " " + parentTag.getTagMessage("em") + " " + dataEmissaoDate.getValue();
				} else {
					labelReadOnly += " " + parentTag.getTagMessage("emitidoEm") + " " + dataEmissaoDate.getValue();
				}

			}

			if (dataValidadeDate.getValue() != null && !"".equals(dataValidadeDate.getValue())) {
				labelReadOnly += " (" + parentTag.getTagMessage("expiraEm") + " " + dataValidadeDate.getValue() + ")";
			}

			// The visa date is appended in parentheses using the same "expiraEm" message as the
			// validity date.
			if (dataVistoDate.getValue() != null && !"".equals(dataVistoDate.getValue())) {
				labelReadOnly += " (" + parentTag.getTagMessage("expiraEm") + " " + dataVistoDate.getValue() + ")";
			}

			identificacaoLabelReadOnly.setFormContainerLayout(getFormContainerLayout());
			// The memo uses a fixed id, label and width of 400 rather than values derived from the
			// parameter.
			identificacaoLabelReadOnly.setId("identificacao");
			identificacaoLabelReadOnly.setValue(labelReadOnly);
			identificacaoLabelReadOnly.setReadonly(true);
			identificacaoLabelReadOnly.setLabel("Identificação");
			identificacaoLabelReadOnly.setWidth("400");
			identificacaoLabelReadOnly.setGroupLabel(getGroupLabel());
			// Mandatory rule, also used by the type combo and number input: outside secondary mode
			// the field is always mandatory. In secondary mode it uses the custom form
			// definition's isFieldRequired, falls back to true on ParameterException, and uses the
			// parameter's isRequired when there is no custom definition. getFormDefinition must be
			// a FormManager, or the cast throws ClassCastException.
			if (!this.getIdentificacaoSecundaria()) {
				identificacaoLabelReadOnly.setMandatoryField(true);
			} else {
				if (((FormManager) this.getFormDefinition()).getCustomFormDefinition() != null) {
					try {
						identificacaoLabelReadOnly.setMandatoryField(((FormManager) this.getFormDefinition()).getCustomFormDefinition()
								.isFieldRequired(getParameter().getId()));
					} catch (ParameterException e) {
						identificacaoLabelReadOnly.setMandatoryField(true);
						e.printStackTrace();
					}
				} else {
					identificacaoLabelReadOnly.setMandatoryField(getParameter().isRequired());
				}
			}

			identificacaoLabelReadOnly.setParentWindowDefinition(getParentWindowDefinition());
			identificacaoLabelReadOnly.setParentDetailsForm(getParentDetailsForm());
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputMemo(parentTag, form, identificacaoLabelReadOnly));

		}
		
		// When another parameter's rule references this one in rich-client mode, the sub-input ids
		// are registered so rule scripts can reach them. Date widgets are addressed by id plus
		// "_date", and labels and tips by fixed ids.
		if (getParameter().isReferencedInARuleFromAnotherParameter() && UILevel.RICH_CLIENT.equals(parentTag.getUILevel())) {			
			for (AbstractInputDefinition definition : numeroIdentificacaoInputList) {
				this.addHtmlInputId(definition.getId());
			}
			this.addExtComponentId(dataEmissaoDate.getId() + "_date");
			this.addExtComponentId(dataValidadeDate.getId() + "_date");
			this.addExtComponentId(dataVistoDate.getId() + "_date");
			this.addHtmlElementId("identificacaoDataEmissaoLabel");
			this.addHtmlElementId("identificacaoDataValidadeLabel");
			this.addHtmlElementId("identificacaoDataVistoLabel");
			this.addHtmlElementId("identificacaoNumeroTip");
			this.addHtmlElementId("identificacaoDataEmissaoTip");
			this.addHtmlElementId("identificacaoDataValidadeTip");
			this.addHtmlElementId("identificacaoDataVistoTip");
		}

		// Rule-action JavaScript depends only on this input's own read-only flag, not the form's.
		if(!isReadonly())
		{
			generateParameterRuleActionJS( parentTag, getParameter(), InputType.TEXT );
		}
		return buffer.toString();
	}

	/**
	 * Builds the archive combo. Its options come through the "sigesdatasets:arquivosidentificacao"
	 * ajax event rather than a static list, and its value is the identification's archive id as a
	 * string, or "" when absent.
	 */
	private InputComboDefinition getArquivoComponent(IDIF2TagExecutionContext parentTag, IFormComponent form) {

		String arquivoValue = null;

		arquivoValue = "";
		if (this.getIdentification(parentTag).getArquivoId() != null) {
			arquivoValue = this.getIdentification(parentTag).getArquivoId().toString();
		}

		InputComboDefinition comboDefinitionArquivosBi = new InputComboDefinition(parentTag, form);
		comboDefinitionArquivosBi.setFormContainerLayout(getFormContainerLayout());
		// The empty text is the ComboField "nullValue" message in the page language.
		comboDefinitionArquivosBi.setEmptyText((String) AbstractDIFTag.getTagMessages(ComboField.class, parentTag.getLanguage()).get("nullValue"));
		comboDefinitionArquivosBi.setId(getParameter().getParameterIDForArquivo());
		comboDefinitionArquivosBi.setDataSourceAttribute(getDataSourceAttributeArquivo());
		if (this.getLabelArquivo() != null && !"".equals(this.getLabelArquivo())) {
			comboDefinitionArquivosBi.setLabel(this.getLabelArquivo());
		} else {
			comboDefinitionArquivosBi.setLabel((String) parentTag.getTagMessages().get("labelArquivo"));
		}
		comboDefinitionArquivosBi.setAjaxEvent("sigesdatasets:arquivosidentificacao");
		// setOptions(null) together with JSON conversion and fields "k,v" means the ajax response
		// supplies key/value pairs as options.
		comboDefinitionArquivosBi.setConvertJSONToOptions(true);
		comboDefinitionArquivosBi.setAutocomplete(this.isAutocomplete());
		comboDefinitionArquivosBi.setOptions(null);
		// With width "250", both the input width and the list width become 250. With no width,
		// they are "200" and 300.
		comboDefinitionArquivosBi.setWidth((this.getWidth() == null ? "200" : this.getWidth()));
		comboDefinitionArquivosBi.setListWidth((this.getWidth() == null ? 300 : Integer.parseInt(this.getWidth())));
		comboDefinitionArquivosBi.setValue(arquivoValue);
		comboDefinitionArquivosBi.setOptionsperpage(null);
		comboDefinitionArquivosBi.setFields("k,v");
		// Tip não é mostrado em modo leitura
		if (!isReadonly() && !form.isReadonly()) {
			comboDefinitionArquivosBi.setTip((String) parentTag.getTagMessages().get("arquivoIdentificacaoTip"));
		}
		return comboDefinitionArquivosBi;
	}

	/**
	 * Emits an Ext ArrayStore named tiposIdentificacaoStore<id>, with five fields and one row per
	 * type from getTableTiposId. checkInputs reads these rows to decide what to show.
	 */
	private void getArrayTiposIdentificacao(IDIF2TagExecutionContext parentTag) {

		StringBuffer scriplet = new StringBuffer();

		scriplet.append("var tiposIdentificacaoStore" + getId() + " = new Ext.data.ArrayStore({\n");
		scriplet.append("    autoDestroy: true,\n");
		scriplet.append("    storeId: 'myStore',\n");
		scriplet.append("    idIndex: 0,  \n");
		scriplet.append("    fields: ['id','arquivoId','dataEmissao','dataValidade','dataVisto'],\n");
		scriplet.append("    data: [\n");
		List<? extends IBeanAttributes> tipos = this.getTableTiposId(parentTag.getStageInstance());
		// getTableTiposId returns null when there is no stage instance or the query failed. That
		// case is handled as an empty list, which produces an empty data array unless secondary
		// rows are added.
		if (tipos == null) {
			tipos = new ArrayList<IBeanAttributes>();
		}
		int cont = 0;
		// getTableTiposId returns null when there is no stage instance or the query failed; that
		// case is handled as an empty list.
		for (IBeanAttributes tipo : tipos) {
			// Row layout is [codeTipoId, arqIdObr, dateEmisObr, dateValObr, dateVistoObr]. In
			// secondary mode the archive and visa flags are replaced by 'N'.
			scriplet.append("       ['" + tipo.getAttributeAsString("codeTipoId") + "', '" + (this.getIdentificacaoSecundaria() ? "N" : tipo.getAttributeAsString("arqIdObr")) + "', '"
					+ tipo.getAttributeAsString("dateEmisObr") + "', '" + tipo.getAttributeAsString("dateValObr") + "', '"
					+ (this.getIdentificacaoSecundaria() ? "N" : tipo.getAttributeAsString("dateVistoObr")) + "']");
			// cont counts emitted rows, and a comma follows every row but the last. For example,
			// three types give commas after rows one and two only.
			cont++;
			if (cont != tipos.size()) {
				scriplet.append(",\n");
			}
		}
		
		// Secondary mode appends rows for -1 and null with all flags 'N'. A separating comma is
		// added first only if type rows were written, so an empty type list still yields valid
		// array syntax.
		if( getIdentificacaoSecundaria() ) {
			if (cont > 0) {
				scriplet.append(",\n");
			}
			scriplet.append("       ['-1', 'N', 'N', 'N', 'N'],\n");	
			scriplet.append("       [null, 'N', 'N', 'N', 'N']\n");	
		}
		
		scriplet.append("\n         ]});\n");
		JavaScriptDocumentContribution contribution = new JavaScriptDocumentContribution("identificacaoArray" + getId());
		contribution.addJavaScriptSnippet(scriplet.toString());
		contribution.setScope(ScriptletScope.HEAD);
		parentTag.getContributions().addContribution(contribution);

	}

	/**
	 * Builds the emission-date input. Its value is the identification's date formatted by
	 * DateUtils.simpleDateToString, or "" when absent, and it is always mandatory.
	 */
	private InputDateDefinition getDataEmissaoComponent(IDIF2TagExecutionContext parentTag) {

		String dataEmissao = "";
		if (this.getIdentification(parentTag).getDataEmissao() != null) {
			dataEmissao = DateUtils.simpleDateToString(this.getIdentification(parentTag).getDataEmissao());
		}
		InputDateDefinition dataEmissaoDefinition = new InputDateDefinition(getFormDefinition());
		dataEmissaoDefinition.setFormContainerLayout(getFormContainerLayout());
		dataEmissaoDefinition.setId(getParameter().getParameterIDForDataEmissao());
		if (this.getLabelDataEmissao() != null && !"".equals(this.getLabelDataEmissao())) {
			dataEmissaoDefinition.setLabel(this.getLabelDataEmissao());
		} else {
			dataEmissaoDefinition.setLabel((String) parentTag.getTagMessages().get("labelDataEmissao"));
		}
		dataEmissaoDefinition.setValue(dataEmissao);
		dataEmissaoDefinition.setMandatoryField(true);
		dataEmissaoDefinition.setDataSourceAttribute(getDataSourceAttributeDataEmissao());
		return dataEmissaoDefinition;
	}

	public String getDataSourceAttributeArquivo() {

		return dataSourceAttributeArquivo;
	}

	public void setDataSourceAttributeArquivo(String dataSourceAttributeArquivo) {

		this.dataSourceAttributeArquivo = dataSourceAttributeArquivo;
	}

	public String getDataSourceAttributeDataEmissao() {

		return dataSourceAttributeDataEmissao;
	}

	public void setDataSourceAttributeDataEmissao(String dataSourceAttributeDataEmissao) {

		this.dataSourceAttributeDataEmissao = dataSourceAttributeDataEmissao;
	}

	public String getDataSourceAttributeDataValidade() {

		return dataSourceAttributeDataValidade;
	}

	public void setDataSourceAttributeDataValidade(String dataSourceAttributeDataValidade) {

		this.dataSourceAttributeDataValidade = dataSourceAttributeDataValidade;
	}

	public String getDataSourceAttributeDataValidadeVisto() {

		return dataSourceAttributeDataValidadeVisto;
	}

	public void setDataSourceAttributeDataValidadeVisto(String dataSourceAttributeDataValidadeVisto) {

		this.dataSourceAttributeDataValidadeVisto = dataSourceAttributeDataValidadeVisto;
	}

	public String getDataSourceAttributeDigitoBI() {

		return dataSourceAttributeDigitoBI;
	}

	public void setDataSourceAttributeDigitoBI(String dataSourceAttributeDigitoBI) {

		this.dataSourceAttributeDigitoBI = dataSourceAttributeDigitoBI;
	}

	public String getDataSourceAttributeDigitoCC() {

		return dataSourceAttributeDigitoCC;
	}

	/**
	 * Sets the same attribute name for both the BI and CC digit properties.
	 */
	public void setDataSourceAttributeDigito(String dataSourceAttributeDigito) {
		setDataSourceAttributeDigitoBI(dataSourceAttributeDigito);
		setDataSourceAttributeDigitoCC(dataSourceAttributeDigito);
	}

	public void setDataSourceAttributeDigitoCC(String dataSourceAttributeDigitoCC) {

		this.dataSourceAttributeDigitoCC = dataSourceAttributeDigitoCC;
	}

	public String getDataSourceAttributeNumeroIdentificacao() {

		return dataSourceAttributeNumeroIdentificacao;
	}

	public void setDataSourceAttributeNumeroIdentificacao(String dataSourceAttributeNumeroIdentificacao) {

		this.dataSourceAttributeNumeroIdentificacao = dataSourceAttributeNumeroIdentificacao;
	}

	public String getDataSourceAttributeTipoId() {

		return dataSourceAttributeTipoId;
	}

	public void setDataSourceAttributeTipoId(String dataSourceAttributeTipoId) {

		this.dataSourceAttributeTipoId = dataSourceAttributeTipoId;
	}

	/**
	 * Builds the validity-date input the same way as the emission date; it is also always
	 * mandatory.
	 */
	private InputDateDefinition getDataValidadeComponent(IDIF2TagExecutionContext parentTag) {

		String dataValidade = "";
		if (this.getIdentification(parentTag).getDataValidade() != null) {
			dataValidade = DateUtils.simpleDateToString(this.getIdentification(parentTag).getDataValidade());
		}
		InputDateDefinition dataValidadeDefinition = new InputDateDefinition(getFormDefinition());
		dataValidadeDefinition.setFormContainerLayout(getFormContainerLayout());
		dataValidadeDefinition.setId(getParameter().getParameterIDForDataValidade());
		if (this.getLabelDataValidade() != null && !"".equals(this.getLabelDataValidade())) {
			dataValidadeDefinition.setLabel(this.getLabelDataValidade());
		} else {
			dataValidadeDefinition.setLabel((String) parentTag.getTagMessages().get("labelDataValidade"));
		}
		dataValidadeDefinition.setValue(dataValidade);
		dataValidadeDefinition.setMandatoryField(true);
		dataValidadeDefinition.setDataSourceAttribute(getDataSourceAttributeDataValidade());

		return dataValidadeDefinition;
	}

	/**
	 * Builds the visa-date input. Unlike the other two dates it is never mandatory, and it binds
	 * to dataSourceAttributeDataValidadeVisto.
	 */
	private InputDateDefinition getDataVistoComponent(IDIF2TagExecutionContext parentTag) {

		String dataVisto = "";
		if (this.getIdentification(parentTag).getDataVisto() != null) {
			dataVisto = DateUtils.simpleDateToString(this.getIdentification(parentTag).getDataVisto());
		}
		InputDateDefinition dataVistoDefinition = new InputDateDefinition(getFormDefinition());
		dataVistoDefinition.setFormContainerLayout(getFormContainerLayout());
		dataVistoDefinition.setId(getParameter().getParameterIDForDataVisto());
		if (this.getLabelDataVisto() != null && !"".equals(this.getLabelDataVisto())) {
			dataVistoDefinition.setLabel(this.getLabelDataVisto());
		} else {
			dataVistoDefinition.setLabel((String) parentTag.getTagMessages().get("labelDataVisto"));
		}
		dataVistoDefinition.setValue(dataVisto);
		dataVistoDefinition.setMandatoryField(false);
		dataVistoDefinition.setDataSourceAttribute(getDataSourceAttributeDataValidadeVisto());

		return dataVistoDefinition;

	}

	@Override
	public String getDetailsFormJSForAssignValue(String value) {

		IdentificationALRATROParameter param = this.getParameter();
		StringBuffer jsCode = new StringBuffer();

		String extTmp = this.getId() + "extTmpValue";
		String extTmp2 = this.getId() + "extTmpValue2";

		// Copies the digit to the BI or CC hidden field, depending on the identification type
		jsCode.append("const " + extTmp + " = Ext.get('" + param.getParameterIDForTipoIdentificacao() + "').dom.value;\n");
		jsCode.append("const " + extTmp2 + " = Ext.get('" + param.getParameterIDForDigito() + "').dom.value;\n");

		jsCode.append("if (" + extTmp + " == 1) {\n");
		jsCode.append("    Ext.get('" + param.getParameterIDForDigitoBI() + "').dom.value = " + extTmp2 + ";\n");
		jsCode.append("    Ext.get('" + param.getParameterIDForDigitoCC() + "').dom.value = null;\n");
		jsCode.append("} else if (" + extTmp + " == 4) {\n");
		jsCode.append("    Ext.get('" + param.getParameterIDForDigitoBI() + "').dom.value = null;\n");
		jsCode.append("    Ext.get('" + param.getParameterIDForDigitoCC() + "').dom.value = " + extTmp2 + ";\n");
		jsCode.append("} else {\n");
		jsCode.append("    Ext.get('" + param.getParameterIDForDigitoBI() + "').dom.value = null;\n");
		jsCode.append("    Ext.get('" + param.getParameterIDForDigitoCC() + "').dom.value = null;\n");
		jsCode.append("}\n");
		return jsCode.toString();
	}

	@Override
	public String getDetailsFormJSForClearData() {

		// Clears only the two hidden digit fields.
		StringBuffer jsCode = new StringBuffer();

		jsCode.append("Ext.get('" + getParameter().getParameterIDForDigitoCC() + "').dom.value = null;\n");
		jsCode.append("Ext.get('" + getParameter().getParameterIDForDigitoBI() + "').dom.value = null;\n");

		return jsCode.toString();
	}

	public Boolean getIdentificacaoSecundaria() {

		return identificacaoSecundaria;
	}

	public void setIdentificacaoSecundaria(Boolean identificacaoSecundaria) {

		this.identificacaoSecundaria = identificacaoSecundaria;
	}

	/**
	 * Called by every builder, so it runs several times per render. Each call rereads the
	 * parameter value from the stage context. When the value is null, it creates a secondary or
	 * primary identification, fills it from an Individuo, and stores it as the parameter value so
	 * later calls read it back instead of rebuilding it.
	 */
	private AbstractIdentificationALRATRO getIdentification(IDIF2TagExecutionContext parentTag) {

		try {
			this.identification = (AbstractIdentificationALRATRO) parentTag.getParameter(this.getId())
					.getValue(parentTag.getStageInstance().getContext());
		} catch (ParameterException pe) {}

		// No value in the parameter: build it from the Individuo of the form bean
		if (this.identification == null) {

			this.identification = (this.getIdentificacaoSecundaria() ? new IdentificationSecundariaALRATRO() : new IdentificationALRATRO());
			try {
				Individuo individuo = null;

				// The form bean is looked up by the form definition's name in the stage instance.
				IBeanAttributes parameterBean = TemplateResources.getBeanObjectForForm(parentTag.getStageInstance(), this.getFormDefinition().getName());

				// The associated path uses "_" separators and may end with one. For example,
				// "pessoa_individuo_" becomes "pessoa.individuo." and then "pessoa.individuo"
				// before the attribute lookup.
				if (StringUtils.isNotBlank(this.getParameter().getAssociatedParameterBeanIndividuoPath())) {
					String pathToIndividuo = this.getParameter().getAssociatedParameterBeanIndividuoPath().replace("_", ".");
					if (pathToIndividuo.endsWith(".")) {
						pathToIndividuo = pathToIndividuo.substring(0, pathToIndividuo.length() - 1);
					}
					individuo = (Individuo) parameterBean.getAttribute(pathToIndividuo);
				} else {
					// With no path configured, the form bean itself must be an Individuo, or this
					// cast throws ClassCastException.
					individuo = (Individuo) parameterBean;
				}

				this.identification.loadFromIndividuo(individuo);

				((IParameter) getParameter()).setValue(identification, tag.getStageInstance());

			} catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException e) {
				// All checked failures while building or storing the value are wrapped in
				// RuntimeException, which aborts rendering.
				throw new RuntimeException(e);
			} catch (ResourceNotFoundException e) {
				throw new RuntimeException(e);
			} catch (ConfigurationException e) {
				throw new RuntimeException(e);
			} catch (ParameterException e) {
				throw new RuntimeException(e);
			}
		}
		return this.identification;
	}

	@Override
	public InputType getInputType() {

		return InputType.TEXT;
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

	public String getLabelDataVisto() {

		return labelDataVisto;
	}

	public void setLabelDataVisto(String labelDataVisto) {

		this.labelDataVisto = labelDataVisto;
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

	public void setNumeroIdReadOnly(Boolean numeroIdReadOnly) {

		this.numeroIdReadOnly = numeroIdReadOnly;
	}
	
	/**
	 * Always returns four inputs in this order: number text, digit text, BI hidden, CC hidden.
	 * generateSpecificHTMLBeforeContent relies on index 0 for the group label and on indexes 0 and
	 * 1 for the read-only summary.
	 */
	public ArrayList<AbstractInputDefinition> getNumeroIdentificacaoComponent(IDIF2TagExecutionContext parentTag, IFormComponent form) {

		ArrayList<AbstractInputDefinition> intputList = new ArrayList<AbstractInputDefinition>();

		AbstractIdentificationALRATRO identificationALRATRO = this.getIdentification(parentTag);
		String numeroIdValue = identificationALRATRO.getNumeroIdentificacao();

		if (numeroIdValue == null)
			numeroIdValue = "";

		InputTextDefinition inputTextDefinitionNumeroId = new InputTextDefinition(getFormDefinition());
		inputTextDefinitionNumeroId.setFormContainerLayout(getFormContainerLayout());
		inputTextDefinitionNumeroId.setId(getParameter().getParameterIDForNumero());
		inputTextDefinitionNumeroId.setConfidential(false);
		
		// The validity checkbox is rendered to HTML here and embedded inside the number input, so
		// it is not a separate form field.
		if (!this.getIdentificacaoSecundaria() && this.isShowValidationStatus()) {
			
			InputCheckDefinition checkBoxValidoId = new InputCheckDefinition(getFormDefinition());
			checkBoxValidoId.setFormContainerLayout("free");
			checkBoxValidoId.setValue(Boolean.toString(identificationALRATRO.isValido()));
			checkBoxValidoId.setId(getParameter().getParameterIDForIDValido());
			checkBoxValidoId.setLabel((String) parentTag.getTagMessages().get("labelValido"));
			checkBoxValidoId.setNoTabIndex(isNoTabIndex());
			checkBoxValidoId.setReadonly(true);
			checkBoxValidoId.setParentInput(inputTextDefinitionNumeroId);
			
			inputTextDefinitionNumeroId.setInnerComponentContent(AbstractDIFTag.getWebUIHTMLGenerator().getInputCheck(parentTag, form, checkBoxValidoId).toString());
			
		}
		
		if (this.getLabelNumeroIdentificacao() != null && !"".equals(this.getLabelNumeroIdentificacao())) {
			inputTextDefinitionNumeroId.setLabel(this.getLabelNumeroIdentificacao());
		} else {
			inputTextDefinitionNumeroId.setLabel((String) parentTag.getTagMessages().get("labelNumeroIdentificacao"));
		}

		inputTextDefinitionNumeroId.setNoTabIndex(isNoTabIndex());
		// The number input is read-only if numeroIdReadOnly, this input or the form is read-only.
		// The digit input below ignores numeroIdReadOnly.
		inputTextDefinitionNumeroId.setReadonly(this.getNumeroIdReadOnly() || isReadonly() || form.isReadonly());
		inputTextDefinitionNumeroId.setSize(20);
		inputTextDefinitionNumeroId.setValue(numeroIdValue);
		inputTextDefinitionNumeroId.setWidth("130");		

		if (!this.getIdentificacaoSecundaria()) {
			inputTextDefinitionNumeroId.setMandatoryField(true);
		} else {
			if (((FormManager) this.getFormDefinition()).getCustomFormDefinition() != null) {
				try {
					inputTextDefinitionNumeroId.setMandatoryField(((FormManager) this.getFormDefinition()).getCustomFormDefinition()
							.isFieldRequired(getParameter().getId()));
				} catch (ParameterException e) {
					inputTextDefinitionNumeroId.setMandatoryField(true);
					e.printStackTrace();
				}
			} else {
				inputTextDefinitionNumeroId.setMandatoryField(getParameter().isRequired());
			}
		}

		inputTextDefinitionNumeroId.setDataSourceAttribute(getDataSourceAttributeNumeroIdentificacao());
		// Tip não é mostrado em modo leitura
		if (!isReadonly() && !form.isReadonly()) {
			inputTextDefinitionNumeroId.setTip((String) parentTag.getTagMessages().get("numeroIdentificacaoTip"));
		}

		InputTextDefinition digitoIdDefinition = new InputTextDefinition(getFormDefinition());
		digitoIdDefinition.setFormContainerLayout(getFormContainerLayout());
		digitoIdDefinition.setId(getParameter().getParameterIDForDigito());
		digitoIdDefinition.setConfidential(false);
		// The digit takes only the custom number label, which may be null. It is rendered inside
		// the number group, whose label comes from index 0.
		digitoIdDefinition.setLabel(this.getLabelNumeroIdentificacao());
		digitoIdDefinition.setNoTabIndex(isNoTabIndex());
		digitoIdDefinition.setReadonly(isReadonly() || form.isReadonly());
		digitoIdDefinition.setSize(4);
		digitoIdDefinition.setValue(StringUtils.toStringOrNull(this.getIdentification(parentTag).getDigito()));
		digitoIdDefinition.setWidth("40");

		InputHiddenDefinition digitoBIDefinition = new InputHiddenDefinition(getFormDefinition());
		digitoBIDefinition.setFormContainerLayout(getFormContainerLayout());
		digitoBIDefinition.setId(getParameter().getParameterIDForDigitoBI());
		digitoBIDefinition.setValue(this.getIdentification(parentTag).getDigitoBI());
		// The hidden digit fields bind to their parameter ids. Their values are written
		// client-side by getDetailsFormJSForAssignValue.
		digitoBIDefinition.setDataSourceAttribute(getParameter().getParameterIDForDigitoBI());

		InputHiddenDefinition digitoCCDefinition = new InputHiddenDefinition(getFormDefinition());
		digitoCCDefinition.setFormContainerLayout(getFormContainerLayout());
		digitoCCDefinition.setId(getParameter().getParameterIDForDigitoCC());
		digitoCCDefinition.setValue(this.getIdentification(parentTag).getDigitoCC());
		digitoCCDefinition.setDataSourceAttribute(getParameter().getParameterIDForDigitoCC());

		intputList.add(inputTextDefinitionNumeroId);
		intputList.add(digitoIdDefinition);
		intputList.add(digitoBIDefinition);
		intputList.add(digitoCCDefinition);
		return intputList;
	}

	@Override
	public IdentificationALRATROParameter getParameter() {

		// The parameter must be an IdentificationALRATROParameter, or this cast throws
		// ClassCastException.
		return (IdentificationALRATROParameter) super.getParameter();
	}

	/**
	 * Returns the cached rows, loading them on the first call that has a stage instance. It
	 * returns null when there is no stage instance and nothing is cached yet, or when the load
	 * failed.
	 */
	private List<? extends IBeanAttributes> getTableTiposId(IStageInstance stageInstance) {

		if (stageInstance != null) {

			IDIFContext context = stageInstance.getContext();

			// The list is loaded once and kept in tableTiposId. On ALRATROException or
			// DataSetException the field stays null, and the next call tries again.
			if (this.tableTiposId == null) {
				// The list is loaded once and kept in tableTiposId. On ALRATROException or
				// DataSetException the field stays null and the next call tries again.
				try {
					// The ALRATRO instance for the current session is obtained through the IoC
					// registry's ISIGESInstanceInitializer implementation.
					ISIGESInstance alratroInstance = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class))
							.getALRATROInstance(context.getSession());
					HibernateDataSet<TableTiposId> dataset = alratroInstance.getALRATRO().getTableTiposIdDataSet();

					dataset.getSession().getTransaction().isActive();
					// Only public types (CD_PUBLICO = 'S') are selected. Column aliases match the
					// attribute names read by the store and by the type combo options.
					String sql = "SELECT TI.CD_TIPO_ID AS codeTipoId , DS_TIPO_ID AS descTipoId, ARQ_ID_OBR AS arqIdObr, DT_EMIS_OBR AS dateEmisObr, DT_VAL_OBR AS dateValObr, DT_VISTO_OBR AS dateVistoObr FROM ALRATRO.T_TBTIPOS_ID TI  WHERE CD_PUBLICO = 'S' ";

					// Secondary mode excludes ids 1 and 4, the same ids that checkInputs treats as
					// carrying a digit.
					if (this.getIdentificacaoSecundaria()) {						
						sql += " AND CD_TIPO_ID NOT IN (1,4)";
					}

					// The query runs through a translation-aware combo response keyed by
					// codeTipoId and described by descTipoId, in the session language. Its dataset
					// is then queried and listed.
					JSONResponseSQLDataSetComboBoxALRATROTranslation<TableTiposId> response = new JSONResponseSQLDataSetComboBoxALRATROTranslation<TableTiposId>(
							alratroInstance.getSession(),
							sql, TableTiposId.class, "codeTipoId", "descTipoId",
							context.getSession().getLanguage(), true, "codeTipoId");
					this.tableTiposId = response.getDataSet().query().asList();
				} catch (ALRATROException e) {
					e.printStackTrace();
				} catch (DataSetException e) {
					e.printStackTrace();
				}

			}

		}

		return this.tableTiposId;
	}

	/**
	 * Builds the type combo. Options come from the cached type rows, and the combo also registers
	 * a help item and a select handler that reruns checkInputs.
	 */
	private InputComboDefinition getTipoIdComponent(IDIF2TagExecutionContext parentTag, IFormComponent form) {

		String tipoIdValue = "";
		if (this.getIdentification(parentTag).getTipoIdentificacao() != null) {
			tipoIdValue = this.getIdentification(parentTag).getTipoIdentificacao().toString();
		}

		InputComboDefinition comboDefinitionTiposId = new InputComboDefinition(parentTag, this.getFormDefinition());
		comboDefinitionTiposId.setFormContainerLayout(getFormContainerLayout());
		comboDefinitionTiposId.setEmptyText((String) AbstractDIFTag.getTagMessages(ComboField.class, parentTag.getLanguage()).get("nullValue"));
		comboDefinitionTiposId.setId(getParameter().getParameterIDForTipoIdentificacao());
		if (this.getLabel() != null && !"".equals(this.getLabel())) {
			comboDefinitionTiposId.setLabel(this.getLabel());
		} else {
			comboDefinitionTiposId.setLabel((String) parentTag.getTagMessages().get("labelTipoDocumentoIdentificacao"));
		}
		
		comboDefinitionTiposId.setAutocomplete(this.isAutocomplete());
		
		comboDefinitionTiposId.setValue(tipoIdValue);
		if (!this.getIdentificacaoSecundaria()) {
			comboDefinitionTiposId.setMandatoryField(true);
		} else {
			if (((FormManager) this.getFormDefinition()).getCustomFormDefinition() != null) {
				try {
					comboDefinitionTiposId.setMandatoryField(((FormManager) this.getFormDefinition()).getCustomFormDefinition()
							.isFieldRequired(getParameter().getId()));
				} catch (ParameterException e) {
					comboDefinitionTiposId.setMandatoryField(true);
					e.printStackTrace();
				}
			} else {
				comboDefinitionTiposId.setMandatoryField(getParameter().isRequired());
			}
		}

		comboDefinitionTiposId.setDataSourceAttribute(getDataSourceAttributeTipoId());

		// The description attribute is "descTipoId" when the context language is PT
		// (case-insensitive) and "descTipoIdTranslate" otherwise. For example, "en" gives
		// descTipoIdTranslate.
		String descFieldName = "descTipoId".toString() + (!"PT".equalsIgnoreCase(parentTag.getStageInstance().getContext().getLanguage()) ? "Translate" : "");
		comboDefinitionTiposId.setOptions(Option.listToOptions(this.getTableTiposId(parentTag.getStageInstance()), "codeTipoId".toString(), descFieldName));

		// With no width, the combo is "300" wide with a list width of 300; a set width is used for
		// both.
		comboDefinitionTiposId.setWidth((this.getWidth() == null ? "300" : this.getWidth()));
		comboDefinitionTiposId.setListWidth((this.getWidth() == null ? 300 : Integer.parseInt(this.getWidth())));

		String category = form.getHelpCategory();
		// The help category falls back to the stage instance name when the form has none.
		if (category == null) {
			category = parentTag.getStageInstance().getName();
		}

		// Create the HelpItem to be displayed
		HelpItem item = new HelpItem(category, this.getId(), (String) parentTag.getTagMessages().get("documentoIdentificacao"), (String) parentTag.getTagMessages()
				.get("documentoIdentificacaoHelp"));

		// Add the help definition to the context, so the HTML script can be
		// generated later
		parentTag.addHelpItem(item);
		// Define the item id in the corresponding component
		comboDefinitionTiposId.setHelpItemId(this.getId());

		HashMap<String, String> eventsList = new HashMap<String, String>();

		// The select handler becomes "function(){\n  checkInputs<id>();\n}", with a
		// clearNumeroIdentificacao<id>() call added in secondary mode.
		String selectEvent = "  checkInputs" + getId() + "();\n";
		
		if( this.getIdentificacaoSecundaria() ) {
			selectEvent += "  clearNumeroIdentificacao" + getId() + "();\n";
		}
		
		eventsList.put("select", "function(){\n" + selectEvent + "}");

		comboDefinitionTiposId.setEventsList(eventsList);
		// A null option exists only in secondary mode, matching the store's null row there.
		comboDefinitionTiposId.setAddNull(this.getIdentificacaoSecundaria());
		return comboDefinitionTiposId;
	}

	public String getWidth() {

		return width;
	}

	public void setWidth(String width) {

		this.width = width;
	}

	public boolean isAutocomplete() {

		return autocomplete;
	}

	public void setAutocomplete(boolean autocomplete) {

		this.autocomplete = autocomplete;
	}

	/**
	 * Read when building the number input; default true.
	 */
	public boolean isShowValidationStatus() {
		return showValidationStatus;
	}

	public void setShowValidationStatus(boolean showValidationStatus) {
		this.showValidationStatus = showValidationStatus;
	}

}
