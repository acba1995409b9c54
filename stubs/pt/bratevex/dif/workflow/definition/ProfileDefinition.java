// Stand-in for the DIF framework: a profile of a workflow definition (the project's profile classes are ones).
package pt.bratevex.dif.workflow.definition;

public interface ProfileDefinition {

    /** The id the profile is registered by (the profile class's simple name). */
    String getId();

    String getName();

    /** Users of this profile may start new instances of the workflow. */
    ProfileDefinition canCreateNewInstance();
}
