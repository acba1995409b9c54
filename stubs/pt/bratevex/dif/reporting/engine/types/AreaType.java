// Stand-in for the DIF framework: the kinds of report area and how each is stored.
package pt.bratevex.dif.reporting.engine.types;

public enum AreaType {

    FREE_MARKER("F"), HTML("H");

    private final String dbRepresentation;

    AreaType(String dbRepresentation) {
        this.dbRepresentation = dbRepresentation;
    }

    public String getDBRepresentation() {
        return dbRepresentation;
    }
}
