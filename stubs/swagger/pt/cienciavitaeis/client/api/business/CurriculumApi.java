// Stand-in for the Ciencia Vitae API client: answers from the curricula kept on this machine, one JSON
// file per Ciencia ID ("<ID>.json", in the shape of the API's Curriculum) in the client's folder. An ID
// without a file answers the API's not-found error (404).
package swagger.pt.cienciavitaeis.client.api.business;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import org.threeten.bp.OffsetDateTime;

import swagger.pt.cienciavitaeis.client.business.ApiClient;
import swagger.pt.cienciavitaeis.client.business.ApiException;
import swagger.pt.cienciavitaeis.client.model.business.AccessPrivileges;
import swagger.pt.cienciavitaeis.client.model.business.ApiUser;
import swagger.pt.cienciavitaeis.client.model.business.Curriculum;
import swagger.pt.cienciavitaeis.client.model.business.PersonInfo;
import swagger.pt.cienciavitaeis.client.model.business.Persons;
import swagger.pt.cienciavitaeis.client.model.business.Search;

public class CurriculumApi {

    /** Reads and writes the API's date-times as ISO text, as the service does. */
    public static final Gson JSON = new GsonBuilder()
            .registerTypeAdapter(OffsetDateTime.class, (JsonDeserializer<OffsetDateTime>) (json, type, c) -> OffsetDateTime.parse(json.getAsString()))
            .registerTypeAdapter(OffsetDateTime.class, (JsonSerializer<OffsetDateTime>) (date, type, c) -> new JsonPrimitive(date.toString()))
            .create();

    private final ApiClient apiClient = new ApiClient();

    public ApiClient getApiClient() {
        return apiClient;
    }

    private <T> T read(String cienciaID, Type type) throws ApiException {
        File file = new File(apiClient.getFolder(), cienciaID + ".json");
        if (cienciaID == null || cienciaID.contains("/") || cienciaID.contains("\\") || !file.isFile())
            throw new ApiException(404, "Not Found: no curriculum for " + cienciaID);
        try {
            return JSON.fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), type);
        } catch (IOException | RuntimeException e) {
            throw new ApiException(500, "Unreadable curriculum " + file + ": " + e.getMessage());
        }
    }

    public Curriculum viewCurriculum(String cienciaID, String lang, String filter) throws ApiException {
        return read(cienciaID, Curriculum.class);
    }

    public PersonInfo viewPersonInfo(String cienciaID, String lang) throws ApiException {
        read(cienciaID, Curriculum.class);
        return new PersonInfo();
    }

    public AccessPrivileges viewAccessPrivileges(String cienciaID, String lang) throws ApiException {
        read(cienciaID, Curriculum.class);
        return new AccessPrivileges();
    }

    /** The API user: the folder of curricula must be there. */
    public ApiUser viewUser(String lang) throws ApiException {
        if (!apiClient.getFolder().isDirectory())
            throw new ApiException(401, "Unauthorized: no folder " + apiClient.getFolder());
        return new ApiUser();
    }

    /** The persons whose Ciencia ID is the text: the one curriculum of that ID, or none. */
    public Search searchPersons(String text, String order, Boolean ascending, Integer page, Integer rows, Integer pages, String lang) throws ApiException {
        Persons persons = new Persons();
        try {
            Curriculum curriculum = read(text, Curriculum.class);
            persons.getPerson().add(curriculum.getPerson() == null ? new swagger.pt.cienciavitaeis.client.model.business.Person() : curriculum.getPerson());
        } catch (ApiException e) {
            if (e.getCode() != 404)
                throw e;
        }
        return new Search(persons.getPerson().size(), persons);
    }
}
