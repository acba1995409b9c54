// Stand-in for the DIF framework: a document answer built from given bytes or a stream.
package pt.bratevex.dif.presentation.documents;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedHashMap;
import java.util.Map;

public class DocumentResponseGenericImpl implements IDocumentResponse {

    private final String fileName;

    private final String mimeType;

    private final Map<String, String> headers = new LinkedHashMap<>();

    private byte[] data;

    public DocumentResponseGenericImpl(String fileName, String mimeType) {
        this.fileName = fileName;
        this.mimeType = mimeType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setData(InputStream stream) {
        try (InputStream in = stream) {
            this.data = in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
