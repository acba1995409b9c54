// Stand-in for the DIF1 users service: hands out the dataset of the DIF1 user details (key/value per user).
package pt.bratevex.dif1.model;

import pt.bratevex.dif.model.dataset.HibernateDataSet;
import pt.bratevex.dif1.model.data.Userdetails;

public interface IDIF1UsersService {

    HibernateDataSet<Userdetails> getUserdetailsDataSet();
}
