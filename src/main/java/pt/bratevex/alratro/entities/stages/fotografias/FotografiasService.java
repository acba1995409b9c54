/*
 * Declares the photographs service through its annotation only; the class has no members.
 */
package pt.bratevex.alratro.entities.stages.fotografias;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;

@ServiceDefinition(name = "Serviço de fotografias", application = "sigesnet")
public class FotografiasService {

}
