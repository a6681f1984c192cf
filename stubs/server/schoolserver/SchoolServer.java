/*
 * Stand-in for the school's REST server, which can't be had here: a small working replacement
 * serving the app's calls from seed.json beside this file. getOTP issues a random OTP for a known
 * mobile number and prints it on this console, in place of the SMS gateway; setOTP checks it;
 * every other call needs a verified "Bearer" token (HTTP 401 otherwise), filters the seed data by
 * the fields the app sends and answers status 0 where nothing matches. New help requests are
 * kept in memory while the server runs. getdata serves each institute's logo as a solid colour.
 *
 * Run: mvn -q test-compile exec:java   (listens on http://localhost:8765/, the app's base URL)
 */
package schoolserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class SchoolServer {
    public static final int PORT = 8765;

    private final HttpServer http;
    private final JsonObject seed;
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> lastOtps = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** An access token issued by getOTP: whose it is, its OTP, and whether the OTP was given back. */
    private static class Session {
        final JsonObject student;
        final String otp;
        volatile boolean verified;

        Session(JsonObject student, String otp) {
            this.student = student;
            this.otp = otp;
        }
    }

    public static void main(String[] args) throws IOException {
        start(PORT);
        System.out.println("School server listening on http://localhost:" + PORT + "/");
    }

    public static SchoolServer start(int port) throws IOException {
        return new SchoolServer(port);
    }

    private SchoolServer(int port) throws IOException {
        seed = loadSeed();
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    /** The OTP last issued for a mobile number, as the SMS would bring it; null if none. */
    public String lastOtp(String mobile) {
        return lastOtps.get(mobile);
    }

    /**
     * Reads seed.json. "THIS_YEAR" and "LAST_YEAR" stand for the current calendar year and the one
     * before, and a study link's "day" (days from today) becomes its "date", so the seed stays
     * valid whenever the server starts.
     */
    private static JsonObject loadSeed() throws IOException {
        try (InputStream in = SchoolServer.class.getResourceAsStream("seed.json")) {
            LocalDate today = LocalDate.now();
            int year = today.getYear();
            String text = readAll(in)
                    .replace("THIS_YEAR", String.valueOf(year))
                    .replace("LAST_YEAR", String.valueOf(year - 1));
            JsonObject seed = new Gson().fromJson(text, JsonObject.class);
            for (JsonElement link : seed.getAsJsonArray("study_links")) {
                int day = link.getAsJsonObject().remove("day").getAsInt();
                link.getAsJsonObject().addProperty("date", today.plusDays(day).toString());
            }
            return seed;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = parse(exchange.getRequestURI().getRawQuery());
        form.putAll(parse(readAll(exchange.getRequestBody())));

        if (call.equals("getdata")) {
            serveLogo(exchange, form);
            return;
        }
        if (call.equals("getOTP")) {
            reply(exchange, getOTP(form));
            return;
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        Session session = auth == null || !auth.startsWith("Bearer ") ? null : sessions.get(auth.substring(7));
        if (session == null || (!session.verified && !call.equals("setOTP"))) {
            send(exchange, 401, "application/json", "{\"status\":0,\"message\":\"Unauthorized\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        switch (call) {
            case "setOTP":
                session.verified = session.verified || session.otp.equals(form.get("otp"));
                reply(exchange, status(session.verified ? 1 : 0));
                break;
            case "getinstitute":
                reply(exchange, list(session.student.getAsJsonArray("enrolments")));
                break;
            case "getstudylinks":
                reply(exchange, list(select("study_links", form, "class", "division", "year", "dep_id", "date")));
                break;
            case "getsubject":
                reply(exchange, list(bySemester(select("subjects", form, "class", "year", "dep_id"))));
                break;
            case "getvideolinks":
                reply(exchange, list(select("videos", form, "class", "year", "dep_id", "sem", "subject")));
                break;
            case "gethelplist":
                reply(exchange, list(select("help_requests", form, "std_id", "year")));
                break;
            case "gethelpsubject":
                reply(exchange, list(select("help_subjects", form, "dep_id", "class", "year")));
                break;
            case "sethelprequest":
                reply(exchange, setHelpRequest(form));
                break;
            default:
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonObject getOTP(Map<String, String> form) {
        for (JsonElement element : seed.getAsJsonArray("students")) {
            JsonObject student = element.getAsJsonObject();
            if (student.get("mobile").getAsString().equals(form.get("mobile"))
                    && student.get("country_code").getAsString().equals(form.get("country_code"))) {
                String otp = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
                String token = UUID.randomUUID().toString();
                sessions.put(token, new Session(student, otp));
                lastOtps.put(form.get("mobile"), otp);
                System.out.println("SMS to +" + form.get("country_code") + " " + form.get("mobile") + ": your OTP is " + otp);
                JsonObject result = status(1);
                result.addProperty("access_token", token);
                return result;
            }
        }
        return status(0);
    }

    private synchronized JsonObject setHelpRequest(Map<String, String> form) {
        JsonObject request = new JsonObject();
        for (String field : new String[]{"dep_id", "std_id", "date", "type", "subject", "message", "year"}) {
            String value = form.get(field);
            if (value == null || value.isEmpty()) {
                return status(0);
            }
            request.addProperty(field, value);
        }
        request.addProperty("r_from", "");
        request.addProperty("r_msg", "");
        seed.getAsJsonArray("help_requests").add(request);
        return status(1);
    }

    /** The rows of a seed table whose fields equal the given form fields. */
    private synchronized JsonArray select(String table, Map<String, String> form, String... fields) {
        JsonArray rows = new JsonArray();
        for (JsonElement element : seed.getAsJsonArray(table)) {
            boolean matches = true;
            for (String field : fields) {
                JsonElement value = element.getAsJsonObject().get(field);
                matches &= value != null && value.getAsString().equals(form.get(field));
            }
            if (matches) {
                rows.add(element);
            }
        }
        return rows;
    }

    /** Subject rows grouped as [{"sem": .., "subjects": [{"subject": ..}]}], in seed order. */
    private static JsonArray bySemester(JsonArray rows) {
        Map<String, JsonArray> semesters = new LinkedHashMap<>();
        for (JsonElement element : rows) {
            JsonObject subject = new JsonObject();
            subject.add("subject", element.getAsJsonObject().get("subject"));
            semesters.computeIfAbsent(element.getAsJsonObject().get("sem").getAsString(), sem -> new JsonArray()).add(subject);
        }
        JsonArray grouped = new JsonArray();
        for (Map.Entry<String, JsonArray> semester : semesters.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("sem", semester.getKey());
            row.add("subjects", semester.getValue());
            grouped.add(row);
        }
        return grouped;
    }

    /**
     * Only a LOGO request whose cmp_id names a seeded institute gets an image, a 64×64 square in
     * its logo_colour. The std_id and file fields that Constant.getData puts in the address are
     * ignored here, and any other request answers 404.
     */
    private void serveLogo(HttpExchange exchange, Map<String, String> form) throws IOException {
        for (JsonElement element : seed.getAsJsonArray("institutes")) {
            JsonObject institute = element.getAsJsonObject();
            if ("LOGO".equals(form.get("type")) && institute.get("cmp_id").getAsString().equals(form.get("cmp_id"))) {
                BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.decode(institute.get("logo_colour").getAsString()).getRGB();
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        image.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                send(exchange, 200, "image/png", png.toByteArray());
                return;
            }
        }
        send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject status(int status) {
        JsonObject result = new JsonObject();
        result.addProperty("status", status);
        return result;
    }

    private static JsonObject list(JsonArray data) {
        JsonObject result = status(data.size() > 0 ? 1 : 0);
        result.add("data", data);
        return result;
    }

    private static void reply(HttpExchange exchange, JsonObject body) throws IOException {
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String readAll(InputStream in) {
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> fields = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }
}
