// Stand-in for the DIF framework: the optional features an installation may activate.
package pt.bratevex.dif.features;

public enum DIFFeature {
    BASE_AUTHENTICATION
}
