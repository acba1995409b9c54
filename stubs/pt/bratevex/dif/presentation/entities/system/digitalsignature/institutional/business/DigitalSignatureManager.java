// Stand-in for the DIF framework: hands out the business digital signatures bound in the IoC registry.
package pt.bratevex.dif.presentation.entities.system.digitalsignature.institutional.business;

import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class DigitalSignatureManager {

    private static final DigitalSignatureManager INSTANCE = new DigitalSignatureManager();

    public static DigitalSignatureManager getInstance() {
        return INSTANCE;
    }

    /** A new instance of the implementation bound with this id. */
    public IBusinessDigitalSignature getDigitalSignatureNewInstance(String implementationID) {
        return DIFIoCRegistry.getRegistry().getImplementation(IBusinessDigitalSignature.class, implementationID);
    }
}
