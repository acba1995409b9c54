// Stand-in for the DIF framework: one imported object (a row of DIF_DI_RECORD), with the external
// and business ids it was mapped to and when that mapping was last used.
package pt.bratevex.dif.dem.managers.impl.model.data;

public class DataIntegrationRecord {

    private final Long id;
    private final String externalId;
    private final String businessId;
    private final Long lastUsageTimeMilli;

    public DataIntegrationRecord(Long id, String externalId, String businessId, Long lastUsageTimeMilli) {
        this.id = id;
        this.externalId = externalId;
        this.businessId = businessId;
        this.lastUsageTimeMilli = lastUsageTimeMilli;
    }

    public Long getId() {
        return id;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getBusinessId() {
        return businessId;
    }

    public Long getLastUsageTimeMilli() {
        return lastUsageTimeMilli;
    }
}
