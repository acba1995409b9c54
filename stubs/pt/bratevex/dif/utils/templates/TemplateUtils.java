// Stand-in for the DIF framework: reads a text template (class path, else file) and fills its ${name} fields.
package pt.bratevex.dif.utils.templates;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TemplateUtils {

    /** Reads the template (the "_language" variant first, when there is one) and replaces each ${key} of params. */
    @SuppressWarnings("unchecked")
    public static StringBuffer getTemplateContent(String template, String language, Map<String, ?> params) throws IOException {
        if (template == null || template.trim().isEmpty())
            throw new IOException("No template given");
        InputStream in = null;
        int dot = template.lastIndexOf('.');
        if (language != null && dot > 0)
            in = open(template.substring(0, dot) + "_" + language + template.substring(dot));
        if (in == null)
            in = open(template);
        if (in == null)
            throw new IOException("Template not found: " + template);
        String text;
        try {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
        // each ${name} looked up in params as they match keys (a case-insensitive map whatever the case)
        if (params != null)
            text = pt.bratevex.dif.workflow.WorkflowManager.substitute(text, (Map<String, Object>) params);
        return new StringBuffer(text);
    }

    /** Replaces each ${path} of the line by the bean's attribute at that (dotted) path; a missing value gives "". */
    public static String parseTemplateLine(String templateLine, pt.bratevex.utils.common.IBeanAttributes bean) {
        if (templateLine == null)
            return null;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("\\$\\{([^}]+)\\}").matcher(templateLine);
        StringBuffer result = new StringBuffer();
        while (m.find()) {
            String value = bean == null ? null : bean.getAttributeAsString(m.group(1).trim());
            m.appendReplacement(result, java.util.regex.Matcher.quoteReplacement(value == null ? "" : value));
        }
        m.appendTail(result);
        return result.toString();
    }

    /** The template's content as a stream (class path, else file), or null when there is none (a blank name is none). */
    public static InputStream getTemplateStream(String template) throws IOException {
        return template == null || template.trim().isEmpty() ? null : open(template);
    }

    private static InputStream open(String path) throws IOException {
        String resource = path.startsWith("/") ? path.substring(1) : path;
        InputStream in = TemplateUtils.class.getClassLoader().getResourceAsStream(resource);
        if (in != null)
            return in;
        File file = new File(path);
        return file.isFile() ? new FileInputStream(file) : null;
    }
}
