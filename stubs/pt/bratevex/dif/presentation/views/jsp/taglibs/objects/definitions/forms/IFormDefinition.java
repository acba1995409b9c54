// Stand-in for the DIF framework: the definition of the form an input belongs to.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

public interface IFormDefinition {

    String getName();

    boolean isReadonly();
}
