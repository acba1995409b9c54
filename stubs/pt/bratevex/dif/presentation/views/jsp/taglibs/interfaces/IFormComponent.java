// Stand-in for the DIF framework: the form a field is drawn in.
package pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces;

import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms.IFormDefinition;

public interface IFormComponent extends IFormDefinition {

    /** The category of the form's help items; null for the stage's name. */
    String getHelpCategory();
}
