// Stand-in for the DIF framework: base of the grid's calculated columns; prepares nothing by default.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.util.ArrayList;
import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.interfaces.IDocumentContribution;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractCalcField implements ICalcField {

    public void prepareData(List<IBeanAttributes> results) throws ConfigurationException {
    }

    /** What the column adds to the page where its grid is rendered (none by default). */
    public List<IDocumentContribution> getContributions(IDIF2TagExecutionContext tag, String calcFieldID) throws ConfigurationException {
        return new ArrayList<IDocumentContribution>();
    }

    /** The HTML the column adds to the page where its grid is rendered (none by default). */
    public StringBuffer getHTMLContribution(IDIF2TagExecutionContext tagContext) throws ConfigurationException {
        return new StringBuffer();
    }
}
