// Stand-in for the DIF framework: the comparisons a dataset filter makes.
package pt.bratevex.dif.model.dataset;

public enum FilterType {
    EQUALS, EQUALS_IGNORE_CASE, NOT_EQUALS, LIKE, IN, NOT_IN, IS_NULL, IS_NOT_NULL, GRATER_THAN, GRATER_OR_EQUALS_THAN,
    LESSER_THAN, LESSER_OR_EQUALS_THAN, BETWEEN, SQL
}
