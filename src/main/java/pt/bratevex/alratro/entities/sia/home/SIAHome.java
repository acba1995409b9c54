/*
 * Declares the SIA home stage: it is bound to SIAHomeService and the SIA menu business node, and
 * rendered by its JSP view. The class has no members.
 */
package pt.bratevex.alratro.entities.sia.home;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.View;

@StageDefinition(name = "SIA Home", service = "SIAHomeService")
@BusinessNode(name = "AlraTro BO/SIA/Menu SIA")
@View(target = "sia/SIAHome.jsp")
@Callback
public class SIAHome {

}
