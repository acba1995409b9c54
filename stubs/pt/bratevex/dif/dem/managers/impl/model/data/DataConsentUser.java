// Stand-in for the DIF framework: a user's consent record (login user id and business id).
package pt.bratevex.dif.dem.managers.impl.model.data;

public class DataConsentUser {

    private String userId;
    private String businessId;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public String getBusinessId() { return businessId; }
    public void setBusinessId(String businessId) { this.businessId = businessId; }
}
