// Stand-in for the DIF framework: one label/value line of a workflow instance's summary.
package pt.bratevex.dif.presentation.definitions;

public class SummaryItemDefinition {

    private String label;

    private String value;

    public SummaryItemDefinition(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    private boolean newLine;

    /** The line starts a new row of the summary. */
    public SummaryItemDefinition setNewLine(boolean newLine) {
        this.newLine = newLine;
        return this;
    }

    private boolean highlight;

    public SummaryItemDefinition setHighlight(boolean highlight) {
        this.highlight = highlight;
        return this;
    }
}
