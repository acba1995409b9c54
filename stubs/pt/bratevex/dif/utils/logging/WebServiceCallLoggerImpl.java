// Stand-in for the DIF framework: writes the outcome of each remote service call to the log.
package pt.bratevex.dif.utils.logging;

public class WebServiceCallLoggerImpl implements IWebServiceCallLogger {

    public void registerWebServiceCallLogSuccess(String caller, String call) {
        DIFLogger.getLogger().info("Web service call " + caller + "." + call + ": success");
    }

    public void registerWebServiceCallLogFailure(String caller, String call, String error) {
        DIFLogger.getLogger().warn("Web service call " + caller + "." + call + ": failed: " + error);
    }
}
