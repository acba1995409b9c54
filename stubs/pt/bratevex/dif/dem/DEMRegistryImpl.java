// Stand-in for the DIF framework: the registry of applications, services and stages, as the
// project asks for it (the bound IDEMManager).
package pt.bratevex.dif.dem;

import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class DEMRegistryImpl {

    public static IDEMManager getRegistry() {
        return DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
    }
}
