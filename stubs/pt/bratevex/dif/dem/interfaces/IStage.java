// Stand-in for the DIF framework: a registered stage (id and class).
package pt.bratevex.dif.dem.interfaces;

public interface IStage {

    String getId();

    Class<?> getStageClass();

    default String getID() { return getId(); }

    /** The service the stage belongs to. */
    IService getService();

    /** One of the stage's messages in the language (the framework's message manager). */
    default String getMessageForLanguage(String language, String messageID) {
        return pt.bratevex.dif.ioc.DIFIoCRegistry.getRegistry().getImplementation(pt.bratevex.dif.dem.managers.IMessageManager.class)
                .getMessages(this, language).get(messageID);
    }
}
