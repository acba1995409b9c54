// Stand-in for the DIF utilities: a stage attribute (field) that carries an annotation.
package pt.bratevex.utils.bytecode.holders;

public class AttributeHolder {

    private final String name;

    public AttributeHolder(String name) { this.name = name; }

    public String getName() { return name; }
}
