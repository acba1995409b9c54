/*
 * Declares the PedidosGenericosService service of application sigesnet, whose access control
 * admits only the funcionariosAdministrativos group.
 */
package pt.bratevex.alratro.entities.pedidosgenericos;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(id = "PedidosGenericosService", name = "Gestão de pedidos", application = "sigesnet")
@AccessControl(groups = "funcionariosAdministrativos")
public class PedidosGenericosService {

}
