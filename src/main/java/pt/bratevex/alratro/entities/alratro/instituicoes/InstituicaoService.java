/*
 * Declares the service named by the institution page stage, with no access-control annotation.
 */
package pt.bratevex.alratro.entities.alratro.instituicoes;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;

@ServiceDefinition(name = "Página Instituição Service", application = "sigesnet")
public class InstituicaoService {

}
