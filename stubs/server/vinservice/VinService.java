/*
 * Stand-in for the VIN service that the app posts to at https://api.example/app/vin-scanner/
 * (the real one can't be had here). JDK only: run it alone with
 *   java stubs/server/vinservice/VinService.java [port]
 * from the project's root (port 443 by default), or start it in-process with start(port).
 * It serves with the key in stubs/api.example.p12 and answers from the data beside it:
 * shops.csv (the registered shops), makers.csv (the maker of each WMI, VIN positions 1-3) and
 * models.csv (model, sub-model and engine of each WMI and descriptor, positions 1-8).
 */
package vinservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class VinService {
    static final String DATA = "stubs/server/vinservice/";
    static final String KEYSTORE = "stubs/api.example.p12";
    static final char[] PASSWORD = "vinscan".toCharArray();
    static final String YEAR_CODES = "ABCDEFGHJKLMNPRSTVWXY123456789";
    static final String LETTERS = "ABCDEFGHJKLMNPRSTUVWXYZ";
    static final String LETTER_VALUES = "12345678123457923456789";
    static final int[] WEIGHTS = {8, 7, 6, 5, 4, 3, 2, 10, 0, 9, 8, 7, 6, 5, 4, 3, 2};
    static final Pattern FIELD = Pattern.compile("\"(\\w+)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    final Map<String, String> shops = new HashMap<>();
    final Map<String, String> makers = new HashMap<>();
    final Map<String, String[]> models = new HashMap<>();
    /** VINs confirmed so far, by shop id. */
    final Map<String, List<String>> confirmed = new HashMap<>();

    VinService() throws IOException {
        for (String[] row : rows("shops.csv")) shops.put(row[0], row[1]);
        for (String[] row : rows("makers.csv")) makers.put(row[0], row[1]);
        for (String[] row : rows("models.csv")) models.put(row[0], row);
    }

    static List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get(DATA + file), StandardCharsets.UTF_8)) {
            if (!line.isBlank() && !line.startsWith("#")) rows.add(line.split("\\s*,\\s*"));
        }
        return rows;
    }

    public static HttpsServer start(int port) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(KEYSTORE)) {
            keys.load(in, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(keys, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
        tls.init(kmf.getKeyManagers(), null, null);

        VinService service = new VinService();
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/app/vin-scanner/", service::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        start(port);
        System.out.println("VIN service stand-in on 127.0.0.1:" + port);
    }

    void handle(HttpExchange exchange) throws IOException {
        Map<String, String> request = new HashMap<>();
        Matcher m = FIELD.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        while (m.find()) request.put(m.group(1), unescape(m.group(2)));
        String endpoint = exchange.getRequestURI().getPath().substring("/app/vin-scanner/".length());

        Map<String, Object> answer;
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer = null;
        } else if (endpoint.equals("decode-qr-code.json")) {
            answer = decodeQrCode(request);
        } else if (endpoint.equals("decode-vin-code.json")) {
            answer = decodeVinCode(request);
        } else if (endpoint.equals("confirm-vin-code.json")) {
            answer = confirmVinCode(request);
        } else {
            answer = null;
        }
        byte[] body = answer == null ? new byte[0] : json(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** null when the shop id and account number are a registered pair, else what is wrong. */
    String shopError(Map<String, String> request) {
        String account = shops.get(request.getOrDefault("shopId", ""));
        if (account == null) return "Unknown shop id.";
        if (!account.equals(request.get("accountNumber"))) return "The account number does not match this shop.";
        return null;
    }

    /** null when the VIN is valid, else what is wrong. */
    static String vinError(String vin) {
        if (vin == null || vin.length() != 17) return "A VIN has 17 characters.";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = vin.charAt(i);
            int letter = LETTERS.indexOf(c);
            if (letter < 0 && (c < '0' || c > '9')) return "A VIN holds only digits and letters other than I, O and Q.";
            sum += (letter < 0 ? c - '0' : LETTER_VALUES.charAt(letter) - '0') * WEIGHTS[i];
        }
        char check = sum % 11 == 10 ? 'X' : (char) ('0' + sum % 11);
        return vin.charAt(8) == check ? null : "The VIN's check digit is wrong.";
    }

    Map<String, Object> decodeQrCode(Map<String, String> request) {
        String error = shopError(request);
        return answer(error == null, error == null ? "The shop is registered." : error);
    }

    Map<String, Object> decodeVinCode(Map<String, String> request) {
        String vin = request.get("vinCode");
        String error = shopError(request);
        if (error == null) error = vinError(vin);
        if (error != null) return answer(false, error);
        String make = makers.get(vin.substring(0, 3));
        String[] model = models.get(vin.substring(0, 8));
        int year = YEAR_CODES.indexOf(vin.charAt(9));
        if (make == null || model == null || year < 0) return answer(false, "This vehicle is not in the VIN table.");
        Map<String, Object> answer = answer(true, "Decoded.");
        answer.put("vinCode", vin);
        // Position 7 tells the two 30-year cycles apart: a digit for 1980-2009, a letter after.
        answer.put("year", String.valueOf(1980 + year + (Character.isLetter(vin.charAt(6)) ? 30 : 0)));
        answer.put("make", make);
        answer.put("model", model[1]);
        answer.put("subModel", model[2]);
        answer.put("engine", model[3]);
        return answer;
    }

    Map<String, Object> confirmVinCode(Map<String, String> request) {
        String vin = request.get("vinCode");
        String error = shopError(request);
        if (error == null) error = vinError(vin);
        if (error != null) return answer(false, error);
        synchronized (confirmed) {
            confirmed.computeIfAbsent(request.get("shopId"), k -> new ArrayList<>()).add(vin);
        }
        return answer(true, "The VIN " + vin + " is recorded.");
    }

    static Map<String, Object> answer(boolean result, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", result);
        answer.put("message", message);
        return answer;
    }

    static String json(Map<String, Object> map) {
        StringBuilder out = new StringBuilder("{");
        for (Map.Entry<String, Object> e : map.entrySet()) {
            if (out.length() > 1) out.append(',');
            out.append('"').append(e.getKey()).append("\":");
            if (e.getValue() instanceof Boolean) {
                out.append(e.getValue());
            } else {
                out.append('"').append(e.getValue().toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
            }
        }
        return out.append('}').toString();
    }

    static String unescape(String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                if (n == 'u') {
                    out.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16));
                    i += 4;
                } else {
                    out.append(n == 'n' ? '\n' : n == 't' ? '\t' : n == 'r' ? '\r' : n == 'b' ? '\b' : n == 'f' ? '\f' : n);
                }
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }
}
