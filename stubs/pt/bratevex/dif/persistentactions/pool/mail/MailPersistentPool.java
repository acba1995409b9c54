// Stand-in for the DIF framework: the pool that sends mails; mails are written as files to the
// folder of the system property dif.mail.folder (default ./data/mail), one file per mail (its attached
// document beside it), once the request that queued them has committed.
package pt.bratevex.dif.persistentactions.pool.mail;

public class MailPersistentPool {

    private static final MailPersistentPool POOL = new MailPersistentPool();

    public static MailPersistentPool getPool() { return POOL; }

    public java.io.File getFolder() {
        java.io.File folder = new java.io.File(System.getProperty("dif.mail.folder", "data/mail"));
        folder.mkdirs();
        return folder;
    }

    /**
     * Sends the mail: writes it (headers, blank line, body) to a new file of the mail folder; an attached
     * document is written beside it, as the mail's file name less ".eml", a dash and the document's name,
     * which the header "Attachment" gives. Within a request, it is sent when the request's transaction commits.
     */
    public void addAction(pt.bratevex.dif.utils.mail.MailAction mail) {
        Runnable send = () -> {
            try {
                write(mail);
            } catch (java.io.IOException e) {
                throw new java.io.UncheckedIOException(e);
            }
        };
        if (!pt.bratevex.dif.model.hibernate.RequestSessionContext.afterCommit(send))
            send.run();
    }

    private void write(pt.bratevex.dif.utils.mail.MailAction mail) throws java.io.IOException {
        java.io.File file = java.io.File.createTempFile("mail-" + System.currentTimeMillis() + "-", ".eml", getFolder());
        StringBuilder text = new StringBuilder();
        text.append("To: ").append(mail.getAddressTo()).append("\n");
        text.append("Subject: ").append(mail.getSubject()).append("\n");
        if (mail.getAttachment() != null) {
            java.io.File attachment = new java.io.File(getFolder(), file.getName().replace(".eml", "-" + mail.getAttachment().getFileName()));
            java.nio.file.Files.write(attachment.toPath(), mail.getAttachment().getBytes());
            text.append("Attachment: ").append(attachment.getName()).append("\n");
        }
        text.append("Content-Type: ").append(mail.getType() == pt.bratevex.dif.utils.mail.MailType.HTML ? "text/html" : "text/plain")
                .append("; charset=UTF-8\n\n");
        text.append(mail.getBody() == null ? "" : mail.getBody());
        java.nio.file.Files.write(file.toPath(), text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** Sends the mail as addAction does (the stand-in's pool has no queue to wait on). */
    public void addActionWaitIfEmpty(pt.bratevex.dif.utils.mail.MailAction mail) {
        addAction(mail);
    }
}
