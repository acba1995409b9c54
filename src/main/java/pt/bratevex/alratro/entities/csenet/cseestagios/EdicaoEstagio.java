package pt.bratevex.alratro.entities.csenet.cseestagios;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;

/**
 * Edits one internship (the estagioid parameter): its form, documents, jury, places, supervisors and grade.
 */
@StageDefinition(name = "Edição de estágio", service = "EstagiosService")
public class EdicaoEstagio extends AbstractEdicaoEstagios {
}
