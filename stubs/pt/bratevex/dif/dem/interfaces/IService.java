// Stand-in for the DIF framework: a registered service (id and class).
package pt.bratevex.dif.dem.interfaces;

public interface IService {

    String getId();

    Class<?> getServiceClass();

    /** The application the service belongs to. */
    IApplication getApplication();
}
