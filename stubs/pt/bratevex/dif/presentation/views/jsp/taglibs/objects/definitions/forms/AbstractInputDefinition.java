// Stand-in for the DIF framework: base of a form input's definition: its id, label, value, flags,
// parameter and the ids of the HTML elements it writes; a composite input writes its own HTML.
// The page runs no parameter rules, so the rule scripts are empty.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.dem.objects.parameters.IParameter;
import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractInputDefinition {

    private final IFormDefinition formDefinition;
    private String id, label, value, formContainerLayout, helpItemId, containerTabComponentID, containerTabIndex, tip, dataSourceAttribute, parentDetailsForm;
    private String onChange = "";
    private Boolean groupLabel;
    private boolean readonly, mandatoryField, noTabIndex;
    private int tabIndex;
    private IParameter<?> parameter;
    private Object parentWindowDefinition;
    private List<String> htmlInputsIdList = new ArrayList<>();
    private final List<String> htmlElementIds = new ArrayList<>(), extComponentIds = new ArrayList<>(), htmlRadioIds = new ArrayList<>();

    public AbstractInputDefinition(IFormDefinition formDefinition) {
        this.formDefinition = formDefinition;
    }

    public IFormDefinition getFormDefinition() { return formDefinition; }

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public String getLabel() { return label; }

    public void setLabel(String label) { this.label = label; }

    public String getValue() { return value; }

    public void setValue(String value) { this.value = value; }

    public Boolean getGroupLabel() { return groupLabel; }

    public void setGroupLabel(Boolean groupLabel) { this.groupLabel = groupLabel; }

    public boolean isReadonly() { return readonly; }

    public void setReadonly(boolean readonly) { this.readonly = readonly; }

    public boolean isMandatoryField() { return mandatoryField; }

    public void setMandatoryField(boolean mandatoryField) { this.mandatoryField = mandatoryField; }

    public boolean isNoTabIndex() { return noTabIndex; }

    public void setNoTabIndex(boolean noTabIndex) { this.noTabIndex = noTabIndex; }

    public int getTabIndex() { return tabIndex; }

    public void setTabIndex(int tabIndex) { this.tabIndex = tabIndex; }

    public String getFormContainerLayout() { return formContainerLayout; }

    public void setFormContainerLayout(String formContainerLayout) { this.formContainerLayout = formContainerLayout; }

    public String getHelpItemId() { return helpItemId; }

    public void setHelpItemId(String helpItemId) { this.helpItemId = helpItemId; }

    public String getContainerTabComponentID() { return containerTabComponentID; }

    public void setContainerTabComponentID(String containerTabComponentID) { this.containerTabComponentID = containerTabComponentID; }

    public String getContainerTabIndex() { return containerTabIndex; }

    public void setContainerTabIndex(String containerTabIndex) { this.containerTabIndex = containerTabIndex; }

    public String getTip() { return tip; }

    public void setTip(String tip) { this.tip = tip; }

    public String getOnChange() { return onChange; }

    public void setOnChange(String onChange) { this.onChange = onChange; }

    public void setDataSourceAttribute(String dataSourceAttribute) { this.dataSourceAttribute = dataSourceAttribute; }

    public IParameter<?> getParameter() { return parameter; }

    public void setParameter(IParameter<?> parameter) { this.parameter = parameter; }

    public Object getParentWindowDefinition() { return parentWindowDefinition; }

    public void setParentWindowDefinition(Object parentWindowDefinition) { this.parentWindowDefinition = parentWindowDefinition; }

    public String getParentDetailsForm() { return parentDetailsForm; }

    public void setParentDetailsForm(String parentDetailsForm) { this.parentDetailsForm = parentDetailsForm; }

    /** Takes the tab of the enclosing tab component the tag is in (none in the stand-in's pages). */
    public void checkForParentTabComponent(AbstractInnerDIFTag tag) {}

    public void addHtmlInputId(String id) { htmlInputsIdList.add(id); }

    public void setHtmlInputsIdList(List<String> list) { htmlInputsIdList = list == null ? new ArrayList<>() : list; }

    public void addHtmlElementId(String id) { htmlElementIds.add(id); }

    public void addExtComponentId(String id) { extComponentIds.add(id); }

    public void addHtmlRadioId(String id) { htmlRadioIds.add(id); }

    /** The number of inputs whose rules depend on this one (the page runs no parameter rules). */
    public int getNumberOfChilds() { return 0; }

    /** The script that runs the rules naming the parameter (none: the page runs no parameter rules). */
    public void generateParameterRuleActionJS(IDIF2TagExecutionContext parentTag, IParameter<?> parameter, InputType inputType) {}

    /** The script that triggers the rules depending on the parameter (none: the page runs no parameter rules). */
    public void generateParameterRuleDependentTriggerJS(IDIF2TagExecutionContext parentTag, IParameter<?> parameter, String id) {}

    /** The script a details form runs to assign the input's value. */
    public String getDetailsFormJSForAssignValue(String value) { return ""; }

    /** The script a details form runs to clear the input. */
    public String getDetailsFormJSForClearData() { return ""; }

    /** The label element of an input ("<id>Label"), marked when the field is mandatory. */
    public String getLabelHTML(IDIF2TagExecutionContext parentTag, String id, String label, Boolean groupLabel, String tip, String suffix) {
        return label == null ? "" : "<label id=\"" + id + "Label\" for=\"" + id + "\"" + (isMandatoryField() ? " class=\"mandatory\"" : "") + ">" + label + "</label>" + suffix;
    }

    public abstract InputType getInputType();

    /** The HTML a composite input writes before its content (a plain input: none; the generator writes it). */
    public String generateSpecificHTMLBeforeContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText)
            throws ParameterException, ConfigurationException {
        return "";
    }

    /** The HTML a composite input writes after its content. */
    public String generateSpecificHTMLAfterContent(IDIF2TagExecutionContext parentTag, IFormComponent form, boolean insideFormText)
            throws ParameterException, ConfigurationException {
        return "";
    }
}
