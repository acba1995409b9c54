// Stand-in for the DIF framework: a text area of a width.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

public class InputMemoDefinition extends AbstractInputDefinition {

    private String width;

    public InputMemoDefinition(IFormDefinition formDefinition) {
        super(formDefinition);
    }

    public InputType getInputType() { return InputType.MEMO; }

    public String getWidth() { return width; }

    public void setWidth(String width) { this.width = width; }
}
