// Stand-in for the DIF framework: a date input.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

public class InputDateDefinition extends AbstractInputDefinition {

    public InputDateDefinition(IFormDefinition formDefinition) {
        super(formDefinition);
    }

    public InputType getInputType() { return InputType.DATE; }
}
