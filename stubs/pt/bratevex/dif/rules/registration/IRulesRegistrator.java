// Stand-in for the DIF framework: a module's hook that adds its rule classes at start.
package pt.bratevex.dif.rules.registration;

public interface IRulesRegistrator {

    void registerRules(ClassesRegistry classesRegistry);
}
