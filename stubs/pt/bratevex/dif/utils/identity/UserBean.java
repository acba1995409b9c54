// Stand-in for the DIF framework: a user of the identity manager as a bean (its ID as attribute "id").
package pt.bratevex.dif.utils.identity;

import pt.bratevex.dif.controller.security.objects.IDIFUser;
import pt.bratevex.dif.model.utils.AbstractBeanAttributes;

public class UserBean extends AbstractBeanAttributes {

    private final IDIFUser user;

    public UserBean(IDIFUser user) {
        this.user = user;
    }

    public IDIFUser getUser() {
        return user;
    }

    public String getId() {
        return user.getID();
    }
}
