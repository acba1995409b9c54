// Stand-in for the DIF utilities: a configuration store in one properties file (system property
// dif.configurations, default ./data/configurations.properties). A configuration class's value is
// read from "ConfigID.SectionID.property"; a value missing there falls back to its @ConfigDefault.
package pt.bratevex.utils.config;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Properties;

import pt.bratevex.utils.config.annotations.ConfigDefault;
import pt.bratevex.utils.config.annotations.ConfigID;
import pt.bratevex.utils.config.annotations.ConfigIgnore;
import pt.bratevex.utils.config.annotations.ConfigSectionID;

public class ConfigurationsFileImpl implements IConfigurations {

    Properties store() throws ConfigurationException {
        Properties properties = new Properties();
        File file = new File(System.getProperty("dif.configurations", "data/configurations.properties"));
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new ConfigurationException(e);
            }
        }
        return properties;
    }

    public <T> T readConfiguration(Class<T> type) throws ConfigurationException {
        return read((type.isAnnotationPresent(ConfigID.class) ? type.getAnnotation(ConfigID.class).value() : type.getSimpleName())
                + "." + (type.isAnnotationPresent(ConfigSectionID.class) ? type.getAnnotation(ConfigSectionID.class).value() : "General") + ".", type);
    }

    public <T> T readConfiguration(String applicationID, String sectionID, Class<T> type) {
        try {
            return read(applicationID + "." + sectionID + ".", type);
        } catch (ConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized void writeConfiguration(String applicationID, String sectionID, Object configuration) {
        try {
            Properties store = store();
            for (Method getter : configuration.getClass().getMethods())
                if (getter.getParameterCount() == 0 && getter.getName().startsWith("get") && !getter.isAnnotationPresent(ConfigIgnore.class)
                        && getter.getDeclaringClass() != Object.class) {
                    Object value = getter.invoke(configuration);
                    String key = applicationID + "." + sectionID + "." + Character.toLowerCase(getter.getName().charAt(3)) + getter.getName().substring(4);
                    if (value == null)
                        store.remove(key);
                    else
                        store.setProperty(key, value.toString());
                }
            File file = new File(System.getProperty("dif.configurations", "data/configurations.properties"));
            if (file.getAbsoluteFile().getParentFile() != null)
                file.getAbsoluteFile().getParentFile().mkdirs();
            try (java.io.OutputStream out = new java.io.FileOutputStream(file)) {
                store.store(out, null);
            }
        } catch (IOException | ReflectiveOperationException | ConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> T read(String prefix, Class<T> type) throws ConfigurationException {
        try {
            T instance = type.getDeclaredConstructor().newInstance();
            Properties store = store();
            for (Method getter : type.getMethods()) {
                if (getter.getParameterCount() != 0 || getter.isAnnotationPresent(ConfigIgnore.class)
                        || !(getter.getName().startsWith("get") || getter.getName().startsWith("is")))
                    continue;
                String name = getter.getName().substring(getter.getName().startsWith("get") ? 3 : 2);
                Method setter;
                try {
                    setter = type.getMethod("set" + name, getter.getReturnType());
                } catch (NoSuchMethodException e) {
                    continue;
                }
                String key = prefix + Character.toLowerCase(name.charAt(0)) + name.substring(1);
                String value = store.getProperty(key);
                if (value == null && getter.isAnnotationPresent(ConfigDefault.class))
                    value = getter.getAnnotation(ConfigDefault.class).value();
                if (value != null)
                    setter.invoke(instance, convert(value, getter.getReturnType()));
            }
            return instance;
        } catch (ReflectiveOperationException e) {
            throw new ConfigurationException(e);
        }
    }

    public Properties readConfiguration(String applicationID, String sectionID) throws ConfigurationException {
        Properties result = new Properties();
        String prefix = applicationID + "." + sectionID + ".";
        Properties store = store();
        for (String key : store.stringPropertyNames())
            if (key.startsWith(prefix))
                result.setProperty(key.substring(prefix.length()), store.getProperty(key));
        return result;
    }

    static Object convert(String value, Class<?> type) {
        if (type == String.class) return value;
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(value.trim());
        if (type == long.class || type == Long.class) return Long.valueOf(value.trim());
        if (type == int.class || type == Integer.class) return Integer.valueOf(value.trim());
        if (type == double.class || type == Double.class) return Double.valueOf(value.trim());
        throw new IllegalArgumentException("Unsupported configuration type " + type.getName());
    }
}
