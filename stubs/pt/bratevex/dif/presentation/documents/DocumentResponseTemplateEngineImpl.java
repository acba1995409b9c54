// Stand-in for the DIF framework: a document answer made by filling a FreeMarker template with the data map.
package pt.bratevex.dif.presentation.documents;

import java.util.Map;

import pt.bratevex.utils.documents.template.FreemarkerDocument;

public class DocumentResponseTemplateEngineImpl {

    private final FreemarkerDocument document;

    public DocumentResponseTemplateEngineImpl(String name, String template, Map<String, Object> data) {
        this.document = new FreemarkerDocument(name, template, data);
    }

    public String getResultAsString() throws Exception {
        return document.exportAsString();
    }
}
