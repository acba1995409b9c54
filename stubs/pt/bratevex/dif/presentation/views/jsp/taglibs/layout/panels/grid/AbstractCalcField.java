// Stand-in for the DIF framework: base of the grid's calculated columns; prepares nothing by default.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.util.List;

import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractCalcField implements ICalcField {

    public void prepareData(List<IBeanAttributes> results) throws ConfigurationException {
    }
}
