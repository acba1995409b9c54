// Stand-in for the DIF framework: the kinds of registered entities.
package pt.bratevex.dif.dem;

public enum Entity {
    APPLICATION, SERVICE, STAGE
}
