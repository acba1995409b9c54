// Stand-in for the DIF framework: how an action bound to a profile counts the users of that profile.
package pt.bratevex.dif.workflow.definition;

public enum ActionType {
    /** The action runs only once every user of the profile has executed it. */
    ExecuteOnlyWhenAllUsersOfProfileExecutedAction,
    /** Executing the action only logs it. */
    LogActionOnly
}
