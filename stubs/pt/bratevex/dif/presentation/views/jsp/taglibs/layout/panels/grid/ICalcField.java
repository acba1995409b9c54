// Stand-in for the DIF framework: a grid column computed from each record.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.util.List;

import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public interface ICalcField {

    /** The attribute the column sorts by (null: not sortable). */
    String getOrderByField();

    /** Called once with the page's records before getValue. */
    void prepareData(List<IBeanAttributes> results) throws ConfigurationException;

    String getValue(Object record, String calcFieldID) throws ConfigurationException;
}
