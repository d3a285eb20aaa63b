package provider;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import api.ApiKeys;
import api.P24Utils;
import pl.welrilin.p24lib.common.BaseJsBridge;

import static api.ApiKeys.*;

/**
 * Stand-in for the payment provider's server: HTTPS on localhost at the port of ApiKeys' base URL
 * (system property p24.baseUrl), with the key in the keystore named by javax.net.ssl.trustStore.
 * Merchants come from merchants.txt beside this file. Paths follow the base URL; a leading
 * "sandbox/" is the sandbox, served alike. Keys are ApiKeys' values.
 * <ul>
 * <li>POST trnRegister: the form's sign must be P24Utils.createSign(session, merchant, amount, currency,
 * the merchant's CRC); the transaction is kept and "error=0&token=T" answered, else "error=err01&...".</li>
 * <li>POST trnDirect: the same check, then the payment page; GET trnRequest/T and pay/T: the payment
 * page of kept transaction T, whose script calls the bridge's paymentFinished().</li>
 * <li>POST rpc/init (token, blik_code): unknown token: error ERR_TOKEN; no BLIK code: redirect to pay/T;
 * a 6-digit code: complete; another code: error ERR_BLIK. Errors under "error".</li>
 * <li>GET gpay/rpc?trn_token=T, by the kept amount (hundredths): up to 10000 complete; up to 20000 redirect to pay/T;
 * up to 50000 the two-entry form (pending, then redirect); above, error ERR_LIMIT; unknown token:
 * error ERR_TOKEN in the non-array form. Errors under "errors".</li>
 * <li>GET flags?merchant_id=M (a merchant id, or a kept token standing for its merchant): the
 * merchant's bank feature flags as a JSON object of booleans.</li>
 * </ul>
 */
public final class PaymentProviderServer {
    private static final Map<String, List<String>> merchants = new HashMap<>();
    private static final Map<String, Map<String, String>> transactions = new ConcurrentHashMap<>();
    private static final URI base = URI.create(DEFAULT_P24_URL.toString());
    private static boolean started;
    private static HttpsServer server;

    /** Starts the server once; a port already bound is taken to be served by an earlier start. */
    public static synchronized void start() throws Exception {
        if (started) return;
        for (String line : Files.readAllLines(Paths.get("stubs/provider/merchants.txt"))) {
            if (!line.startsWith("#") && !line.isBlank()) {
                List<String> fields = Arrays.asList(line.trim().split("\\s+"));
                merchants.put(fields.get(0), fields);
            }
        }
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509");
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        try {
            server = HttpsServer.create(new InetSocketAddress("localhost", base.getPort()), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext(base.getPath(), PaymentProviderServer::handle);
            server.start();
        } catch (BindException e) {
            System.err.println("payment provider stand-in: port " + base.getPort() + " already served");
        }
        started = true;
    }

    /** Stops serving, so that clients meet an unreachable server until the next start. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
        started = false;
    }

    public static void main(String[] args) throws Exception {
        start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(base.getPath().length()).replaceFirst("^sandbox/", "");
        Map<String, String> in = parse(exchange.getRequestURI().getRawQuery());
        in.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String[] parts = path.split("/", 2);
        String token = parts.length > 1 ? parts[1] : null;
        String answer = null;
        switch (parts[0]) {
            case "trnRegister":
                token = register(in);
                answer = token != null ? "error=0&" + REGISTER_TOKEN_KEY + "=" + token : "error=err01&errorMessage="
                        + (merchants.containsKey(in.get(KEY_MERCHANT_ID.toString())) ? "Incorrect+sign" : "Unknown+merchant");
                break;
            case "trnDirect":
                token = register(in);
                // falls through: a registered direct transaction gets its payment page
            case "trnRequest":
            case "pay":
                answer = token == null || !transactions.containsKey(token) ? null : page(token);
                break;
            case "rpc":
                answer = rpcInit(in.get(RPC_INIT_PARAM_1.toString()), in.get(RPC_INIT_PARAM_2.toString()));
                break;
            case "gpay":
                answer = googlePayRpc(in.get(GP_TRN_TOKEN.toString()));
                break;
            case "flags":
                answer = flags(in.get(KEY_MERCHANT_ID.toString()));
                break;
        }
        byte[] body = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        if (form != null && !form.isEmpty()) {
            for (String pair : form.split("&")) {
                String[] kv = pair.split("=", 2);
                map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return map;
    }

    /** Keeps the transaction when its sign matches the merchant's CRC; gives its new token, or null. */
    private static String register(Map<String, String> form) {
        List<String> merchant = merchants.get(form.get(KEY_MERCHANT_ID.toString()));
        if (merchant == null || !P24Utils.createSign(form.get(KEY_SESSION_ID.toString()), merchant.get(0),
                form.get(KEY_AMOUNT.toString()), form.get(KEY_CURRENCY.toString()), merchant.get(1)).equals(form.get(KEY_SIGN.toString()))) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        transactions.put(token, form);
        return token;
    }

    private static String page(String token) {
        return "<html><body><p>Payment " + token + "</p><script>" + BaseJsBridge.NAME + ".paymentFinished();</script></body></html>";
    }

    private static String action(ApiKeys action, String token) {
        return "{\"" + RPC_INIT_ACTION + "\":\"" + action + "\"" + (token == null ? "" : ",\"url\":\"" + base + "pay/" + token + "\"") + "}";
    }

    private static String reply(String response, String errorKey, String errorCode) {
        return "{\"" + RPC_INIT_RESPONSE + "\":" + response
                + (errorCode == null ? "" : ",\"" + errorKey + "\":{\"errorCode\":\"" + errorCode + "\"}") + "}";
    }

    private static String rpcInit(String token, String blikCode) {
        if (token == null || !transactions.containsKey(token)) return reply(action(RPC_INIT_ACTION_3, null), "error", "ERR_TOKEN");
        if (blikCode == null) return reply(action(RPC_INIT_ACTION_1, token), null, null);
        if (blikCode.matches("\\d{6}")) return reply(action(RPC_INIT_ACTION_4, null), null, null);
        return reply(action(RPC_INIT_ACTION_3, null), "error", "ERR_BLIK");
    }

    private static String googlePayRpc(String token) {
        Map<String, String> trn = token == null ? null : transactions.get(token);
        if (trn == null) return reply("{}", "errors", "ERR_TOKEN");
        int amount = Integer.parseInt(trn.get(KEY_AMOUNT.toString()));
        if (amount <= 10000) return reply("[" + action(RPC_INIT_ACTION_4, null) + "]", null, null);
        if (amount <= 20000) return reply("[" + action(RPC_INIT_ACTION_1, token) + "]", null, null);
        if (amount <= 50000) return reply("[" + action(RPC_INIT_ACTION_5, null) + "," + action(RPC_INIT_ACTION_1, token) + "]", null, null);
        return reply("[" + action(RPC_INIT_ACTION_3, null) + "]", "errors", "ERR_LIMIT");
    }

    private static String flags(String merchantOrToken) {
        Map<String, String> trn = transactions.get(merchantOrToken);
        List<String> merchant = merchants.get(trn != null ? trn.get(KEY_MERCHANT_ID.toString()) : merchantOrToken);
        StringBuilder json = new StringBuilder("{");
        for (ApiKeys flag : new ApiKeys[]{ENABLE_BANK_RWD, PASTE_SMS_PASSWORD, SAVE_BANK_CREDENTIALS}) {
            json.append(json.length() > 1 ? "," : "").append('"').append(flag).append("\":")
                    .append(merchant != null && merchant.contains(flag.toString()));
        }
        return json.append("}").toString();
    }
}
