/*
 * Declares the advanced-training summaries service in the csenet application, which the training
 * stages name.
 */
package pt.bratevex.alratro.entities.csenet.csepostgrad;

import pt.bratevex.dif.dem.annotations.entities.ServiceDefinition;

@ServiceDefinition(name = "Sumários de formação avançada", application = "csenet")
public class FormacaoAvancadaService {
}
