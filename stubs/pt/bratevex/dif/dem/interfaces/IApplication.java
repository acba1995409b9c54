// Stand-in for the DIF framework: a registered application (id and class).
package pt.bratevex.dif.dem.interfaces;

public interface IApplication {

    String getId();

    Class<?> getApplicationClass();

    default String getID() { return getId(); }

    /** Whether the application holds a licence: the stand-in makes no key, so never. */
    default boolean isRegistered() { return new pt.bratevex.dif.dem.objects.LicenseImpl().isRegistered(); }
}
