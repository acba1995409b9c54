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

    public int getXOffset() {
        return xOffset;
    }

    public UIConfigurationDefinition setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public int getYOffset() {
        return yOffset;
    }

    public UIConfigurationDefinition setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    public List<ProfileDefinition> getShowAsEmail() {
        return showAsEmail;
    }

    public UIConfigurationDefinition setShowAsEmail(ProfileDefinition... profiles) {
        showAsEmail.addAll(Arrays.asList(profiles));
        return this;
    }
}
