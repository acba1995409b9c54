// Stand-in for the DIF framework: the lists of values (code and label) defined for an entity's field.
package pt.bratevex.dif.presentation.views.jsp.taglibs.form;

import java.util.Map;

public class LOVProvider {

    /** The options of the field's list of values, by code; null when none is defined (the stand-in keeps no definitions). */
    public static Map<String, String> getLOVOptionsAsMap(Class<?> entityClass, String field, String language) {
        return null;
    }
}
