// Stand-in for the DIF framework: sends a mail at once through the mail pool (written as a file).
package pt.bratevex.dif.utils.mail;

import javax.mail.MessagingException;

import pt.bratevex.dif.persistentactions.pool.mail.MailPersistentPool;

public class MailSender {

    private static final MailSender INSTANCE = new MailSender();

    public static MailSender getInstance() {
        return INSTANCE;
    }

    /** Sends the mail to the given address; the stand-in keeps no copies, attachments or sender. */
    public void sendEmail(MailType type, String from, String to, String cc, String bcc, String subject, String body,
            Object attachments, Object replyTo, Object headers, boolean html, boolean copyToSender, Object businessKeys)
            throws MessagingException {
        if (to == null)
            throw new MessagingException("No address to send the mail to");
        MailAction mail = new MailAction();
        mail.setType(type);
        mail.setAddressTo(to);
        mail.setSubject(subject);
        mail.setBody(body);
        MailPersistentPool.getPool().addAction(mail);
    }
}
