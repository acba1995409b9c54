package pt.bratevex.alratro.entities.a3esis;

import java.util.HashMap;
import java.util.Map;

import pt.bratevex.dif.presentation.views.jsp.objects.ajax.GenericServerProcessWorker;

/**
 * The A3ES platform: its mappings of local codes to the platform's ids, and the export of a study
 * plan.
 */
public interface IA3ESISHandler {

    /**
     * The mapping tables by name ("MapVinculo", "MapCategoria", "MapTipoCurso", "MapUinvestigacao",
     * "MapTipoUi", "MapTipoDuracaoUc"), each from a local code to the platform's id.
     */
    HashMap<String, HashMap<String, Long>> getMapeamentosA3ESIS();

    /**
     * Exports the plan ("codeCurso:codePlano") to the platform, reporting progress to the worker;
     * answers the outcome keys with their messages.
     */
    HashMap<String, String> exportacaoPlano(String planoId, Map<String, String> messages, GenericServerProcessWorker worker) throws Exception;
}
