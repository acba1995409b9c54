// Stand-in for the DIF framework: a document asked for by a session that may not have it.
package pt.bratevex.dif.utils.extensions.document;

import pt.bratevex.dif.controller.interfaces.IDIFSession;

public class UnauthorizedDocumentAccess extends Exception {

    private static final long serialVersionUID = 1L;

    public UnauthorizedDocumentAccess(IDIFSession session, Long documentID) {
        super("Unauthorized access to document " + documentID + " by session " + (session == null ? null : session.getSessionID()));
    }

    public String getRenderedExceptionContext() {
        return getMessage();
    }
}
