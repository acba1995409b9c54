// Stand-in for the DIF framework: keeps the consent definitions the bound applications declare and answers
// whether a consent counts as given (this stand-in stores no user answers, so only a disabled definition marked
// "answered when disabled" counts).
package pt.bratevex.dif.rgpd.api;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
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

    public void addConsentDefinition(ConsentDefinition definition) {
        definitions.put(definition.getBusinessId(), definition);
    }

    /** Whether the user (business id) has given the consent (business id). */
    public boolean hasGivenConsentToUserByBusinessID(String businessUserId, String consentBusinessId) {
        return isConsentGiven(consentBusinessId, businessUserId);
    }

    public boolean isConsentGiven(String consentBusinessId, String businessUserId) {
        ConsentDefinition definition = definitions.get(consentBusinessId);
        return definition != null && !definition.isEnabled() && definition.isAnsweredWhenDisabled();
    }
}
