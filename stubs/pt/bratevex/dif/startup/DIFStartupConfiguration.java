// Stand-in for the DIF framework: start-up switches; the system property dif.multiThreadStartup sets one.
package pt.bratevex.dif.startup;

public class DIFStartupConfiguration {

    public static boolean getDevParamMultiThreadStartup() {
        return Boolean.getBoolean("dif.multiThreadStartup");
    }
}
