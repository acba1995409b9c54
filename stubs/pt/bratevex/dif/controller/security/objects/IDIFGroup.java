// Stand-in for the DIF framework: a group (or a user's profile group) of the identity manager.
package pt.bratevex.dif.controller.security.objects;

public interface IDIFGroup {

    String getID();
}
