// Stand-in for the DIF framework: inner or left outer join of a relation.
package pt.bratevex.dif.model.dataset;

public enum JoinType {
    NORMAL, LEFT_OUTER_JOIN
}
