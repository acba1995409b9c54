// Stand-in for the DIF framework: how a flow action ended.
package pt.bratevex.dif.rules.objects.flow;

public enum FlowActionResults {
    SUCCESS, FAILED
}
