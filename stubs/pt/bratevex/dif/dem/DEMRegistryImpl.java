// Stand-in for the DIF framework: the registry of applications, services and stages, as the
// project asks for it (the bound IDEMManager).
package pt.bratevex.dif.dem;

import pt.bratevex.dif.dem.managers.IDEMManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;

public class DEMRegistryImpl {

    public static IDEMManager getRegistry() {
        return DIFIoCRegistry.getRegistry().getImplementation(IDEMManager.class);
    }

    /** The registered stages by id (lower case). */
    public static java.util.Map<String, Object> getStages() {
        java.util.Map<String, Object> stages = new java.util.LinkedHashMap<>();
        pt.bratevex.dif.dem.managers.IDEMManager manager = new pt.bratevex.dif.dem.managers.DEMManagerImpl();
        for (String id : DEMRegistry.getCurrent().getStages().keySet())
            stages.put(id, manager.getStage(id));
        return stages;
    }
}
