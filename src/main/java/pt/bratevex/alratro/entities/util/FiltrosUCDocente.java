package pt.bratevex.alratro.entities.util;

import pt.bratevex.dif.dem.annotations.entities.StageDefinition;

/**
 * The teacher's UC filters (year, period, institution, course, department, UC, season, class) as
 * a stage of their own.
 */
@StageDefinition(name = "Filtros das UCs do docente", service = "ConsultaDeAlunosService")
public class FiltrosUCDocente extends AbstractFiltrosUCDocente {

}
