// Stand-in for the DIF framework: hands out the messages of applications, services, stages and
// classes.
package pt.bratevex.dif.dem.managers;

import java.util.Map;

import pt.bratevex.dif.dem.Entity;
import pt.bratevex.dif.dem.objects.messages.MessageList;

public interface IMessageManager {

    /** The messages kept for this class (messages file beside the class). */
    MessageList collectEntityMessagesFromRepository(Class<?> clazz);

    /** The messages of an entity: a class, or an application/service/stage object. */
    MessageList getMessageList(Object entity);

    /** The messages of the entity of this type and id. */
    MessageList getMessageList(Entity type, String id);

    /** The messages of a registered entity given as its id or as its object (IService, IStage). */
    MessageList getMessageList(Entity type, Object entity);

    /** The messages of an entity in a language. */
    Map<String, String> getMessages(Object entity, String language);
}
