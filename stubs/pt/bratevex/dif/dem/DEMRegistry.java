// Stand-in for the DIF framework: registers the applications, services and stages found by scanning
// the packages an IEntityRegistration names, less the excluded ids; hands the job classes to the jobs manager.
package pt.bratevex.dif.dem;

import java.io.File;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import pt.bratevex.dif.dem.annotations.entities.ApplicationDefinition;
import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.config.IDEMRegistrator;

public class DEMRegistry implements IDEMRegistrator {

    private static DEMRegistry current = new DEMRegistry();

    public static DEMRegistry getCurrent() { return current; }

    public DEMRegistry() { current = this; }

    private final Map<String, Class<?>> applications = new LinkedHashMap<>();
    private final Map<String, Class<?>> services = new LinkedHashMap<>();
    private final Map<String, Class<?>> stages = new LinkedHashMap<>();
    private final Map<Entity, Set<String>> excluded = new LinkedHashMap<>();

    public void registerMetaModelPackage(String packageName) {
        for (Class<?> c : scan(packageName)) {
            if (c.isAnnotationPresent(ApplicationDefinition.class))
                applications.put(c.getAnnotation(ApplicationDefinition.class).id().toLowerCase(), c);
            if (c.isAnnotationPresent(ServiceDefinition.class))
                services.put(c.getSimpleName().toLowerCase(), c);
            if (c.isAnnotationPresent(StageDefinition.class))
                stages.put((c.getAnnotation(StageDefinition.class).id().isEmpty() ? c.getSimpleName() : c.getAnnotation(StageDefinition.class).id()).toLowerCase(), c);
            pt.bratevex.dif.utils.jobs.DIFJobsManager.register(c);
        }
        applyExclusions();
    }

    public void excludeEntities(Entity type, String... ids) {
        Set<String> set = excluded.computeIfAbsent(type, k -> new HashSet<>());
        for (String id : ids)
            set.add(id.toLowerCase());
        applyExclusions();
    }

    private void applyExclusions() {
        applications.keySet().removeAll(excluded.getOrDefault(Entity.APPLICATION, Set.of()));
        services.keySet().removeAll(excluded.getOrDefault(Entity.SERVICE, Set.of()));
        stages.keySet().removeAll(excluded.getOrDefault(Entity.STAGE, Set.of()));
    }

    public Map<String, Class<?>> getApplications() { return applications; }

    public Map<String, Class<?>> getServices() { return services; }

    public Map<String, Class<?>> getStages() { return stages; }

    /** The registered application of this id, or null. */
    public pt.bratevex.dif.dem.interfaces.IApplication getApplication(String id) {
        Class<?> type = id == null ? null : applications.get(id.toLowerCase());
        return type == null ? null : new pt.bratevex.dif.dem.interfaces.IApplication() {
            public String getId() { return id; }
            public Class<?> getApplicationClass() { return type; }
        };
    }

    public Class<?> getStage(String id) {
        return id == null ? null : stages.get(id.toLowerCase());
    }

    /** The classes of a package and its subpackages on the class path (folders and jars). */
    public static List<Class<?>> scan(String packageName) {
        List<Class<?>> classes = new ArrayList<>();
        String path = packageName.replace('.', '/');
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            Enumeration<URL> roots = loader.getResources(path);
            while (roots.hasMoreElements()) {
                URL url = roots.nextElement();
                List<String> names = new ArrayList<>();
                if ("file".equals(url.getProtocol()))
                    walk(new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)), packageName, names);
                else if ("jar".equals(url.getProtocol())) {
                    String jar = URLDecoder.decode(url.getPath().substring(5, url.getPath().indexOf('!')), StandardCharsets.UTF_8);
                    try (JarFile file = new JarFile(jar)) {
                        for (Enumeration<JarEntry> e = file.entries(); e.hasMoreElements();) {
                            String n = e.nextElement().getName();
                            if (n.startsWith(path + "/") && n.endsWith(".class"))
                                names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
                for (String name : names) {
                    try {
                        classes.add(Class.forName(name, false, loader));
                    } catch (Throwable t) {
                        // a class whose dependencies are not in the build is skipped
                    }
                }
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return classes;
    }

    private static void walk(File dir, String pkg, List<String> names) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory())
                walk(f, pkg + "." + f.getName(), names);
            else if (f.getName().endsWith(".class"))
                names.add(pkg + "." + f.getName().substring(0, f.getName().length() - 6));
        }
    }
}
