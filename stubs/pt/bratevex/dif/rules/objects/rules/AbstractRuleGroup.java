// Stand-in for the DIF framework: base of rule group classes (instances are made by the rules manager).
package pt.bratevex.dif.rules.objects.rules;

public abstract class AbstractRuleGroup {
}
