// Stand-in for the DIF framework: an error of the document repository.
package pt.bratevex.dif.utils.extensions.document;

public class DocumentRepositoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public DocumentRepositoryException(String message) {
        super(message);
    }
}
