// Stand-in for the DIF framework: base of model settings, with access to the configuration store.
package pt.bratevex.dif.utils.configurations;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.config.IConfigurations;

public abstract class AbstractApplicationModelConfigurations implements IApplicationModelConfigurations {

    /** The configuration store. */
    @Deprecated
    protected IConfigurations getConfigurations() {
        return DIFIoCRegistry.getRegistry().getImplementation(IConfigurations.class);
    }
}
