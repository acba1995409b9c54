// Stand-in for the DIF framework: the rules manager. Rule group classes registered through
// ClassesRegistry are kept by group name; an instance is a (javassist) subclass of the group class
// with its @ContextParameter fields filled; a rule runs as the group's method, its arguments taken
// by @Named name from the given parameters, else by type.
package pt.bratevex.dif.rules;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javassist.util.proxy.Proxy;
import javassist.util.proxy.ProxyFactory;
import pt.bratevex.dif.rules.annotations.ContextParameter;
import pt.bratevex.dif.rules.annotations.RuleGroup;
import pt.bratevex.dif.rules.exceptions.MissingContextException;
import pt.bratevex.dif.rules.exceptions.rules.RuleGroupException;
import pt.bratevex.dif.rules.objects.rules.RuleGroupDescriptor;
import pt.bratevex.utils.inspection.Named;

public class RulesManagerImpl implements IRulesManager {

    private static final Map<String, RuleGroupDescriptor> GROUPS = new ConcurrentHashMap<>();
    private static final Map<Class<?>, Class<?>> CONCRETE = new ConcurrentHashMap<>();

    public static void registerRuleGroup(Class<?> ruleGroupClass) {
        RuleGroupDescriptor descriptor = new RuleGroupDescriptor(ruleGroupClass);
        GROUPS.put(descriptor.getName(), descriptor);
        if (ruleGroupClass.isAnnotationPresent(RuleGroup.class))
            GROUPS.putIfAbsent(ruleGroupClass.getSimpleName(), descriptor);
    }

    public RuleGroupDescriptor getRuleGroup(String name) {
        return GROUPS.get(name);
    }

    public Object getRuleGroupInstance(Class<?> ruleGroupClass, Map<String, Object> contextParameters)
            throws MissingContextException, RuleGroupException {
        Object instance;
        try {
            Class<?> concrete = ruleGroupClass;
            if (Modifier.isAbstract(ruleGroupClass.getModifiers())) {
                concrete = CONCRETE.computeIfAbsent(ruleGroupClass, c -> {
                    ProxyFactory factory = new ProxyFactory();
                    factory.setSuperclass(c);
                    return factory.createClass();
                });
            }
            java.lang.reflect.Constructor<?> constructor = concrete.getDeclaredConstructor();
            constructor.setAccessible(true);
            instance = constructor.newInstance();
            if (instance instanceof Proxy)
                ((Proxy) instance).setHandler((self, method, proceed, args) -> {
                    if (proceed == null)
                        throw new RuleGroupException("Rule " + method.getName() + " has no body");
                    return proceed.invoke(self, args);
                });
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new RuleGroupException("Cannot create rule group " + ruleGroupClass.getName(), e);
        }
        for (Class<?> c = ruleGroupClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!field.isAnnotationPresent(ContextParameter.class))
                    continue;
                Object value = null;
                boolean found = false;
                if (contextParameters != null) {
                    for (Map.Entry<String, Object> e : contextParameters.entrySet())
                        if (e.getKey().equalsIgnoreCase(field.getName())) {
                            value = e.getValue();
                            found = true;
                        }
                    if (!found)
                        for (Object v : contextParameters.values())
                            if (v != null && field.getType().isInstance(v)) {
                                value = v;
                                found = true;
                            }
                }
                if (!found)
                    throw new MissingContextException("Missing context parameter " + field.getName() + " for rule group "
                            + ruleGroupClass.getName());
                try {
                    field.setAccessible(true);
                    field.set(instance, value);
                } catch (IllegalAccessException e) {
                    throw new RuleGroupException("Cannot set " + field.getName(), e);
                }
            }
        }
        return instance;
    }

    public Object executeRule(String ruleID, Map<String, Object> contextParameters, Map<String, Object> ruleParameters)
            throws MissingContextException, RuleGroupException {
        int dot = ruleID.lastIndexOf('.');
        RuleGroupDescriptor group = dot < 0 ? null : getRuleGroup(ruleID.substring(0, dot));
        Method method = group == null ? null : group.getRules().get(ruleID.substring(dot + 1));
        if (method == null)
            throw new RuleGroupException("Unknown rule " + ruleID);
        Object instance = Modifier.isStatic(method.getModifiers()) ? null
                : getRuleGroupInstance(group.getRuleGroupClass(), contextParameters);
        Parameter[] parameters = method.getParameters();
        Object[] args = new Object[parameters.length];
        for (int i = 0; i < parameters.length; i++) {
            Named named = parameters[i].getAnnotation(Named.class);
            if (ruleParameters != null && named != null && ruleParameters.containsKey(named.value()))
                args[i] = ruleParameters.get(named.value());
            else if (ruleParameters != null)
                for (Object v : ruleParameters.values())
                    if (v != null && parameters[i].getType().isInstance(v)) {
                        args[i] = v;
                        break;
                    }
        }
        try {
            return method.invoke(instance, args);
        } catch (InvocationTargetException e) {
            throw new RuleGroupException("Rule " + ruleID + " failed: " + e.getCause(), e.getCause());
        } catch (IllegalAccessException e) {
            throw new RuleGroupException("Cannot run rule " + ruleID, e);
        }
    }
}
