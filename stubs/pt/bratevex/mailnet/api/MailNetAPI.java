// Stand-in for the MailNet module: the services and stages of its own that an application leaves out.
package pt.bratevex.mailnet.api;

public class MailNetAPI {

    public static final String[] SERVICES_TO_EXCLUDE = { "mailnetservice" };

    public static final String[] STAGES_TO_EXCLUDE = { "mailnetstage" };
}
