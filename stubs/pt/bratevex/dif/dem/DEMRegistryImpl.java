// Stand-in for the DIF framework: the registry of applications, services and stages, as the
// project asks for it (the current DEMRegistry).
package pt.bratevex.dif.dem;

public class DEMRegistryImpl {

    public static DEMRegistry getRegistry() {
        return DEMRegistry.getCurrent();
    }
}
