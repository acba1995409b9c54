// Stand-in for the DIF framework: a check box ("true" checked), drawn inside the input it belongs to.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

public class InputCheckDefinition extends AbstractInputDefinition {

    private AbstractInputDefinition parentInput;

    public InputCheckDefinition(IFormDefinition formDefinition) {
        super(formDefinition);
    }

    public InputType getInputType() { return InputType.CHECKBOX; }

    public void setParentInput(AbstractInputDefinition parentInput) { this.parentInput = parentInput; }
}
