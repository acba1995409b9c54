// Stand-in for the DIF framework: a business's institutional digital signature (one instance per
// business instance, such as an institution).
package pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business;

import java.util.Map;

public interface IBusinessDigitalSignature {

    /** The implementation's id, or the instance's id when it is one instance of it. */
    String getId();

    String getImplementationID();

    String getInstanceName();

    void setInstanceID(String instanceID);

    void setInstanceName(String instanceName);

    /** The signatures this implementation offers, by id. */
    Map<String, IBusinessDigitalSignature> getInstances();
}
