// Stand-in for the DIF framework: an input definition that takes a width.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

public interface IFormInputWidthDefinition {
}
