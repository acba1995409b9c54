/*
 * A form input definition that renders a postal code as a main code field and a sub-code field,
 * plus a read-only locality description. generateSpecificHTMLAfterContent does all the work and
 * branches on read-only. In editable mode, both text fields are added to the form. In rich-client
 * mode it also adds a description field looked up from the postal table, an embedded
 * CodigoPostalPesquisa search stage with a link, and head scripts that refresh the description by
 * Ajax as the user types. In read-only mode it shows one field "code-subcode description" and two
 * hidden fields holding the values. The scripts depend on the ids getId(), getSubId() and getId()
 * + "_DESC".
 */
package pt.bratevex.alratro.presentation.taglibs.definitions;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;

import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.presentation.views.jsp.objects.UILevel;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.ComponentStageDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputTextDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputType;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.entities.stages.CodigoPostalPesquisa;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.data.alratro.TablePostais;
import pt.bratevex.alratro.model.data.alratro.TablePostaisId;
import pt.bratevex.utils.common.StringUtils;

public class InputCodigoPostalDefinition extends AbstractInputDefinition {

	/**
	 * Kept only so the editable rich-client branch can render the CodigoPostalPesquisa component
	 * stage into the page.
	 */
	private final PageContext pageContext;
	
	/**
	 * Assigned from parentTag on each render. It is read later in the same call for the value
	 * default and for the rule JavaScript, so it may be null when the stage has no such parameter.
	 */
	IParameter<?> subParameter=null;
	
	private String subId;
	/**
	 * The sub-code value. It is filled from subParameter only while still null, so a value set
	 * explicitly beforehand wins over the stage parameter.
	 */
	private String valueSub=null;
	private String width = null;
	
	public InputCodigoPostalDefinition(IFormDefinition formDefinition, PageContext pageContext) {
		
		super(formDefinition);
		this.pageContext = pageContext;
	}

	/**
	 * Emits two head-scope functions named after getId(). For id "cp", validateCPScp calls
	 * loadInputcp only when field cp holds exactly 4 characters and the sub field at least 1;
	 * otherwise it clears cp_DESC. loadInputcp posts codigoPostal and subCodPostal to the
	 * postalDesc Ajax event and writes the decoded result into cp_DESC. The contribution is keyed
	 * by the parent's generated component id.
	 */
	private void generateJavascriptCode(IDIF2TagExecutionContext parentTag) {

		String genID = parentTag.getComponentGeneratedId();
		StringBuffer scriplet = new StringBuffer();		
		
		scriplet.append("function loadInput"+getId()+"(codigoPostal, subCod) {\n");
		scriplet.append("   document.getElementById('"+getId()+"_DESC').value=null;\n");
		scriplet.append("   Ext.Ajax.request({\n");
		scriplet.append("       url: 'ajax?stage=sigesdatasets&_event=postalDesc',\n");
		scriplet.append("       params: { codigoPostal: codigoPostal, subCodPostal: subCod},\n");
		scriplet.append("       success: function (responseObject) {\n");
		scriplet.append("                   resultText = Ext.JSON.decode(responseObject.responseText).result;\n");
		scriplet.append("                   document.getElementById('"+getId()+"_DESC').value=resultText;\n");
		scriplet.append("                },\n");
		scriplet.append("       failure: function () {\n");
		scriplet.append("                   Ext.Msg.show({\n");
		scriplet.append("                       title: 'Error',\n");
		scriplet.append("                       msg: 'Error processing your request to the server.',\n");
		scriplet.append("                       buttons: Ext.Msg.OK,\n");
		scriplet.append("                       icon: Ext.Msg.ERROR\n");
		scriplet.append("                   });");
		scriplet.append("       }\n");
		scriplet.append("   });");
		scriplet.append("}\n");
		scriplet.append("\n");
		scriplet.append("function validateCPS"+getId()+"() {\n");
		scriplet.append("   if(document.getElementById('"+getId()+"').value.length == 4 && document.getElementById('"+getSubId()+"').value.length >= 1){\n");
		scriplet.append("       loadInput"+getId()+"(document.getElementById('"+getId()+"').value, document.getElementById('"+getSubId()+"').value);\n");
		scriplet.append("   } else {\n");
		scriplet.append("       document.getElementById('"+getId()+"_DESC').value=null;\n");
		scriplet.append("   }\n");
		scriplet.append("}\n");

		JavaScriptDocumentContribution contribution = new JavaScriptDocumentContribution(genID);
		contribution.addJavaScriptSnippet(scriplet.toString());
		contribution.setScope(ScriptletScope.HEAD);

		parentTag.getContributions().addContribution(contribution);
	}
	
	/**
	 * setCodePostal takes the element ids as arguments and does not depend on this input, so it is
	 * registered under the fixed key "CodePostalAlratro". Its tagId and subTagId match the
	 * parameters passed to the CodigoPostalPesquisa stage.
	 */
	private void generateRetunrJavascriptCode(IDIF2TagExecutionContext parentTag) {

		StringBuffer scriplet = new StringBuffer();
		
		scriplet.append("function setCodePostal(tagId, subTagId, codePostal, subCodePostal, localidadePostal){\n");
		scriplet.append("   document.getElementById(tagId).value=codePostal;\n");
		scriplet.append("   document.getElementById(subTagId).value=subCodePostal;\n");
		scriplet.append("   var componenteId = tagId + '_DESC';\n");
		// The description field is found by the same tagId + "_DESC" convention used for the
		// description input's id, so these must stay in step.
		scriplet.append("   document.getElementById(componenteId).value =localidadePostal;\n");
		scriplet.append("}\n");

		JavaScriptDocumentContribution contribution = new JavaScriptDocumentContribution("CodePostalAlratro");
		contribution.addJavaScriptSnippet(scriplet.toString());
		contribution.setScope(ScriptletScope.HEAD);

		parentTag.getContributions().addContribution(contribution);
	}
	
	/**
	 * Produces the whole HTML for this input after the tag content, returning the buffered markup
	 * and registering the JavaScript contributions on parentTag along the way. Editable mode needs
	 * both this definition and the form to be non-read-only. The rich-client extras (description,
	 * search stage and scripts) are added only when parentTag's UI level is RICH_CLIENT.
	 */
	public String generateSpecificHTMLAfterContent(IDIF2TagExecutionContext parentTag, IFormComponent form,boolean insideFormText) throws ParameterException {

		StringBuffer buffer = new StringBuffer();
		
		// Por default e passado a false
		if (super.getGroupLabel() == null) {
			super.setGroupLabel(false);
		}
		
		try {
			
			// A ParameterException from either lookup is swallowed below. If the first lookup
			// throws, the mandatory flag and valueSub stay as they were and subParameter keeps its
			// previous value.
			IParameter<?> parameter = parentTag.getParameter(getId());
			
			subParameter = parentTag.getParameter(getSubId());
				
			if (parameter == null) {
				setMandatoryField(false);
			} else {
				setMandatoryField(parameter.isRequired());
			}

			if (getValueSub() == null && subParameter != null) {
				setValueSub(subParameter.getValueAsString(parentTag.getStageInstance().getContext()));
			}
			
		} catch (ParameterException e) {
			
		}

		// A null or empty label falls back to the "codigoPostalLabel" tag message, and that label
		// is then shared by all the generated fields.
		if (getLabel() == null || "".equals(getLabel())) {
			setLabel((String) parentTag.getTagMessages().get("codigoPostalLabel"));
		}

		if (!isReadonly() && !form.isReadonly()) {
			InputTextDefinition inputTextDefinition = new InputTextDefinition(getFormDefinition());
			inputTextDefinition.setFormContainerLayout(getFormContainerLayout());
			inputTextDefinition.setId(getId());
			inputTextDefinition.setConfidential(false);
			inputTextDefinition.setLabel(getLabel());
			inputTextDefinition.setNoTabIndex(isNoTabIndex());
			inputTextDefinition.setReadonly(isReadonly() || form.isReadonly());
			// Four characters for the main code, and three for the sub-code below. This matches
			// the 4-character check in validateCPS.
			inputTextDefinition.setSize(4);
			inputTextDefinition.setWidth("40");
			inputTextDefinition.setCssClass("alignRight");			
			inputTextDefinition.setValue(getValue());
			inputTextDefinition.setHelpItemId(getHelpItemId());
			inputTextDefinition.setGroupLabel(getGroupLabel());
			inputTextDefinition.setContainerTabComponentID(getContainerTabComponentID());
			inputTextDefinition.setContainerTabIndex(getContainerTabIndex());
			// Only the main field carries the mandatory flag; the sub-code field is never marked
			// mandatory.
			inputTextDefinition.setMandatoryField(isMandatoryField());
			
			
			//TRATAR O SUBCOD
			InputTextDefinition inputTextDefinitionSub = new InputTextDefinition(getFormDefinition());
			inputTextDefinitionSub.setFormContainerLayout(getFormContainerLayout());
			inputTextDefinitionSub.setId(getSubId());
			inputTextDefinitionSub.setConfidential(false);
			inputTextDefinitionSub.setLabel(getLabel());
			inputTextDefinitionSub.setNoTabIndex(isNoTabIndex());
			inputTextDefinitionSub.setReadonly(isReadonly() || form.isReadonly());
			inputTextDefinitionSub.setSize(3);
			inputTextDefinitionSub.setValue(StringUtils.nvl(getValueSub(),""));
			inputTextDefinitionSub.setWidth("30");
			inputTextDefinitionSub.setCssClass("alignRight");
			inputTextDefinitionSub.setGroupLabel(getGroupLabel());
			inputTextDefinitionSub.setContainerTabComponentID(getContainerTabComponentID());
			inputTextDefinitionSub.setContainerTabIndex(getContainerTabIndex());
			
			//Em simultaneo com a inputTextDefinition
			
			ArrayList<AbstractInputDefinition> inputsArray = new ArrayList<AbstractInputDefinition>();
			inputsArray.add(inputTextDefinition);
			inputsArray.add(inputTextDefinitionSub);
			
			// Only the main and sub fields are registered with the form. The description is
			// appended to inputsArray later, after this loop, so it is rendered but not added as a
			// form field.
			for (AbstractInputDefinition inputDef : inputsArray) {
				form.addFieldToForm(inputDef);
			}
			
			String descPostal = "";
			
			if (parentTag.getUILevel().equals(UILevel.RICH_CLIENT)) {
				
				String valuePostal = null;
				String valueSubPostal = null;
				
				try {
					// The lookup uses the stage parameter values, not getValue(). If the first
					// read throws, both stay null; if only the second throws, the sub value is
					// null. Either way, the table lookup below is skipped.
					valuePostal = parentTag.getParameterValueAsString(getId());
					valueSubPostal = parentTag.getParameterValueAsString(getSubId());
				}
				catch(ParameterException e) {}
				
				if(valuePostal!=null && valueSubPostal!=null) {
					
					try {
						ISIGESInstance alratro = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(parentTag.getDIFSession());
						// Non-numeric text such as "10A0" throws NumberFormatException, which is
						// caught below, leaving the description empty. A found record's
						// description gets a leading space.
						TablePostaisId postalID = new TablePostaisId(Long.valueOf(Long.parseLong(valuePostal)),Long.valueOf(Long.parseLong(valueSubPostal)));
						TablePostais postalRecord = alratro.getALRATRO().getTablePostaisDataSet().get(postalID);
						
						if(postalRecord!= null)
							descPostal= " "+postalRecord.getDescPostal();
					}
					catch(ALRATROException | DataSetException | NumberFormatException e) {
						e.printStackTrace();
					}
				}
				
				// Embeds the search stage, rendered immediately. For ids "cp" and "cpSub", the
				// parameters are "tagId=cp&subTagId=cpSub", which are the ids the search passes
				// back through setCodePostal.
				ComponentStageDefinition definition = new ComponentStageDefinition();
				definition.setStageID(CodigoPostalPesquisa.class.getSimpleName());
				definition.setRenderImmediate(true);
				definition.setParameters("tagId=" + getId() + "&subTagId=" + getSubId());
				
				try {
					buffer.append(AbstractInnerDIFTag.getWebUIHTMLGenerator().getComponentStage(pageContext, (AbstractInnerDIFTag) parentTag, definition));
				}
				catch (JspException e) {
					// This method declares only ParameterException, so checked rendering failures
					// are rethrown unchecked.
					throw new RuntimeException(e);
				}
				catch (UnsupportedEncodingException e) {
					throw new RuntimeException(e);
				}
				
				StringBuilder link = new StringBuilder();
				
				link.append("<a href=\"javascript:void(0)\" onclick=\"funccodPostalSearchDialogFor" + getId()  + "()\">");
				link.append((String) parentTag.getTagMessages().get("linkCodPostal"));
				link.append("</a>");

				InputTextDefinition inputTextDefinitionDescription = new InputTextDefinition(getFormDefinition());
				inputTextDefinitionDescription.setFormContainerLayout(getFormContainerLayout());
				// loadInput, validateCPS and setCodePostal all target this id, so renaming it
				// breaks the description refresh.
				inputTextDefinitionDescription.setId(getId() + "_DESC");
				inputTextDefinitionDescription.setConfidential(false);
				inputTextDefinitionDescription.setLabel(getLabel());
				inputTextDefinitionDescription.setNoTabIndex(isNoTabIndex());
				inputTextDefinitionDescription.setReadonly(true);
				inputTextDefinitionDescription.setWidth("350");
				inputTextDefinitionDescription.setValue(descPostal);
				inputTextDefinition.setGroupLabel(getGroupLabel());
				inputTextDefinitionDescription.setSuffix(link.toString());
				inputsArray.add(inputTextDefinitionDescription);
				
				generateJavascriptCode(parentTag);
				generateRetunrJavascriptCode(parentTag);

				// validateCPS is bound to keyup on both the main and sub fields, so a change in
				// either refreshes or clears the description.
				parentTag.getContributions().addContributions(parentTag.getWebUIJavascriptAPI().getAPIImpl().getAttachToEvent(parentTag.getWebUIModeDescriptor(), inputTextDefinition.getId(), "keyup", "validateCPS"+getId()));
				parentTag.getContributions().addContributions(parentTag.getWebUIJavascriptAPI().getAPIImpl().getAttachToEvent(parentTag.getWebUIModeDescriptor(), inputTextDefinitionSub.getId(), "keyup", "validateCPS"+getId()));
			}

			// When another parameter's rule refers to this one, the main input id and the
			// "referedDiv" + id element id are registered on this definition.
			if (getParameter().isReferencedInARuleFromAnotherParameter() && UILevel.RICH_CLIENT.equals(parentTag.getUILevel())) {
				super.addHtmlInputId(getId());
				super.addHtmlElementId("referedDiv" + getId());
			}
			
			// Each input gets the value of its own getTabIndexNumber call, including the
			// description when it was added.
			for (AbstractInputDefinition input : inputsArray) {
				input.setTabIndex(parentTag.getTabIndexNumber());
			}
			
			// The inputs are passed to the HTML generator as one list in the order main, sub, then
			// description, together with the label HTML and the "-" argument.
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputText(parentTag, 
					   																				 form, 
					   																				 getLabelHTML(parentTag, getId(), getLabel(), getGroupLabel(),null,""), 
					   																				 inputsArray, "-"));
																													 
			// The rule-dependency triggers are generated once per parameter, each with its own
			// field id. subParameter may be null here when the stage lacks it.
			if (!isReadonly() && !form.isReadonly()) {
				generateParameterRuleDependentTriggerJS(parentTag, getParameter(), getId());
				generateParameterRuleDependentTriggerJS(parentTag, subParameter, getSubId());
			}
			
			// For id "cp" and sub id "cpSub", this emits cptoOnChange and cpSubtoOnChange and runs
			// the same onChange body on keyup in either field. It is registered with ON_LOAD
			// scope, not HEAD.
			if (!"".equals(getOnChange()) && UILevel.RICH_CLIENT.equals(parentTag.getUILevel())) {
				StringBuffer snippetOnChange = new StringBuffer();
				snippetOnChange.append("var " + getId() 	+ "toOnChange = Ext.get(\"" + getId() 	+ "\");\n");
				snippetOnChange.append("var " + getSubId() 	+ "toOnChange = Ext.get(\"" + getSubId() 	+ "\");\n");
				snippetOnChange.append(getId() + "toOnChange.on(\"keyup\", function() {" + getOnChange() + "});\n  ");
				snippetOnChange.append(getSubId() + "toOnChange.on(\"keyup\", function() {" + getOnChange() + "});\n  ");
				
				JavaScriptDocumentContribution onChangeContribution = new JavaScriptDocumentContribution();
				onChangeContribution.addJavaScriptSnippet(snippetOnChange.toString());
				onChangeContribution.setScope(ScriptletScope.ON_LOAD);
				parentTag.getContributions().addContribution(onChangeContribution);
			}
			
			if (!isReadonly() && !form.isReadonly())
				generateParameterRuleActionJS(parentTag, getParameter(), InputType.TEXT);
			
			// Between the two generateParameterRuleActionJS calls, the input id list is cleared
			// and set to just the sub-code id. The second call therefore runs with only that id
			// registered, while the first ran with the ids added earlier.
			setHtmlInputsIdList(null);
			super.addHtmlInputId(getSubId());
			
			
			if (!isReadonly() && !form.isReadonly()) 
				generateParameterRuleActionJS(parentTag, subParameter, InputType.TEXT);
			
		}else{
			
			// Read-only mode shows a single description field and carries the raw values in hidden
			// fields.
			String descPostal = "";
			
			String valuePostal = null;
			String valueSubPostal = null;
			
			try {
				valuePostal = parentTag.getParameterValueAsString(getId());
				valueSubPostal = parentTag.getParameterValueAsString(getSubId());
			}
			catch(ParameterException e) {}
			
			if(valuePostal!=null && valueSubPostal!=null) {
				
				try {
					ISIGESInstance alratro = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(parentTag.getDIFSession());
					// Builds the same code/sub-code key as the editable branch, using setters
					// instead of the constructor.
					TablePostaisId postalID = new TablePostaisId().setCodePostal(Long.parseLong(valuePostal)).setCodeSubcod(Long.parseLong(valueSubPostal)); 
					TablePostais postalRecord = alratro.getALRATRO().getTablePostaisDataSet().get(postalID);
					
					if(postalRecord!= null)
						descPostal= " "+postalRecord.getDescPostal();
				}
				catch(ALRATROException | DataSetException | NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			InputTextDefinition inputTextDefinition = new InputTextDefinition(getFormDefinition());
			inputTextDefinition.setFormContainerLayout(getFormContainerLayout());
			inputTextDefinition.setId(getId() + "_DESC");
			inputTextDefinition.setConfidential(false);
			inputTextDefinition.setLabel(getLabel());
			inputTextDefinition.setReadonly(true);
			inputTextDefinition.setGroupLabel(getGroupLabel());
			// For "1000" and "100" with a found description "X", the shown value is "1000-100 X".
			// Without both values it is empty.
			if(valuePostal!=null && valueSubPostal!=null)
				inputTextDefinition.setValue(valuePostal+'-'+valueSubPostal + descPostal);
			else
				inputTextDefinition.setValue("");
			inputTextDefinition.setWidth("450");
			inputTextDefinition.setHelpItemId(getHelpItemId());
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputText(parentTag, form, inputTextDefinition) + "\n");
			// The hidden fields reuse the main and sub ids and carry getValue() and getValueSub(),
			// not the parameter values read above.
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getFormHiddenField(getId(), getValue()) + "\n");
			buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getFormHiddenField(getSubId(), getValueSub()) + "\n");
			
		}
		
		return buffer.toString();
	}

	@Override
	public String generateSpecificHTMLBeforeContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText) {
		return "";
	}
	
	@Override
	public InputType getInputType() {
		return InputType.TEXT;
	}

	public String getSubId() {
		return subId;
	}

	public void setSubId(String subId) {
		this.subId = subId;
	}

	public IParameter<?> getSubParameter() {
		return subParameter;
	}

	public void setSubParameter(IParameter<?> subParameter) {
		this.subParameter = subParameter;
	}

	public String getValueSub() {
		return valueSub;
	}

	public void setValueSub(String valueSub) {
		this.valueSub = valueSub;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}
	
}
