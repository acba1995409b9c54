// Stand-in for the DIF framework: a registered stage (id and class).
package pt.bratevex.dif.dem.interfaces;

public interface IStage {

    String getId();

    Class<?> getStageClass();

    default String getID() { return getId(); }

    /** Whether the stage's application holds a licence: the stand-in makes no key, so never. */
    default boolean isRegistered() { return new pt.bratevex.dif.dem.objects.LicenseImpl().isRegistered(); }

    /** The service the stage belongs to. */
    IService getService();

    /** One of the stage's messages in the language (the framework's message manager). */
    default String getMessageForLanguage(String language, String messageID) {
        return pt.bratevex.dif.ioc.DIFIoCRegistry.getRegistry().getImplementation(pt.bratevex.dif.dem.managers.IMessageManager.class)
                .getMessages(this, language).get(messageID);
    }
}
