// Stand-in for the online payments processors: none can be reached from this machine, so every payment is unpaid.
package pt.bratevex.dif.ecommerce;

import pt.bratevex.dif.dem.managers.impl.model.data.EcommercePayments;

public class ECommerceProcessorImpl implements IECommerceProcessor {

    public boolean isPaid(EcommercePayments payment) {
        return false;
    }
}
