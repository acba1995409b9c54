// Stand-in for the DIF framework: one mail to send (address, subject, body, content type, an attached
// document), with the application, process and business user it is logged under.
package pt.bratevex.dif.utils.mail;

import java.util.LinkedHashMap;
import java.util.Map;

public class MailAction {

    private String addressTo;
    private String subject;
    private String body;
    private MailType type;
    private pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry attachment;
    private String applicationName;
    private String processName;
    private String businessUser;
    private final Map<String, Object> businessKeys = new LinkedHashMap<>();

    public String getAddressTo() { return addressTo; }

    public void setAddressTo(String addressTo) { this.addressTo = addressTo; }

    public String getSubject() { return subject; }

    public void setSubject(String subject) { this.subject = subject; }

    public String getBody() { return body; }

    public void setBody(String body) { this.body = body; }

    public MailType getType() { return type; }

    public void setType(MailType type) { this.type = type; }

    public pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry getAttachment() { return attachment; }

    public void setAttachment(pt.bratevex.dif.utils.extensions.document.DocumentRepositoryEntry attachment) { this.attachment = attachment; }

    public void setApplicationName(String applicationName) { this.applicationName = applicationName; }

    public void setProcessName(String processName) { this.processName = processName; }

    public void setBusinessUser(String businessUser) { this.businessUser = businessUser; }

    public void addBusinessKey(String key, Object value) {
        if (value != null)
            businessKeys.put(key, value);
    }
}
