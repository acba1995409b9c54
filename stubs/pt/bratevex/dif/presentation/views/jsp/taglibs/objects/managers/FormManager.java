// Stand-in for the DIF framework: the form of fields drawn outside a form tag: no name, editable, no
// help category, and no form that users configured (the stand-in keeps none).
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.managers;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.exception.objects.ParameterException;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;

public class FormManager implements IFormComponent {

    /** A form as users configured it: which of its fields they require. */
    public interface CustomFormDefinition {
        boolean isFieldRequired(String fieldID) throws ParameterException;
    }

    private final List<AbstractInputDefinition> fields = new ArrayList<>();

    public String getHelpCategory() {
        return null;
    }

    public String getName() {
        return null;
    }

    public boolean isReadonly() {
        return false;
    }

    public void addFieldToForm(AbstractInputDefinition field) {
        fields.add(field);
    }

    public CustomFormDefinition getCustomFormDefinition() {
        return null;
    }
}
