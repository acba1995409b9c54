// Stand-in for the DIF framework: the licence of the application.
package pt.bratevex.dif.dem.objects;

public interface ILicense {

    boolean isRegistered();

    /** A registration key for the client and entity of the edition. */
    String generateKey(String client, String entity, String feature, LicenseEditionType edition);
}
