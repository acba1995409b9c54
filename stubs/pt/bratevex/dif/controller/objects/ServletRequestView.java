// Stand-in for the DIF framework: the servlet request a stage request came from ("originalRequest"),
// as a view of the DIF request: its parameters and attributes, and a servlet session over the DIF
// session's attributes.
package pt.bratevex.dif.controller.objects;

import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.controller.interfaces.IDIFSession;

public class ServletRequestView {

    public static HttpServletRequest of(IDIFRequest request) {
        return (HttpServletRequest) Proxy.newProxyInstance(ServletRequestView.class.getClassLoader(), new Class<?>[] { HttpServletRequest.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        // Returns null when the request has no session, even for getSession(true),
                        // which a servlet container answers with a new session.
                        case "getSession": return request.getSession() == null ? null : session(request.getSession());
                        case "getParameter": return request.getParameterAsString((String) args[0]);
                        case "getAttribute": return request.getAttribute((String) args[0]);
                        case "setAttribute": request.addAttribute((String) args[0], args[1]); return null;
                        case "removeAttribute": request.addAttribute((String) args[0], null); return null;
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "ServletRequestView[" + request.getStage() + "]";
                        // Other methods return only null, false or 0, unlike a container's
                        // request.
                        default: return defaultValue(method.getReturnType());
                    }
                });
    }

    /** A servlet session over the DIF session's attributes. */
    public static HttpSession session(IDIFSession session) {
        return (HttpSession) Proxy.newProxyInstance(ServletRequestView.class.getClassLoader(), new Class<?>[] { HttpSession.class },
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getId": return session.getSessionID();
                        case "getAttribute": return session.getAttribute((String) args[0]);
                        case "setAttribute": session.addAttribute((String) args[0], args[1]); return null;
                        // On a DIFSession this leaves the name, with null, in getAttributeNames,
                        // unlike the servlet API.
                        case "removeAttribute": session.addAttribute((String) args[0], null); return null;
                        case "getAttributeNames": return Collections.enumeration(session.getAttributes().keySet());
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        case "toString": return "HttpSessionView[" + session.getSessionID() + "]";
                        default: return defaultValue(method.getReturnType());
                    }
                });
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) return false;
        if (type == int.class) return 0;
        if (type == long.class) return 0L;
        return null;
    }
}
