// Stand-in for the DIF framework: a registered application (id and class).
package pt.bratevex.dif.dem.interfaces;

public interface IApplication {

    String getId();

    Class<?> getApplicationClass();

    default String getID() { return getId(); }
}
