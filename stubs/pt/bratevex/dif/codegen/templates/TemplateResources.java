// Stand-in for the DIF framework: what generated stage code calls: IoC lookups and injected users.
package pt.bratevex.dif.codegen.templates;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.interfaces.IStageInstance;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.inspection.exception.ResourceNotFoundException;

public class TemplateResources {

    public Object getIoCImplementation(String className) throws ClassNotFoundException {
        return DIFIoCRegistry.getRegistry().getImplementation(Class.forName(className));
    }

    public Object getInjectedUser(String creatorID, IDIFContext context) {
        IInjectUserCreator creator = DIFIoCRegistry.getRegistry().getImplementation(IInjectUserCreator.class, creatorID);
        return creator == null ? null : creator.newUser(context);
    }

    // ---- form beans: the bean class (and the relations it manages) a stage's form edits ----

    private static final Map<String, Class<? extends IBeanAttributes>> formBeanClasses = new ConcurrentHashMap<>();
    private static final Map<String, LinkedHashSet<String>> formBeanRelations = new ConcurrentHashMap<>();

    private static String formKey(String stageID, String formName) {
        return (stageID == null ? "" : stageID.toLowerCase()) + ":" + formName;
    }

    public static Class<? extends IBeanAttributes> getBeanClassForForm(String stageID, String formName) {
        return formName == null ? null : formBeanClasses.get(formKey(stageID, formName));
    }

    public static LinkedHashSet<String> getBeanManagedRelationsForForm(String stageID, String formName) {
        return formName == null ? null : formBeanRelations.get(formKey(stageID, formName));
    }

    /**
     * Links the stage's form to its bean (a @ParameterBean's linkToForm), sets the bean from the form's
     * fields (form "frm", field "frmindividuo_numberContribuinte": path "individuo.numberContribuinte")
     * and keeps it as the request's bean object.
     */
    public static void linkBeanToForm(IDIFContext context, String formName, IBeanAttributes bean) {
        formBeanClasses.put(formKey(context.getRequest().getStage(), formName), bean.getClass());
        for (Map.Entry<String, Object> field : context.getRequest().getParameters().entrySet()) {
            String path = field.getKey().substring(Math.min(formName.length(), field.getKey().length())).replace("_", ".");
            if (field.getKey().startsWith(formName) && !path.isEmpty() && bean instanceof pt.bratevex.dif.model.utils.AbstractBeanAttributes
                    && ((pt.bratevex.dif.model.utils.AbstractBeanAttributes) bean).hasProperty(path.split("\\.")[0]))
                bean.setNestedAttributeFromString(path, field.getValue() == null ? null : field.getValue().toString());
        }
        context.getTemporaryAttributes().put("DIFFormBean:" + formName, bean);
    }

    /** The form's bean object of the stage's current request (kept in the context), or null. */
    public static IBeanAttributes getBeanObjectForForm(IStageInstance stageInstance, String formName)
            throws NoSuchFieldException, IllegalAccessException, ClassNotFoundException, ResourceNotFoundException {
        if (stageInstance == null || stageInstance.getContext() == null || formName == null)
            return null;
        Object bean = stageInstance.getContext().getTemporaryAttributes().get("DIFFormBean:" + formName);
        if (bean != null && !(bean instanceof IBeanAttributes))
            throw new ResourceNotFoundException("The form " + formName + " has no bean object");
        return (IBeanAttributes) bean;
    }
}
