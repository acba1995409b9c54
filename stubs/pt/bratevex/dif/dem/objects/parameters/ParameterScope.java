// Stand-in for the DIF framework: where a stage parameter lives between requests.
package pt.bratevex.dif.dem.objects.parameters;

public enum ParameterScope {
    REQUEST, SESSION, STATIC,
    /** A request parameter that keeps its name across stages (filled from the request, like REQUEST). */
    GLOBAL_REQUEST
}
