// Stand-in for the DIF framework: a column that a picker tag adds to its grid.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.Column;

public class GridColumn extends Column {
}
