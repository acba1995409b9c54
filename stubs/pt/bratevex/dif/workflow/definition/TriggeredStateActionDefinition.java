// Stand-in for the DIF framework: a state action that runs by itself on a date taken from a context variable.
package pt.bratevex.dif.workflow.definition;

public class TriggeredStateActionDefinition extends StateActionDefinition {

    private String contextVar;

    private Long daysBefore;

    private boolean repeat;

    public TriggeredStateActionDefinition(StateDefinition state, String keyword, String name) {
        super(state, keyword, name, null, null, true, false, false);
    }

    /** Runs the given number of days before the date the instance's context variable holds. */
    public TriggeredStateActionDefinition onDaysBeforeContextVar(String contextVar, Long daysBefore, boolean repeat) {
        this.contextVar = contextVar;
        this.daysBefore = daysBefore;
        this.repeat = repeat;
        return this;
    }

    private Long daysAfter;

    /** Runs the given number of days after the date the instance's context variable holds. */
    public TriggeredStateActionDefinition onDaysAfterContextVar(String contextVar, Long daysAfter, boolean repeat) {
        this.contextVar = contextVar;
        this.daysAfter = daysAfter;
        this.repeat = repeat;
        return this;
    }

    public String getContextVar() {
        return contextVar;
    }

    public Long getDaysBefore() {
        return daysBefore;
    }

    public Long getDaysAfter() {
        return daysAfter;
    }

    public boolean isRepeat() {
        return repeat;
    }
}
