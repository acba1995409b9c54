// Stand-in for the DIF framework: the stored record of an online payment (processor, business, business id and
// contexts, value, fee, state, the business's result).
package pt.bratevex.dif.dem.managers.impl.model.data;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

@Entity
@Table(name = "T_ECOMMERCE_PAYMENTS", schema = "DIF")
public class EcommercePayments extends AbstractBeanAttributes {

    public static IDataSet<EcommercePayments> getDataSetInstance() {
        return ALRATROFactory.getDataSet(EcommercePayments.class);
    }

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
    private String business;
    private Boolean businessSuccess;
    private String businessMessage;

    @Id
    @Column(name = "ID")
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    @Column(name = "ECOMMERCE_PROCESSOR")
    public String getEcommerceProcessor() { return ecommerceProcessor; }
    public void setEcommerceProcessor(String ecommerceProcessor) { this.ecommerceProcessor = ecommerceProcessor; }
    @Column(name = "CONFIGURATION_ID")
    public String getConfigurationId() { return configurationId; }
    public void setConfigurationId(String configurationId) { this.configurationId = configurationId; }
    @Column(name = "BUSINESS_ID")
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
    @Column(name = "BUSINESS_CONTEXT")
    public String getBusinessContext() { return businessContext; }
    public void setBusinessContext(String businessContext) { this.businessContext = businessContext; }
    @Column(name = "PAYMENT_CONTEXT")
    public String getPaymentContext() { return paymentContext; }
    public void setPaymentContext(String paymentContext) { this.paymentContext = paymentContext; }
    @Column(name = "TRANSACTION_DATE")
    public Date getTransactionDate() { return transactionDate; }
    public void setTransactionDate(Date transactionDate) { this.transactionDate = transactionDate; }
    @Column(name = "PAYMENT_VALUE")
    public BigDecimal getPaymentValue() { return paymentValue; }
    public void setPaymentValue(BigDecimal paymentValue) { this.paymentValue = paymentValue; }
    @Column(name = "PAYMENT_FEE")
    public BigDecimal getPaymentFee() { return paymentFee; }
    public void setPaymentFee(BigDecimal paymentFee) { this.paymentFee = paymentFee; }
    @Column(name = "STATUS")
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    /** The short id of the business the payment is for (its @ECommerceBusinessDefinition). */
    @Column(name = "BUSINESS")
    public String getBusiness() { return business; }
    public void setBusiness(String business) { this.business = business; }
    @Column(name = "BUSINESS_SUCCESS")
    public Boolean getBusinessSuccess() { return businessSuccess; }
    public void setBusinessSuccess(Boolean businessSuccess) { this.businessSuccess = businessSuccess; }
    @Column(name = "BUSINESS_MESSAGE", length = 4000)
    public String getBusinessMessage() { return businessMessage; }
    public void setBusinessMessage(String businessMessage) { this.businessMessage = businessMessage; }
}
