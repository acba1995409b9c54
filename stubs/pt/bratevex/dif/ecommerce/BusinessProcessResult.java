// Stand-in for the DIF framework: what the business did with a paid online payment.
package pt.bratevex.dif.ecommerce;

public class BusinessProcessResult {

    private boolean success;
    private String message;

    public boolean isSuccess() { return success; }
    public void setSuccess(boolean success) { this.success = success; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
}
