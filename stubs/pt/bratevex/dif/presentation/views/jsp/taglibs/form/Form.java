// Stand-in for the DIF framework: the form tag's server side: merges a submitted bean into a stored one.
package pt.bratevex.dif.presentation.views.jsp.taglibs.form;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.dif.model.utils.AbstractBeanRelationsAttributes;

public class Form {

    /** Copies onto target the attributes of source that the request submitted (the form's fields). */
    /** As mergeBean with no relations; the target. */
    public static AbstractBeanAttributes mergeBean(AbstractBeanAttributes target, AbstractBeanAttributes source, IDIFContext context, String formId) {
        mergeBean(target, source, context, formId, new AbstractBeanRelationsAttributes.AbstractRelations[0]);
        return target;
    }

    public static void mergeBean(AbstractBeanAttributes target, AbstractBeanAttributes source, IDIFContext context, String formId,
            AbstractBeanRelationsAttributes.AbstractRelations[] relations) {
        // the attributes the form sent as values (a typed parameter's value object, kept under its id, is none)
        for (Map.Entry<String, Object> parameter : context.getRequest().getParameters().entrySet())
            if (!parameter.getKey().contains(".") && source.hasProperty(parameter.getKey())
                    && (parameter.getValue() == null || parameter.getValue() instanceof String || parameter.getValue() instanceof Number))
                target.setAttribute(parameter.getKey(), source.getAttribute(parameter.getKey()));
    }
}
