// Stand-in for the DIF framework: takes packages to scan and entity ids to leave out.
package pt.bratevex.dif.dem.config;

import pt.bratevex.dif.dem.Entity;

public interface IDEMRegistrator {

    void registerMetaModelPackage(String packageName);

    void excludeEntities(Entity type, String... ids);
}
