// Stand-in for the DIF framework: reads each entity's messages from the properties resource beside
// its class ("X.messages" for the default language, "X_<language>.messages" for others), once.
package pt.bratevex.dif.dem.managers;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import pt.bratevex.dif.dem.DEMRegistry;
import pt.bratevex.dif.dem.Entity;
import pt.bratevex.dif.dem.objects.messages.MessageList;

public class MessageManagerImpl implements IMessageManager {

    private static final String[] LANGUAGES = { MessageList.DEFAULT_LANGUAGE, "en" };

    private final Map<Class<?>, MessageList> cache = new ConcurrentHashMap<>();

    public MessageList collectEntityMessagesFromRepository(Class<?> clazz) {
        return cache.computeIfAbsent(clazz, MessageManagerImpl::read);
    }

    public MessageList getMessageList(Object entity) {
        if (entity == null)
            return new MessageList();
        if (entity instanceof pt.bratevex.dif.dem.interfaces.IService)
            return collectEntityMessagesFromRepository(((pt.bratevex.dif.dem.interfaces.IService) entity).getServiceClass());
        if (entity instanceof pt.bratevex.dif.dem.interfaces.IApplication)
            return collectEntityMessagesFromRepository(((pt.bratevex.dif.dem.interfaces.IApplication) entity).getApplicationClass());
        if (entity instanceof pt.bratevex.dif.dem.interfaces.IStage)
            return collectEntityMessagesFromRepository(((pt.bratevex.dif.dem.interfaces.IStage) entity).getStageClass());
        return collectEntityMessagesFromRepository(entity instanceof Class ? (Class<?>) entity : entity.getClass());
    }

    public MessageList getMessageList(Entity type, String id) {
        DEMRegistry registry = DEMRegistry.getCurrent();
        Class<?> clazz = null;
        if (registry != null && id != null) {
            Map<String, Class<?>> entities = type == Entity.APPLICATION ? registry.getApplications()
                    : type == Entity.SERVICE ? registry.getServices() : registry.getStages();
            for (Map.Entry<String, Class<?>> entry : entities.entrySet())
                if (entry.getKey().equalsIgnoreCase(id))
                    clazz = entry.getValue();
        }
        return clazz == null ? new MessageList() : collectEntityMessagesFromRepository(clazz);
    }

    public MessageList getMessageList(Entity type, Object entity) {
        return entity instanceof String ? getMessageList(type, (String) entity) : getMessageList(entity);
    }

    public Map<String, String> getMessages(Object entity, String language) {
        return getMessageList(entity).getMessages(language);
    }

    private static MessageList read(Class<?> clazz) {
        MessageList list = new MessageList();
        for (String language : LANGUAGES) {
            String name = clazz.getSimpleName() + (MessageList.DEFAULT_LANGUAGE.equals(language) ? "" : "_" + language) + ".messages";
            try (InputStream in = clazz.getResourceAsStream(name)) {
                if (in == null)
                    continue;
                Properties properties = new Properties();
                properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
                for (String key : properties.stringPropertyNames())
                    list.addMessage(language, key, properties.getProperty(key));
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the messages of " + clazz.getName(), e);
            }
        }
        return list;
    }
}
