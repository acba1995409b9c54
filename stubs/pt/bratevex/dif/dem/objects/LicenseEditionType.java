// Stand-in for the DIF framework: the editions a licence key is made for.
package pt.bratevex.dif.dem.objects;

public enum LicenseEditionType {
    STANDARD, PREMIUM
}
