// Stand-in for the DIF framework: a form input tag drawn by its input definition: on the end tag the
// definition gets the tag's id, flags (read-only, mandatory, grouped label), the stage's parameter of that id and its value, and writes its
// HTML to the page's writer.
package pt.bratevex.dif.presentation.views.jsp.taglibs.form;

import java.io.IOException;

import javax.servlet.jsp.JspException;

import pt.bratevex.dif.presentation.views.jsp.taglibs.AbstractInnerDIFTag;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;

public abstract class AbstractFormInput<T extends AbstractInputDefinition> extends AbstractInnerDIFTag {

    private static final long serialVersionUID = 1L;

    private T inputDefinition;
    private Boolean groupLabel;
    private boolean mandatoryField, readonly;

    protected abstract T generateInputDefinition();

    /** The tag's definition, made on first use. */
    public T getInputDefinition() {
        if (inputDefinition == null)
            inputDefinition = generateInputDefinition();
        return inputDefinition;
    }

    public Boolean getGroupLabel() { return groupLabel; }

    public void setGroupLabel(Boolean groupLabel) { this.groupLabel = groupLabel; }

    public void setMandatoryField(boolean mandatoryField) { this.mandatoryField = mandatoryField; }

    /** Draws the input as read-only text. */
    public void setReadonly(boolean readonly) { this.readonly = readonly; }

    /** Resets the subclass's attributes once the tag is written. */
    protected void customCleanUp() {}

    /** The copy of the tag the framework keeps (the same instance here). */
    protected Object customClone(Object instance) {
        return instance;
    }

    @Override
    protected void customDoEndTag() throws JspException {
        T definition = getInputDefinition();
        definition.setId(getId());
        definition.setGroupLabel(groupLabel);
        definition.setMandatoryField(mandatoryField);
        definition.setReadonly(readonly);
        try {
            definition.setParameter(parameterOfDefinition(definition));
            definition.setValue(getParameterValueAsString(getId()));
            IFormComponent form = getFormComponent();
            pageContext.getOut().append(definition.generateSpecificHTMLBeforeContent(this, form, false)).append(definition.generateSpecificHTMLAfterContent(this, form, false));
        } catch (IOException e) {
            throw new JspException(e);
        } catch (Exception e) {
            throw new JspException("The input " + getId() + " could not be drawn", e);
        }
    }

    /**
     * The stage's parameter of the tag's id; where it is not of the type the definition draws (a page's text
     * parameters), a parameter of that type (its business id the tag's id), its parts read from the page's request, added
     * to the page's parameters.
     */
    private pt.bratevex.dif.dem.objects.parameters.IParameter<?> parameterOfDefinition(T definition) throws Exception {
        pt.bratevex.dif.dem.objects.parameters.IParameter<?> parameter = getParameter(getId());
        Class<?> type = definition.getClass().getMethod("getParameter").getReturnType();
        if (type.isInstance(parameter) || !pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter.class.isAssignableFrom(type)
                || java.lang.reflect.Modifier.isAbstract(type.getModifiers()))
            return parameter;
        pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter<?> typed = (pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter<?>) type.getDeclaredConstructor().newInstance();
        typed.initialize(getId(), getStageInstance().getID(), null);
        typed.setBusinessID(getId());
        if (getStageInstance().getParameters() != null)
            getStageInstance().getParameters().getAllAvailableParameters().addParameter(typed);
        typed.refreshParameterValue(getStageInstance());
        return typed;
    }

    @Override
    protected void cleanUp() {
        inputDefinition = null;
        customCleanUp();
    }
}
