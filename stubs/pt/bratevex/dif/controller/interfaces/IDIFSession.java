// Stand-in for the DIF framework: the user's session, its attributes and its signed-in user.
package pt.bratevex.dif.controller.interfaces;

import java.util.Map;

import pt.bratevex.dif.controller.objects.DIFUserInSession;

public interface IDIFSession {

    String getSessionID();

    Object getAttribute(String name);

    /** The attribute as text (toString), or null. */
    String getAttributeAsString(String name);

    void addAttribute(String name, Object value);

    Map<String, Object> getAttributes();

    DIFUserInSession getUser();

    void setUser(DIFUserInSession user);

    boolean isLogged();

    /** Whether the session has expired (the stand-in's sessions last while the program runs). */
    default boolean hasTimedOut() { return false; }

    String getLanguage();
}
