// Stand-in for the DIF framework: raised when a rule group cannot be found, built or run.
package pt.bratevex.dif.rules.exceptions.rules;

public class RuleGroupException extends Exception {

    private static final long serialVersionUID = 1L;

    public RuleGroupException(String message) {
        super(message);
    }

    public RuleGroupException(String message, Throwable cause) {
        super(message, cause);
    }
}
