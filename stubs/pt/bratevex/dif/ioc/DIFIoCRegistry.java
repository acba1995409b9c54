// Stand-in for the DIF framework: the IoC registry, bindings by interface and id, override, singleton.
package pt.bratevex.dif.ioc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;

import pt.bratevex.utils.ioc.modules.IIoCModule;
import pt.bratevex.utils.ioc.modules.IoCBinder;
import pt.bratevex.utils.ioc.modules.IoCBinder.Binding;

public class DIFIoCRegistry {

    private static DIFIoCRegistry registry;

    private final Map<Class<?>, Map<String, Binding>> bindings = new LinkedHashMap<>();
    private final Map<Binding, Object> singletons = new LinkedHashMap<>();
    private final List<String> modules = new ArrayList<>();

    public static synchronized DIFIoCRegistry getRegistry() {
        if (registry == null) {
            registry = new DIFIoCRegistry();
            registry.loadModules();
        }
        return registry;
    }

    /** Drops the registry, so the next call builds it anew (a new start). */
    public static synchronized void reset() {
        registry = null;
    }

    private void loadModules() {
        IoCBinder binder = new IoCBinder(this);
        new pt.bratevex.dif.startup.FrameworkModule().configure(binder);
        java.util.Iterator<IIoCModule> it = ServiceLoader.load(IIoCModule.class).iterator();
        while (true) {
            try {
                if (!it.hasNext())
                    break;
                IIoCModule module = it.next();
                module.configure(binder);
                modules.add(module.getClass().getName());
            } catch (java.util.ServiceConfigurationError | NoClassDefFoundError e) {
                pt.bratevex.dif.utils.logging.DIFLogger.getLogger().warn("IoC module not loaded: " + e.getMessage());
            }
        }
    }

    public List<String> getModules() {
        return modules;
    }

    public synchronized void addBinding(Binding binding) {
        bindings.computeIfAbsent(binding.type, k -> new LinkedHashMap<>()).putIfAbsent(key(null, binding), binding);
    }

    private String key(String id, Binding binding) {
        return id != null ? id : "#" + binding.implementation.getName();
    }

    public synchronized void rekey(Binding binding, String oldId, String newId) {
        Map<String, Binding> map = bindings.get(binding.type);
        if (map.get(key(oldId, binding)) == binding)
            map.remove(key(oldId, binding));
        Binding existing = map.get(newId);
        if (existing == null || !existing.finalBinding)
            map.put(newId, binding);
    }

    /** An overriding binding replaces every earlier binding of its interface under the same id. */
    public synchronized void overrideWith(Binding binding) {
        Map<String, Binding> map = bindings.get(binding.type);
        map.values().removeIf(b -> b != binding && !b.finalBinding && (binding.id == null ? true : binding.id.equals(b.id)));
    }

    public <T> T getImplementation(Class<T> type) {
        return getImplementationOf(type);
    }

    /** The registry's implementation of the given interface. */
    public static <T> T get(Class<T> type) {
        return getRegistry().getImplementationOf(type);
    }

    private <T> T getImplementationOf(Class<T> type) {
        Map<String, Binding> map = bindings.get(type);
        if (map == null || map.isEmpty())
            return null;
        Binding chosen = null;
        for (Binding b : map.values())
            if (chosen == null || b.override)
                chosen = b;
        return type.cast(instance(chosen));
    }

    public <T> T getImplementation(Class<T> type, String id) {
        Map<String, Binding> map = bindings.get(type);
        Binding b = map == null ? null : map.get(id);
        return b == null ? null : type.cast(instance(b));
    }

    public <T> List<T> getImplementations(Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Binding b : bindings.getOrDefault(type, Map.of()).values())
            result.add(type.cast(instance(b)));
        return result;
    }

    public List<Binding> getBindings() {
        List<Binding> all = new ArrayList<>();
        for (Map<String, Binding> map : bindings.values())
            all.addAll(map.values());
        return all;
    }

    private synchronized Object instance(Binding b) {
        if (b.singleton && singletons.containsKey(b))
            return singletons.get(b);
        try {
            java.lang.reflect.Constructor<?> c = b.implementation.getDeclaredConstructor();
            c.setAccessible(true);
            Object o = c.newInstance();
            if (b.singleton)
                singletons.put(b, o);
            return o;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + b.implementation.getName(), e);
        }
    }
}
