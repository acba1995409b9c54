// Stand-in for the DIF framework: the value types a grid column can show, by their name in the page.
package pt.bratevex.dif.presentation.views.jsp.taglibs.objects.beans;

public enum ColumnType {
    ACADEMIC_YEAR("academicYear");

    private final String db;

    ColumnType(String db) { this.db = db; }

    public String toDB() { return db; }
}
