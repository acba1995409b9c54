// Stand-in for the DIF framework: a user profile of the reports engine: has an id (set by the engine)
// and tells whether the context's user holds it for the given report attributes.
package pt.bratevex.dif.reporting.engine;

import java.util.Map;

import pt.bratevex.dif.controller.interfaces.IDIFContext;

public abstract class AbstractReportUserProfile {

    private String id;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public abstract boolean validateProfile(IDIFContext ctx, Map<String, Object> atributes);
}
