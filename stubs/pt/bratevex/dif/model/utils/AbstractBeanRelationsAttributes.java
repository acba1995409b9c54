// Stand-in for the DIF framework: a bean whose relations can be named when beans are merged.
package pt.bratevex.dif.model.utils;

public abstract class AbstractBeanRelationsAttributes extends AbstractBeanAttributes {

    /** A relation of a bean, by attribute path. */
    public abstract static class AbstractRelations {
    }
}
