// Stand-in for the app's backend (part of backend.StandInServer): seed files, positions, places, CEPs, texts and routes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import backend.Http.Refusal;

/**
 * The read-only data of the backends: positions and categories, places, cities, countries, CEPs,
 * tips, legal texts and DISC texts, loaded from the seed files; and routes between two points.
 */
final class Catalog {

    /** Where the seed files are looked for, relative to the working directory (the project root). */
    static final String SEED_DIR = "stubs/backend/seed";

    private final JsonObject positions, places, content;
    private final Supplier<String> baseUrl;

    Catalog(Supplier<String> baseUrl) {
        this.baseUrl = baseUrl;
        positions = read("positions.json").getAsJsonObject();
        places = read("places.json").getAsJsonObject();
        content = read("content.json").getAsJsonObject();
    }

    /**
     * A seed file: from the system property standin.seed (a folder), else stubs/backend/seed under
     * the working directory, else backend/seed on the class path.
     */
    static JsonElement read(String name) {
        String folder = System.getProperty("standin.seed");
        Path path = Paths.get(folder != null ? folder : SEED_DIR, name);
        try {
            if (Files.isRegularFile(path))
                try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    return JsonParser.parseReader(reader);
                }
            InputStream in = Catalog.class.getResourceAsStream("/backend/seed/" + name);
            if (in == null)
                throw new IllegalStateException("Seed file " + name + " not found in " + path.toAbsolutePath()
                        + " nor on the class path (backend/seed/)");
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- positions and categories

    /** {"collection": {"positions": [{id, name, category: {id, name}}]}} */
    JsonObject positionCollection() {
        JsonArray list = new JsonArray();
        for (JsonElement e : positions.getAsJsonArray("positions"))
            list.add(withCategory(e.getAsJsonObject()));
        JsonObject collection = new JsonObject();
        collection.add("positions", list);
        JsonObject reply = new JsonObject();
        reply.add("collection", collection);
        return reply;
    }

    /** The position with its category object, or null. */
    JsonObject position(int id) {
        for (JsonElement e : positions.getAsJsonArray("positions"))
            if (e.getAsJsonObject().get("id").getAsInt() == id)
                return withCategory(e.getAsJsonObject());
        return null;
    }

    private JsonObject withCategory(JsonObject position) {
        JsonObject out = new JsonObject();
        out.add("id", position.get("id"));
        out.add("name", position.get("name"));
        int categoryId = position.get("category").getAsInt();
        for (JsonElement c : positions.getAsJsonArray("categories"))
            if (c.getAsJsonObject().get("id").getAsInt() == categoryId)
                out.add("category", c.deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- places

    /** Neighbourhoods with a word of the name, city or state starting with the term (accents and case aside). */
    JsonArray placeSuggestions(String term, String country, String limit) {
        String wanted = fold(term);
        int max = 10;
        try {
            if (limit != null)
                max = Math.max(1, Integer.parseInt(limit.trim()));
        } catch (NumberFormatException ignored) {
        }
        boolean byCountry = country != null && country.trim().matches("[A-Za-z]{2}");
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : places.getAsJsonArray("places")) {
            JsonObject place = e.getAsJsonObject();
            if (byCountry && !country.trim().equalsIgnoreCase(Store.str(place, "country")))
                continue;
            String text = fold(Store.str(place, "neighborhood") + " " + Store.str(place, "city") + " " + Store.str(place, "state"));
            if (wanted.isEmpty() || (" " + text).contains(" " + wanted))
                found.add(place);
        }
        found.sort(Comparator.comparingInt((JsonObject p) -> fold(Store.str(p, "neighborhood")).startsWith(wanted) ? 0 : 1)
                .thenComparing(p -> fold(Store.str(p, "neighborhood"))));
        JsonArray out = new JsonArray();
        for (JsonObject place : found.subList(0, Math.min(max, found.size()))) {
            JsonObject result = new JsonObject();
            for (String key : new String[]{"neighborhood", "city", "state"})
                result.add(key, place.get(key));
            out.add(result);
        }
        return out;
    }

    /** Cities of the country whose name starts with the prefix. */
    JsonArray cities(String prefix, String countryCode) {
        String wanted = fold(prefix);
        JsonArray out = new JsonArray();
        for (JsonElement e : places.getAsJsonArray("cities")) {
            JsonObject city = e.getAsJsonObject();
            if (countryCode != null && !countryCode.equalsIgnoreCase(Store.str(city, "country_code")))
                continue;
            if (fold(Store.str(city, "name")).startsWith(wanted))
                out.add(city.deepCopy());
        }
        return out;
    }

    JsonArray countries(String prefix) {
        String wanted = fold(prefix);
        JsonArray out = new JsonArray();
        for (JsonElement e : places.getAsJsonArray("countries"))
            if (fold(Store.str(e.getAsJsonObject(), "name")).startsWith(wanted))
                out.add(e.deepCopy());
        return out;
    }

    /** The seed entry of a CEP (8 digits), or null. */
    JsonObject cep(String cep) {
        String digits = Store.digits(cep);
        for (JsonElement e : places.getAsJsonArray("ceps"))
            if (Store.digits(Store.str(e.getAsJsonObject(), "cep")).equals(digits))
                return e.getAsJsonObject();
        return null;
    }

    /** {"resource": {latitude, longitude, city}}; 422 for a malformed CEP, 404 for an unknown one. */
    JsonObject geolocation(String cep) {
        String digits = Store.digits(cep);
        if (digits == null || digits.length() != 8)
            throw new Refusal(422, "cep", "invalid");
        JsonObject place = cep(digits);
        if (place == null)
            throw new Refusal(404, "cep", "não encontrado");
        JsonObject resource = new JsonObject();
        resource.add("latitude", place.get("latitude"));
        resource.add("longitude", place.get("longitude"));
        resource.add("city", place.get("city"));
        JsonObject reply = new JsonObject();
        reply.add("resource", resource);
        return reply;
    }

    // ---------------------------------------------------------------- texts

    /** The stories; pictures given as paths (files/tips/...) are served by this server. */
    JsonObject tips() {
        JsonArray languages = content.getAsJsonArray("tips_content").deepCopy();
        for (JsonElement language : languages)
            for (JsonElement story : language.getAsJsonObject().getAsJsonArray("histories"))
                for (String key : new String[]{"rounded_photo", "image"}) {
                    String path = Store.str(story.getAsJsonObject(), key);
                    if (path != null && !path.startsWith("http"))
                        story.getAsJsonObject().addProperty(key, baseUrl.get() + path);
                }
        JsonObject reply = new JsonObject();
        reply.add("tips_content", languages);
        return reply;
    }

    JsonObject legal() {
        JsonObject reply = new JsonObject();
        reply.add("legal_content", content.get("legal_content").deepCopy());
        return reply;
    }

    /** {"D": {title, description}, "I": ..., "S": ..., "C": ...} */
    JsonObject discTexts() {
        return content.getAsJsonObject("disc");
    }

    /** The questions of the DISC test: [{question, options: {D, I, S, C}}]. */
    JsonArray discTest() {
        return content.getAsJsonArray("disc_test");
    }

    /**
     * The DISC test page: one choice per question; on sending, it posts the letters to
     * jonsnow/answers with the candidate's token and then calls Android.finalyze().
     */
    String discTestPage(String bearer) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html lang=\"pt-BR\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"><title>Teste DISC</title></head><body>"
                + "<h1>Teste de perfil DISC</h1><p>Escolha a opção que mais combina com você em cada pergunta.</p><form id=\"disc\">");
        JsonArray questions = discTest();
        for (int q = 0; q < questions.size(); q++) {
            JsonObject question = questions.get(q).getAsJsonObject();
            html.append("<fieldset><legend>").append(escape(Store.str(question, "question"))).append("</legend>");
            for (String letter : new String[]{"D", "I", "S", "C"})
                html.append("<label><input type=\"radio\" required name=\"q").append(q).append("\" value=\"").append(letter)
                        .append("\"> ").append(escape(Store.str(question.getAsJsonObject("options"), letter))).append("</label><br>");
            html.append("</fieldset>");
        }
        html.append("<button type=\"submit\">Enviar respostas</button></form><script>"
                + "document.getElementById('disc').addEventListener('submit', function (e) {"
                + " e.preventDefault(); var answers = [];"
                + " for (var q = 0; q < ").append(questions.size()).append("; q++)"
                + "  answers.push(document.querySelector('input[name=q' + q + ']:checked').value);"
                + " fetch('answers', {method: 'POST', headers: {'Content-Type': 'application/json', 'Authorization': 'Bearer ")
                .append(bearer.replaceAll("[^A-Za-z0-9._-]", "")).append("'},"
                + "  body: JSON.stringify({answers: answers})}).then(function (r) {"
                + "  if (r.ok && window.Android) Android.finalyze(); });"
                + "});</script></body></html>");
        return html.toString();
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---------------------------------------------------------------- routes

    /**
     * A Google Directions answer for "lat,lng" to "lat,lng": a route that first runs along the
     * latitude of the origin and then along the longitude of the destination.
     */
    static JsonObject directions(String origin, String destination) {
        // Origin and destination must both be "lat,lng" text; anything point() cannot parse gives
        // INVALID_REQUEST with no routes, whereas the Google Directions API also accepts addresses
        // and place names.
        double[] from = point(origin), to = point(destination);
        JsonObject reply = new JsonObject();
        JsonArray routes = new JsonArray();
        reply.add("routes", routes);
        if (from == null || to == null) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        // The route is an L through one corner at the origin's latitude and the destination's
        // longitude, with straight legs of five evenly spaced points each, unlike Google, which
        // follows roads; for example, from (-23.5, -46.6) to (-23.6, -46.7) the corner is (-23.5,
        // -46.7).
        double[] corner = {from[0], to[1]};
        JsonArray steps = new JsonArray();
        List<double[]> all = new ArrayList<>();
        int meters = 0;
        int seconds = 0;
        double[][][] legs = {{from, corner}, {corner, to}};
        for (int i = 0; i < legs.length; i++) {
            double[] a = legs[i][0], b = legs[i][1];
            int length = (int) Math.round(distanceKm(a[0], a[1], b[0], b[1]) * 1000);
            if (length == 0 && i == 0)
                continue;
            List<double[]> points = new ArrayList<>();
            for (int k = 0; k <= 4; k++)
                points.add(new double[]{a[0] + (b[0] - a[0]) * k / 4, a[1] + (b[1] - a[1]) * k / 4});
            all.addAll(all.isEmpty() ? points : points.subList(1, points.size()));
            // Durations assume a fixed 30 km/h, about 8.33 m/s, with no traffic, while Google
            // estimates from road data; a 1000 m step gives round(1000 / 8.333) = 120 s, shown as
            // "2 min".
            int time = (int) Math.round(length / (30 / 3.6));   // 30 km/h in town
            JsonObject step = new JsonObject();
            step.add("distance", amount(length, String.format(Locale.ROOT, "%.1f km", length / 1000.0).replace('.', ',')));
            step.add("duration", amount(time, Math.max(1, time / 60) + " min"));
            step.add("start_location", location(a));
            step.add("end_location", location(b));
            String heading = i == 0 ? (b[1] > a[1] ? "leste" : "oeste") : (b[0] > a[0] ? "norte" : "sul");
            step.addProperty("html_instructions", "Siga na direção <b>" + heading + "</b>");
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(points));
            step.add("polyline", polyline);
            step.addProperty("travel_mode", "DRIVING");
            steps.add(step);
            meters += length;
            seconds += time;
        }
        JsonObject leg = new JsonObject();
        leg.add("distance", amount(meters, String.format(Locale.ROOT, "%.1f km", meters / 1000.0).replace('.', ',')));
        leg.add("duration", amount(seconds, Math.max(1, seconds / 60) + " min"));
        leg.add("start_location", location(from));
        leg.add("end_location", location(to));
        leg.add("steps", steps);
        JsonArray legList = new JsonArray();
        legList.add(leg);
        JsonObject route = new JsonObject();
        route.add("legs", legList);
        JsonObject overview = new JsonObject();
        overview.addProperty("points", encode(all.isEmpty() ? List.of(from, to) : all));
        route.add("overview_polyline", overview);
        // The summary is always empty here, while Google fills it with a short description of the
        // route.
        route.addProperty("summary", "");
        routes.add(route);
        reply.addProperty("status", "OK");
        return reply;
    }

    private static double[] point(String text) {
        if (text == null)
            return null;
        String[] parts = text.split(",");
        if (parts.length != 2)
            return null;
        Double lat = Store.dbl(parts[0]), lng = Store.dbl(parts[1]);
        if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180)
            return null;
        return new double[]{lat, lng};
    }

    private static JsonObject amount(int value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        return o;
    }

    private static JsonObject location(double[] p) {
        JsonObject o = new JsonObject();
        o.addProperty("lat", p[0]);
        o.addProperty("lng", p[1]);
        return o;
    }

    /** Google's encoded polyline (five decimals). */
    static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lng - lastLng, out);
            lastLat = lat;
            lastLng = lng;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        value = value < 0 ? ~(value << 1) : value << 1;
        while (value >= 0x20) {
            out.append((char) ((0x20 | (value & 0x1f)) + 63));
            value >>= 5;
        }
        out.append((char) (value + 63));
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---------------------------------------------------------------- helpers

    /** Lower case without accents, for matching typed text. */
    static String fold(String text) {
        if (text == null)
            return "";
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }

    /** A 160x90 PNG of one colour (the thumbnail of a video). */
    static byte[] placeholderPng(int rgb) {
        int width = 160, height = 90;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                for (int y = 0; y < height; y++) {
                    z.write(0);
                    for (int x = 0; x < width; x++) {
                        z.write(rgb >> 16 & 0xff);
                        z.write(rgb >> 8 & 0xff);
                        z.write(rgb & 0xff);
                    }
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] header = {0, 0, 0, (byte) width, 0, 0, 0, (byte) height, 8, 2, 0, 0, 0};
            chunk(png, "IHDR", header);
            chunk(png, "IDAT", raw.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(name);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
