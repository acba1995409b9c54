// Stand-in for the DIF framework: runs a stage for a request: creates it (with the code that the
// project's annotation logic writes, compiled by javassist), injects context, parameters,
// messages (also of the stages it includes) and @Inject fields (their IoC implementation), with the
// parameters' settings as its @CustomParameters methods leave them (a parameter of a project type read from its parts and
// checked by its constraints), runs @Init and the event's handler in one model session per request, and answers JSON
// (an exception that an error page's @ExceptionHandler names answers that page).
package pt.bratevex.dif.controller;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javassist.ClassPool;
import javassist.CtClass;
import javassist.CtField;
import javassist.CtNewMethod;
import javassist.LoaderClassPath;

import org.hibernate.SessionFactory;

import pt.bratevex.dif.codegen.templates.TemplateResources;
import pt.bratevex.dif.codegen.util.ClassEnhancementContext;
import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.objects.DIFContext;
import pt.bratevex.dif.controller.objects.DIFRequest;
import pt.bratevex.dif.controller.objects.DIFSession;
import pt.bratevex.dif.controller.objects.DIFUserInSession;
import pt.bratevex.dif.controller.security.managers.IIdentityManager;
import pt.bratevex.dif.dem.DEMAnnotationLogic;
import pt.bratevex.dif.dem.DEMRegistry;
import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.metaannotations.AnnotationLogicClass;
import pt.bratevex.dif.dem.annotations.parameter.InjectParameterErrors;
import pt.bratevex.dif.dem.annotations.parameter.Parameter;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAX;
import pt.bratevex.dif.dem.annotations.security.AccessControl;
import pt.bratevex.dif.dem.annotations.presentation.OnAJAXSubmit;
import pt.bratevex.dif.dem.annotations.presentation.OnDocument;
import pt.bratevex.dif.dem.annotations.presentation.OnSubmit;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.Context;
import pt.bratevex.dif.dem.annotations.stage.Execute;
import pt.bratevex.dif.dem.annotations.stage.Init;
import pt.bratevex.dif.dem.annotations.stage.InjectMessages;
import pt.bratevex.dif.dem.annotations.stage.View;
import pt.bratevex.dif.dem.objects.parameters.ParameterScope;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.model.hibernate.HibernateUtil;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;
import pt.bratevex.dif.presentation.ajax.IJSONResponse;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.JSONWriter;
import pt.bratevex.utils.bytecode.holders.AnnotationHolder;
import pt.bratevex.utils.bytecode.holders.AttributeHolder;

public class StageDispatcher {

    static final String GENERATED_METHOD = "__Stage__InjectedAttributesInitMethod__";

    private final DEMRegistry registry;
    private final Map<String, DIFSession> sessions = new ConcurrentHashMap<>();
    private final Map<Class<?>, Class<?>> generated = new ConcurrentHashMap<>();

    public StageDispatcher(DEMRegistry registry) {
        this.registry = registry;
        pt.bratevex.dif.controller.security.managers.SessionManagerImpl.setDispatcher(this);
    }

    /** The answer to a request: HTTP status, content type and body. */
    public static class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;
        /** The headers the stage set (a document's Content-Disposition). */
        public final Map<String, String> headers;

        public Response(int status, String contentType, byte[] body) {
            this(status, contentType, body, Map.of());
        }

        public Response(int status, String contentType, byte[] body, Map<String, String> headers) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.headers = headers == null ? Map.of() : headers;
        }

        public String text() {
            return new String(body, java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static Response json(int status, Object value) {
        return new Response(status, "application/json;charset=UTF-8",
                (value instanceof String ? (String) value : JSONWriter.toJSON(value)).getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public DIFSession getSession(String sessionID) {
        return sessions.computeIfAbsent(sessionID == null ? UUID.randomUUID().toString() : sessionID, DIFSession::new);
    }

    /** The session with this id, or null when there is none (none is made). */
    public DIFSession findSession(String sessionID) {
        return sessionID == null ? null : sessions.get(sessionID);
    }

    /** Signs a user of the identity manager in to the session, when the password is right. */
    public Response login(String sessionID, String userID, String password) throws Exception {
        IIdentityManager identityManager = DIFIoCRegistry.getRegistry().getImplementation(IIdentityManager.class);
        DIFSession session = getSession(sessionID);
        if (userID == null || !identityManager.isIdentityValid(userID, password))
            return json(401, Map.of("success", false, "message", "Invalid user or password"));
        session.setUser(new DIFUserInSession(identityManager.getUser(userID)));
        return json(200, Map.of("success", true, "user", userID));
    }

    public Response dispatch(String sessionID, String stageID, String event, Map<String, ?> parameters) throws Exception {
        Class<?> stageClass = registry.getStage(stageID);
        if (stageClass == null)
            return json(404, Map.of("success", false, "message", "Unknown stage " + stageID));
        DIFSession session = getSession(sessionID);
        if (!allowed(stageClass, session))
            return json(403, Map.of("success", false, "message", "Access denied to " + stageClass.getSimpleName()));
        parameters = withRecord(parameters);
        DIFRequest request = new DIFRequest(stageClass.getSimpleName(), event, parameters, session);
        request.addAttribute("RaisedExceptionCaghtInHandler", raised.get());
        DIFContext context = new DIFContext(request);
        // One session per request on each model factory, so that the loaded records' lazy relations can be read until
        // its end; the project's code opens, commits and rolls back its own transactions in it.
        boolean own = pt.bratevex.dif.model.hibernate.RequestSessionContext.begin();
        try {
            Object stage = create(stageClass, context);
            Map<String, Object> errors = new LinkedHashMap<>();
            pt.bratevex.dif.dem.objects.parameters.ParameterList settings = parameterSettings(stage, stageClass);
            context.setStageInstance(stageInstance(stageClass, context, settings));
            inject(stage, stageClass, context, errors, settings);
            invokeGenerated(stage);
            for (Method m : methods(stageClass, Init.class))
                m.invoke(stage);
            Method handler = handler(stageClass, event, parameters != null && parameters.get("_formSubmitted") != null);
            String form = handler == null ? null : handler.isAnnotationPresent(OnAJAXSubmit.class) ? handler.getAnnotation(OnAJAXSubmit.class).value()
                    : handler.isAnnotationPresent(OnSubmit.class) ? handler.getAnnotation(OnSubmit.class).value() : submittedForm(context);
            for (Field f : fields(stageClass)) {
                Parameter p = f.getAnnotation(Parameter.class);
                // a submitted form with an invalid value of its own is refused, its handler not run; so is an AJAX or grid call
                // given a parameter value it can't read
                if (p != null && ((form != null && p.linkToForm().equalsIgnoreCase(form) && errors.containsKey(parameterID(f)))
                        || (handler != null && handler.isAnnotationPresent(OnAJAX.class) && String.valueOf(errors.get(parameterID(f))).startsWith("Invalid value")))) {
                    rollback();
                    return json(200, Map.of("success", false, "parameterErrors", errors));
                }
            }
            int errorCount = errors.size();
            for (Method m : methods(stageClass, pt.bratevex.dif.dem.annotations.presentation.OnSubmitValidationLogic.class))
                if (m.getAnnotation(pt.bratevex.dif.dem.annotations.presentation.OnSubmitValidationLogic.class).value().equalsIgnoreCase(form))
                    m.invoke(stage);
            if (errors.size() > errorCount) {
                rollback();
                return json(200, Map.of("success", false, "parameterErrors", errors));
            }
            Object result = handler == null ? null : handler.getParameterCount() == 1 ? handler.invoke(stage, context) : handler.invoke(stage);
            keepSessionParameters(stage, stageClass, session, context);
            if (result instanceof pt.bratevex.dif.presentation.documents.IDocumentResponse) {
                commit();
                pt.bratevex.dif.presentation.documents.IDocumentResponse document = (pt.bratevex.dif.presentation.documents.IDocumentResponse) result;
                return new Response(200, document.getMimeType(), document.getData(), document.getHeaders());
            }
            if (!(result instanceof IJSONResponse) && handler != null && (handler.isAnnotationPresent(OnDocument.class)
                    || handler.isAnnotationPresent(OnAJAX.class) || handler.isAnnotationPresent(OnAJAXSubmit.class)))
                commit();
            if (handler != null && handler.isAnnotationPresent(OnDocument.class))
                return result instanceof byte[] ? new Response(200, "application/octet-stream", (byte[]) result)
                        : json(200, result);
            if (result instanceof IJSONResponse) {
                begin();
                String answer;
                try {
                    answer = ((IJSONResponse) result).getJSON(context);
                } catch (Exception e) {
                    rollback();
                    Response refusal = refusedWrite(context, e);
                    if (refusal == null)
                        throw e;
                    return refusal;
                }
                commit();
                return json(200, answer);
            }
            if (handler != null && (handler.isAnnotationPresent(OnAJAX.class) || handler.isAnnotationPresent(OnAJAXSubmit.class))) {
                // the handler's value is the "result" the project's scripts decode; a submit's errors are listed with it
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("success", !isSubmit(handler) || errors.isEmpty());
                answer.put("result", result);
                if (isSubmit(handler) && !errors.isEmpty())
                    answer.put("parameterErrors", errors);
                return json(200, answer);
            }
            Map<String, Object> page = new LinkedHashMap<>();
            View view = stageClass.getAnnotation(View.class);
            String returned = result instanceof pt.bratevex.dif.dem.objects.ViewObject ? viewTarget(stage, stageClass, result) : null;
            page.put("view", returned != null ? returned : view == null ? null : view.target());
            // a stage's redirect, else the URL a submit's handler put in parameter redirectToUrl
            page.put("redirect", context.getRedirectTo() != null ? context.getRedirectTo() : context.getRequest().getParameterAsString("redirectToUrl"));
            page.put("results", context.getStageResults());
            page.put("resultMessages", context.getResultMessages());
            page.put("parameterErrors", errors);
            // the page's getters read the records within a transaction
            begin();
            page.put("attributes", getters(stage, stageClass));
            commit();
            return json(200, page);
        } catch (java.lang.reflect.InvocationTargetException e) {
            rollback();
            Response refusal = refusedWrite(context, e.getCause());
            if (refusal != null)
                return refusal;
            Class<?> errorStage = raised.get() == null ? errorStage(e.getCause()) : null;
            if (errorStage != null) {
                // the error page whose @ExceptionHandler names the exception (or one of its causes) answers instead
                raised.set(e.getCause());
                try {
                    return dispatch(sessionID, errorStage.getSimpleName(), null, Map.of());
                } finally {
                    raised.remove();
                }
            }
            String constraintText = constraintText(e.getCause());
            // a business refusal answers its text
            String message = constraintText != null ? constraintText
                    : e.getCause() instanceof pt.bratevex.dif.exception.BusinessException && e.getCause().getMessage() != null ? e.getCause().getMessage() : String.valueOf(e.getCause());
            return json(500, Map.of("success", false, "message", message));
        } catch (Exception e) {
            rollback();
            throw e;
        } finally {
            if (own)
                pt.bratevex.dif.model.hibernate.RequestSessionContext.end();
        }
    }

    /** The request's parameters, each field of a REST call's JSON record (parameter _body) also a parameter of its own. */
    private static Map<String, ?> withRecord(Map<String, ?> parameters) {
        Object body = parameters == null ? null : parameters.get("_body");
        if (body == null || !body.toString().trim().startsWith("{"))
            return parameters;
        Map<String, Object> all = new java.util.TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        all.putAll(parameters);
        // a field path's value also reaches the request under its form parameter name, the path with "_" for "."
        for (Map.Entry<String, com.google.gson.JsonElement> e : com.google.gson.JsonParser.parseString(body.toString()).getAsJsonObject().entrySet())
            for (String name : new String[] {e.getKey(), e.getKey().replace('.', '_')})
                if (!all.containsKey(name))
                    all.put(name, e.getValue().isJsonNull() ? null : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
        return all;
    }

    /** The running stage as its parameters, constraints and views see it: its id, context and parameters. */
    private static pt.bratevex.dif.dem.interfaces.IStageInstance stageInstance(Class<?> stageClass, IDIFContext context,
            pt.bratevex.dif.dem.objects.parameters.ParameterList settings) {
        pt.bratevex.dif.dem.objects.parameters.IParameters parameters = new pt.bratevex.dif.dem.objects.parameters.IParameters() {
            public pt.bratevex.dif.dem.objects.parameters.ParameterList getStageParameters() { return settings; }

            public pt.bratevex.dif.dem.objects.parameters.ParameterList getAllAvailableParameters() { return settings; }
        };
        return new pt.bratevex.dif.dem.interfaces.IStageInstance() {
            public String getID() { return stageClass.getSimpleName(); }

            public String getName() { return stageClass.getSimpleName(); }

            public IDIFContext getContext() { return context; }

            public pt.bratevex.dif.dem.objects.parameters.IParameters getParameters() { return parameters; }

            public String getMessage(String messageID) { return null; }
        };
    }

    /** The target of the stage's @View or @ErrorView field that holds the view a handler answered. */
    private static String viewTarget(Object stage, Class<?> type, Object view) throws IllegalAccessException {
        for (Field f : fields(type))
            if (f.get(stage) == view)
                return f.isAnnotationPresent(View.class) ? f.getAnnotation(View.class).target()
                        : f.isAnnotationPresent(pt.bratevex.dif.dem.annotations.stage.ErrorView.class) ? f.getAnnotation(pt.bratevex.dif.dem.annotations.stage.ErrorView.class).target() : null;
        return null;
    }

    /**
     * The grid's refusal of a REST write (POST, PUT, DELETE) that the database refuses, made by the grid or the stage's handler:
     * the constraint's text, else the database's message; null for any other request or error. The request keeps nothing.
     */
    private static Response refusedWrite(IDIFContext context, Throwable exception) {
        if (context.getRequest().getRestAction() == pt.bratevex.dif.controller.objects.RESTAction.GET
                || org.apache.commons.lang3.exception.ExceptionUtils.indexOfType(exception, org.hibernate.JDBCException.class) < 0)
            return null;
        String constraintText = constraintText(exception);
        return json(200, new pt.bratevex.dif.presentation.restfull.RESTfullResponse(constraintText != null ? constraintText
                : org.apache.commons.lang3.exception.ExceptionUtils.getRootCauseMessage(exception), false, null));
    }

    /**
     * The text the bound IConstraintMessage gives for a database constraint violation among the causes (the database's
     * error code and the constraint's name), or null.
     */
    private static String constraintText(Throwable exception) {
        for (Throwable t = exception; t != null; t = t.getCause() == t ? null : t.getCause())
            if (t instanceof org.hibernate.exception.ConstraintViolationException) {
                java.sql.SQLException sql = ((org.hibernate.exception.ConstraintViolationException) t).getSQLException();
                while (sql.getNextException() != null)
                    sql = sql.getNextException();
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("violation: \"([^\": ]+)").matcher(String.valueOf(sql.getMessage()));
                java.util.regex.Matcher index = java.util.regex.Pattern.compile("violation: \"(?:[^\" .]+\\.)?(PRIMARY KEY|[^\" .]+) ON ([^\" .]+)\\.([^\" (]+)").matcher(String.valueOf(sql.getMessage()));
                begin();
                try {
                    return DIFIoCRegistry.getRegistry().getImplementation(pt.bratevex.dif.model.hibernate.IConstraintMessage.class)
                            .getDescription(String.valueOf(sql.getErrorCode()), index.find() ? constraintName(index.group(2), index.group(3), index.group(1))
                                    : name.find() ? name.group(1) : null);
                } finally {
                    rollback();
                }
            }
        return null;
    }

    /**
     * H2 names a key's violation by its index ("S.PRIMARY_KEY_8 ON S.T(C, D)", "S.UK_X_INDEX_8 ON S.T(C)") or by its table
     * ("PRIMARY KEY ON S.T(C)"): the name of the table's constraint of that index (or its primary key), else the index's.
     */
    @SuppressWarnings("deprecation")
    private static String constraintName(String schema, String table, String index) {
        for (SessionFactory sf : HibernateUtil.getSessionFactories())
            try (java.sql.PreparedStatement p = sf.getCurrentSession().connection().prepareStatement("select CONSTRAINT_NAME from INFORMATION_SCHEMA.CONSTRAINTS"
                    + " where TABLE_SCHEMA = ? and TABLE_NAME = ? and CONSTRAINT_TYPE <> 'REFERENTIAL' and (UNIQUE_INDEX_NAME = ? or CONSTRAINT_TYPE = ?)")) {
                p.setString(1, schema);
                p.setString(2, table);
                p.setString(3, index);
                p.setString(4, index);
                java.sql.ResultSet rs = p.executeQuery();
                if (rs.next())
                    return rs.getString(1);
            } catch (java.sql.SQLException e) {
                // another factory's database
            }
        return index;
    }

    /** The exception an error page is answering for, while it runs. */
    private static final ThreadLocal<Throwable> raised = new ThreadLocal<>();

    /** The stage whose @ExceptionHandler names the class (or a superclass) of the exception or of one of its causes. */
    private Class<?> errorStage(Throwable exception) {
        for (Throwable t = exception; t != null; t = t.getCause() == t ? null : t.getCause())
            for (Class<?> stage : registry.getStages().values()) {
                pt.bratevex.dif.dem.annotations.stage.ExceptionHandler handler = stage.getAnnotation(pt.bratevex.dif.dem.annotations.stage.ExceptionHandler.class);
                for (Class<?> c = t.getClass(); handler != null && c != null; c = c.getSuperclass())
                    if (("," + handler.exceptions().replace(" ", "") + ",").contains("," + c.getName() + ","))
                        return stage;
            }
        return null;
    }

    /** Commits the thread's request, else its open transactions (end of a request or of a start step). */
    public static void commit() {
        if (!pt.bratevex.dif.model.hibernate.RequestSessionContext.commit())
            for (SessionFactory sf : HibernateUtil.getSessionFactories())
                if (sf.getCurrentSession().getTransaction().isActive())
                    sf.getCurrentSession().getTransaction().commit();
    }

    /** Opens a transaction on each model session, so that a response reads its records' relations in one session. */
    public static void begin() {
        for (SessionFactory sf : HibernateUtil.getSessionFactories())
            if (!sf.getCurrentSession().getTransaction().isActive())
                sf.getCurrentSession().beginTransaction();
    }

    /** Rolls back all the thread's request has done, else its open transactions. */
    public static void rollback() {
        if (!pt.bratevex.dif.model.hibernate.RequestSessionContext.rollback())
            for (SessionFactory sf : HibernateUtil.getSessionFactories())
                if (sf.getCurrentSession().getTransaction().isActive())
                    sf.getCurrentSession().getTransaction().rollback();
    }

    private static List<Method> methods(Class<?> type, Class<? extends Annotation> annotation) {
        List<Method> found = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.isAnnotationPresent(annotation)) {
                    m.setAccessible(true);
                    found.add(0, m);
                }
        return found;
    }

    /** The handler the event names; where a load (@OnAJAX) and a submit share it, parameter _formSubmitted picks the submit. */
    private static Method handler(Class<?> type, String event, boolean submit) {
        Method found = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods()) {
                String value = event == null ? null
                        : m.isAnnotationPresent(OnAJAX.class) ? m.getAnnotation(OnAJAX.class).value()
                        : m.isAnnotationPresent(OnAJAXSubmit.class) ? m.getAnnotation(OnAJAXSubmit.class).value()
                        : m.isAnnotationPresent(OnSubmit.class) ? m.getAnnotation(OnSubmit.class).value()
                        : m.isAnnotationPresent(OnDocument.class) ? m.getAnnotation(OnDocument.class).value()
                        : m.isAnnotationPresent(Callback.class) ? m.getName() : null;
                if (((event == null && m.isAnnotationPresent(Execute.class)) || (value != null && value.equalsIgnoreCase(event)))
                        && (found == null || (isSubmit(m) == submit && isSubmit(found) != submit))) {
                    m.setAccessible(true);
                    found = m;
                }
            }
        return found;
    }

    private static boolean isSubmit(Method m) {
        return m.isAnnotationPresent(OnAJAXSubmit.class) || m.isAnnotationPresent(OnSubmit.class);
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> all = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (!Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    all.add(f);
                }
        return all;
    }

    /** The form a request submits through a handler not bound to a form (parameter _formSubmitted), or null. */
    private static String submittedForm(IDIFContext context) {
        Object form = context.getRequest().getParameter("_formSubmitted");
        return form == null ? null : form.toString();
    }

    /**
     * The settings of the stage's parameters (form, required), as its @CustomParameters methods leave
     * them. The parameter objects carry the settings only: the values are converted here.
     */
    private static pt.bratevex.dif.dem.objects.parameters.ParameterList parameterSettings(Object stage, Class<?> type) throws Exception {
        pt.bratevex.dif.dem.objects.parameters.ParameterList list = new pt.bratevex.dif.dem.objects.parameters.ParameterList();
        for (Field f : fields(type)) {
            Parameter p = f.getAnnotation(Parameter.class);
            if (p == null)
                continue;
            pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter<?> settings = parameterOfType(f.getType());
            settings.initialize(p.id().isEmpty() ? f.getName() : p.id(), type.getSimpleName(), p.constraints());
            settings.setBusinessID(p.businessID().isEmpty() ? null : p.businessID());
            settings.setRequired(p.constraints().contains("required"));
            settings.setFormLinked(p.linkToForm());
            list.addParameter(settings);
        }
        pt.bratevex.dif.dem.objects.parameters.IParameters parameters = new pt.bratevex.dif.dem.objects.parameters.IParameters() {
            public pt.bratevex.dif.dem.objects.parameters.ParameterList getStageParameters() { return list; }

            public pt.bratevex.dif.dem.objects.parameters.ParameterList getAllAvailableParameters() { return list; }
        };
        for (Method m : methods(type, pt.bratevex.dif.dem.annotations.parameter.CustomParameters.class))
            m.invoke(stage, parameters);
        return list;
    }

    private static String parameterID(Field f) {
        Parameter p = f.getAnnotation(Parameter.class);
        return p.id().isEmpty() ? f.getName() : p.id();
    }

    /**
     * A new parameter of the type IoC binds for values of this class (the project's parameter types), else a
     * LongParameter that carries the settings only (the value is converted by convert).
     */
    private static pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter<?> parameterOfType(Class<?> valueType) throws Exception {
        for (pt.bratevex.utils.ioc.modules.IoCBinder.Binding b : DIFIoCRegistry.getRegistry().getBindings())
            if (b.type == pt.bratevex.dif.dem.objects.parameters.IParameter.class
                    && pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter.class.isAssignableFrom(b.implementation)) {
                pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter<?> parameter = (pt.bratevex.dif.dem.objects.parameters.types.AbstractParameter<?>) b.implementation.getDeclaredConstructor().newInstance();
                if (parameter.getSupportedClasses().contains(valueType.getCanonicalName()))
                    return parameter;
            }
        return new pt.bratevex.dif.dem.objects.parameters.types.LongParameter();
    }

    private void inject(Object stage, Class<?> type, IDIFContext context, Map<String, Object> errors,
            pt.bratevex.dif.dem.objects.parameters.ParameterList settings) throws Exception {
        for (Field f : fields(type)) {
            if (f.isAnnotationPresent(Context.class))
                f.set(stage, context);
            else if (f.isAnnotationPresent(com.google.inject.Inject.class))
                f.set(stage, DIFIoCRegistry.getRegistry().getImplementation(f.getType()));
            else if (f.isAnnotationPresent(InjectMessages.class))
                f.set(stage, messages(type, context.getLanguage()));
            else if (f.isAnnotationPresent(com.google.inject.Inject.class))
                f.set(stage, DIFIoCRegistry.getRegistry().getImplementation(f.getType()));
            else if (f.isAnnotationPresent(pt.bratevex.dif.dem.annotations.model.ParameterBean.class))
                f.set(stage, parameterBean(f, context, errors));
            else if (f.getType() == pt.bratevex.dif.dem.objects.ViewObject.class
                    && (f.isAnnotationPresent(View.class) || f.isAnnotationPresent(pt.bratevex.dif.dem.annotations.stage.ErrorView.class)))
                f.set(stage, new pt.bratevex.dif.dem.objects.ViewObject());
            else if (f.isAnnotationPresent(Parameter.class) && !(settings.getParameter(parameterID(f)) instanceof pt.bratevex.dif.dem.objects.parameters.types.LongParameter)) {
                // a parameter of one of the project's types reads its parts from the request and checks its constraints
                String id = parameterID(f);
                pt.bratevex.dif.dem.objects.parameters.IParameter<?> parameter = settings.getParameter(id);
                pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrorList list = parameter.refreshParameterValue(context.getStageInstance());
                Object value = parameter.getValue(context);
                String form = parameter.getFormLinked();
                if (value != null || form.equalsIgnoreCase(context.getRequest().getEvent()) || form.equalsIgnoreCase(submittedForm(context)))
                    for (pt.bratevex.dif.dem.objects.parameters.errors.ParameterError error : list.getErrorList())
                        new pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors(errors).addParameterError(id, error);
                f.set(stage, value);
            } else if (f.isAnnotationPresent(Parameter.class)) {
                Parameter p = f.getAnnotation(Parameter.class);
                String id = p.id().isEmpty() ? f.getName() : p.id();
                Object value = context.getRequest().getParameter(id);
                // an empty value is no value; given so, it clears the value the session kept
                boolean given = context.getRequest().getParameters().containsKey(id);
                if (value instanceof String && value.toString().trim().isEmpty())
                    value = null;
                if (!given && p.scope() == ParameterScope.SESSION)
                    value = context.getSession().getAttribute(type.getSimpleName() + "." + id);
                if (!given && p.scope() == ParameterScope.GLOBAL_REQUEST)
                    value = context.getSession().getAttribute(GLOBAL + id);
                if (value == null && !p.defaultValue().isEmpty())
                    value = p.defaultValue();
                if (value != null && !p.regexp().isEmpty() && !value.toString().matches(p.regexp())) {
                    errors.put(id, "Invalid value: " + value);
                    value = null;
                }
                if (value != null && p.preventSQLInjection() && value.toString().matches("(?s).*('|--|;|/\\*).*")) {
                    errors.put(id, "Invalid value: " + value);
                    value = null;
                }
                String form = settings.getParameter(id).getFormLinked();
                if (value == null && settings.getParameter(id).isRequired() && (form.equalsIgnoreCase(context.getRequest().getEvent()) || form.equalsIgnoreCase(submittedForm(context))))
                    errors.put(id, "Required");
                if (value != null) {
                    try {
                        // a "date" constraint takes only a date, also on a text parameter
                        if (("," + p.constraints() + ",").contains(",date,"))
                            convert(value, java.util.Date.class);
                        f.set(stage, convert(value, f.getType()));
                    } catch (RuntimeException e) {
                        errors.put(id, "Invalid value: " + value);
                    }
                }
            }
        }
        for (Field f : fields(type))
            if (f.isAnnotationPresent(InjectParameterErrors.class) && f.getType().isAssignableFrom(Map.class))
                f.set(stage, errors);
            else if (f.isAnnotationPresent(InjectParameterErrors.class) && f.getType() == pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors.class)
                f.set(stage, new pt.bratevex.dif.dem.objects.parameters.errors.ParameterErrors(errors));
    }

    /** A new bean of the field's type, with the request's parameters named like its attributes. */
    /** Whether the bean has the attribute, or the path's bean (its key, made with it) has it ("id.codeCurso"). */
    private static boolean hasPath(AbstractBeanAttributes bean, String path) {
        int dot = path.lastIndexOf('.');
        Object owner = dot < 0 ? bean : bean.getAttribute(path.substring(0, dot));
        return owner instanceof AbstractBeanAttributes && ((AbstractBeanAttributes) owner).hasProperty(path.substring(dot + 1));
    }

    private static Object parameterBean(Field f, IDIFContext context, Map<String, Object> errors) throws Exception {
        pt.bratevex.dif.dem.annotations.model.ParameterBean p = f.getAnnotation(pt.bratevex.dif.dem.annotations.model.ParameterBean.class);
        AbstractBeanAttributes bean = (AbstractBeanAttributes) f.getType().getDeclaredConstructor().newInstance();
        // the request's text and number values (a typed parameter's value object, kept under its id, is neither)
        for (Map.Entry<String, Object> e : context.getRequest().getParameters().entrySet())
            if ((e.getValue() instanceof String || e.getValue() instanceof Number) && hasPath(bean, e.getKey())) {
                try {
                    bean.setNestedAttributeFromString(e.getKey(), e.getValue().toString());
                } catch (RuntimeException x) {
                    errors.put(e.getKey(), "Invalid value: " + e.getValue());
                }
            }
        if (p.linkToForm().equalsIgnoreCase(context.getRequest().getEvent()))
            for (String required : p.additionalRequiredFields())
                if (bean.getAttribute(required) == null)
                    errors.putIfAbsent(required, "Required");
        if (!p.linkToForm().isEmpty())
            pt.bratevex.dif.codegen.templates.TemplateResources.linkBeanToForm(context, p.linkToForm(), bean);
        return bean;
    }

    /** The class's service, or null. */
    private Class<?> service(Class<?> stageClass) {
        StageDefinition stage = stageClass.getAnnotation(StageDefinition.class);
        return stage == null ? null : registry.getServices().get(stage.service().toLowerCase());
    }

    /** The messages of the stages it includes, of the stage's service, then of the stage (the stage's win). */
    private Map<String, String> messages(Class<?> stageClass, String language) {
        IMessageManager manager = DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class);
        Map<String, String> messages = new HashMap<String, String>();
        pt.bratevex.dif.dem.annotations.IncludeMessagesFromStages included = stageClass.getAnnotation(pt.bratevex.dif.dem.annotations.IncludeMessagesFromStages.class);
        for (String stage : included == null ? new String[0] : included.value())
            if (registry.getStage(stage) != null)
                messages.putAll(messages(registry.getStage(stage), language));
        if (service(stageClass) != null)
            messages.putAll(manager.getMessages(service(stageClass), language));
        messages.putAll(manager.getMessages(stageClass, language));
        return messages;
    }

    /**
     * Access control: the groups the stage's @AccessControl names, else its service's; a stage without
     * either is open. The signed-in user must belong to one of them.
     */
    private boolean allowed(Class<?> stageClass, DIFSession session) throws Exception {
        return allows(stageClass, session.getUser());
    }

    /** Whether the user (null: none signed in) may run the stage. */
    public boolean allows(Class<?> stageClass, DIFUserInSession user) throws pt.bratevex.dif.exception.security.IdentityManagerException {
        AccessControl access = stageClass.getAnnotation(AccessControl.class);
        if (access == null && service(stageClass) != null)
            access = service(stageClass).getAnnotation(AccessControl.class);
        if (access == null)
            return true;
        if (user == null)
            return false;
        for (String groups : access.groups())
            for (String group : groups.split(","))
                if (user.getGroupIDs().contains(group.trim()))
                    return true;
        return false;
    }

    /** Where a global parameter that a stage set itself is kept for the next requests of any stage. */
    private static final String GLOBAL = "global.";

    /** Keeps the session parameters, and each global parameter whose value the stage changed from the one it was given. */
    private void keepSessionParameters(Object stage, Class<?> type, DIFSession session, IDIFContext context) throws Exception {
        for (Field f : fields(type)) {
            Parameter p = f.getAnnotation(Parameter.class);
            String id = p == null ? null : p.id().isEmpty() ? f.getName() : p.id();
            if (p != null && p.scope() == ParameterScope.SESSION)
                session.addAttribute(type.getSimpleName() + "." + id, f.get(stage));
            if (p != null && p.scope() == ParameterScope.GLOBAL_REQUEST && f.get(stage) != null) {
                Object given = context.getRequest().getParameter(id);
                if (given == null)
                    given = session.getAttribute(GLOBAL + id);
                try {
                    given = convert(given, f.getType());
                } catch (RuntimeException e) {
                    given = null;
                }
                if (!f.get(stage).equals(given))
                    session.addAttribute(GLOBAL + id, f.get(stage));
            }
        }
    }

    static Object convert(Object value, Class<?> type) {
        if (value == null || type.isInstance(value))
            return value;
        String s = value.toString().trim();
        if (s.isEmpty())
            return null;
        if (type == Long.class || type == long.class) return Long.valueOf(s);
        if (type == Integer.class || type == int.class) return Integer.valueOf(s);
        if (type == Boolean.class || type == boolean.class) return Boolean.valueOf(s);
        if (type == Double.class || type == double.class) return Double.valueOf(s);
        if (type == BigDecimal.class) return new BigDecimal(s);
        if (type == String.class) return s;
        if (type == java.util.Date.class || type == java.sql.Timestamp.class) {
            // The framework's formats: "dd-MM-yyyy", or "dd-MM-yyyy HH:mm" with the time.
            java.util.Date date;
            try {
                date = s.length() > 10 ? pt.bratevex.utils.common.DateUtils.stringToSimpleDateTime(s) : pt.bratevex.utils.common.DateUtils.stringToSimpleDate(s);
            } catch (java.text.ParseException e) {
                throw new IllegalArgumentException(e);
            }
            return type == java.sql.Timestamp.class ? new java.sql.Timestamp(date.getTime()) : date;
        }
        throw new IllegalArgumentException("Cannot convert to " + type.getSimpleName());
    }

    private static Map<String, Object> getters(Object stage, Class<?> type) {
        Map<String, Object> values = new LinkedHashMap<>();
        for (Method m : type.getMethods())
            if (m.getParameterCount() == 0 && m.getName().startsWith("get") && m.getName().length() > 3
                    && m.getDeclaringClass() != Object.class && !m.getName().equals("getContext")
                    && !m.getName().equals("getTemplateResources")) {
                try {
                    values.put(Character.toLowerCase(m.getName().charAt(3)) + m.getName().substring(4), JSONWriter.value(m.invoke(stage)));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    values.put(m.getName(), String.valueOf(e.getCause() != null ? e.getCause() : e));
                }
            }
        return values;
    }

    // ---- code generation for annotations whose logic is project code ----

    private Object create(Class<?> stageClass, IDIFContext context) throws Exception {
        Class<?> type = generated.computeIfAbsent(stageClass, this::generate);
        Object stage = type.getDeclaredConstructor().newInstance();
        if (type != stageClass)
            type.getMethod("__setContext", IDIFContext.class).invoke(stage, context);
        return stage;
    }

    private static void invokeGenerated(Object stage) throws Exception {
        try {
            stage.getClass().getMethod(GENERATED_METHOD).invoke(stage);
        } catch (NoSuchMethodException e) {
            // a stage without generated code
        }
    }

    private Class<?> generate(Class<?> stageClass) {
        try {
            ClassEnhancementContext enhancement = new ClassEnhancementContext();
            for (Field f : fields(stageClass))
                for (Annotation a : f.getAnnotations()) {
                    AnnotationLogicClass logic = a.annotationType().getAnnotation(AnnotationLogicClass.class);
                    if (logic == null)
                        continue;
                    DEMAnnotationLogic instance = (DEMAnnotationLogic) Class.forName(logic.value())
                            .getConstructor(String.class, String.class, boolean.class)
                            .newInstance(a.annotationType().getName(), a.annotationType().getSimpleName(), true);
                    instance.addSourceCodeForAnnotation(() -> stageClass, enhancement,
                            new AnnotationHolder(a.annotationType().getCanonicalName()), new AttributeHolder(f.getName()));

                }
            ClassPool pool = new ClassPool(true);
            pool.appendClassPath(new LoaderClassPath(stageClass.getClassLoader()));
            CtClass cc = pool.makeClass(stageClass.getName() + "$$DIFStage", pool.get(stageClass.getName()));
            cc.addField(CtField.make("private " + IDIFContext.class.getName() + " __context;", cc));
            cc.addField(CtField.make("private " + TemplateResources.class.getName() + " __templateResources = new "
                    + TemplateResources.class.getName() + "();", cc));
            // every stage instance is an IStageInstance with the stage's id
            cc.addInterface(pool.get(pt.bratevex.dif.dem.interfaces.IStageInstance.class.getName()));
            if (!hasMethod(stageClass, "getID"))
                cc.addMethod(CtNewMethod.make("public String getID() { return \"" + stageClass.getSimpleName() + "\"; }", cc));
            cc.addMethod(CtNewMethod.make("public void __setContext(" + IDIFContext.class.getName() + " c) { this.__context = c; }", cc));
            if (!hasMethod(stageClass, "getContext"))
                cc.addMethod(CtNewMethod.make("public " + IDIFContext.class.getName() + " getContext() { return this.__context; }", cc));
            cc.addMethod(CtNewMethod.make("public " + TemplateResources.class.getName()
                    + " getTemplateResources() { return this.__templateResources; }", cc));
            StringBuilder body = new StringBuilder("public void " + GENERATED_METHOD + "() throws Exception {\n");
            for (String line : enhancement.getEnhancements("CGStageInstance", GENERATED_METHOD))
                body.append(line).append('\n');
            cc.addMethod(CtNewMethod.make(body.append('}').toString(), cc));
            return cc.toClass(stageClass);
        } catch (Exception e) {
            throw new IllegalStateException("Cannot generate the stage " + stageClass.getName(), e);
        }
    }

    private static boolean hasMethod(Class<?> type, String name) {
        for (Class<?> c = type; c != null; c = c.getSuperclass())
            for (Method m : c.getDeclaredMethods())
                if (m.getName().equals(name) && m.getParameterCount() == 0)
                    return true;
        return false;
    }
}
