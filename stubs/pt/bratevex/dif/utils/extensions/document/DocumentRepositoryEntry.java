// Stand-in for the DIF framework: a document (an uploaded file): its name and bytes.
package pt.bratevex.dif.utils.extensions.document;

public class DocumentRepositoryEntry {

    private String fileName;

    private byte[] bytes;

    public String getFileName() {
        return fileName;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
