// Stand-in for the DIF framework: the base authentication feature (password sign-in).
package pt.bratevex.dif.features;

public interface IDIFFeatureBaseAuthentication {

    boolean isChangePasswordAvailable();
}
