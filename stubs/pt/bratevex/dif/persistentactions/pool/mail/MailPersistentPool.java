// Stand-in for the DIF framework: the pool that sends mails; mails are written as files to the
// folder of the system property dif.mail.folder (default ./data/mail), one file per mail.
package pt.bratevex.dif.persistentactions.pool.mail;

public class MailPersistentPool {

    private static final MailPersistentPool POOL = new MailPersistentPool();

    public static MailPersistentPool getPool() { return POOL; }

    public java.io.File getFolder() {
        java.io.File folder = new java.io.File(System.getProperty("dif.mail.folder", "data/mail"));
        folder.mkdirs();
        return folder;
    }
}
