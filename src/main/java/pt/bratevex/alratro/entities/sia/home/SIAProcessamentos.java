/*
 * Declares the SIA processing stage under the processing-menu business node. It shares
 * SIAHomeService with the home stage and renders its own JSP view.
 */
package pt.bratevex.alratro.entities.sia.home;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;
import pt.bratevex.dif.dem.annotations.features.BusinessNode;
import pt.bratevex.dif.dem.annotations.stage.Callback;
import pt.bratevex.dif.dem.annotations.stage.View;

@StageDefinition(name = "SIA Processamentos", service = "SIAHomeService")
@BusinessNode(name = "AlraTro BO/SIA/Menu Processamentos")
@View(target = "sia/SIAProcessamentos.jsp")
@Callback
public class SIAProcessamentos {

}
