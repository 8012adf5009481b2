// Stand-in for the app's backend (part of backend.StandInServer): requests, replies and refusals.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;

import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The small HTTP vocabulary of the stand-in: a parsed request, a reply and a refusal.
 */
final class Http {

    static final Gson GSON = new Gson();

    private Http() {
    }

    /** Ends a request with a status and a body {"errors": ...}. */
    static final class Refusal extends RuntimeException {
        final int status;
        final JsonElement errors;

        Refusal(int status, JsonElement errors) {
            super(status + " " + errors);
            this.status = status;
            this.errors = errors;
        }

        /** errors as {field: [message]} */
        Refusal(int status, String field, String message) {
            this(status, fieldError(field, message));
        }
    }

    static JsonObject fieldError(String field, String message) {
        JsonObject errors = new JsonObject();
        com.google.gson.JsonArray list = new com.google.gson.JsonArray();
        list.add(message);
        errors.add(field, list);
        return errors;
    }

    /** One part of a multipart body. */
    static final class Part {
        final String name, fileName, contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    static final class Request {
        final String method, path;
        final Headers headers;
        final byte[] body;
        final Map<String, String> query = new HashMap<>();
        final Map<String, String> params = new HashMap<>();
        /** The candidate of the bearer token, when the route asks for one. */
        Integer candidateId;

        Request(String method, String path, String rawQuery, Headers headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.headers = headers;
            this.body = body;
            if (rawQuery != null)
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty())
                        continue;
                    int eq = pair.indexOf('=');
                    String key = decode(eq < 0 ? pair : pair.substring(0, eq));
                    query.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
        }

        String query(String name) {
            String value = query.get(name);
            return value == null || value.isEmpty() ? null : value;
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                throw new Refusal(404, "id", "não encontrado");
            }
        }

        /** The bearer token of the Authorization header, or null. */
        String bearer() {
            String value = headers.getFirst("Authorization");
            if (value == null)
                return null;
            value = value.trim();
            return value.regionMatches(true, 0, "Bearer ", 0, 7) ? value.substring(7).trim() : value;
        }

        /** The body as a JSON object; an empty body is an empty object. */
        JsonObject json() {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.isEmpty())
                return new JsonObject();
            try {
                JsonElement element = JsonParser.parseString(text);
                if (element.isJsonObject())
                    return element.getAsJsonObject();
            } catch (RuntimeException ignored) {
            }
            throw new Refusal(400, "body", "JSON inválido");
        }

        /** The parts of a multipart/form-data body, by name. */
        Map<String, Part> parts() {
            Map<String, Part> parts = new HashMap<>();
            String type = headers.getFirst("Content-Type");
            if (type == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/"))
                return parts;
            String boundary = null;
            for (String piece : type.split(";")) {
                piece = piece.trim();
                if (piece.toLowerCase(Locale.ROOT).startsWith("boundary="))
                    boundary = piece.substring(9).replace("\"", "");
            }
            if (boundary == null)
                return parts;
            byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            List<Integer> marks = new ArrayList<>();
            for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length))
                marks.add(i);
            for (int m = 0; m + 1 < marks.size(); m++) {
                int start = marks.get(m) + delimiter.length + 2; // after the delimiter and its CRLF
                int end = marks.get(m + 1) - 2;                   // before the CRLF of the next one
                int split = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (split < 0 || split > end)
                    continue;
                String name = null, fileName = null, contentType = null;
                for (String line : new String(body, start, split - start, StandardCharsets.UTF_8).split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = attribute(line, "name");
                        fileName = attribute(line, "filename");
                    } else if (lower.startsWith("content-type:"))
                        contentType = line.substring(13).trim();
                }
                byte[] data = new byte[Math.max(0, end - split - 4)];
                System.arraycopy(body, split + 4, data, 0, data.length);
                if (name != null)
                    parts.put(name, new Part(name, fileName, contentType, data));
            }
            return parts;
        }

        private static String attribute(String header, String key) {
            for (String piece : header.split(";")) {
                piece = piece.trim();
                if (piece.startsWith(key + "="))
                    return piece.substring(key.length() + 1).replace("\"", "");
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] target, int from) {
            outer:
            for (int i = from; i <= data.length - target.length; i++) {
                for (int j = 0; j < target.length; j++)
                    if (data[i + j] != target[j])
                        continue outer;
                return i;
            }
            return -1;
        }

        private static String decode(String text) {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        }
    }

    static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Reply json(int status, Object body) {
            String text = body instanceof JsonElement ? body.toString() : GSON.toJson(body);
            return new Reply(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Reply ok(Object body) {
            return json(200, body);
        }

        static Reply noContent() {
            return new Reply(204, null, null);
        }

        static Reply errors(int status, JsonElement errors) {
            JsonObject body = new JsonObject();
            body.add("errors", errors);
            return json(status, body);
        }
    }

    /** A route handler. */
    interface Handler {
        Reply handle(Request request);
    }

    static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
