/*
 * Grid calc field that shows a school-year code, read from a configurable attribute of the row, as
 * the description returned by the stored-procedure helper; the same attribute path is also given
 * as the sort field.
 */
package pt.bratevex.alratro.presentation.calcfields;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.AbstractCalcField;
import pt.bratevex.alratro.model.storedprocs.ALRATROStoredProcedures;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.common.StringUtils;

/**
 * Calc field to provide a formatted anoletivo data
 */
public class AnoLetivoFormatadoCalcField extends AbstractCalcField {

    /**
     * Bean attribute path that holds the school-year code; it is used both to read the value and
     * as the order-by field.
     */
    private String attributePath;

    public AnoLetivoFormatadoCalcField(String attributePath) {

        this.attributePath = attributePath;
    }


    @Override
    public String getOrderByField() {

        return attributePath;
    }


    @Override
    public String getValue(Object record, String calcFieldID) {

        IBeanAttributes bean = (IBeanAttributes) record;
        // A blank or missing code gives null, so the stored procedure is only called with a
        // non-blank code.
        if (StringUtils.isBlank(bean.getAttributeAsString(attributePath)))
            return null;
        return ALRATROStoredProcedures.getAnoLectivoDescription(bean.getAttributeAsString(attributePath));
    }

}
