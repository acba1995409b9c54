// Stand-in for the DIF framework: a combo box: its options, or the feed ("<stage>:<event>") its
// options come from, the combos it depends on (their values go with its feed) and its events.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.MasterComboUIRenderControl;
import pt.bratevex.dif.utils.Option;

public class InputComboDefinition extends AbstractInputDefinition {

    private List<Option<String>> options;
    private String emptyText, ajaxEvent, width, optionsperpage, fields, connectTo, connectByField;
    private Integer listWidth;
    private boolean convertJSONToOptions, autocomplete;
    private Boolean addNull;
    private Map<String, String> eventsList;
    private final List<InputComboDefinition> masterCombos = new ArrayList<>();
    private final List<MasterComboUIRenderControl> masterComboControls = new ArrayList<>();

    public InputComboDefinition(IDIF2TagExecutionContext parentTag, IFormDefinition formDefinition) {
        super(formDefinition);
    }

    public InputType getInputType() { return InputType.COMBOBOX; }

    public List<Option<String>> getOptions() { return options; }

    public void setOptions(List<Option<String>> options) { this.options = options; }

    public String getEmptyText() { return emptyText; }

    public void setEmptyText(String emptyText) { this.emptyText = emptyText; }

    public String getAjaxEvent() { return ajaxEvent; }

    public void setAjaxEvent(String ajaxEvent) { this.ajaxEvent = ajaxEvent; }

    public void setConvertJSONToOptions(boolean convertJSONToOptions) { this.convertJSONToOptions = convertJSONToOptions; }

    public void setAutocomplete(boolean autocomplete) { this.autocomplete = autocomplete; }

    public boolean isAutocomplete() { return autocomplete; }

    public String getWidth() { return width; }

    public void setWidth(String width) { this.width = width; }

    public void setListWidth(Integer listWidth) { this.listWidth = listWidth; }

    public void setOptionsperpage(String optionsperpage) { this.optionsperpage = optionsperpage; }

    public void setFields(String fields) { this.fields = fields; }

    public Boolean getAddNull() { return addNull; }

    public void setAddNull(Boolean addNull) { this.addNull = addNull; }

    public Map<String, String> getEventsList() { return eventsList; }

    public void setEventsList(Map<String, String> eventsList) { this.eventsList = eventsList; }

    public String getConnectTo() { return connectTo; }

    public void setConnectTo(String connectTo) { this.connectTo = connectTo; }

    public String getConnectByField() { return connectByField; }

    public void setConnectByField(String connectByField) { this.connectByField = connectByField; }

    public List<InputComboDefinition> getMasterCombos() { return masterCombos; }

    public void addMasterCombo(InputComboDefinition master) { masterCombos.add(master); }

    public void addMasterComboControl(MasterComboUIRenderControl control) { masterComboControls.add(control); }

    /** The script that runs the combo's onChange when its value changes. */
    public String buildOnchange() {
        return getOnChange() == null || getOnChange().isEmpty() ? ""
                : "document.getElementById('" + getId() + "').addEventListener('change', function() { " + getOnChange() + " });\n";
    }
}
