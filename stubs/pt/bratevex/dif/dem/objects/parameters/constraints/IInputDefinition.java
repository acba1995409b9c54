// Stand-in for the DIF framework: the form input a constraint may write a browser check for.
package pt.bratevex.dif.dem.objects.parameters.constraints;

public interface IInputDefinition {
}
