// Stand-in for the DIF framework: the e-commerce confirmation step: a payment its processor reports paid is marked
// paid and handed to its business, and the business's result is stored on the payment.
package pt.bratevex.dif.ecommerce;

import pt.bratevex.dif.dem.managers.impl.model.data.EcommercePayments;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;

public class ECommerceManager {

    /**
     * Confirms the payment: asks its processor (the one bound under the payment's processor id, else the default) and,
     * when paid, hands it to the business bound under the payment's business short id. A payment already paid is not
     * handed again; an unpaid one stays as it is. Answers the payment as stored, null for an unknown id.
     */
    public static EcommercePayments confirmPayment(Long paymentID) throws DataSetException {
        EcommercePayments payment = EcommercePayments.getDataSetInstance().get(String.valueOf(paymentID));
        if (payment == null || PaymentStatus.P.name().equals(payment.getStatus()))
            return payment;
        DIFIoCRegistry registry = DIFIoCRegistry.getRegistry();
        IECommerceProcessor processor = registry.getImplementation(IECommerceProcessor.class, payment.getEcommerceProcessor());
        if (!(processor != null ? processor : registry.getImplementation(IECommerceProcessor.class)).isPaid(payment))
            return payment;
        payment.setStatus(PaymentStatus.P.name());
        AbstractECommerceBusinessImpl business = registry.getImplementation(AbstractECommerceBusinessImpl.class, payment.getBusiness());
        BusinessProcessResult result = business == null ? null : business.processPayment(payment);
        payment.setBusinessSuccess(result != null && result.isSuccess());
        payment.setBusinessMessage(result == null ? "Unknown business " + payment.getBusiness() : result.getMessage());
        return EcommercePayments.getDataSetInstance().update(payment);
    }
}
