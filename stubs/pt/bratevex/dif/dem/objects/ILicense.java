// Stand-in for the DIF framework: the licence of the application.
package pt.bratevex.dif.dem.objects;

public interface ILicense {

    boolean isRegistered();
}
