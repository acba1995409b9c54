// Stand-in for the A3ES platform's client: works on this machine, in the folder of setting a3esis.folder
// (default ./data/a3esis): the mappings are read from mapeamentos.properties there ("MapVinculo.<code>=<id>"),
// and each exported plan is written there as plano-<course>-<plan>.json.
package pt.bratevex.dif.a3esis;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import com.google.gson.GsonBuilder;

import pt.bratevex.alratro.entities.a3esis.IA3ESISHandler;
import pt.bratevex.alratro.model.data.cse.Plandisc;
import pt.bratevex.alratro.model.data.cse.Planos;
import pt.bratevex.dif.model.dataset.JoinType;
import pt.bratevex.dif.presentation.views.jsp.objects.ajax.GenericServerProcessWorker;

public class A3ESISHandlerImpl implements IA3ESISHandler {

    private static final String[] MAPPINGS = { "MapVinculo", "MapCategoria", "MapTipoCurso", "MapUinvestigacao", "MapTipoUi", "MapTipoDuracaoUc" };

    public static File getFolder() {
        return new File(System.getProperty("a3esis.folder", "data/a3esis"));
    }

    public HashMap<String, HashMap<String, Long>> getMapeamentosA3ESIS() {
        HashMap<String, HashMap<String, Long>> result = new HashMap<>();
        for (String name : MAPPINGS)
            result.put(name, new HashMap<>());
        File file = new File(getFolder(), "mapeamentos.properties");
        if (file.isFile()) {
            Properties properties = new Properties();
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
            for (String key : properties.stringPropertyNames()) {
                int dot = key.indexOf('.');
                if (dot > 0 && result.containsKey(key.substring(0, dot)))
                    result.get(key.substring(0, dot)).put(key.substring(dot + 1), Long.valueOf(properties.getProperty(key).trim()));
            }
        }
        return result;
    }

    public HashMap<String, String> exportacaoPlano(String planoId, Map<String, String> messages, GenericServerProcessWorker worker) throws Exception {
        Planos plano = Planos.getDataSetInstance().query().equals(Planos.FK().id().path(), planoId).singleValue();
        List<Plandisc> units = Plandisc.getDataSetInstance().query().addJoin(Plandisc.FK().tableDiscip(), JoinType.LEFT_OUTER_JOIN).equals(Plandisc.FK().id().CODECURSO(), plano.getId().getCodeCurso().toString())
                .equals(Plandisc.FK().id().CODEPLANO(), plano.getId().getCodePlano().toString()).asList();
        Map<String, Object> document = new LinkedHashMap<>();
        document.put("curso", plano.getId().getCodeCurso());
        document.put("plano", plano.getId().getCodePlano());
        document.put("nome", plano.getNamePlano());
        List<Map<String, Object>> ucs = new ArrayList<>();
        for (Plandisc unit : units) {
            Map<String, Object> uc = new LinkedHashMap<>();
            uc.put("ramo", unit.getId().getCodeRamo());
            uc.put("uc", unit.getId().getCodeDiscip());
            uc.put("descricao", unit.getTableDiscip() == null ? null : unit.getTableDiscip().getDescDiscip());
            uc.put("ects", unit.getNumberCreEur());
            ucs.add(uc);
            worker.incrementCurrent();
        }
        document.put("ucs", ucs);
        File folder = getFolder();
        folder.mkdirs();
        File file = new File(folder, "plano-" + plano.getId().getCodeCurso() + "-" + plano.getId().getCodePlano() + ".json");
        Files.write(file.toPath(), new GsonBuilder().setPrettyPrinting().create().toJson(document).getBytes(StandardCharsets.UTF_8));
        HashMap<String, String> result = new HashMap<>();
        result.put("exportOK", messages.get("exportOK"));
        return result;
    }
}
