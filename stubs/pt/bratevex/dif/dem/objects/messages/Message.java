// Stand-in for the DIF framework: one message text in one language.
package pt.bratevex.dif.dem.objects.messages;

public class Message {

    private final String language;
    private final String message;

    public Message(String language, String message) {
        this.language = language;
        this.message = message;
    }

    public String getLanguage() { return language; }

    public String getMessage() { return message; }
}
