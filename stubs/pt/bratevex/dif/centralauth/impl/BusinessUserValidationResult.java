// Stand-in for the DIF framework: whether a centrally authenticated user is valid for the business, and the
// attributes the business adds to that user.
package pt.bratevex.dif.centralauth.impl;

import java.util.HashMap;
import java.util.Map;

public class BusinessUserValidationResult {

    private boolean valid;
    private final Map<String, Object> userAttributes = new HashMap<>();

    public BusinessUserValidationResult(boolean valid) {
        this.valid = valid;
    }

    public boolean isValid() { return valid; }

    public void setValid(boolean valid) { this.valid = valid; }

    public Map<String, Object> getUserAttributes() { return userAttributes; }
}
