// Stand-in for the DIF utilities: makes documents from templates.
package pt.bratevex.utils.documents;

import java.util.Map;

import pt.bratevex.utils.documents.template.FreemarkerDocument;

public class DocumentFactory {

    public static FreemarkerDocument getFreeMarkerDocument(String name, String template, Map<String, Object> data) {
        return new FreemarkerDocument(name, template, data);
    }
}
