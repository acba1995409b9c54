// Stand-in for the DIF framework: an application's RGPD part: declares its consents, deletes personal data.
package pt.bratevex.dif.rgpd.api;

import java.io.IOException;

import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.utils.extensions.document.DocumentRepositoryException;

public interface IRGPDApplicationSpecific {

    void declareConsents(RGPDManager rgpdManager) throws DocumentRepositoryException, DataSetException, IOException;

    ActionResult deletePersonalData(String userID);
}
