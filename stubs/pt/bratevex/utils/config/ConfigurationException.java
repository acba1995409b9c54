// Stand-in for the DIF utilities: a configuration could not be read or written.
package pt.bratevex.utils.config;

public class ConfigurationException extends Exception {

    private static final long serialVersionUID = 1L;

    public ConfigurationException(String message) { super(message); }

    public ConfigurationException(Throwable cause) { super(cause); }
}
