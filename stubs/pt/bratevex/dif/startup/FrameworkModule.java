// Stand-in for the DIF framework: the framework's own default bindings, made before the
// project's modules (which may override them).
package pt.bratevex.dif.startup;

import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.controller.security.managers.IdentityManagerDBImpl;
import pt.bratevex.utils.config.ConfigurationsFileImpl;
import pt.bratevex.utils.config.IConfigurations;
import pt.bratevex.utils.ioc.modules.IIoCModule;
import pt.bratevex.utils.ioc.modules.IoCBinder;

public class FrameworkModule implements IIoCModule {

    public void configure(IoCBinder binder) {
        binder.bind(IConfigurations.class, ConfigurationsFileImpl.class).asSingleton();
        binder.bind(IIdentityManager.class, IdentityManagerDBImpl.class).asSingleton();
    }
}
