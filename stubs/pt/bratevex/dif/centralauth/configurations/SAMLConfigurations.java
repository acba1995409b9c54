// Stand-in for the DIF framework: the settings of central (SAML) authentication, read from the configuration store.
package pt.bratevex.dif.centralauth.configurations;

import java.util.LinkedHashMap;
import java.util.Map;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.ConfigurationException;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

@ConfigID("dif2")
@ConfigSectionID("SAML")
public class SAMLConfigurations {

    private static SAMLConfigurations instance;

    private String attributesMappingList;
    private Boolean searchForEmailFieldEmailLDAP;
    private Boolean searchForEmailAsUsername;

    @ConfigIgnore
    public static synchronized SAMLConfigurations getInstance() throws ConfigurationException {
        if (instance == null)
            instance = DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class).readConfiguration(SAMLConfigurations.class);
        return instance;
    }

    /** "idpAttribute=businessAttribute" pairs separated by commas. */
    @ConfigDefault("")
    public String getAttributesMappingList() { return attributesMappingList; }
    public void setAttributesMappingList(String attributesMappingList) { this.attributesMappingList = attributesMappingList; }

    /** The mapping of IdP attribute names to business attribute names. */
    @ConfigIgnore
    public Map<String, String> getAttributesMapping() {
        Map<String, String> result = new LinkedHashMap<>();
        if (attributesMappingList != null)
            for (String pair : attributesMappingList.split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0)
                    result.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
            }
        return result;
    }

    @ConfigDefault("false")
    public Boolean getSearchForEmailFieldEmailLDAP() { return searchForEmailFieldEmailLDAP; }
    public void setSearchForEmailFieldEmailLDAP(Boolean value) { this.searchForEmailFieldEmailLDAP = value; }

    @ConfigDefault("false")
    public Boolean getSearchForEmailAsUsername() { return searchForEmailAsUsername; }
    public void setSearchForEmailAsUsername(Boolean value) { this.searchForEmailAsUsername = value; }
}
