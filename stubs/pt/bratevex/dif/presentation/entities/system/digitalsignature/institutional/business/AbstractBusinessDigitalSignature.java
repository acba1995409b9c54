// Stand-in for the DIF framework: base of the business digital signatures: the implementation
// (bound for IBusinessDigitalSignature with its class's simple name as id) offers itself.
package pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AbstractBusinessDigitalSignature implements IBusinessDigitalSignature {

    private String instanceID;

    private String instanceName;

    public String getId() {
        return instanceID == null ? getImplementationID() : instanceID;
    }

    public String getImplementationID() {
        return getClass().getSimpleName();
    }

    public String getInstanceName() {
        return instanceName;
    }

    public void setInstanceID(String instanceID) {
        this.instanceID = instanceID;
    }

    public void setInstanceName(String instanceName) {
        this.instanceName = instanceName;
    }

    public Map<String, IBusinessDigitalSignature> getInstances() {
        Map<String, IBusinessDigitalSignature> result = new LinkedHashMap<>();
        result.put(getId(), this);
        return result;
    }
}
