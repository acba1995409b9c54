// Stand-in for the DIF framework: the kinds of form inputs.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions.forms;

public enum InputType {
    TEXT, COMBOBOX, RADIO, DATE, CHECKBOX, MEMO, HIDDEN
}
