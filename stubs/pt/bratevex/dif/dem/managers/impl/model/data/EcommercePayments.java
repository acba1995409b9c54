// Stand-in for the DIF framework: an online payment record (processor, business id and contexts, value, fee, state).
package pt.bratevex.dif.dem.managers.impl.model.data;

import java.math.BigDecimal;
import java.util.Date;

import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

public class EcommercePayments extends AbstractBeanAttributes {

    private Long id;
    private String ecommerceProcessor;
    private String configurationId;
    private String businessId;
    private String businessContext;
    private String paymentContext;
    private Date transactionDate;
    private BigDecimal paymentValue;
    private BigDecimal paymentFee;
    private String status;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getEcommerceProcessor() { return ecommerceProcessor; }
    public String getConfigurationId() { return configurationId; }
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
    public String getBusinessContext() { return businessContext; }
    public String getPaymentContext() { return paymentContext; }
    public Date getTransactionDate() { return transactionDate; }
    public BigDecimal getPaymentValue() { return paymentValue; }
    public BigDecimal getPaymentFee() { return paymentFee; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
}
