// Stand-in for the DIF framework: the project's hook that names the packages to register.
package pt.bratevex.dif.dem.config;

public interface IEntityRegistration {

    void registerEntitys(IDEMRegistrator registrator);
}
