// Stand-in for the DIF framework: an online payments processor (card, MB WAY, MB references...), bound under its id.
package pt.bratevex.dif.ecommerce;

import pt.bratevex.dif.dem.managers.impl.model.data.EcommercePayments;

public interface IECommerceProcessor {

    /** Whether the processor holds the payment as paid. */
    boolean isPaid(EcommercePayments payment);
}
