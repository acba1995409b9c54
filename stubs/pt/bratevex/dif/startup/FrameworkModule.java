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
        binder.bind(pt.bratevex.dif.controller.security.managers.ISessionManager.class, pt.bratevex.dif.controller.security.managers.SessionManagerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.controller.security.managers.IUserPreferencesManager.class, pt.bratevex.dif.controller.security.managers.UserPreferencesManagerDBImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.dem.managers.IMessageManager.class, pt.bratevex.dif.dem.managers.MessageManagerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.controller.security.objects.IDIFUser.class, pt.bratevex.dif.controller.security.objects.DIFUserImpl.class);
        binder.bind(pt.bratevex.dif.utils.logging.IErrorLogManager.class, pt.bratevex.dif.utils.logging.ErrorLogManagerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.dem.managers.IDEMManager.class, pt.bratevex.dif.dem.managers.DEMManagerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.utils.extensions.document.IDocumentRepositoryManager.class, pt.bratevex.dif.utils.extensions.document.DocumentRepositoryManagerDBImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.controller.security.managers.IAuthenticationManager.class, pt.bratevex.dif.controller.security.managers.AuthenticationManagerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.dem.managers.IRegistrationManager.class, pt.bratevex.dif.dem.managers.RegistrationManagerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.utils.logging.IWebServiceCallLogger.class, pt.bratevex.dif.utils.logging.WebServiceCallLoggerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.dem.managers.ITemplateManager.class, pt.bratevex.dif.dem.managers.TemplateManagerImpl.class).asSingleton();
        binder.bind(pt.bratevex.alratro.entities.a3esis.IA3ESISHandler.class, pt.bratevex.dif.a3esis.A3ESISHandlerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.rules.IRulesManager.class, pt.bratevex.dif.rules.RulesManagerImpl.class).asSingleton();
        binder.bind(pt.bratevex.dif.ecommerce.IECommerceProcessor.class, pt.bratevex.dif.ecommerce.ECommerceProcessorImpl.class).asSingleton();
    }
}
