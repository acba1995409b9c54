// Stand-in for the DIF framework: the repository of documents (uploaded and generated files).
package pt.bratevex.dif.utils.extensions.document;

public interface IDocumentRepositoryManager {

    /** Stores the document and gives it back with its new id. */
    DocumentRepositoryEntry addDocument(DocumentRepositoryEntry document) throws DocumentRepositoryException;

    /** The document of this id, or null when there is none. */
    DocumentRepositoryEntry getDocument(Long id) throws DocumentRepositoryException;

    /** The last stored document whose file name starts with the prefix, or null when there is none. */
    DocumentRepositoryEntry getLastDocument(String fileNamePrefix) throws DocumentRepositoryException;

    /** The document of this id (the stand-in always reads its bytes), or null when there is none. */
    default DocumentRepositoryEntry getDocument(Long id, boolean withContent) throws DocumentRepositoryException {
        return getDocument(id);
    }
}
