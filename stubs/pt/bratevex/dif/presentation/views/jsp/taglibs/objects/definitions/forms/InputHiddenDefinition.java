// Stand-in for the DIF framework: a hidden form field.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

public class InputHiddenDefinition extends AbstractInputDefinition {

    public InputHiddenDefinition(IFormDefinition formDefinition) {
        super(formDefinition);
    }

    public InputType getInputType() { return InputType.HIDDEN; }
}
