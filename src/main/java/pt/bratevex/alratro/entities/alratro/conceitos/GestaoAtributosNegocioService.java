/*
 * Declares the service named by the attribute-management stage, binds it to the sigesnet
 * application and limits access to the two listed groups.
 */
package pt.bratevex.alratro.entities.alratro.conceitos;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;
import pt.bratevex.dif.dem.annotations.security.AccessControl;

@ServiceDefinition(name = "Gestão Atributos de Negócio service", application = "sigesnet")
@AccessControl(groups = "funcionariosAdministrativos,alratro_users")
public class GestaoAtributosNegocioService {

}
