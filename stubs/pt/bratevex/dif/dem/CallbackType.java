// Stand-in for the DIF framework: what a stage keeps for the page it calls back.
package pt.bratevex.dif.dem;

public enum CallbackType {
    NONE, SAVE_PARAMETERS
}
