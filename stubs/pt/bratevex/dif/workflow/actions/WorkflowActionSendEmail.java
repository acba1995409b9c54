// Stand-in for the DIF framework: the "sendEmail" action item and the sending policies its parameters choose.
package pt.bratevex.dif.workflow.actions;

public class WorkflowActionSendEmail {

    public enum SendEmailOperation {
        SEND_TO_FIXED_EMAIL,
        SEND_EMAIL_ONLY_HAS_NO_USER,
        DONT_SEND_EMAILS
    }
}
