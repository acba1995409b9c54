// Stand-in for the DIF framework: base of the framework's page tags: a JSP body tag bound to the stage
// request the page was run for; on the end tag it writes the tag's HTML and then the page
// contributions (scripts) not yet written to the page's writer.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import java.util.Map;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyTagSupport;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.controller.interfaces.IDIFRequest;
import pt.bratevex.dif.controller.interfaces.IDIFSession;
import pt.bratevex.dif.dem.managers.IMessageManager;
import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.DocumentContributions;
import pt.bratevex.dif.presentation.views.jsp.objects.contributions.WebUIJavascriptAPI;
import pt.bratevex.dif.presentation.views.jsp.taglibs.interfaces.IDIF2TagExecutionContext;
import pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans.HelpItem;

public abstract class AbstractDIFTag extends BodyTagSupport implements IDIF2TagExecutionContext {

    private static final long serialVersionUID = 1L;

    private IDIFRequest difRequest;

    public static HttpControllerConfig getHttpControllerConfig() { return new HttpControllerConfig(); }

    public static WebUIHTMLGenerator getWebUIHTMLGenerator() { return new WebUIHTMLGenerator(); }

    /** The messages of a tag class in a language ("X.messages" beside the class). */
    public static Map<String, String> getTagMessages(Class<?> tagClass, String language) {
        return DIFIoCRegistry.getRegistry().getImplementation(IMessageManager.class).getMessages(tagClass, language);
    }

    /** The context of the stage the page was run for (request attribute named after IDIFContext). */
    public IDIFContext getDIFContext() {
        return pageContext == null ? null : (IDIFContext) pageContext.getRequest().getAttribute(IDIFContext.class.getName());
    }

    public IDIFRequest getDIFRequest() {
        return difRequest != null || getDIFContext() == null ? difRequest : getDIFContext().getRequest();
    }

    public void setDIFRequest(IDIFRequest difRequest) { this.difRequest = difRequest; }

    public IDIFRequest getMainRequest() { return getDIFRequest(); }

    public IDIFSession getDIFSession() { return getDIFRequest().getSession(); }

    public String getLanguage() { return getDIFSession().getLanguage(); }

    public Map<String, String> getTagMessages(Class<?> tagClass) { return getTagMessages(tagClass, getLanguage()); }

    public Map<String, String> getTagMessages() { return getTagMessages(getClass()); }

    public String getTagMessage(String id) { return getTagMessages().get(id); }

    /** The page's contributions, kept in the stage request. */
    public DocumentContributions getContributions() {
        DocumentContributions contributions = (DocumentContributions) getMainRequest().getAttribute(DocumentContributions.class.getName());
        if (contributions == null) {
            contributions = new DocumentContributions();
            getMainRequest().addAttribute(DocumentContributions.class.getName(), contributions);
        }
        return contributions;
    }

    /** What the page's tags hand on to each other, kept in the stage request. */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getScratchPad() {
        Map<String, Object> scratchPad = (Map<String, Object>) getMainRequest().getAttribute("scratchPad");
        if (scratchPad == null) {
            scratchPad = new java.util.HashMap<>();
            getMainRequest().addAttribute("scratchPad", scratchPad);
        }
        return scratchPad;
    }

    /** Adds a field's help to the page (written after the tag). */
    public void addHelpItem(HelpItem item) {
        getContributions().addContribution(item);
    }

    public WebUIJavascriptAPI getWebUIJavascriptAPI() { return new WebUIJavascriptAPI(); }

    public int customStartTag() throws JspException { return EVAL_BODY_BUFFERED; }

    protected void customDoEndTag() throws Exception {}

    protected void cleanUp() {}

    @Override
    public int doStartTag() throws JspException { return customStartTag(); }

    @Override
    public int doEndTag() throws JspException {
        try {
            customDoEndTag();
            pageContext.getOut().append(getContributions().takeUnwritten());
        } catch (JspException e) {
            throw e;
        } catch (Exception e) {
            throw new JspException(e);
        } finally {
            cleanUp();
        }
        return EVAL_PAGE;
    }
}
