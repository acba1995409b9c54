// Stand-in for the DIF framework: a registered stage (id and class).
package pt.bratevex.dif.dem.interfaces;

public interface IStage {

    String getId();

    Class<?> getStageClass();

    default String getID() { return getId(); }

    /** The service the stage belongs to. */
    IService getService();
}
