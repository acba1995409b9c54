// Stand-in for the DIF framework: a grid column of action links: the record's links side by side.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.util.List;

import pt.bratevex.utils.config.ConfigurationException;

public abstract class AbstractActionCalcField extends AbstractCalcField {

    /** The HTML links of the actions available for the record. */
    protected abstract List<String> getActions(Object record) throws ConfigurationException;

    /** How many actions show before the rest go to a menu (the stand-in writes them all). */
    public int getTotalVisibleActions(Object record) {
        return Integer.MAX_VALUE;
    }

    /** Actions don't sort. */
    public String getOrderByField() {
        return null;
    }

    /** The record's action links separated by a space, under whatever column the grid gives the field. */
    public String getValue(Object record, String calcFieldID) throws ConfigurationException {
        List<String> actions = getActions(record);
        return actions == null ? "" : String.join(" ", actions);
    }
}
