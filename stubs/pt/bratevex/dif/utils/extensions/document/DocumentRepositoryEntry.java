// Stand-in for the DIF framework: a document (an uploaded file): its id in the repository, name,
// type and bytes.
package pt.bratevex.dif.utils.extensions.document;

public class DocumentRepositoryEntry {

    private Long id;

    private String fileName;

    private String mimeType;

    private byte[] bytes;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Stores a newly uploaded document (bytes, no id yet) in the repository and, with updateBean,
     * sets the bean's attribute to the document's id (null when no document is given). Gives back the stored entry.
     */
    public static DocumentRepositoryEntry updateInDatabaseAndRepository(pt.bratevex.utils.common.IBeanAttributes bean, String attributeName,
            DocumentRepositoryEntry document, boolean updateBean) throws DocumentRepositoryException {
        if (document != null && document.getId() == null && document.getBytes() != null)
            document = pt.bratevex.dif.ioc.DIFIoCRegistry.getRegistry().getImplementation(IDocumentRepositoryManager.class).addDocument(document);
        if (updateBean)
            bean.setAttribute(attributeName, document == null ? null : document.getId());
        return document;
    }
}
