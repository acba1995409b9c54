// Stand-in for the DIF utilities: a document made by filling a FreeMarker template with the data map.
package pt.bratevex.utils.documents.template;

import java.io.StringWriter;
import java.util.Map;

import freemarker.template.Configuration;
import freemarker.template.Template;

public class FreemarkerDocument {

    private final String name;
    private final String template;
    private final Map<String, Object> data;

    public FreemarkerDocument(String name, String template, Map<String, Object> data) {
        this.name = name;
        this.template = template;
        this.data = data;
    }

    public String exportAsString() throws Exception {
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_32);
        configuration.setNumberFormat("computer");
        StringWriter out = new StringWriter();
        new Template(name, template, configuration).process(data, out);
        return out.toString();
    }
}
