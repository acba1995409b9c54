// Stand-in for the DIF framework: the active implementation of a feature; none is activated here.
package pt.bratevex.dif.features;

public class DIFFeatures {

    public static Object getActiveImplementation(DIFFeature feature) {
        return null;
    }
}
