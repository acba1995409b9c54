/*
 * Builds a composite form input for fiscal identification data: a national ("P") or foreign ("E")
 * radio choice, a country combo, a tax number text field and a read-only validity checkbox.
 * generateSpecificHTMLBeforeContent creates the four child definitions, and each of them reads its
 * starting value through getIdentification. getIdentification caches the parameter value in a
 * field, or builds that value from the form's associated bean. In editable rich-client mode, a
 * JavaScript controller object is emitted into the page head. The controller hides, shows and
 * swaps the number and country between the two radio choices, and on-load calls refresh it. In
 * read-only mode the children are rendered as text inputs instead.
 */
package pt.bratevex.alratro.presentation.taglibs.definitions;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.codegen.templates.TemplateResources;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.objects.UILevel;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.AbstractWebUIJavascriptExtImpl;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ExtDependencyLibs;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.EventExecutionUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.TagLibUtils;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormInputWidthDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputCheckDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputComboDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputRadioDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputTextDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputType;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.model.data.alratro.Individuo;
import pt.bratevex.alratro.model.rules.ALRATROConfigs;
import pt.bratevex.alratro.model.rules.netpa.config.NetpaConfiguration;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.parameters.IdentificationFiscalALRATRO;
import pt.bratevex.alratro.parameters.IdentificationFiscalALRATROParameter;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.inspection.exception.ResourceNotFoundException;

public class InputNumeroIdentificacaoFiscalDefinition extends AbstractInputDefinition implements IFormInputWidthDefinition {

	private boolean								autocomplete				= false;
	private String					 					dataSourceAttributeNIF;
	private String					 					dataSourceAttributePaisFiscal;
	/**
	 * Overwritten by each getIdentification call with the parameter's current value; the previous
	 * value survives only when the parameter lookup throws a ParameterException.
	 */
	private IdentificationFiscalALRATRO 					identification 				= null;
	private String 										labelNIF;
	private String 										labelPaisFiscal;
	private String 										labelTipoDadoFiscal;
	private Boolean 									numeroIdReadOnly;
	/**
	 * Passed as the mandatory flag to the radio, the tax number input and the country combo.
	 */
	private boolean 									required					= true;
	/**
	 * When true, the validity checkbox HTML is embedded as inner content of the tax number text
	 * field.
	 */
	private boolean										showValidationStatus		= true;
	/**
	 * Owning tag, used as the parent for tab-component lookups and for its stage instance when a
	 * bean-derived value is stored back into the parameter.
	 */
	private AbstractInnerDIFTag 						tag;
	/**
	 * Pixel width for the country combo. It is also parsed with Integer.parseInt for the list
	 * width, so a value such as "200px" would throw NumberFormatException.
	 */
	private String 										width;
	
	/**
	 * @param tag
	 * @param formDefinition
	 */
	public InputNumeroIdentificacaoFiscalDefinition(AbstractInnerDIFTag tag, IFormDefinition formDefinition) {
		super(formDefinition);
		// The tag is kept so later child definitions can resolve their tab parent, and so
		// getIdentification can store a value in the tag's stage instance.
		this.tag = tag;
	}
	
	/**
	 * Generate Javascript
	 *
	 * @param parentTag
	 * @param form
	 * @throws ConfigurationException
	 */
	@SuppressWarnings("deprecation")
	private void generateJavascriptCode(IDIF2TagExecutionContext parentTag, IFormComponent form) throws ConfigurationException {
		// Accumulates the JavaScript source of an object named after the id with its first letter
		// upper-cased; for example, id "nif" yields "NifController".
		StringBuffer sc = new StringBuffer();
		// Defaults the national country id to the stored procedure constant and replaces it with
		// the configured table id when one is set. A DataSetException is only printed, and the
		// default is then kept.
		String nacionaId = ALRATROStoredProcedures.PAIS_PORTUGAL.toString();
		try {
			if (ALRATROConfigs.getConfigALRATRO().getTableNacionaId() != null) {
				nacionaId = ALRATROConfigs.getConfigALRATRO().getTableNacionaId().toString();
			}
		} catch (DataSetException e1) {
			e1.printStackTrace();
		}
		// Each getIdentification call here re-reads the parameter value, so all four reads see the
		// same current value.
		String tipoDados = getIdentification(parentTag).getTipoDadosFiscais();
		// The number is escaped because it is placed inside a single-quoted JavaScript literal. A
		// null number becomes an empty string first, because the escaper cannot take null.
		String numeroIdValue = toJavaScriptStringContent(StringUtils.nvl(getIdentification(parentTag).getNumeroIdentificacaoFiscal(), ""));
		// This text is later wrapped in quotes, so with no country the JavaScript field holds the
		// string 'null', not a null value.
		String paisIdValue = "null";
		if(getIdentification(parentTag).getPaisFiscalId() != null) {
			paisIdValue = getIdentification(parentTag).getPaisFiscalId().toString();
		}
		sc.append(StringUtils.toUpperFirstChar(getId()) + "Controller = { \n");
		sc.append("     state: \"ON\", \n");
		sc.append("     actionType: \"HIDE\", \n");
		// Separate national and foreign numbers let the radio swap restore whatever was last held
		// for each choice. Only the slot that matches the current type is seeded: type "E" with
		// number "X1" gives nifPT '' and nifEST 'X1'.
		sc.append("     nifPT: '" + ("P".equals(tipoDados) ? numeroIdValue : "") + "', \n");
		sc.append("     nifEST: '" + ("E".equals(tipoDados) ? numeroIdValue : "") + "', \n");
		sc.append("     paisPT: '" + nacionaId + "', \n");
		sc.append("     paisEST: '" + ("E".equals(tipoDados) ? paisIdValue : "null") + "', \n");

		// Re-applies the stored state and action. When saveParams is true, the values currently
		// shown are stashed before the fields are swapped.
		sc.append("     updateComponents : function(saveParams){ \n");
		sc.append("         this.updateComponentsFromAction (this.state, this.actionType,saveParams); \n");
		sc.append("     } \n");
		
		// Toggles the tip, the label, the wrapper div (prefix "referedDiv") and the Ext component
		// (suffix "comp") together. These ids must match the ids the HTML generator gives the
		// rendered tax number input.
		sc.append("     ,nifComponents : function(newState,newActionType){ \n");
		sc.append("                performActionForHtmlElement('" + getId() + "Tip', newState, newActionType); \n");
		sc.append("                performActionForHtmlElement('" + getParameter().getParameterIDForNumeroContribuinte() + "Label', newState, newActionType); \n");
		sc.append("                performActionForHtmlElement('referedDiv" + getParameter().getParameterIDForNumeroContribuinte() + "', newState, newActionType); \n");
		sc.append("                performActionForExtComponent('" + getParameter().getParameterIDForNumeroContribuinte() + "comp', newState, newActionType,\"select\", false ); \n");
		sc.append("     } \n");

		sc.append("     ,paisComponents : function(newState,newActionType){ \n");
		sc.append("                performActionForHtmlElement('" + getParameter().getParameterIDForPaisFiscal() + "Tip', newState, newActionType); \n");
		sc.append("                performActionForHtmlElement('" + getParameter().getParameterIDForPaisFiscal() + "Label', newState, newActionType); \n");
		sc.append("                performActionForHtmlElement('referedDiv" + getParameter().getParameterIDForPaisFiscal() + "', newState, newActionType); \n");
		sc.append("                performActionForExtComponent('" + getParameter().getParameterIDForPaisFiscal() + "comp', newState, newActionType,\"select\", false ); \n");
		sc.append("     } \n");
		
		sc.append("     ,validoComponents : function(newState,newActionType){ \n");
		// The validity group uses the "RO" suffix on every element id it toggles.
		sc.append("                performActionForHtmlElement('" + getParameter().getParameterIDForValidoNIF() + "ROTip', newState, newActionType); \n");
		sc.append("                performActionForHtmlElement('" + getParameter().getParameterIDForValidoNIF() + "ROLabel', newState, newActionType); \n");
		sc.append("                performActionForHtmlElement('" + getParameter().getParameterIDForValidoNIF() + "RO', newState, newActionType); \n");
		sc.append("                performActionForExtComponent('" + getParameter().getParameterIDForValidoNIF() + "ROcomp', newState, newActionType,\"select\", false ); \n");
		sc.append("     } \n");

		sc.append("     , updateComponentsFromAction : function(newState,newActionType,saveParams){ \n");
		// Reset country filter
		if (NetpaConfiguration.getInstance().getDadosPessoaisPreencherNIFEstrangeiro()) {
			sc.append("            Ext.getCmp('" + getParameter().getParameterIDForPaisFiscal() + "comp').getStore().clearFilter();");			
		}
		sc.append("            this.state = newState; \n");
		sc.append("            this.actionType = newActionType; \n");
		// The national radio option is looked up by the element id formed from the definition id
		// plus "P".
		sc.append("            var nationalChecked = document.getElementById('" + getId() + "P').checked;     \n");
		sc.append("             var radioValue = dif.html.Forms.getRadioValue('" + form.getName() + "', '" + getId() + "');\n");
		// With no radio choice made, the number, country and validity groups are all hidden.
		sc.append("             if (radioValue == null) { \n");
		sc.append("                 this.nifComponents(\"OFF\",newActionType); \n");
		sc.append("                 this.paisComponents(\"OFF\",newActionType); \n");
		sc.append("                 this.validoComponents(\"OFF\",newActionType); \n");
		sc.append("             } else { \n");
		sc.append("                 this.validoComponents(\"ON\",newActionType); \n");
		sc.append("                 if (nationalChecked) { \n");
		// Switching to national stashes the foreign number and country, loads nifPT, forces the
		// national country and hides the country combo.
		sc.append("                     if (saveParams) { \n");
		sc.append("                         this.nifEST = dif.Util.nvl(Ext.get('" + getParameter().getParameterIDForNumeroContribuinte() + "').dom.value,null); \n");
		sc.append("                         this.paisEST = Ext.getCmp('" + getParameter().getParameterIDForPaisFiscal() + "comp').getValue(); \n");
		sc.append("                     } \n");
		sc.append("                     Ext.get('" + getParameter().getParameterIDForNumeroContribuinte() + "').dom.value = this.nifPT; \n");
		sc.append("                     Ext.getCmp('" + getParameter().getParameterIDForPaisFiscal() + "comp').setValue('" + nacionaId + "'); \n");
		sc.append("                     this.nifComponents(newState,newActionType); \n");
		sc.append("                     this.paisComponents(\"OFF\",newActionType); \n");
		sc.append("                 } else { \n");
		if (NetpaConfiguration.getInstance().getDadosPessoaisPreencherNIFEstrangeiro()) {
			// Foreign mode with foreign numbers enabled filters the national country out of the
			// combo store. It then stashes the national values, loads the foreign ones and shows
			// both groups.
			sc.append("            Ext.getCmp('" + getParameter().getParameterIDForPaisFiscal() + "comp').getStore().filter([ \n");
			sc.append("                              Ext.create('Ext.util.Filter', {filterFn: function(item) { return item.getId() != " + nacionaId + " }, root: 'data'}) ");
			sc.append("            ]); \n");			
			sc.append("                     if (saveParams) { \n");
			sc.append("                         this.nifPT = dif.Util.nvl(Ext.get('" + getParameter().getParameterIDForNumeroContribuinte() + "').dom.value,null); \n");
			sc.append("                         this.paisPT = Ext.getCmp('" + getParameter().getParameterIDForPaisFiscal() + "comp').getValue(); \n");
			sc.append("                     } \n");
			sc.append("                     Ext.get('" + getParameter().getParameterIDForNumeroContribuinte() + "').dom.value = this.nifEST; \n");
			sc.append("                     Ext.getCmp('" + getParameter().getParameterIDForPaisFiscal() + "comp').setValue(this.paisEST); \n");
			sc.append("                     this.nifComponents(newState,newActionType); \n");
			sc.append("                     this.paisComponents(newState,newActionType); \n");			
		} else {
			// Foreign mode without foreign number entry fills in a fixed number and the national
			// country, then hides both groups.
			sc.append("                     Ext.get('" + getParameter().getParameterIDForNumeroContribuinte() + "').dom.value = '" + "999999990" + "'; \n");
			sc.append("                     Ext.getCmp('" + getParameter().getParameterIDForPaisFiscal() + "comp').setValue('" + nacionaId + "'); \n");
			sc.append("                     this.nifComponents(\"OFF\",newActionType); \n");
			sc.append("                     this.paisComponents(\"OFF\",newActionType); \n");
		}
		sc.append("                 } \n");
		sc.append("             } \n");
		// When the controller is switched OFF, the value is reset to an empty string through the
		// change<id>Value function.
		sc.append("             if (this.state == \"OFF\") \n");
		sc.append("                change" + getId() + "Value(\"\"); \n");
		// Emits one rule trigger call per child, numbered from 0, and passes the radio value to
		// each. Its name is built from the lower-cased id with the first letter upper-cased: id
		// "NIF" gives parameterNifDependentRuleTrigger0.
		for (int i = 0; i < super.getNumberOfChilds(); i++) {
			sc.append("    parameter" + StringUtils.toUpperFirstChar(getId().toLowerCase()) + "DependentRuleTrigger" + i + "(radioValue);   \n");
		}
		sc.append("     } \n");
		
		// initialize takes a map keyed by parameter ids. It sets the radio, and only when a type
		// is present does it also fill the validity field and seed nifPT, or nifEST and paisEST.
		// It then refreshes without saveParams, so the seeded values are not overwritten.
		sc.append(",\n     initialize: function(parametersValues) {\n");
		sc.append("         const tipoValue = parametersValues['" + getParameter().getParameterIDForTiposDadosFiscais() + "'];\n");
		sc.append("         dif.html.Forms.setRadioValue('" + getFormDefinition().getName() + "', '" + getId() + "', tipoValue, true);\n");
		
		sc.append("         if (tipoValue) {\n");
		sc.append("             document.getElementById('" + getParameter().getParameterIDForValidoNIF() + "').value = parametersValues['" + getParameter().getParameterIDForValidoNIF() + "'];\n");
		sc.append("             const nifValue = parametersValues['" + getParameter().getParameterIDForNumeroContribuinte() + "'];\n");
		sc.append("             if (tipoValue === 'P') {\n");
		sc.append("                 this.nifPT = nifValue ? nifValue : '';\n");
		sc.append("             } else {\n");
		sc.append("                 this.nifEST = nifValue ? nifValue : '';\n");
		sc.append("                 this.paisEST = parametersValues['" + getParameter().getParameterIDForPaisFiscal() + "'];\n");
		sc.append("             }\n");
		sc.append("             this.updateComponents();\n");
		sc.append("         }\n");
		sc.append("     }\n");

		sc.append("}; \n");

		// The controller is placed in the head so it exists before the radio's onChange handler or
		// any on-load call uses it.
		JavaScriptDocumentContribution contribution = new JavaScriptDocumentContribution(getId());
		contribution.addJavaScriptSnippet(sc.toString());
		contribution.setScope(ScriptletScope.HEAD);
		parentTag.getContributions().addContribution(contribution);

		// The cast requires the Ext implementation of the web UI JavaScript API. The
		// DiFElementActions library contribution is added next to the controller.
		AbstractWebUIJavascriptExtImpl webUIJavaScriptExtImpl = (AbstractWebUIJavascriptExtImpl) parentTag.getWebUIJavascriptAPI().getAPIImpl();
		parentTag.getContributions().addContribution(webUIJavaScriptExtImpl.getExtLibContribution(ExtDependencyLibs.DiFElementActions));
	}

	@Override
	public String generateSpecificHTMLAfterContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText) throws ParameterException {
		// Only editable rich-client pages get this extra on-load refresh, keyed by the id plus
		// "load" and given order 100000. No HTML is added after the content.
		if (!isReadonly() && !form.isReadonly()) {
			if (parentTag.getUILevel().equals(UILevel.RICH_CLIENT)) {
				JavaScriptDocumentContribution contribution = new JavaScriptDocumentContribution(getId() + "load");
				contribution.addJavaScriptSnippet(StringUtils.toUpperFirstChar(getId()) + "Controller.updateComponents();");
				contribution.setScope(ScriptletScope.ON_LOAD);
				contribution.setOrder(100000);
				parentTag.getContributions().addContribution(contribution);
			}
		}

		return "";
	}

	@Override
	public String generateSpecificHTMLBeforeContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText) throws ConfigurationException {
		StringBuffer buffer = new StringBuffer();				
		// Each builder calls getIdentification, so the cached identification reflects the
		// parameter value at render time.
		InputRadioDefinition dadosFiscaisRadio = getTipoDadosFiscais(parentTag, form);				
		InputTextDefinition nifInput = getNIFComponent(parentTag, form);
		InputComboDefinition paisFiscalCombo = getPaisComponent(parentTag, form);
		InputCheckDefinition validCheckReadOnly = getValidoComponent(parentTag, form);
		
		// The checkbox is parented to the tax number input and given the free layout, so it can be
		// embedded inside that field.
		validCheckReadOnly.setParentInput(nifInput);
		validCheckReadOnly.setFormContainerLayout("free");

		//
		// Set tab index for new inputs
		//
		dadosFiscaisRadio.checkForParentTabComponent(tag);
		// Each child looks up its enclosing tab component from the owning tag.
		nifInput.checkForParentTabComponent(tag);
		paisFiscalCombo.checkForParentTabComponent(tag);
		validCheckReadOnly.checkForParentTabComponent(tag);
			
		dadosFiscaisRadio.setTabIndex(parentTag.getTabIndexNumber());
		nifInput.setTabIndex(parentTag.getTabIndexNumber());
		paisFiscalCombo.setTabIndex(parentTag.getTabIndexNumber());
		validCheckReadOnly.setTabIndex(parentTag.getTabIndexNumber());
				
		//
		// Set group labels for new inputs
		//
		dadosFiscaisRadio.setGroupLabel(getGroupLabel());
		nifInput.setGroupLabel(getGroupLabel());
		paisFiscalCombo.setGroupLabel(getGroupLabel());
		validCheckReadOnly.setGroupLabel(getGroupLabel());
		
		// Editable only when neither this definition nor the form is read-only; otherwise the
		// read-only text rendering below is used.
		if ((!isReadonly()) && (!form.isReadonly())) {
										
			// Rule trigger JavaScript is generated before the controller, whose
			// updateComponentsFromAction calls those triggers by name.
			generateParameterRuleDependentTriggerJS(parentTag, this.getParameter(), this.getId());
			
			if (parentTag.getUILevel().equals(UILevel.RICH_CLIENT)) {
				generateJavascriptCode(parentTag, form);
			}
			
			// The fields are registered with the form in the order radio, country, number,
			// validity.
			form.addFieldToForm(dadosFiscaisRadio);
			form.addFieldToForm(paisFiscalCombo);
			form.addFieldToForm(nifInput);
			form.addFieldToForm(validCheckReadOnly);
			
			// The checkbox HTML becomes the number field's inner content before the number field
			// is rendered. This is why the radio and combo come first and the number field is
			// rendered last.
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getRadio(parentTag, form, dadosFiscaisRadio));
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getCombo(parentTag, form, paisFiscalCombo));
			if (this.isShowValidationStatus()) {
				nifInput.setInnerComponentContent(AbstractDIFTag.getWebUIHTMLGenerator().getInputCheck(parentTag, form, validCheckReadOnly).toString());
			}
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputText(parentTag, form, nifInput));
			
			// A second on-load refresh, with no key or order, applies the controller state once
			// the page loads.
			if (parentTag.getUILevel().equals(UILevel.RICH_CLIENT)) {
				JavaScriptDocumentContribution contribution = new JavaScriptDocumentContribution();
				contribution.addJavaScriptSnippet(StringUtils.toUpperFirstChar(getId()) + "Controller.updateComponents();");
				contribution.setScope(ScriptletScope.ON_LOAD);
				parentTag.getContributions().addContribution(contribution);
			}
		} else {		
			// In read-only mode the radio and combo are shown as text inputs with the "RO" suffix.
			// A hidden text copy of the combo is also emitted.
			InputTextDefinition dadosFiscaisTextInput = TagLibUtils.getTextInputForReadonlyRadioInput(parentTag, dadosFiscaisRadio, "RO");				
			InputTextDefinition nifTextInput = TagLibUtils.getTextInputForReadonlyGenericInput(parentTag, nifInput);		
			InputTextDefinition paisFiscalTextInput = TagLibUtils.getTextInputForReadonlyComboInput(parentTag, paisFiscalCombo, "RO");
			InputTextDefinition paisFiscalTextInputHidden = TagLibUtils.getTextInputForReadonlyGenericInput(parentTag, paisFiscalCombo);
			paisFiscalTextInputHidden.setHidden(true);
			dadosFiscaisTextInput.setGroupLabel(getGroupLabel());
			nifTextInput.setGroupLabel(getGroupLabel());
			paisFiscalTextInput.setGroupLabel(getGroupLabel());
			paisFiscalTextInputHidden.setGroupLabel(getGroupLabel());
						
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputText(parentTag, form, dadosFiscaisTextInput));
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputText(parentTag, form, paisFiscalTextInput));
			
			if (this.isShowValidationStatus()) {		
				// The checkbox is re-parented to the read-only number text so it can be embedded
				// inside that text field.
				validCheckReadOnly.setParentInput(nifTextInput);
				nifTextInput.setInnerComponentContent(AbstractDIFTag.getWebUIHTMLGenerator().getInputCheck(parentTag, form, validCheckReadOnly).toString());
			}
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputText(parentTag, form, nifTextInput));	
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputText(parentTag, form, paisFiscalTextInputHidden));
		}
				
		// When another parameter's rule refers to this one on a rich-client page, the number
		// input's id is registered as this definition's HTML input.
		if ((this.getParameter().isReferencedInARuleFromAnotherParameter())
				&& (UILevel.RICH_CLIENT.equals(parentTag.getUILevel()))) {
			
			super.addHtmlInputId(nifInput.getId());
		}
		// Rule action JavaScript depends only on this definition's own read-only flag, not on the
		// form's flag.
		if (!this.isReadonly()) {						
			generateParameterRuleActionJS(parentTag, this.getParameter(), InputType.TEXT);			
		}						
		return buffer.toString();
	}

	/**
	 * Encodes a value for use inside a JavaScript string literal
	 *
	 * @param value
	 * @return the encoded value
	 */
	private static String toJavaScriptStringContent(String value) {
		StringBuilder result = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == ' ' || c == '-' || c == '.') {
				result.append(c);
			} else {
				result.append(String.format("\\u%04x", (int) c));
			}
		}
		return result.toString();
	}

	public String getDataSourceAttributeNIF() {
		return dataSourceAttributeNIF;
	}

	public void setDataSourceAttributeNIF(String dataSourceAttributeNIF) {
		this.dataSourceAttributeNIF = dataSourceAttributeNIF;
	}

	public String getDataSourceAttributePaisFiscal() {
		return dataSourceAttributePaisFiscal;
	}

	public void setDataSourceAttributePaisFiscal(String dataSourceAttributePaisFiscal) {
		this.dataSourceAttributePaisFiscal = dataSourceAttributePaisFiscal;
	}
	
	private IdentificationFiscalALRATRO getIdentification(IDIF2TagExecutionContext parentTag) {
		
		try {
			// The parameter value is re-read on every call. A ParameterException is ignored and
			// leaves the previously cached identification in place.
			identification = (IdentificationFiscalALRATRO)parentTag.getParameter(getId()).getValue(parentTag.getStageInstance().getContext());
		} catch (ParameterException e) {
		}
		
		// A null value is replaced by a fresh, empty identification. It is filled from data only
		// when the parameter has an associated bean.
		if (identification == null) {
			identification = new IdentificationFiscalALRATRO();
			if(getParameter().hasAssociatedParameterBean()){
				try {									
					Individuo individuo = null;															
					IBeanAttributes parameterBean = TemplateResources.getBeanObjectForForm(parentTag.getStageInstance(), getFormDefinition().getName());
					if (StringUtils.isNotBlank(getParameter().getAssociatedParameterBeanIndividuoPath())) {
						// The configured path uses underscores, which become dots, and one
						// trailing dot is dropped: "aluno_individuo_" becomes "aluno.individuo".
						String pathToIndividuo = getParameter().getAssociatedParameterBeanIndividuoPath().replace("_", ".");						
						if(pathToIndividuo.endsWith(".")){
							pathToIndividuo = pathToIndividuo.substring(0, pathToIndividuo.length()-1);
						}
						individuo = (Individuo)parameterBean.getAttribute(pathToIndividuo);
					} else {
						// Without a path, the form's bean itself must be the individual; any other
						// type fails the cast.
						individuo = (Individuo)parameterBean;	
					}										
					// The type is left null, so the radio starts unselected and the controller
					// hides the dependent groups.
					identification.setTipoDadosFiscais(null);
					identification.setNumeroIdentificacaoFiscal(individuo.getNumberContribuinte());
					identification.setPaisFiscalId(individuo.getTableNacionaByCdPaisFiscalId());
					// Only a case-insensitive "s" marks the number valid. Any other value,
					// including null, gives false.
					identification.setValidoNIF("s".equalsIgnoreCase(individuo.getNifValido())?true:false);						
					// The built value is stored back into the parameter for the tag's stage
					// instance, so later calls read it instead of rebuilding it. All listed
					// checked exceptions are rethrown as RuntimeException.
					getParameter().setValue(identification, this.tag.getStageInstance());			
				} catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException | ResourceNotFoundException | ConfigurationException | ParameterException e) {
					throw new RuntimeException(e);
				}				
			}
		}		
		return identification;
	}

	@Override
	public InputType getInputType() {
		return InputType.TEXT;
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

	public String getLabelTipoDadoFiscal() {
		return labelTipoDadoFiscal;
	}

	public void setLabelTipoDadoFiscal(String labelTipoDadoFiscal) {
		this.labelTipoDadoFiscal = labelTipoDadoFiscal;
	}

	/**
	 * NIF Input component
	 * 
	 * @param parentTag
	 * @param form
	 * @return
	 */
	private InputTextDefinition getNIFComponent(IDIF2TagExecutionContext parentTag, IFormComponent form) {
		// A missing number becomes an empty string, so the text field never receives null.
		String numeroIdValue = getIdentification(parentTag).getNumeroIdentificacaoFiscal();
		if (numeroIdValue == null) {
			numeroIdValue ="";
		}
		InputTextDefinition inputTextDefinitionNumeroId = new InputTextDefinition(getFormDefinition());
		inputTextDefinitionNumeroId.setFormContainerLayout(getFormContainerLayout());
		// This id is the one the controller uses to read and write the number field's DOM value.
		inputTextDefinitionNumeroId.setId(getParameter().getParameterIDForNumeroContribuinte());
		inputTextDefinitionNumeroId.setConfidential(false);		
		inputTextDefinitionNumeroId.setDataSourceAttribute(this.getDataSourceAttributeNIF());
		// A non-blank labelNIF takes precedence; otherwise the tag message
		// "labelNumeroIdentificacaoFiscal" is used.
		if(StringUtils.isNotBlank(getLabelNIF())){
			inputTextDefinitionNumeroId.setLabel(getLabelNIF());
		}else{
			inputTextDefinitionNumeroId.setLabel((String)parentTag.getTagMessages().get("labelNumeroIdentificacaoFiscal"));
		}
		inputTextDefinitionNumeroId.setNoTabIndex(isNoTabIndex());
		// The field is read-only when either this definition or the form is read-only.
		inputTextDefinitionNumeroId.setReadonly(isReadonly() || form.isReadonly());
		// The size (20) and width (160) are fixed and are not affected by the width attribute.
		inputTextDefinitionNumeroId.setSize(20);
		inputTextDefinitionNumeroId.setValue(numeroIdValue);
		inputTextDefinitionNumeroId.setWidth("160");
		inputTextDefinitionNumeroId.setMandatoryField(isRequired());
		inputTextDefinitionNumeroId.setHelpItemId(getHelpItemId());
		return inputTextDefinitionNumeroId;
	}

	public Boolean getNumeroIdReadOnly() {
		return numeroIdReadOnly;
	}

	public void setNumeroIdReadOnly(Boolean numeroIdReadOnly) {
		this.numeroIdReadOnly = numeroIdReadOnly;
	}

	/**
	 * Pais input component
	 * 
	 * @param parentTag
	 * @param form
	 * @return
	 */
	private InputComboDefinition getPaisComponent(IDIF2TagExecutionContext parentTag, IFormComponent form) {
		
		// A missing country leaves the combo value as an empty string.
		String paisIdValue = "";
		if(getIdentification(parentTag).getPaisFiscalId() != null) {
			paisIdValue = getIdentification(parentTag).getPaisFiscalId().toString();
		}
		InputComboDefinition comboDefinitionPaisId = new InputComboDefinition(parentTag,getFormDefinition());		
		comboDefinitionPaisId.setFormContainerLayout(getFormContainerLayout());		
		// The empty-selection text comes from the combo field messages in the tag's language.
		comboDefinitionPaisId.setEmptyText((String)AbstractDIFTag.getTagMessages(ComboField.class, parentTag.getLanguage()).get("nullValue"));		
		comboDefinitionPaisId.setId(getParameter().getParameterIDForPaisFiscal());
		
		// The combo label comes from labelPaisFiscal, or else from the tag's general label.
		if (StringUtils.isNotBlank(getLabelPaisFiscal())) {
			comboDefinitionPaisId.setLabel(getLabelPaisFiscal());
		} else if ((getLabel() == null) || ("".equals(getLabel()))) {
			comboDefinitionPaisId.setLabel((String) parentTag.getTagMessages().get("labelPaisFiscal"));
		} else {
			comboDefinitionPaisId.setLabel(getLabel());
		}
		
		comboDefinitionPaisId.setDataSourceAttribute(this.getDataSourceAttributePaisFiscal());
		comboDefinitionPaisId.setAutocomplete(true);
		
		comboDefinitionPaisId.setValue(paisIdValue);
		comboDefinitionPaisId.setMandatoryField(isRequired());
		// Options are loaded from the "sigesdatasets:paises" AJAX response, with codeNaciona as
		// the value field and descPais as the display text.
		comboDefinitionPaisId.setOptions(EventExecutionUtils.getAJAXResponseAsOptionList(parentTag, "sigesdatasets:paises", "codeNaciona", "descPais"));		
		// Without a width, the combo uses 200 and its dropdown list 300. With a width such as
		// "250", both use 250.
		comboDefinitionPaisId.setWidth(getWidth() == null ? "200" : getWidth());
		comboDefinitionPaisId.setListWidth(getWidth() == null ? 300 : Integer.parseInt(getWidth()));
		
		String category = form.getHelpCategory();
		if (category == null) {
			category = parentTag.getStageInstance().getName();
		}
		return comboDefinitionPaisId;
	}
	
	@Override
	public IdentificationFiscalALRATROParameter getParameter() {
		// The parameter must be an IdentificationFiscalALRATROParameter, otherwise this cast
		// throws ClassCastException.
		return (IdentificationFiscalALRATROParameter) super.getParameter();
	}
	
	/**
	 * Tipo Dados Fiscais radio component
	 * 
	 * @param parentTag
	 * @param form
	 * @return
	 */
	private InputRadioDefinition getTipoDadosFiscais(IDIF2TagExecutionContext parentTag, IFormComponent form) {
			
		// The option values "P" and "E" are the type codes that the controller compares against.
		InputRadioDefinition radioDefinition = new InputRadioDefinition(form);

		List<Option<String>> options = new ArrayList<Option<String>>();
		options.add(new Option("P", (String) parentTag.getTagMessages().get("dadosFiscaisPortugues")));
		options.add(new Option("E", (String) parentTag.getTagMessages().get("dadosFiscaisEstrangeiro")));

		radioDefinition.setFormContainerLayout(getFormContainerLayout());
		radioDefinition.setLabel(StringUtils.isNotBlank(getLabelTipoDadoFiscal())?getLabelTipoDadoFiscal() : (String) parentTag.getTagMessages().get("dadosFiscaisPergunta"));
		// The radio shares the definition id, so the controller reads the radio and its "P" option
		// by that id.
		radioDefinition.setId(getId());
		radioDefinition.setLayout("horizontal");
		radioDefinition.setOptions(options);
		radioDefinition.setValign("");
		radioDefinition.setStyle("");
		// Clearing is disabled, so once a choice is made the radio cannot return to no selection.
		radioDefinition.setAllowClear(false);
		// The value is null when the identification was built from the bean, which leaves the
		// radio unselected.
		radioDefinition.setValue(getIdentification(parentTag).getTipoDadosFiscais());
		radioDefinition.setParentWindowDefinition(getParentWindowDefinition());
		radioDefinition.setParentDetailsForm(getParentDetailsForm());
		radioDefinition.setMandatoryField(isRequired());
		// The change handler passes true, so the values entered for the previous choice are
		// stashed before the fields swap.
		radioDefinition.setOnChange("    " + StringUtils.toUpperFirstChar(getId()) + "Controller.updateComponents(true);");		
		return radioDefinition;
	}
	
	/**
	 * Check valido component (readonly)
	 * 
	 * @param parentTag
	 * @param form
	 * @return
	 */
	private InputCheckDefinition getValidoComponent(IDIF2TagExecutionContext parentTag, IFormComponent form) {
		// A null validity flag is treated as false.
		boolean validoIdValue = false;
		if(getIdentification(parentTag).getValidoNIF() != null) {
			validoIdValue = getIdentification(parentTag).getValidoNIF();
		}
		InputCheckDefinition checkBoxDefinitionValidoId = new InputCheckDefinition(getFormDefinition());
		checkBoxDefinitionValidoId.setFormContainerLayout(getFormContainerLayout());
		// Stored as the text "true" or "false".
		checkBoxDefinitionValidoId.setValue(Boolean.toString(validoIdValue));
		checkBoxDefinitionValidoId.setId(getParameter().getParameterIDForValidoNIF());
		checkBoxDefinitionValidoId.setLabel((String) parentTag.getTagMessages().get("labelValidoNIF"));
		checkBoxDefinitionValidoId.setNoTabIndex(isNoTabIndex());
		// The checkbox is always read-only; its value comes only from the identification or from
		// the controller's initialize.
		checkBoxDefinitionValidoId.setReadonly(true);
		
		return checkBoxDefinitionValidoId;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
	
	public boolean isAutocomplete() {
		return this.autocomplete;
	}
	
	public void setAutocomplete(boolean autocomplete) {
		this.autocomplete = autocomplete;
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
