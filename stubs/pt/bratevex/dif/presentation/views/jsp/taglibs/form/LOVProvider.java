// Stand-in for the DIF framework: the lists of values (code and label) defined for an entity's field.
package pt.bratevex.dif.presentation.views.jsp.taglibs.form;

import java.util.Map;

import pt.bratevex.utils.common.CollectionUtils;
import pt.bratevex.utils.config.annotations.ConfigLOVValues;

public class LOVProvider {

    /**
     * The options of the field's list of values, by code: the "code=label,..." of the @ConfigLOVValues on the entity's
     * getter of the field (the labels in any language); null when none is defined.
     */
    public static Map<String, String> getLOVOptionsAsMap(Class<?> entityClass, String field, String language) {
        try {
            ConfigLOVValues values = entityClass.getMethod("get" + Character.toUpperCase(field.charAt(0)) + field.substring(1))
                    .getAnnotation(ConfigLOVValues.class);
            return values == null ? null : CollectionUtils.stringToKeyValueMap(values.value(), ",", "=");
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
