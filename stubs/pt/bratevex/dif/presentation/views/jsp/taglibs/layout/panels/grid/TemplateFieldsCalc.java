// Stand-in for the DIF framework: a grid column that fills a text template, each ${path} taking the row's value at that attribute path.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import pt.bratevex.utils.common.IBeanAttributes;

public class TemplateFieldsCalc extends AbstractCalcField {

    private static final Pattern FIELD = Pattern.compile("\\$\\{([^}]*)\\}");

    private final String template;

    public TemplateFieldsCalc(String template) {
        this.template = template;
    }

    public String getOrderByField() {
        return null;
    }

    public String getValue(Object record, String calcFieldID) {
        Matcher matcher = FIELD.matcher(template);
        StringBuffer value = new StringBuffer();
        while (matcher.find()) {
            String fieldValue = ((IBeanAttributes) record).getAttributeAsString(matcher.group(1));
            matcher.appendReplacement(value, Matcher.quoteReplacement(fieldValue == null ? "" : fieldValue));
        }
        return matcher.appendTail(value).toString();
    }
}
