// Stand-in for the DIF framework: an entity's messages by language.
package pt.bratevex.dif.dem.objects.messages;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class MessageList {

    /** The language used when none is given. */
    public static final String DEFAULT_LANGUAGE = "pt";

    private final Map<String, Map<String, String>> messages = new HashMap<>();

    public void addMessage(String language, String id, String text) {
        messages.computeIfAbsent(language.toLowerCase(), l -> new LinkedHashMap<>()).put(id, text);
    }

    /** The messages in the default language. */
    public Map<String, String> getMessages() {
        return getMessages(DEFAULT_LANGUAGE);
    }

    /** The messages in this language, falling back to the default language for missing ones. */
    public Map<String, String> getMessages(String language) {
        Map<String, String> result = new LinkedHashMap<>(messages.getOrDefault(DEFAULT_LANGUAGE, Map.of()));
        if (language != null)
            result.putAll(messages.getOrDefault(language.toLowerCase(), Map.of()));
        return result;
    }

    /** The texts of this message id in each language that has it. */
    public MessageTranslations getMessageTranslations(String id) {
        MessageTranslations result = new MessageTranslations();
        for (Map.Entry<String, Map<String, String>> language : messages.entrySet())
            if (language.getValue().containsKey(id))
                result.getTranslations().put(language.getKey(), new Message(language.getKey(), language.getValue().get(id)));
        return result;
    }
}
