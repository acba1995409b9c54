// Stand-in for the DIF framework: one personal-data consent an application declares.
package pt.bratevex.dif.rgpd.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class ConsentDefinition {

    private String title;
    private String description;
    private final Map<String, String[]> translations = new LinkedHashMap<>();
    private String businessId;
    private String profileId;
    private boolean enabled = true;
    private boolean mandatory;
    private boolean mustConfirmBymail;
    private boolean mustUploadProof;
    private boolean answeredWhenDisabled;

    public void setTitle(String title) { this.title = title; }
    public String getTitle() { return title; }

    public void setDescription(String description) { this.description = description; }
    public String getDescription() { return description; }

    public void addTranslation(String language, String title, String description) {
        translations.put(language, new String[] { title, description });
    }

    public void setBusinessId(String businessId) { this.businessId = businessId; }
    public String getBusinessId() { return businessId; }

    public void setProfileId(String profileId) { this.profileId = profileId; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public boolean isEnabled() { return enabled; }

    public void setMandatory(boolean mandatory) { this.mandatory = mandatory; }

    public void setMustConfirmBymail(boolean mustConfirmBymail) { this.mustConfirmBymail = mustConfirmBymail; }

    public void setMustUploadProof(boolean mustUploadProof) { this.mustUploadProof = mustUploadProof; }

    public void setAnsweredWhenDisabled(boolean answeredWhenDisabled) { this.answeredWhenDisabled = answeredWhenDisabled; }
    public boolean isAnsweredWhenDisabled() { return answeredWhenDisabled; }
}
