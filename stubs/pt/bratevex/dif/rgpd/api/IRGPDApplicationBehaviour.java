// Stand-in for the DIF framework: how the RGPD module finds an application's business users and their e-mail.
package pt.bratevex.dif.rgpd.api;

import pt.bratevex.dif.dem.managers.impl.model.data.DataConsentUser;
import pt.bratevex.dif.model.dataset.DataSetException;
import pt.bratevex.dif.model.dataset.IDataSet;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDCannotDetermineUserEmail;
import pt.bratevex.dif.rgpd.api.exceptions.RGPDException;
import pt.bratevex.utils.common.IBeanAttributes;
import pt.bratevex.utils.config.ConfigurationException;

public interface IRGPDApplicationBehaviour {

    IDataSet<? extends IBeanAttributes> getBusinessUsersDataSet() throws DataSetException;

    String getBusinessUsersIDField();

    String getBusinessUsersNameField();

    String getConfigurationsDefaultID();

    String getUserBusinessID(String userID) throws RGPDException;

    String getUserBusinessName(String businessID) throws RGPDException, DataSetException;

    String getUserEMail(DataConsentUser dataConsentUser) throws RGPDCannotDetermineUserEmail, ConfigurationException;

    boolean hasBusinessUserInfo();
}
