// Stand-in for the DIF framework: the content type of a mail.
package pt.bratevex.dif.utils.mail;

public enum MailType {
    HTML
}
