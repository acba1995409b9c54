// Stand-in for the DIF framework: values an executed action carries, usable as ${...} substitution variables.
package pt.bratevex.dif.workflow.actions;

public enum ActionContextParameters {
    ACTION_JUSTIFICATION("actionJustification"),
    /** The template of the report the action's report item asks for (its path, parameters substituted). */
    REPORT_TEMPLATE("reportTemplate"),
    /** The instance's business object. */
    WORKFLOW_INSTANCE_BUSINESS_OBJECT("workflowInstanceBusinessObject");

    private final String name;

    ActionContextParameters(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** "${name}", replaced by the value when the action runs. */
    public String asSubstitutionVar() {
        return "${" + name + "}";
    }
}
