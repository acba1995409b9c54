// Stand-in for the DIF framework: where a script runs: in the page head, or when the page has loaded.
package pt.bratevex.dif.presentation.views.jsp.objects.contributions;

public enum ScriptletScope {
    HEAD, ON_LOAD
}
