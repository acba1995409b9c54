// Stand-in for the DIF framework: the outcome of an RGPD action (success and message).
package pt.bratevex.dif.rgpd.api;

public class ActionResult {

    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
