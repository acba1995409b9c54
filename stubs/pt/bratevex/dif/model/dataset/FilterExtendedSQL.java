// Stand-in for the DIF framework: a filter written in SQL whose {key} marks stand for the columns of the named
// attributes (pairs key, attribute).
package pt.bratevex.dif.model.dataset;

public class FilterExtendedSQL extends Filter {

    private final String[] fieldMapping;

    public FilterExtendedSQL(String sql, String... fieldMapping) {
        super(FilterType.SQL, sql);
        this.fieldMapping = fieldMapping;
    }

    /** Pairs: key (as written between braces in the SQL), attribute. */
    public String[] getFieldMapping() { return fieldMapping; }
}
