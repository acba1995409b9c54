// Stand-in for the DIF framework: a document a stage answers: its name, type, headers and bytes.
package pt.bratevex.dif.presentation.documents;

import java.util.Map;

public interface IDocumentResponse {

    String getFileName();

    String getMimeType();

    Map<String, String> getHeaders();

    byte[] getData();
}
