// Stand-in for the DIF framework: the business columns the payments admin grid shows for each payment.
package pt.bratevex.dif.presentation.entities.system.admin.ecommerce;

import java.util.List;

import pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid.ICalcField;

public interface IPaymentBusinessDetailsCalcField extends ICalcField {

    String getBusinessName();

    List<String> getFields();
}
