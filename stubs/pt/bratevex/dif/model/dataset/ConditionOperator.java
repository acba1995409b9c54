// Stand-in for the DIF framework: how the conditions of a filter set join.
package pt.bratevex.dif.model.dataset;

public enum ConditionOperator {
    AND, OR
}
