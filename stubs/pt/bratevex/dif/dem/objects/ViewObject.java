// Stand-in for the DIF framework: a view a stage may answer with instead of its own (the target of
// the field's @View or @ErrorView).
package pt.bratevex.dif.dem.objects;

public class ViewObject {
}
