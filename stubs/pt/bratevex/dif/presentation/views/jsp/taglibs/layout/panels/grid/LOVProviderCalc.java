// Stand-in for the DIF framework: a grid column that shows a field's code by its label in the entity's list of values for that field.
package pt.bratevex.dif.presentation.views.jsp.taglibs.layout.panels.grid;

import pt.bratevex.dif.presentation.views.jsp.taglibs.form.LOVProvider;

public class LOVProviderCalc extends Decode {

    public LOVProviderCalc(String field, Class<?> entityClass, String lovField, String language) {
        super(field, LOVProvider.getLOVOptionsAsMap(entityClass, lovField, language));
    }
}
