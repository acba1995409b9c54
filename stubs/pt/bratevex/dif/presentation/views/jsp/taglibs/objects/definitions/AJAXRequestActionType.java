// Stand-in for the DIF framework: what an AJAX request's action holds: script to run.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.definitions;

public enum AJAXRequestActionType {
    JAVA_SCRIPT_CONTENT
}
