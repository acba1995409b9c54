// Stand-in for the DIF framework: the texts of one message id, by language.
package pt.bratevex.dif.dem.objects.messages;

import java.util.LinkedHashMap;
import java.util.Map;

public class MessageTranslations {

    private final Map<String, Message> translations = new LinkedHashMap<>();

    public Map<String, Message> getTranslations() { return translations; }
}
