// Stand-in for the DIF framework: base of the framework's page tags, bound to the stage request
// they render for.
package pt.bratevex.dif.presentation.views.jsp.taglibs;

import pt.bratevex.dif.controller.interfaces.IDIFRequest;

public abstract class AbstractDIFTag {

    private IDIFRequest difRequest;

    public static HttpControllerConfig getHttpControllerConfig() { return new HttpControllerConfig(); }

    public IDIFRequest getDIFRequest() { return difRequest; }

    public void setDIFRequest(IDIFRequest difRequest) { this.difRequest = difRequest; }
}
