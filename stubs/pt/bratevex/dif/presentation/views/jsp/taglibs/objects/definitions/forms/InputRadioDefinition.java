// Stand-in for the DIF framework: a group of radio buttons, one an option, laid out in a line or a
// column.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.utils.Option;

public class InputRadioDefinition extends AbstractInputDefinition {

    private List<Option<String>> options = new ArrayList<>();
    private String layout, valign, style;
    private boolean allowClear = true;

    public InputRadioDefinition(IFormDefinition formDefinition) {
        super(formDefinition);
    }

    public InputType getInputType() { return InputType.RADIO; }

    public List<Option<String>> getOptions() { return options; }

    public void setOptions(List<Option<String>> options) { this.options = options; }

    public String getLayout() { return layout; }

    public void setLayout(String layout) { this.layout = layout; }

    public void setValign(String valign) { this.valign = valign; }

    public void setStyle(String style) { this.style = style; }

    public void setAllowClear(boolean allowClear) { this.allowClear = allowClear; }
}
