// Stand-in for the DIF framework: keeps the consent definitions the bound applications declare, stores each as a
// DataConsent row (an existing row keeps its enabled state) and answers from the database whether a user has given
// a consent: a disabled consent counts as given when it is "answered when disabled"; an enabled one when the user's
// DataConsentUser row accepts it.
package pt.bratevex.dif.rgpd.api;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.dem.managers.impl.model.data.DataConsent;
import pt.bratevex.dif.dem.managers.impl.model.data.DataConsentUser;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;

public class RGPDManager {

    private static RGPDManager instance;

    private final Map<String, ConsentDefinition> definitions = new LinkedHashMap<>();

    public static synchronized RGPDManager getInstance() throws RGPDException {
        if (instance == null) {
            RGPDManager manager = new RGPDManager();
            try {
                for (IRGPDApplicationSpecific application : DIFIoCRegistry.getRegistry().getImplementations(IRGPDApplicationSpecific.class))
                    application.declareConsents(manager);
            } catch (Exception e) {
                throw new RGPDException(e);
            }
            instance = manager;
        }
        return instance;
    }

    public void addConsentDefinition(ConsentDefinition definition) throws DataSetException {
        definitions.put(definition.getBusinessId(), definition);
        if (DataConsent.getDataSetInstance().get(definition.getBusinessId()) == null) {
            DataConsent consent = new DataConsent();
            consent.setBusinessId(definition.getBusinessId());
            consent.setIsEnabled(definition.isEnabled());
            consent.setIsAnsweredWhenDisabled(definition.isAnsweredWhenDisabled());
            DataConsent.getDataSetInstance().insert(consent);
        }
    }

    public DataConsent getDataConsent(String consentBusinessId) throws DataSetException {
        return DataConsent.getDataSetInstance().get(consentBusinessId);
    }

    /** Whether the user (business id) has given the consent (business id). */
    public boolean hasGivenConsentToUserByBusinessID(String businessUserId, String consentBusinessId) throws DataSetException {
        return isConsentGiven(consentBusinessId, businessUserId);
    }

    public boolean isConsentGiven(String consentBusinessId, String businessUserId) throws DataSetException {
        DataConsent consent = getDataConsent(consentBusinessId);
        if (consent == null)
            return false;
        if (!consent.isIsEnabled())
            return consent.isIsAnsweredWhenDisabled();
        return DataConsentUser.getDataSetInstance().query().equals("consentBusinessId", consentBusinessId)
                .equals("businessId", businessUserId).equals("isAccepted", true).count() > 0;
    }
}
