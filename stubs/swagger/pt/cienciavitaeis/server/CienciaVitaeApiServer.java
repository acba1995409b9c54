// Stand-in for the Ciencia Vitae API: a small HTTPS server on localhost (port: setting cienciavitae.port, default
// 8443) that answers from the curricula kept on this machine, one JSON file per Ciencia ID ("<ID>.json", in the
// shape of the API's Curriculum) in the folder of setting cienciavitae.folder. A call needs the Basic token of
// setting cienciavitae.token (without it the API's error 401, with its body); an ID without a file answers the API's not-found error (404).
// Its certificate, for localhost, is localhost.p12 beside this file; start() makes the program's HTTPS calls trust it.
package swagger.pt.cienciavitaeis.server;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Base64;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import swagger.pt.cienciavitaeis.client.business.ApiClient;

public class CienciaVitaeApiServer {

    private static final String KEYSTORE = "stubs/swagger/pt/cienciavitaeis/server/localhost.p12";
    private static final char[] KEYSTORE_PASSWORD = "cienciavitae".toCharArray();

    /** Starts the server on the port of setting cienciavitae.port (default 8443). */
    public static HttpsServer start() throws Exception {
        return start(Integer.getInteger("cienciavitae.port", 8443));
    }

    /** Starts the server on the port (0: a free one) and makes the HTTPS calls of this JVM trust its certificate. */
    public static HttpsServer start(int port) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            keyStore.load(in, KEYSTORE_PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, KEYSTORE_PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        HttpsServer server = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/v1.1/", CienciaVitaeApiServer::answer);
        server.start();
        return server;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String token = System.getProperty("cienciavitae.token");
        String path = exchange.getRequestURI().getPath();
        String[] parts = path.split("/");
        if (token == null || !("Basic " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
            exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"cienciavitae\"");
            JsonObject error = new JsonObject();
            error.addProperty("code", 401);
            error.addProperty("message", "Unauthorized");
            send(exchange, 401, error.toString());
        } else if (path.equals("/v1.1/api-user")) {
            JsonObject user = new JsonObject();
            user.addProperty("username", new String(Base64.getDecoder().decode(token), StandardCharsets.UTF_8).split(":")[0]);
            send(exchange, 200, user.toString());
        } else if (parts.length == 5 && parts[2].equals("curriculum") && Files.isRegularFile(file(parts[3]))) {
            // the part of the curriculum as the file holds it: member "<part>" (or "<part>s", as "degree" lists
            // "degrees"), else the person's ("person-info")
            JsonObject curriculum = JsonParser.parseString(Files.readString(file(parts[3]))).getAsJsonObject();
            JsonElement person = curriculum.get("person");
            JsonElement part = curriculum.has(parts[4]) ? curriculum.get(parts[4]) : curriculum.get(parts[4] + "s");
            if (part == null && person != null && person.isJsonObject())
                part = person.getAsJsonObject().get(parts[4]);
            send(exchange, 200, part == null ? "{}" : part.toString());
        } else {
            JsonObject error = new JsonObject();
            error.addProperty("code", 404);
            error.addProperty("message", parts.length == 5 ? "No curriculum for Ciência ID " + parts[3] : "Not Found: " + path);
            send(exchange, 404, error.toString());
        }
    }

    private static Path file(String cienciaID) {
        return new ApiClient().getFolder().toPath().resolve(cienciaID + ".json");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
