// Stand-in for the DIF framework: a piece of work a model runs inside a transaction.
package pt.bratevex.dif.model.utils;

import pt.bratevex.utils.common.IBeanAttributes;

public abstract class TransactionExecuter<T> {

    public abstract T executeLogic(IBeanAttributes... beans) throws Exception;
}
