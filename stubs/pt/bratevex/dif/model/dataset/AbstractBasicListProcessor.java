// Stand-in for the DIF framework: handles the records of a query one by one (Query.processList).
package pt.bratevex.dif.model.dataset;

public abstract class AbstractBasicListProcessor<T> {

    public abstract void processBean(T bean);
}
