// Stand-in for the DIF framework: how the line to a new state or linked action is drawn in the workflow's diagram, kept only as given.
package pt.bratevex.dif.workflow.definition;

public class ConnectionDefinition {

    private int space;

    private int offSet;

    private boolean goDown;

    private boolean outFoward;

    public ConnectionDefinition setSpace(int space) {
        this.space = space;
        return this;
    }

    public ConnectionDefinition addSpace(int space) {
        this.space += space;
        return this;
    }

    public ConnectionDefinition setOffSet(int offSet) {
        this.offSet = offSet;
        return this;
    }

    public ConnectionDefinition setGoDown(boolean goDown) {
        this.goDown = goDown;
        return this;
    }

    public ConnectionDefinition setOutFoward(boolean outFoward) {
        this.outFoward = outFoward;
        return this;
    }
}
