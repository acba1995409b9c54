// Stand-in for the DIF framework: a document answer read from the document repository by its id.
package pt.bratevex.dif.presentation.documents;

import pt.bratevex.dif.ioc.DIFIoCRegistry;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryException;
import pt.bratevex.dif.utils.extensions.document.IDocumentRepositoryManager;

public class DocumentResponseRepositoryImpl extends DocumentResponseGenericImpl {

    public DocumentResponseRepositoryImpl(Long documentID) throws DocumentRepositoryException {
        this(DIFIoCRegistry.getRegistry().getImplementation(IDocumentRepositoryManager.class).getDocument(documentID), documentID);
    }

    private DocumentResponseRepositoryImpl(DocumentRepositoryEntry entry, Long documentID) throws DocumentRepositoryException {
        super(entry == null ? null : entry.getFileName(), entry == null ? null : entry.getMimeType());
        if (entry == null)
            throw new DocumentRepositoryException("No document " + documentID);
        setData(entry.getBytes());
    }
}
