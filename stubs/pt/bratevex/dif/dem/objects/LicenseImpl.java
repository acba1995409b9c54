// Stand-in for the DIF framework: the licence base. The stand-in holds no key and validates none:
// it always reports the application as not registered.
package pt.bratevex.dif.dem.objects;

public class LicenseImpl implements ILicense {

    protected String getSeed() {
        return null;
    }

    public boolean isRegistered() {
        return false;
    }

    /** Makes no key: there is none to make here. */
    public String generateKey(String client, String entity, String feature, LicenseEditionType edition) {
        return null;
    }
}
