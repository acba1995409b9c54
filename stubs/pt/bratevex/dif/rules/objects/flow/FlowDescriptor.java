// Stand-in for the DIF framework: describes a rule flow (a named sequence of rules) a workflow registers.
package pt.bratevex.dif.rules.objects.flow;

public class FlowDescriptor {

    private final String name;

    public FlowDescriptor(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
