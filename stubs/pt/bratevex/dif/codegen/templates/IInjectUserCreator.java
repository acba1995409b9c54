// Stand-in for the DIF framework: creates the user object a stage field asks for.
package pt.bratevex.dif.codegen.templates;

import pt.bratevex.dif.controller.interfaces.IDIFContext;

public interface IInjectUserCreator {

    Object newUser(IDIFContext context);
}
