// Stand-in for the DIF framework: where a state or action is drawn in the workflow's diagram, kept only as given.
package pt.bratevex.dif.workflow.definition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UIConfigurationDefinition {

    private int xOffset;

    private int yOffset;

    /** The profiles for which the action is drawn as an email. */
    private final List<ProfileDefinition> showAsEmail = new ArrayList<ProfileDefinition>();

    public UIConfigurationDefinition setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public UIConfigurationDefinition setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public UIConfigurationDefinition setShowAsEmail(ProfileDefinition... profiles) {
        showAsEmail.addAll(Arrays.asList(profiles));
        return this;
    }
}
