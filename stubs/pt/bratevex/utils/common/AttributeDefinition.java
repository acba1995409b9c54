// Stand-in for the DIF utilities: an entity attribute's name and the database column it is stored in.
package pt.bratevex.utils.common;

public class AttributeDefinition {

    private final String name;
    private final String databaseId;

    public AttributeDefinition(String name, String databaseId) {
        this.name = name;
        this.databaseId = databaseId;
    }

    public String getName() { return name; }

    public String getDatabaseId() { return databaseId; }
}
