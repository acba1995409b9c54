// Stand-in for the DIF framework: a user of the identity manager.
package pt.bratevex.dif.controller.security.objects;

import java.util.Map;
import java.util.Set;

public interface IDIFUser {

    String getID();

    String getName();

    String getEmail();

    Object getAttribute(String name);

    void setAttribute(String name, Object value);

    Map<String, Object> getAttributes();

    Set<String> getGroupIDs();
}
