// Stand-in for the DIF framework: the parameters a stage declares and all it can reach.
package pt.bratevex.dif.dem.objects.parameters;

public interface IParameters {

    ParameterList getStageParameters();

    ParameterList getAllAvailableParameters();
}
