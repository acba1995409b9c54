// Stand-in for the DIF framework: the tag being rendered, as the columns it holds see it.
package pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces;

public interface IDIF2TagExecutionContext {
}
