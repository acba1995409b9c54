/*
 * Renders a birthplace input as a group of form fields and writes the JavaScript that keeps them
 * in step. When editable, it renders an N/E radio, three chained combos (distrito, then concelho,
 * then freguesia), a foreign-country combo and a hidden field that carries the single submitted
 * code. When read-only, it renders a memo with the description from a stored procedure, plus
 * hidden fields. generateSpecificHTMLAfterContent drives everything: it resolves the current value
 * through getNaturalidadeALRATRO and derives the district and council codes from a freguesia code.
 * It then builds and registers the child definitions, emits their HTML, and adds head and on-load
 * scripts through customAction, headJavascript and onLoadJavaScript. Those scripts call each other
 * by generated names, so they must be emitted together.
 */
package pt.bratevex.alratro.presentation.taglibs.definitions;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Session;

import pt.bratevex.dif.codegen.templates.TemplateResources;
import pt.bratevex.dif.dem.annotations.alratro.ISIGESInstanceInitializer;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.objects.UILevel;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.AbstractWebUIJavascriptExtImpl;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ExtDependencyLibs;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.JavaScriptDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.ScriptletScope;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.form.ComboField;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MasterComboUIRenderControl;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormInputWidthDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputComboDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputMemoDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputRadioDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputTextDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.InputType;
import pt.bratevex.dif.utils.Option;
import pt.bratevex.alratro.ALRATROException;
import pt.bratevex.alratro.model.ISIGESInstance;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.alratro.parameters.NaturalidadeALRATRO;
import pt.bratevex.alratro.parameters.NaturalidadeALRATROParameter;
import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.NumericUtils;
import pt.bratevex.utils.common.StringUtils;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.inspection.exception.ResourceNotFoundException;

/**
 * getParameter casts the bound parameter to NaturalidadeALRATROParameter, which supplies the ids
 * of the question, distrito, concelho, naturalidade and nacionalidade sub-parameters used for
 * every child field and script name.
 */
public class InputNaturalidadeDefinition extends AbstractInputDefinition implements IFormInputWidthDefinition
{
  /**
   * Read only by the district combo; the other three combos do not receive it.
   */
  private Boolean                      addNull = false;
  /**
   * Handed unchanged, possibly null, to all four combos.
   */
  private Integer                      listWidth;
  /**
   * Holds the last value resolved by getNaturalidadeALRATRO. It is not reset between calls, which
   * is what lets an earlier result survive a failed lookup.
   */
  private NaturalidadeALRATRO            naturalidadeALRATRO = null;
  /**
   * Passed to the concelho, freguesia and foreign combos but not to the district combo.
   */
  private String                       optionsperpage;

  /**
   * Width for the combos. In read-only mode a null width becomes "400" for the memo.
   */
  private String                       width;

  /**
   * The same form definition is handed to every child definition this class creates.
   */
  public InputNaturalidadeDefinition(IFormDefinition formDefinition) {
    super(formDefinition);
  }

  /*
   * Custom Action
   */
  private void customAction(IDIF2TagExecutionContext parentTag, String radioValue)
  {
    // Writes a head script with two parts. A parameterDependent<Id>Action function forwards to
    // <Id>Controller.updateComponentsFromAction. The controller object remembers the last state
    // and action type (initially "ON" and "HIDE") and shows or hides either the national group or
    // the foreign group, depending on which radio is checked.
    JavaScriptDocumentContribution headContribution = new JavaScriptDocumentContribution();
    StringBuffer headSnippet = new StringBuffer();

    // For an id "naturalidade" this emits parameterDependentNaturalidadeAction and
    // NaturalidadeController. The change function called further down uses the id as is, so it is
    // changenaturalidadeValue, which must match the name defined in headJavascript.
    headSnippet.append("function parameterDependent" + StringUtils.toUpperFirstChar(getId()) + "Action(action,actionType) { \n");
    headSnippet.append("    " + StringUtils.toUpperFirstChar(getId()) + "Controller.updateComponentsFromAction(action,actionType);\n");
    headSnippet.append("} \n");
    headSnippet.append(StringUtils.toUpperFirstChar(getId()) + "Controller = { \n");
    headSnippet.append("     state: \"ON\", \n");
    headSnippet.append("     actionType: \"HIDE\", \n");
    headSnippet.append("     updateComponents : function(){ \n");
    headSnippet.append("         this.updateComponentsFromAction (this.state, this.actionType); \n");
    headSnippet.append("     } \n");
    headSnippet.append("     ,nacionalComponents : function(newState,newActionType){ \n");
    headSnippet.append("                performActionForHtmlElement('" + getParameter().getParameterIDForDistrito() + "Tip', newState, newActionType); \n");
    headSnippet.append("                performActionForHtmlElement('" + getParameter().getParameterIDForDistrito() + "Label', newState, newActionType); \n");
    headSnippet.append("                performActionForHtmlElement('referedDiv" + getParameter().getParameterIDForDistrito() + "', newState, newActionType); \n");
    // Ext components are addressed as parameter id plus "comp", the same suffix that is registered
    // through addExtComponentId and read in headJavascript.
    headSnippet.append("                performActionForExtComponent('" + getParameter().getParameterIDForDistrito() + "comp', newState, newActionType,\"select\", false ); \n");
    headSnippet.append("                performActionForHtmlElement('" + getParameter().getParameterIDForConcelho() + "Tip', newState, newActionType); \n");
    headSnippet.append("                performActionForHtmlElement('" + getParameter().getParameterIDForConcelho() + "Label', newState, newActionType); \n");
    headSnippet.append("                performActionForHtmlElement('referedDiv" + getParameter().getParameterIDForConcelho() + "', newState, newActionType); \n");
    headSnippet.append("                performActionForExtComponent('" + getParameter().getParameterIDForConcelho() + "comp', newState, newActionType,\"select\", false ); \n");
    headSnippet.append("                performActionForHtmlElement('" + getParameter().getParameterIDForNaturalidade() + "Tip', newState, newActionType); \n");
    headSnippet.append("                performActionForHtmlElement('" + getParameter().getParameterIDForNaturalidade() + "Label', newState, newActionType); \n");
    headSnippet.append("                performActionForHtmlElement('referedDiv" + getParameter().getParameterIDForNaturalidade() + "', newState, newActionType); \n");
    headSnippet.append("                performActionForExtComponent('" + getParameter().getParameterIDForNaturalidade() + "comp', newState, newActionType,\"select\", false ); \n");
    headSnippet.append("     } \n");
    headSnippet.append("     ,estrangeiroComponents : function(newState,newActionType){ \n");
    headSnippet.append("                performActionForHtmlElement('" + getParameter().getParameterIDForNacionalidade() + "Tip', newState, newActionType); \n");
    headSnippet.append("                performActionForHtmlElement('" + getParameter().getParameterIDForNacionalidade() + "Label', newState, newActionType); \n");
    headSnippet.append("                performActionForExtComponent('" + getParameter().getParameterIDForNacionalidade() + "comp', newState, newActionType,\"select\", false ); \n");
    headSnippet.append("     } \n");
    headSnippet.append("     , updateComponentsFromAction : function(newState,newActionType){ \n");
    headSnippet.append("            this.state = newState; \n");
    headSnippet.append("            this.actionType = newActionType; \n");
    headSnippet.append("            performActionForHtmlElement('" + getParameter().getParameterIDForNaturalidadeQuestion() + "Label', newState, newActionType); \n");
    headSnippet.append("            performActionForHtmlElement('" + getParameter().getParameterIDForNaturalidadeQuestion() + "NLabel', newState, newActionType); \n");
    headSnippet.append("            performActionForHtmlElement('" + getParameter().getParameterIDForNaturalidadeQuestion() + "ELabel', newState,newActionType); \n");
    headSnippet.append("            performActionForHtmlElement('" + getParameter().getParameterIDForNaturalidadeQuestion() + "Tip', newState,  newActionType); \n");
    headSnippet.append("            performActionForHtmlElement('referedDiv" + getParameter().getParameterIDForNaturalidadeQuestion() + "', newState, newActionType); \n");
    // The national radio's element id is the question id followed by the option key "N", matching
    // the options built in generateSpecificHTMLAfterContent.
    headSnippet.append("            var nationalChecked = document.getElementById('" + getParameter().getParameterIDForNaturalidadeQuestion() + "N').checked;     \n");
    headSnippet.append("             if (nationalChecked) { \n");
    headSnippet.append("                this.nacionalComponents(newState,newActionType); \n");
    // The group that is not selected is always switched "OFF" with the same action type, so only
    // one group is shown at a time. The selected group's combo value is then copied into the
    // hidden field.
    headSnippet.append("                this.estrangeiroComponents(\"OFF\",newActionType); \n");
    headSnippet.append("                var naturalidadeValue = Ext.getCmp(\"" + getParameter().getParameterIDForNaturalidade() + "comp\").getValue(); \n");
    headSnippet.append("                change" + getId() + "Value(naturalidadeValue); \n");
    headSnippet.append("             } else { \n");
    headSnippet.append("                this.nacionalComponents(\"OFF\",newActionType); \n");
    headSnippet.append("                this.estrangeiroComponents(newState,newActionType); \n");
    headSnippet.append("                var naturalidadeValue = Ext.getCmp(\"" + getParameter().getParameterIDForNacionalidade() + "comp\").getValue(); \n");
    headSnippet.append("                change" + getId() + "Value(naturalidadeValue); \n");
    headSnippet.append("             } \n");
    // When the state is OFF, this runs after the branch has copied a combo value, so the hidden
    // field ends up empty.
    headSnippet.append("             if (this.state == \"OFF\") \n");
    headSnippet.append("                change" + getId() + "Value(\"\"); \n");
    headSnippet.append("     } \n");
    headSnippet.append("}; \n");

    // Head scope puts the controller and functions on the page before the on-load script, which
    // calls Controller.updateComponents.
    headContribution.setScope(ScriptletScope.HEAD);
    headContribution.addJavaScriptSnippet(headSnippet.toString());
    parentTag.getContributions().addContribution(headContribution);

    // The snippet calls performActionForHtmlElement and performActionForExtComponent without
    // defining them. This adds the DiFElementActions library contribution from the Ext JavaScript
    // implementation; the cast requires the API implementation to be an
    // AbstractWebUIJavascriptExtImpl.
    AbstractWebUIJavascriptExtImpl webUIJavaScriptExtImpl = (AbstractWebUIJavascriptExtImpl) parentTag.getWebUIJavascriptAPI().getAPIImpl();
    JavaScriptDocumentContribution contribution1 = webUIJavaScriptExtImpl.getExtLibContribution(ExtDependencyLibs.DiFElementActions);
    parentTag.getContributions().addContribution(contribution1);
  }

  /*
   * Generate Specific HTML After Content
   */
  public String generateSpecificHTMLAfterContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText) throws ParameterException, ConfigurationException
  {
    // Trigger Js
    if (!isReadonly() && !getFormDefinition().isReadonly()) {
      // This check uses the form definition's readonly flag. The later checks in this method use
      // the form component's flag.
      generateParameterRuleDependentTriggerJS(parentTag, getParameter(), getId());
    }
    // Collects only the HTML returned to the caller; all JavaScript goes into the tag's
    // contributions.
    StringBuffer buffer = new StringBuffer();
    String comboValueFreguesia = "";
    String comboValueEstrangeira = "";
    String radioValueNaturalidade = "";
    String componentValue = "";
    // These two are left unassigned here; every path through the try and catch below assigns them
    // before use.
    String comboValueDistrito;
    String comboValueConcelho;
    boolean useNacionalidade = false;

    try {
      NaturalidadeALRATRO paramCmp = getNaturalidadeALRATRO(parentTag);

      // A naturalidade code takes precedence over a nacionalidade code. componentValue, which
      // later fills the hidden field and drives the read-only lookup, is set only from the
      // naturalidade code.
      if (paramCmp.getCodeNaturalidade() != null) {
        componentValue = paramCmp.getCodeNaturalidade().toString();
        // Codes at or above ESTRANGEIRAS_MINIMUM_VALUE are foreign and go to the country combo;
        // smaller codes are freguesia codes and go to the freguesia combo.
        if (paramCmp.getCodeNaturalidade() >= NaturalidadeALRATROParameter.ESTRANGEIRAS_MINIMUM_VALUE) {
          comboValueFreguesia = "";
          comboValueEstrangeira = componentValue;
        } else {
          comboValueFreguesia = componentValue;
          comboValueEstrangeira = "";
        }
      } else if (paramCmp.getCodeNacionalidade() != null) {
        comboValueEstrangeira = paramCmp.getCodeNacionalidade().toString();
      }

      // Later chooses the dataset that feeds the foreign combo.
      useNacionalidade = paramCmp.usesCdNacionalidade();

      // A district value already present for the district parameter wins; it is derived from the
      // freguesia code only when absent.
      comboValueDistrito = parentTag.getParameterValueAsString(getParameter().getParameterIDForDistrito());
      if (comboValueDistrito == null) {
        if (!comboValueFreguesia.isEmpty()) {
          //N groups = 3, componentvalue 6
          comboValueDistrito = StringUtils.fillStringLeft(comboValueFreguesia, 6, " ");
          comboValueDistrito = (comboValueDistrito.substring(0, 2) + "0000").trim();
        } else {
          comboValueDistrito = "";
        }
      }

      // Same rule as the district, keeping four characters: freguesia "110501" gives concelho
      // "110500".
      comboValueConcelho = parentTag.getParameterValueAsString(getParameter().getParameterIDForConcelho());
      if (comboValueConcelho == null) {
        if (!comboValueFreguesia.isEmpty()) {
          //N groups = 3, componentvalue 6
          comboValueConcelho = StringUtils.fillStringLeft(comboValueFreguesia, 6, " ");
          comboValueConcelho = (comboValueConcelho.substring(0, 4) + "00").trim();
        } else {
          comboValueConcelho = "";
        }
      }
    } catch (ParameterException e) {
      comboValueDistrito = "";
      comboValueConcelho = "";
      comboValueFreguesia = "";
      comboValueEstrangeira = "";
    }

    // "E" only when a foreign value exists; an empty value, including the no-data case, selects
    // "N".
    if (!comboValueEstrangeira.isEmpty()) {
      radioValueNaturalidade = "E";
    } else {
      radioValueNaturalidade = "N";
    }

    //Generate the HTML components
    if (!isReadonly() && !form.isReadonly()) {
      StringBuffer onLoadSnippet = new StringBuffer();

      // The radio is bound to the question sub-parameter. Its option keys "N" and "E" are the
      // suffixes the controller script and the addHtmlElementId loop rely on.
      InputRadioDefinition radioDefinition = new InputRadioDefinition(getFormDefinition());
      radioDefinition.setFormContainerLayout(getFormContainerLayout());
      radioDefinition.setParameter(parentTag.getParameter(getParameter().getParameterIDForNaturalidadeQuestion()));
      radioDefinition.setId(getParameter().getParameterIDForNaturalidadeQuestion());
      List<Option<String>> naturalidadeQuestionOptions = new ArrayList<>();
      naturalidadeQuestionOptions.add(new Option<String>("N", parentTag.getTagMessage("nacional")));
      naturalidadeQuestionOptions.add(new Option<String>("E", parentTag.getTagMessage("estrangeira")));
      radioDefinition.setOptions(naturalidadeQuestionOptions);
      radioDefinition.setLayout("horizontal");
      radioDefinition.setMandatoryField(isMandatoryField());
      radioDefinition.setParentWindowDefinition(getParentWindowDefinition());
      radioDefinition.setParentDetailsForm(getParentDetailsForm());

      // A null or empty label falls back to the localized "naturalidade" message.
      if (getLabel() != null && !"".equals(getLabel())) {
        radioDefinition.setLabel(getLabel());
      } else {
        radioDefinition.setLabel(parentTag.getTagMessage("naturalidade"));
      }

      // Appends an anchor named <id>Anchor to the radio label so the page can link to this field.
      radioDefinition.setLabel(radioDefinition.getLabel() + "<a name=\"" + getId() + "Anchor\"></a>");
      radioDefinition.setValue(radioValueNaturalidade);

      InputComboDefinition inputComboDefinitionDistrito = new InputComboDefinition(parentTag, getFormDefinition());

      InputComboDefinition inputComboDefinitionConcelho = new InputComboDefinition(parentTag, getFormDefinition());

      InputComboDefinition inputComboDefinitionFreguesia = new InputComboDefinition(parentTag, getFormDefinition());

      InputComboDefinition inputComboDefinitionEstrangeiras = new InputComboDefinition(parentTag, getFormDefinition());
      
      inputComboDefinitionDistrito.setMandatoryField(isMandatoryField());
      inputComboDefinitionConcelho.setMandatoryField(isMandatoryField());
      inputComboDefinitionFreguesia.setMandatoryField(isMandatoryField());
      inputComboDefinitionEstrangeiras.setMandatoryField(isMandatoryField());
      
      inputComboDefinitionDistrito.setFormContainerLayout(getFormContainerLayout());
      inputComboDefinitionConcelho.setFormContainerLayout(getFormContainerLayout());
      inputComboDefinitionFreguesia.setFormContainerLayout(getFormContainerLayout());
      inputComboDefinitionEstrangeiras.setFormContainerLayout(getFormContainerLayout());

      inputComboDefinitionDistrito.setParentWindowDefinition(getParentWindowDefinition());
      inputComboDefinitionConcelho.setParentWindowDefinition(getParentWindowDefinition());
      inputComboDefinitionFreguesia.setParentWindowDefinition(getParentWindowDefinition());
      inputComboDefinitionEstrangeiras.setParentWindowDefinition(getParentWindowDefinition());

      inputComboDefinitionDistrito.setParentDetailsForm(getParentDetailsForm());     
      inputComboDefinitionConcelho.setParentDetailsForm(getParentDetailsForm());     
      inputComboDefinitionFreguesia.setParentDetailsForm(getParentDetailsForm());
      inputComboDefinitionEstrangeiras.setParentDetailsForm(getParentDetailsForm());
      
      // Each combo shows the ComboField "nullValue" message, in the tag's language, as its empty
      // text.
      inputComboDefinitionDistrito.setEmptyText(AbstractDIFTag.getTagMessages(ComboField.class, parentTag.getLanguage()).get("nullValue"));
      inputComboDefinitionConcelho.setEmptyText(AbstractDIFTag.getTagMessages(ComboField.class, parentTag.getLanguage()).get("nullValue"));
      inputComboDefinitionFreguesia.setEmptyText(AbstractDIFTag.getTagMessages(ComboField.class, parentTag.getLanguage()).get("nullValue"));
      inputComboDefinitionEstrangeiras.setEmptyText(AbstractDIFTag.getTagMessages(ComboField.class, parentTag.getLanguage()).get("nullValue"));
      inputComboDefinitionDistrito.setTabIndex(parentTag.getTabIndexNumber());
      inputComboDefinitionConcelho.setTabIndex(parentTag.getTabIndexNumber());
      inputComboDefinitionFreguesia.setTabIndex(parentTag.getTabIndexNumber());

      inputComboDefinitionDistrito.setGroupLabel(getGroupLabel());
      inputComboDefinitionConcelho.setGroupLabel(getGroupLabel());
      inputComboDefinitionFreguesia.setGroupLabel(getGroupLabel());
      // The foreign combo never shows a group label, while the national combos take this field's
      // setting.
      inputComboDefinitionEstrangeiras.setGroupLabel(false);

      inputComboDefinitionDistrito.setAddNull(getAddNull());

      // 1 Distrito
      String childIDs[] = new String[1];
      inputComboDefinitionDistrito.setId(getParameter().getParameterIDForDistrito());
      inputComboDefinitionDistrito.setParameter(parentTag.getParameter(getParameter().getParameterIDForDistrito()));
      // Three label forms. A null label gives "naturalidade (distrito)", an empty label gives just
      // "distrito", and any other label gives "<label> (distrito)". The concelho, freguesia and
      // country combos repeat this pattern with their own message key.
      if (getLabel() == null) {
        inputComboDefinitionDistrito.setLabel(parentTag.getTagMessage("naturalidade") + " (" + parentTag.getTagMessage("distrito") + ")");
      } else if (getLabel().equals("")) {
        inputComboDefinitionDistrito.setLabel(parentTag.getTagMessage("distrito"));
      } else {
        inputComboDefinitionDistrito.setLabel(getLabel() + " (" + parentTag.getTagMessage("distrito") + ")");
      }

      // Only the district combo asks for JSON conversion to options.
      inputComboDefinitionDistrito.setConvertJSONToOptions(true);
      // Each level loads its options through its own ajax event, and each is linked to the next by
      // connectTo with the connect field "naturalidade".
      inputComboDefinitionDistrito.setAjaxEvent("sigesdatasets:distritos");
      inputComboDefinitionDistrito.setAutocomplete(true);
      inputComboDefinitionDistrito.setValue(comboValueDistrito);
      inputComboDefinitionDistrito.setFields("k,v");
      inputComboDefinitionDistrito.setWidth(getWidth());
      inputComboDefinitionDistrito.setListWidth(getListWidth());
      inputComboDefinitionDistrito.setTip(getTip());
      inputComboDefinitionDistrito.setHelpItemId(getHelpItemId());
      inputComboDefinitionDistrito.setConnectTo(getParameter().getParameterIDForConcelho());
      inputComboDefinitionDistrito.setConnectByField("naturalidade");

      childIDs[0] = getParameter().getParameterIDForConcelho();
      MasterComboUIRenderControl masterControlDistrito = new MasterComboUIRenderControl(parentTag, getParameter().getParameterIDForDistrito(), childIDs);
      // Stored under "mastercomboControl:" plus the parameter id, so the control can be looked up
      // by the id of the master combo.
      parentTag.getScratchPad().put("mastercomboControl:" + getParameter().getParameterIDForDistrito(), masterControlDistrito);

      // 2 Concelho
      inputComboDefinitionConcelho.setId(getParameter().getParameterIDForConcelho());
      inputComboDefinitionConcelho.setParameter(parentTag.getParameter(getParameter().getParameterIDForConcelho()));
      if (getLabel() == null) {
        inputComboDefinitionConcelho.setLabel(parentTag.getTagMessage("naturalidade") + " (" + parentTag.getTagMessage("concelho") + ")");
      } else if (getLabel().equals("")) {
        inputComboDefinitionConcelho.setLabel(parentTag.getTagMessage("concelho"));
      } else {
        inputComboDefinitionConcelho.setLabel(getLabel() + " (" + parentTag.getTagMessage("concelho") + ")");
      }

      inputComboDefinitionConcelho.setAjaxEvent("sigesdatasets:concelhos");
      inputComboDefinitionConcelho.setAutocomplete(true);
      inputComboDefinitionConcelho.setValue(comboValueConcelho);
      inputComboDefinitionConcelho.setFields("k,v");
      inputComboDefinitionConcelho.setOptionsperpage(getOptionsperpage());
      inputComboDefinitionConcelho.setWidth((getWidth() == null ? width : getWidth()));
      inputComboDefinitionConcelho.setListWidth(getListWidth());
      // The concelho connects to getId(), the hidden field's id, rather than to the freguesia
      // parameter id. Its master control likewise lists getId() as the child.
      inputComboDefinitionConcelho.setConnectTo(getId());
      inputComboDefinitionConcelho.setConnectByField("naturalidade");
      // addMasterCombo builds the chain district → concelho → freguesia. The foreign combo has no
      // master and loads on its own.
      inputComboDefinitionConcelho.addMasterCombo(inputComboDefinitionDistrito);
      inputComboDefinitionConcelho.addMasterComboControl(masterControlDistrito);

      childIDs[0] = getId();
      MasterComboUIRenderControl masterControlConcelho = new MasterComboUIRenderControl(parentTag, getParameter().getParameterIDForConcelho(), childIDs);
      parentTag.getScratchPad().put("mastercomboControl:" + getParameter().getParameterIDForConcelho(), masterControlConcelho);

      // 3 Freguesia
      inputComboDefinitionFreguesia.setId(getParameter().getParameterIDForNaturalidade());
      inputComboDefinitionFreguesia.setParameter(parentTag.getParameter(getParameter().getParameterIDForNaturalidade()));
      if (getLabel() == null) {
        inputComboDefinitionFreguesia.setLabel(parentTag.getTagMessage("naturalidade") + " (" + parentTag.getTagMessage("freguesia") + ")");
      } else if (getLabel().isEmpty()) {
        inputComboDefinitionFreguesia.setLabel(parentTag.getTagMessage("freguesia"));
      } else {
        inputComboDefinitionFreguesia.setLabel(getLabel() + " (" + parentTag.getTagMessage("freguesia") + ")");
      }

      inputComboDefinitionFreguesia.setAjaxEvent("sigesdatasets:freguesias");
      inputComboDefinitionFreguesia.setAutocomplete(true);
      inputComboDefinitionFreguesia.setValue(comboValueFreguesia);
      inputComboDefinitionFreguesia.setFields("k,v");
      inputComboDefinitionFreguesia.setOptionsperpage(getOptionsperpage());
      inputComboDefinitionFreguesia.setWidth(getWidth());
      inputComboDefinitionFreguesia.setListWidth(getListWidth());
      inputComboDefinitionFreguesia.addMasterCombo(inputComboDefinitionConcelho);
      inputComboDefinitionFreguesia.addMasterComboControl(masterControlConcelho);

      // 4 Pais Estrangeiro
      inputComboDefinitionEstrangeiras.setId(getParameter().getParameterIDForNacionalidade());
      inputComboDefinitionEstrangeiras.setParameter(parentTag.getParameter(getParameter().getParameterIDForNacionalidade()));
      if (getLabel() == null) {
        inputComboDefinitionEstrangeiras.setLabel(parentTag.getTagMessage("naturalidade") + " (" + parentTag.getTagMessage("pais") + ")");
      } else if (getLabel().isEmpty()) {
        inputComboDefinitionEstrangeiras.setLabel(parentTag.getTagMessage("pais"));
      } else {
        inputComboDefinitionEstrangeiras.setLabel(getLabel() + " (" + parentTag.getTagMessage("pais") + ")");
      }
      
      // With cd nacionalidade in use, the country list comes from "paises"; otherwise from
      // "nacionalidadesEstrangeira".
      if (useNacionalidade) {
        inputComboDefinitionEstrangeiras.setAjaxEvent("sigesdatasets:paises");
      } else {
        inputComboDefinitionEstrangeiras.setAjaxEvent("sigesdatasets:nacionalidadesEstrangeira");
      }

      inputComboDefinitionEstrangeiras.setAutocomplete(true);
      inputComboDefinitionEstrangeiras.setValue(comboValueEstrangeira);
      inputComboDefinitionEstrangeiras.setFields("k,v");
      inputComboDefinitionEstrangeiras.setOptionsperpage(getOptionsperpage());
      inputComboDefinitionEstrangeiras.setWidth(getWidth());
      inputComboDefinitionEstrangeiras.setListWidth(getListWidth());

      // Both value-bearing combos copy their value into the hidden field on change, through the
      // function written by headJavascript.
      inputComboDefinitionFreguesia.setOnChange("change" + getId() + "Value(this.getValue()); \n");
      inputComboDefinitionEstrangeiras.setOnChange("change" + getId() + "Value(this.getValue()); \n");
      
      // The combos' onchange code is placed in the on-load snippet, which onLoadJavaScript extends
      // and registers.
      onLoadSnippet.append(inputComboDefinitionFreguesia.buildOnchange());
      onLoadSnippet.append(inputComboDefinitionEstrangeiras.buildOnchange());

      // Fields are added to the form in the same order their HTML is appended below: radio,
      // distrito, concelho, freguesia, country.
      form.addFieldToForm(radioDefinition);
      form.addFieldToForm(inputComboDefinitionDistrito);
      form.addFieldToForm(inputComboDefinitionConcelho);
      form.addFieldToForm(inputComboDefinitionFreguesia);
      form.addFieldToForm(inputComboDefinitionEstrangeiras);

      radioDefinition.setContainerTabComponentID(getContainerTabComponentID());
      
      inputComboDefinitionDistrito.setContainerTabComponentID(getContainerTabComponentID());
      inputComboDefinitionConcelho.setContainerTabComponentID(getContainerTabComponentID());
      inputComboDefinitionFreguesia.setContainerTabComponentID(getContainerTabComponentID());
      inputComboDefinitionEstrangeiras.setContainerTabComponentID(getContainerTabComponentID());
      
      radioDefinition.setContainerTabIndex(getContainerTabIndex());
      
      inputComboDefinitionDistrito.setContainerTabIndex(getContainerTabIndex());
      inputComboDefinitionConcelho.setContainerTabIndex(getContainerTabIndex());
      inputComboDefinitionFreguesia.setContainerTabIndex(getContainerTabIndex());
      inputComboDefinitionEstrangeiras.setContainerTabIndex(getContainerTabIndex());
      
      buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getRadio(parentTag, form, radioDefinition));
      buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getCombo(parentTag, form, inputComboDefinitionDistrito, true));
      buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getCombo(parentTag, form, inputComboDefinitionConcelho, true));
      buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getCombo(parentTag, form, inputComboDefinitionFreguesia, true));
      buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getCombo(parentTag, form, inputComboDefinitionEstrangeiras, true));

      // A text definition is registered under getId() so the form knows this field, and its HTML
      // input name lists the four sub-parameter ids separated by commas. The markup written for it
      // is a hidden field holding componentValue.
      InputTextDefinition inputTextDefinition = new InputTextDefinition(form);
      inputTextDefinition.setId(getId());
      inputTextDefinition.setFormContainerLayout(getFormContainerLayout());
      inputTextDefinition.setFormHTMLInputName(getParameter().getParameterIDForDistrito() + "," + getParameter().getParameterIDForConcelho() + "," +
          getParameter().getParameterIDForNaturalidade() + "," + getParameter().getParameterIDForNacionalidade());

      inputTextDefinition.setContainerTabComponentID(getContainerTabComponentID());
      inputTextDefinition.setContainerTabIndex(getContainerTabIndex());
      
      form.addFieldToForm(inputTextDefinition);
      buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getFormHiddenField(getId(), componentValue));

      // javascript action for parameter dependency
      List<AbstractInputDefinition> childGeneratedInputs = CollectionUtils.toList(new AbstractInputDefinition[] {
          radioDefinition, inputComboDefinitionDistrito, inputComboDefinitionConcelho, inputComboDefinitionFreguesia, inputComboDefinitionEstrangeiras  });

      // features for generating javascript paramter dependency action
      addHtmlElementId(radioDefinition.getId() + "Label");
      
      for (Option<String> radioOption : radioDefinition.getOptions()) {
        addHtmlElementId(radioDefinition.getId() + radioOption.getKey());
        addHtmlElementId(radioDefinition.getId() + radioOption.getKey() + "Label");
      }
      addHtmlRadioId(radioDefinition.getId());

      addHtmlElementId(inputComboDefinitionDistrito.getId() + "Label");
      addExtComponentId(inputComboDefinitionDistrito.getId() + "comp");
      addHtmlElementId(inputComboDefinitionConcelho.getId() + "Label");
      addExtComponentId(inputComboDefinitionConcelho.getId() + "comp");
      addHtmlElementId(inputComboDefinitionFreguesia.getId() + "Label");
      addExtComponentId(inputComboDefinitionFreguesia.getId() + "comp");
      addHtmlElementId(inputComboDefinitionEstrangeiras.getId() + "Label");
      addExtComponentId(inputComboDefinitionEstrangeiras.getId() + "comp");
      // The "referedDiv" wrappers are registered only when another parameter's rule refers to this
      // one and the UI level is rich client.
      if (getParameter().isReferencedInARuleFromAnotherParameter() && UILevel.RICH_CLIENT.equals(parentTag.getUILevel())) {
        addHtmlElementId("referedDiv" + inputComboDefinitionDistrito.getId());
        addHtmlElementId("referedDiv" + inputComboDefinitionConcelho.getId());
        addHtmlElementId("referedDiv" + inputComboDefinitionFreguesia.getId());
        addHtmlElementId("referedDiv" + inputComboDefinitionEstrangeiras.getId());
      }

      // Trigger Js
      if (!isReadonly() && !form.isReadonly()) {
        generateParameterRuleDependentTriggerJS(parentTag, getParameter(), getId());
        generateParameterRuleDependentTriggerJS(parentTag, parentTag.getParameter(getParameter().getParameterIDForNacionalidade()), getParameter()
            .getParameterIDForNacionalidade());
        generateParameterRuleDependentTriggerJS(parentTag, parentTag.getParameter(getParameter().getParameterIDForNaturalidade()), getParameter()
            .getParameterIDForNaturalidade());
      }

      //CUSTOM ACTION
      customAction(parentTag, radioValueNaturalidade);
      
      //Generate the javascript before content
      headJavascript(parentTag, childGeneratedInputs);

      //Generate the javascript after content
      onLoadJavaScript(parentTag, onLoadSnippet, inputComboDefinitionConcelho, inputComboDefinitionFreguesia);

    } else {
      // Read-only rendering shows the full description from the stored procedure instead of
      // combos. A transaction is begun only if none is active, and only that one is committed after
      // the lookup.
      // A ALRATROException is printed and leaves the description empty.
      String descNaturalidade = "";
      try {
        if (StringUtils.isNotBlank(componentValue)) {
          // The ALRATRO instance comes from the ISIGESInstanceInitializer in the IoC registry,
          // bound to the current DIF session.
          ISIGESInstance alratro = ((ISIGESInstanceInitializer) DIFIoCRegistry.getRegistry().getImplementation(ISIGESInstanceInitializer.class)).getALRATROInstance(parentTag
              .getDIFSession());
          Session session = alratro.getSession();
          boolean ownTransaction = !session.getTransaction().isActive();
          if (ownTransaction) {
            session.beginTransaction();
          }
          try {
            // componentValue came from a Long's toString, so parsing it back yields the same code.
            descNaturalidade = ALRATROStoredProcedures.getNaturalidadeDetail(session, Long.parseLong(componentValue))
                .getDescricaoCompleta();
            if (ownTransaction) {
              session.getTransaction().commit();
            }
          } catch (RuntimeException e) {
            // Only a transaction begun here is rolled back, and only if still active. The rethrown
            // runtime exception is not caught by the ALRATROException handler, so it leaves this
            // method.
            if (ownTransaction && session.getTransaction().isActive()) {
              session.getTransaction().rollback();
            }
            throw e;
          }
        }

      } catch (ALRATROException e) {
        e.printStackTrace();
      }

      // The memo shows the description; if the lookup was skipped or failed, it is shown empty.
      InputMemoDefinition readOnlyInput = new InputMemoDefinition(getFormDefinition());
      readOnlyInput.setFormContainerLayout(getFormContainerLayout());
      readOnlyInput.setId(getId());
      readOnlyInput.setLabel(getLabel());
      readOnlyInput.setReadonly(true);
      readOnlyInput.setValue(descNaturalidade);
      readOnlyInput.setParentWindowDefinition(getParentWindowDefinition()); 
      readOnlyInput.setParentDetailsForm(getParentDetailsForm());
      
      // This local width shadows the field. When no width is configured, the memo is 400 wide.
      String width = "400";
      if (getWidth() != null) {
        width = getWidth();
      }
      readOnlyInput.setWidth(width);
      readOnlyInput.setTip(getTip());
      readOnlyInput.setHelpItemId(getHelpItemId());
      readOnlyInput.setGroupLabel(getGroupLabel());

      // The district hidden field is written only for national values. The concelho hidden field
      // is always written.
      if (!StringUtils.isNotEmpty(comboValueEstrangeira)) {
        buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getFormHiddenField(getParameter().getParameterIDForDistrito(), comboValueDistrito));
      }
      buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getFormHiddenField(getParameter().getParameterIDForConcelho(), comboValueConcelho));
      // The hidden field under getId() carries the foreign value if present, otherwise the
      // freguesia value. With only a nacionalidade code, that code is submitted.
      if (StringUtils.isNotEmpty(comboValueEstrangeira)) {
        buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getFormHiddenField(getId(), comboValueEstrangeira));
      } else {
        buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getFormHiddenField(getId(), comboValueFreguesia));
      }
      buffer.append(AbstractDIFTag.getWebUIHTMLGenerator().getInputMemo(parentTag, form, readOnlyInput));

    }

    // action
    if (!isReadonly() && !form.isReadonly()) {
      // The composite parameter's action uses its own input type (TEXT); the two sub-parameters
      // get combobox actions.
      generateParameterRuleActionJS(parentTag, getParameter(), getInputType());
      generateParameterRuleActionJS(parentTag, parentTag.getParameter(getParameter().getParameterIDForNacionalidade()), InputType.COMBOBOX);
      generateParameterRuleActionJS(parentTag, parentTag.getParameter(getParameter().getParameterIDForNaturalidade()), InputType.COMBOBOX);
    }
    return buffer.toString();
  }

  /*
   * Generate Specific HTML Before Content
   */
  public String generateSpecificHTMLBeforeContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText)
  {
    // All output for this input is produced after the content.
    return "";
  }

  public Boolean getAddNull() {
    return addNull;
  }

  /**
   * @return the inputType
   */
  @Override
  public InputType getInputType()
  {
    // TEXT matches the hidden field that carries the submitted code under getId().
    return InputType.TEXT;
  }

  /**
   * @return the listWidth
   */
  public Integer getListWidth()
  {
    return listWidth;
  }

  /**
   * Resolves the current value: first the parameter's stage value. If that is null, it falls back
   * to the form bean's naturalidade and nacionalidade fields when the parameter has an associated
   * bean and a naturalidade field. It never returns null; an empty NaturalidadeALRATRO is the last
   * resort. A ParameterException from the first lookup is ignored and leaves the value from the
   * previous call in the field.
   */
  private NaturalidadeALRATRO getNaturalidadeALRATRO(IDIF2TagExecutionContext parentTag) {

    try {
      // The value for getId() is read from the current stage context and cast to
      // NaturalidadeALRATRO; a value of another type throws ClassCastException.
      naturalidadeALRATRO = (NaturalidadeALRATRO) parentTag.getParameter(getId()).getValue(parentTag.getStageInstance().getContext());
    } catch (ParameterException e) {
    }

    if (naturalidadeALRATRO == null) {
      naturalidadeALRATRO = new NaturalidadeALRATRO();

      if ((getParameter().hasAssociatedParameterBean()) && (getParameter().getFieldNaturalidade() != null)) {
        naturalidadeALRATRO = new NaturalidadeALRATRO(null, getParameter().getFieldNaturalidade());

        try {
          IBeanAttributes parameterBean = TemplateResources.getBeanObjectForForm(parentTag.getStageInstance(), getFormDefinition().getName());
          if (parameterBean != null) {
            // Both codes are read as strings from the form's bean and converted by
            // NumericUtils.toLong.
            naturalidadeALRATRO.setCodeNaturalidade(NumericUtils.toLong(parameterBean.getAttributeAsString(getParameter().getFieldNaturalidade())));
            naturalidadeALRATRO.setCodeNacionalidade(NumericUtils.toLong(parameterBean.getAttributeAsString(getParameter().getFieldNacionalidade())));
          }
        } catch (NoSuchFieldException | IllegalAccessException | ClassNotFoundException | ResourceNotFoundException e) {
          // Reflection and resource failures are wrapped as unchecked exceptions, so they are not
          // caught by the ParameterException handler in generateSpecificHTMLAfterContent.
          throw new RuntimeException(e);
        }

      }
    }

    return naturalidadeALRATRO;
  }

  public String getOptionsperpage() {
    return optionsperpage;
  }

  @Override
  public NaturalidadeALRATROParameter getParameter()
  {
    // Throws ClassCastException if the bound parameter is not a NaturalidadeALRATROParameter.
    return (NaturalidadeALRATROParameter) super.getParameter();
  }

  public String getWidth() {
    return this.width;
  }

  /*
   * Head javascript: value change function and dependency triggers of the generated inputs
   */
  private void headJavascript(IDIF2TagExecutionContext parentTag, List<AbstractInputDefinition> childGeneratedInputs)
  {
    // Writes change<id>Value, which sets the hidden field and then calls every dependency rule
    // trigger of the generated inputs. For each input this also generates that input's own trigger
    // and action scripts.
    JavaScriptDocumentContribution headContribution = new JavaScriptDocumentContribution();
    headContribution.setScope(ScriptletScope.HEAD);

    StringBuffer headSnippet = new StringBuffer();
    // javascript function for paramater dependency action
    headSnippet.append("change" + getId() + "Value = function(value) { \n");
    headSnippet.append("    document.getElementById('" + getId() + "').value = value; \n");
    headSnippet.append("    var elementValue;\n");

    for (AbstractInputDefinition childGeneratedInput : childGeneratedInputs) {
      childGeneratedInput.generateParameterRuleDependentTriggerJS(parentTag, childGeneratedInput.getParameter(), childGeneratedInput.getId());
      childGeneratedInput.generateParameterRuleActionJS(parentTag, childGeneratedInput.getParameter(), childGeneratedInput.getInputType());

      // One call is emitted per child index. For a radio id "NatQ", the id is lowercased and then
      // capitalized, giving parameterNatqDependentRuleTrigger0. Inputs that are neither radio nor
      // combobox contribute no calls.
      for (int i = 0; i < childGeneratedInput.getNumberOfChilds(); i++) {
        if (childGeneratedInput.getInputType() == InputType.RADIO) {
          // Radio values are read through the form name, because getRadioValue looks the group up
          // by form and id.
          headSnippet.append("    elementValue = dif.html.Forms.getRadioValue('" + getFormDefinition().getName() + "','" +
              childGeneratedInput.getId() + "');\n");
          headSnippet.append("    parameter" + StringUtils.toUpperFirstChar(childGeneratedInput.getId().toLowerCase()) + "DependentRuleTrigger" + i + "(elementValue);   \n");
        } else if (childGeneratedInput.getInputType() == InputType.COMBOBOX) {
          headSnippet.append("    elementValue = Ext.getCmp('" + childGeneratedInput.getId() + "comp').getValue();\n");
          headSnippet.append("    parameter" + StringUtils.toUpperFirstChar(childGeneratedInput.getId().toLowerCase()) + "DependentRuleTrigger" + i + "(elementValue);   \n");

        }
      }
    }

    headSnippet.append("}\n");

    headContribution.addJavaScriptSnippet(headSnippet.toString());
    parentTag.getContributions().addContribution(headContribution);
  }

  /*
   * On load javascript: radio click handlers and initial component update
   */
  private void onLoadJavaScript(IDIF2TagExecutionContext parentTag, StringBuffer onLoadSnippet, InputComboDefinition InputComboDefinitionConcelho,
      InputComboDefinition InputComboDefinitionFreguesia)
  {
    // Extends the snippet begun in generateSpecificHTMLAfterContent. Clicking either radio option
    // re-runs Controller.updateComponents.
    JavaScriptDocumentContribution onLoadContribution = new JavaScriptDocumentContribution();
    onLoadContribution.setScope(ScriptletScope.ON_LOAD);


    onLoadSnippet.append("  var " + getParameter().getParameterIDForNaturalidadeQuestion() + "NtoOnChange = Ext.get(\"" + getParameter().getParameterIDForNaturalidadeQuestion() + "N\");  \n");
    onLoadSnippet.append(getParameter().getParameterIDForNaturalidadeQuestion() + "NtoOnChange.on(\"click\", function() {" + StringUtils.toUpperFirstChar(getId())+ "Controller.updateComponents();});  \n");

    onLoadSnippet.append("  var " + getParameter().getParameterIDForNaturalidadeQuestion() + "EtoOnChange = Ext.get(\"" + getParameter().getParameterIDForNaturalidadeQuestion() + "E\");  \n");
    onLoadSnippet.append(getParameter().getParameterIDForNaturalidadeQuestion() + "EtoOnChange.on(\"click\", function() {" + StringUtils.toUpperFirstChar(getId())+ "Controller.updateComponents();});  \n");

    
    // The initial show/hide runs on load only when no other parameter's rule refers to this one.
    if (!getParameter().isReferencedInARuleFromAnotherParameter()){
      onLoadSnippet.append(StringUtils.toUpperFirstChar(getId()) + "Controller.updateComponents();  \n");      
    }
    
    // Only when a freguesia value was preset are the concelho proxies refreshed and a blur fired
    // on the freguesia component, both through extvar_ objects named after the parameter ids.
    if (!"".equals(InputComboDefinitionFreguesia.getValue())) {
      onLoadSnippet.append("extvar_" + getParameter().getParameterIDForConcelho() + ".updateProxies(); \n");
      onLoadSnippet.append("extvar_" + getParameter().getParameterIDForNaturalidade() + ".fireEvent('blur'); \n");
    }
    onLoadContribution.addJavaScriptSnippet(onLoadSnippet.toString());
    parentTag.getContributions().addContribution(onLoadContribution);

  }
   
  /**
   * @param addNull the addNull to set
   */
  public void setAddNull(Boolean addNull)
  {
    // Only the district combo reads this value.
    this.addNull = addNull;
  }

  /**
   * @param listWidth the listWidth to set
   */
  public void setListWidth(Integer listWidth)
  {
    this.listWidth = listWidth;
  }

  public void setOptionsperpage(String optionsperpage) {
    // Passed to the concelho, freguesia and foreign combos.
    this.optionsperpage = optionsperpage;
  }

  public void setWidth(String width) {
    // Also read back through getWidth for the combos and the read-only memo.
    this.width = width;
  }
}
