// Stand-in for the DIF framework: records the outcome of each call to a remote service.
package pt.bratevex.dif.utils.logging;

public interface IWebServiceCallLogger {

    void registerWebServiceCallLogSuccess(String caller, String call) throws Exception;

    void registerWebServiceCallLogFailure(String caller, String call, String error) throws Exception;
}
