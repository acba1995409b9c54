// Stand-in for the DIF framework: who runs a workflow operation: the request context and its user, or a named system user.
package pt.bratevex.dif.workflow;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.security.objects.DIFUserImpl;
import pt.bratevex.dif.controller.security.objects.IDIFUser;

public class WorkflowExecutionContext {

    private final IDIFContext context;

    private final IDIFUser user;

    private final String language;

    public WorkflowExecutionContext(IDIFContext context) {
        this.context = context;
        this.user = context == null || context.getSession() == null ? null : context.getSession().getUser();
        this.language = context == null ? null : context.getLanguage();
    }

    /** A context with no request, run by the named system user. */
    public WorkflowExecutionContext(String userName, String language) {
        this.context = null;
        DIFUserImpl systemUser = new DIFUserImpl();
        systemUser.setID(userName);
        systemUser.setName(userName);
        this.user = systemUser;
        this.language = language;
    }

    /** A context with no request, run by the given user (e.g. a virtual user). */
    public WorkflowExecutionContext(IDIFUser user, String language) {
        this.context = null;
        this.user = user;
        this.language = language;
    }

    public IDIFContext getContext() {
        return context;
    }

    public IDIFUser getUser() {
        return user;
    }

    public String getLanguage() {
        return language;
    }

    /** The ID of the context's user, or null when there is none. */
    public String getUserID() {
        return user == null ? null : user.getID();
    }
}
