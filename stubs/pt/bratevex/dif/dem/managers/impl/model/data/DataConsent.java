// Stand-in for the DIF framework: the stored record of one declared consent (business id, whether it is enabled,
// whether it counts as answered while disabled).
package pt.bratevex.dif.dem.managers.impl.model.data;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

@Entity
@Table(name = "T_DATA_CONSENT", schema = "DIF")
public class DataConsent extends AbstractBeanAttributes {

    public static IDataSet<DataConsent> getDataSetInstance() {
        return ALRATROFactory.getDataSet(DataConsent.class);
    }

    private String businessId;
    private boolean isEnabled;
    private boolean isAnsweredWhenDisabled;

    @Id
    @Column(name = "BUSINESS_ID")
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }

    @Column(name = "IS_ENABLED")
    public boolean isIsEnabled() { return isEnabled; }
    public void setIsEnabled(boolean isEnabled) { this.isEnabled = isEnabled; }

    @Column(name = "IS_ANSWERED_WHEN_DISABLED")
    public boolean isIsAnsweredWhenDisabled() { return isAnsweredWhenDisabled; }
    public void setIsAnsweredWhenDisabled(boolean isAnsweredWhenDisabled) { this.isAnsweredWhenDisabled = isAnsweredWhenDisabled; }
}
