// Stand-in for the DIF framework: the form a field is drawn in: its name, whether it is read-only,
// the fields added to it.
package pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces;

import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.AbstractInputDefinition;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormDefinition;

public interface IFormComponent extends IFormDefinition {

    /** The category of the form's help items; null for the stage's name. */
    String getHelpCategory();

    void addFieldToForm(AbstractInputDefinition field);
}
