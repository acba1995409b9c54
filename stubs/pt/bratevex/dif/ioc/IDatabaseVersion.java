// Stand-in for the DIF framework: tells the version of the application's database.
package pt.bratevex.dif.ioc;

public interface IDatabaseVersion {

    String getDataBaseVersion();
}
