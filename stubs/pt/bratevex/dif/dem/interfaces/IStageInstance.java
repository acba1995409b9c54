// Stand-in for the DIF framework: a running stage as its parameters and components see it.
package pt.bratevex.dif.dem.interfaces;

import pt.bratevex.dif.controller.interfaces.IDIFContext;
import pt.bratevex.dif.dem.objects.parameters.IParameters;

public interface IStageInstance {

    String getID();

    String getName();

    IDIFContext getContext();

    IParameters getParameters();

    String getMessage(String messageID);
}
