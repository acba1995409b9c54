// Stand-in for the DIF framework host: the start: opens the database, runs the IoC modules,
// registers entities and rules, runs each application's @Init, and gives the stage dispatcher.
package pt.bratevex.dif.startup;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import pt.bratevex.alratro.model.ALRATROFactory;
import pt.bratevex.dif.controller.StageDispatcher;
import pt.bratevex.dif.dem.DEMRegistry;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.dem.config.IEntityRegistration;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.rgpd.api.RGPDManager;
import pt.bratevex.dif.rules.registration.ClassesRegistry;
import pt.bratevex.dif.rules.registration.IRulesRegistrator;
import pt.bratevex.dif.utils.logging.DIFLogger;
import pt.bratevex.utils.ioc.modules.IoCBinder.Binding;

public class DIFRuntime {

    private final DEMRegistry entities = new DEMRegistry();
    private final ClassesRegistry rules = new ClassesRegistry();
    private final List<String> initFailures = new ArrayList<>();
    private StageDispatcher dispatcher;

    public static DIFRuntime start() {
        DIFRuntime runtime = new DIFRuntime();
        runtime.boot();
        return runtime;
    }

    private void boot() {
        DIFLogger log = DIFLogger.getLogger();
        ALRATROFactory.getSessionFactory();
        log.info("Database opened: " + ALRATROFactory.getConfiguration().getProperty("hibernate.connection.url"));

        DIFIoCRegistry.reset();
        DIFIoCRegistry registry = DIFIoCRegistry.getRegistry();
        for (String module : registry.getModules())
            log.info("IoC module: " + module);
        for (Binding b : registry.getBindings())
            log.info("  bound " + b.type.getSimpleName() + (b.id == null ? "" : " [" + b.id + "]") + " -> " + b.implementation.getName());

        try {
            if (registry.getImplementation(pt.bratevex.dif.controller.security.managers.IIdentityManager.class) instanceof pt.bratevex.dif.controller.security.managers.IdentityManagerDBImpl)
                ((pt.bratevex.dif.controller.security.managers.IdentityManagerDBImpl) registry.getImplementation(pt.bratevex.dif.controller.security.managers.IIdentityManager.class)).createTables();
        } catch (Exception e) {
            log.warn("Identity tables not created: " + e);
        }

        for (IEntityRegistration registration : registry.getImplementations(IEntityRegistration.class))
            registration.registerEntitys(entities);
        for (Map.Entry<String, Class<?>> e : entities.getApplications().entrySet())
            log.info("Application " + e.getKey() + ": " + e.getValue().getName());
        for (Map.Entry<String, Class<?>> e : entities.getServices().entrySet())
            log.info("Service " + e.getKey() + ": " + e.getValue().getName());
        for (Map.Entry<String, Class<?>> e : entities.getStages().entrySet())
            log.info("Stage " + e.getKey() + ": " + e.getValue().getName());

        for (IRulesRegistrator registrator : registry.getImplementations(IRulesRegistrator.class))
            registrator.registerRules(rules);
        for (Class<?> rule : rules.getClasses())
            log.info("Rules: " + rule.getName());

        for (Class<?> application : entities.getApplications().values()) {
            try {
                Object instance = application.getDeclaredConstructor().newInstance();
                for (Method m : application.getDeclaredMethods())
                    if (m.isAnnotationPresent(Init.class)) {
                        m.setAccessible(true);
                        m.invoke(instance);
                    }
                StageDispatcher.commit();
                log.info("Application " + application.getSimpleName() + " initialized");
            } catch (Throwable t) {
                StageDispatcher.rollback();
                Throwable cause = t instanceof java.lang.reflect.InvocationTargetException ? t.getCause() : t;
                initFailures.add(application.getSimpleName() + ": " + cause);
                log.warn("Init of " + application.getSimpleName() + " failed, start goes on: " + cause);
            }
        }
        try {
            RGPDManager.getInstance();
            StageDispatcher.commit();
        } catch (Exception e) {
            StageDispatcher.rollback();
            log.warn("Consents not declared: " + e);
        }
        dispatcher = new StageDispatcher(entities);
    }

    public DEMRegistry getEntities() { return entities; }

    public ClassesRegistry getRules() { return rules; }

    public List<String> getInitFailures() { return initFailures; }

    public StageDispatcher getDispatcher() { return dispatcher; }
}
