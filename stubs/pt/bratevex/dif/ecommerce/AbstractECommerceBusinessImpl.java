// Stand-in for the DIF framework: base of a business that receives paid online payments; bound by its short id.
package pt.bratevex.dif.ecommerce;

import pt.bratevex.dif.dem.managers.impl.model.data.EcommercePayments;
import pt.bratevex.utils.ioc.modules.IoCBinder;

public abstract class AbstractECommerceBusinessImpl {

    /** Binds the business under the short id of its @ECommerceBusinessDefinition. */
    public static void bindIoC(IoCBinder binder, Class<? extends AbstractECommerceBusinessImpl> implementation) {
        binder.bind(AbstractECommerceBusinessImpl.class, implementation)
                .withId(implementation.getAnnotation(ECommerceBusinessDefinition.class).shortId());
    }

    /** Records the paid payment in the business. */
    public abstract BusinessProcessResult processPayment(EcommercePayments ePaymentRecord);

    /** The business key a payment's business id carries: the id less its last "-" part (the payment's number). */
    protected String decode(EcommercePayments ePaymentRecord) {
        String id = ePaymentRecord.getBusinessId();
        return id.lastIndexOf('-') > 0 ? id.substring(0, id.lastIndexOf('-')) : id;
    }
}
