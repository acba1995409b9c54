// Stand-in for the DIF utilities: an annotation found on a stage attribute (its class name).
package pt.bratevex.utils.bytecode.holders;

public class AnnotationHolder {

    private final String name;

    public AnnotationHolder(String name) { this.name = name; }

    public String getName() { return name; }
}
