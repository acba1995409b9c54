// Stand-in for the DIF framework: a user's answer to a consent (consent, login user id, business id, accepted).
package pt.bratevex.dif.dem.managers.impl.model.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

@Entity
@Table(name = "T_DATA_CONSENT_USER", schema = "DIF")
public class DataConsentUser extends AbstractBeanAttributes {

    public static IDataSet<DataConsentUser> getDataSetInstance() {
        return ALRATROFactory.getDataSet(DataConsentUser.class);
    }

    private Long id;
    private String consentBusinessId;
    private String userId;
    private String businessId;
    private Boolean isAccepted;

    @Id
    @GeneratedValue
    @Column(name = "ID")
    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }

    @Column(name = "CONSENT_BUSINESS_ID")
    public String getConsentBusinessId() { return consentBusinessId; }
    public void setConsentBusinessId(String consentBusinessId) { this.consentBusinessId = consentBusinessId; }

    @Column(name = "USER_ID")
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }

    @Column(name = "BUSINESS_ID")
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }

    @Column(name = "IS_ACCEPTED")
    public Boolean getIsAccepted() { return isAccepted; }
    public void setIsAccepted(Boolean isAccepted) { this.isAccepted = isAccepted; }
}
