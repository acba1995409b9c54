// Stand-in for the DIF framework: a text input (hidden when asked), with its size, width, CSS class,
// the HTML written inside it (after the input) and its suffix.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

public class InputTextDefinition extends AbstractInputDefinition {

    private boolean confidential, hidden;
    private int size;
    private String width, cssClass, suffix, innerComponentContent, formHTMLInputName;

    public InputTextDefinition(IFormDefinition formDefinition) {
        super(formDefinition);
    }

    public InputType getInputType() { return hidden ? InputType.HIDDEN : InputType.TEXT; }

    public boolean isConfidential() { return confidential; }

    public void setConfidential(boolean confidential) { this.confidential = confidential; }

    public void setHidden(boolean hidden) { this.hidden = hidden; }

    public int getSize() { return size; }

    public void setSize(int size) { this.size = size; }

    public String getWidth() { return width; }

    public void setWidth(String width) { this.width = width; }

    public String getCssClass() { return cssClass; }

    public void setCssClass(String cssClass) { this.cssClass = cssClass; }

    public String getSuffix() { return suffix; }

    public void setSuffix(String suffix) { this.suffix = suffix; }

    public String getInnerComponentContent() { return innerComponentContent; }

    public void setInnerComponentContent(String innerComponentContent) { this.innerComponentContent = innerComponentContent; }

    /** The form fields the input stands for (comma separated), when not its own id. */
    public String getFormHTMLInputName() { return formHTMLInputName; }

    public void setFormHTMLInputName(String formHTMLInputName) { this.formHTMLInputName = formHTMLInputName; }
}
