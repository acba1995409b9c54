// Stand-in for the DIF framework: what a parameter rule does to its target fields.
package pt.bratevex.dif.dem.objects.parameters.rules;

public enum ParameterRuleAction {
    HIDE, DISABLE
}
