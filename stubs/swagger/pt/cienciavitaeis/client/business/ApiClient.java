// Stand-in for the Ciencia Vitae API client: the client's settings. The curricula are read on this
// machine, from the folder of setting cienciavitae.folder (default ./data/cienciavitae), so the
// address and credentials are kept but not used.
package swagger.pt.cienciavitaeis.client.business;

import java.io.File;

public class ApiClient {

    private String basePath;
    private String username;
    private String password;
    private int connectTimeout;
    private boolean debugging;

    public ApiClient setBasePath(String basePath) { this.basePath = basePath; return this; }

    public void setUsername(String username) { this.username = username; }

    public void setPassword(String password) { this.password = password; }

    public ApiClient setConnectTimeout(int connectTimeout) { this.connectTimeout = connectTimeout; return this; }

    public ApiClient setDebugging(boolean debugging) { this.debugging = debugging; return this; }

    /** The folder of the curricula: one file "<Ciencia ID>.json" per curriculum. */
    public File getFolder() {
        return new File(System.getProperty("cienciavitae.folder", "data/cienciavitae"));
    }
}
