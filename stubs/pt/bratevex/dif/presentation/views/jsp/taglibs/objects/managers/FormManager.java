// Stand-in for the DIF framework: the form of fields drawn outside a form tag: editable, with no
// help category.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.managers;

import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IFormComponent;

public class FormManager implements IFormComponent {

    public String getHelpCategory() {
        return null;
    }
}
