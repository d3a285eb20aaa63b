package com.ixlera.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixlera.sdk.SdkEnvironment;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Ixlera API server's in-app requests: HTTP on localhost at the SDK's base URL.
 * Answers are computed from each request and ixlera-api.json: the definitions, the global control
 * groups, and the one signed-in client this stand-in serves (it has no sign-in of its own).
 */
public class IxleraApiServer {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{\\{\\s*(\\w+)\\s*}}");

    private static HttpServer server;

    private static JsonObject data;

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        data = JsonParser.parseString(Files.readString(Path.of("stubs/com/ixlera/server/ixlera-api.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("localhost", URI.create(SdkEnvironment.getServiceConfig()).getPort()), 0);
        server.createContext("/in-app/", IxleraApiServer::handle);
        server.start();
    }

    public static void main(String[] args) throws IOException {
        start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonElement body = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
        JsonObject client = data.getAsJsonObject("client");
        JsonObject definitions = data.getAsJsonObject("definitions");
        JsonObject answer = new JsonObject();
        switch (exchange.getRequestURI().getPath()) {
            case "/in-app/definitions": {
                JsonObject options = new JsonObject();
                definitions.keySet().forEach(id -> options.add(id, definitions.getAsJsonObject(id).get("options")));
                answer.add("definitions", options);
                break;
            }
            case "/in-app/abx-and-segments": {
                JsonObject variants = new JsonObject();
                for (JsonElement id : body.getAsJsonObject().getAsJsonArray("definitionIds")) {
                    JsonObject definition = definitions.getAsJsonObject(id.getAsString());
                    if (definition != null && client.getAsJsonArray("segments").contains(definition.get("segment"))) {
                        JsonArray all = definition.getAsJsonArray("variants");
                        variants.add(id.getAsString(), all.get(client.get("abxBucket").getAsInt() % all.size()));
                    }
                }
                answer.add("variants", variants);
                break;
            }
            case "/in-app/global-control-groups": {
                JsonObject belongs = new JsonObject();
                JsonArray errors = new JsonArray();
                for (JsonElement id : body.getAsJsonArray()) {
                    if (data.getAsJsonArray("controlGroups").contains(id)) {
                        belongs.addProperty(id.getAsString(), client.getAsJsonArray("controlGroups").contains(id));
                    } else {
                        JsonObject error = new JsonObject();
                        error.addProperty("error", "NOT_FOUND");
                        error.add("groupId", id);
                        error.addProperty("message", "No global control group " + id.getAsString());
                        errors.add(error);
                    }
                }
                JsonObject groups = new JsonObject();
                groups.addProperty("clientKnown", true);
                groups.add("belongsToGlobalControlGroup", belongs);
                answer.add("data", groups);
                answer.add("errors", errors);
                break;
            }
            case "/in-app/render": {
                JsonObject definition = definitions.getAsJsonObject(body.getAsJsonObject().get("definitionId").getAsString());
                if (definition == null) {
                    send(exchange, 404, answer);
                    return;
                }
                boolean inSegment = client.getAsJsonArray("segments").contains(definition.get("segment"));
                boolean force = "force=true".equals(exchange.getRequestURI().getQuery());
                if (force) {
                    answer.addProperty("inSegment", inSegment);
                }
                if (!force || inSegment) {
                    JsonObject context = body.getAsJsonObject().getAsJsonObject("context");
                    Matcher matcher = PLACEHOLDER.matcher(definition.get("template").getAsString());
                    answer.addProperty("content", matcher.replaceAll(m -> Matcher.quoteReplacement(
                            context.has(m.group(1)) ? context.get(m.group(1)).getAsString() : "")));
                }
                break;
            }
            default:
                send(exchange, 404, answer);
                return;
        }
        send(exchange, 200, answer);
    }

    private static void send(HttpExchange exchange, int status, JsonObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
