// Stand-in for the app's backend (auth, candidates, britney, applicant, bridge, kade, geocoiso, linnaeus,
// jonsnow, firebase storage and Google Directions), which can't be had: a small HTTP server on loopback
// that does the work in memory, from the seed files in stubs/backend/seed.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backend.Http.Handler;
import backend.Http.Part;
import backend.Http.Refusal;
import backend.Http.Reply;
import backend.Http.Request;

/**
 * The app's backends under one base URL, one path prefix each (as API/RetrofitConfiguration names
 * them). Bearer tokens are HS256 JWTs with sub and exp. Start with new StandInServer(0).start()
 * (0 = a free port), or from the command line: java backend.StandInServer [port].
 */
public class StandInServer {

    private final int requestedPort;
    private final Store store;
    private final Jobs jobs;
    private final List<Route> routes = new ArrayList<>();
    private final Set<String> down = new HashSet<>();
    private HttpServer server;
    private ExecutorService executor;
    private boolean verbose;

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final Handler handler;

        Route(String method, String pattern, boolean auth, Handler handler) {
            this.method = method;
            this.segments = pattern.split("/");
            this.auth = auth;
            this.handler = handler;
        }

        boolean matches(Request request) {
            String[] path = request.path.split("/");
            if (!method.equals(request.method) || path.length != segments.length)
                return false;
            for (int i = 0; i < path.length; i++)
                if (!segments[i].startsWith("{") && !segments[i].equals(path[i]))
                    return false;
            for (int i = 0; i < path.length; i++)
                if (segments[i].startsWith("{"))
                    request.params.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
            return true;
        }
    }

    /**
     * A server with the seed data, not yet listening. port 0 takes a free port.
     */
    public StandInServer(int port) {
        this.requestedPort = port;
        Catalog catalog = new Catalog(this::getUrl);
        this.store = new Store(catalog, this::getUrl);
        this.jobs = new Jobs(store);
        com.google.gson.JsonArray seedCandidates = Catalog.read("candidates.json").getAsJsonArray();
        store.seed(seedCandidates);
        jobs.seed(Catalog.read("jobs.json").getAsJsonObject());
        jobs.seedHistory(seedCandidates);
        routes();
    }

    public synchronized void start() throws IOException {
        if (server != null)
            return;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByAddress(new byte[]{127, 0, 0, 1}), requestedPort), 0);
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "stand-in-backend");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server == null)
            return;
        server.stop(0);
        executor.shutdownNow();
        server = null;
    }

    public synchronized int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    /** The base URL, ending in "/", e.g. http://127.0.0.1:8080/ */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** The code of the last SMS "sent" to this phone (digits only), or null. */
    public String getLastSmsCode(String phone) {
        Store.Message message = last("sms", Store.digits(phone));
        return message == null ? null : message.code;
    }

    /** The code of the last SMS "sent" to any phone, or null. */
    public String getLastSmsCode() {
        Store.Message message = last("sms", null);
        return message == null ? null : message.code;
    }

    /** The whole text of the last SMS "sent" to this phone, or null. */
    public String getLastSmsText(String phone) {
        Store.Message message = last("sms", Store.digits(phone));
        return message == null ? null : message.text;
    }

    /** The text of the last e-mail "sent" to this address, or null. */
    public String getLastEmailText(String address) {
        Store.Message message = last("email", address);
        return message == null ? null : message.text;
    }

    /** Lifetime in seconds of the session tokens issued from now on (default 3600; negative = born expired). */
    public void setTokenLifetime(long seconds) {
        synchronized (store) {
            store.tokenLifetime = seconds;
        }
    }

    /** While down, every call to that backend (a prefix such as "britney") gets 504, as a gateway timeout. */
    public synchronized void setBackendDown(String backend, boolean isDown) {
        if (isDown)
            down.add(backend);
        else
            down.remove(backend);
    }

    private Store.Message last(String channel, String to) {
        Store.Message found = null;
        for (Store.Message message : store.outbox())
            if (message.channel.equals(channel) && (to == null || to.equalsIgnoreCase(message.to)))
                found = message;
        return found;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StandInServer server = new StandInServer(port);
        server.verbose = true;
        server.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Backend stand-in listening on " + server.getUrl());
    }

    // ---------------------------------------------------------------- routes

    private void route(String method, String pattern, boolean auth, Handler handler) {
        routes.add(new Route(method, pattern, auth, handler));
    }

    private void routes() {
        // auth/
        route("POST", "auth/login", false, r -> Reply.ok(store.login(r.json())));
        route("POST", "auth/facebook_login", false, r -> Reply.ok(store.facebookLogin(r.json())));
        route("POST", "auth/forget_password", false, r -> Reply.ok(store.forgetPassword(r.json())));
        route("POST", "auth/password_recover", false, r -> {
            store.passwordRecover(r.json());
            return Reply.noContent();
        });
        route("POST", "auth/recover_account", false, r -> {
            store.recoverAccount(r.json());
            return Reply.noContent();
        });
        route("POST", "auth/refresh", false, r -> Reply.ok(store.refresh(r.json())));
        route("PUT", "auth/password", true, r -> Reply.ok(store.changePassword(r.candidateId, r.json())));

        // candidates/
        route("POST", "candidates", false, r -> Reply.json(201, store.signUp(r.json())));
        route("GET", "candidates/check", false, r -> Reply.ok(store.check(r.query("email"), r.query("phone"), r.query("cpf"))));
        route("GET", "candidates/identifier", false, r -> Reply.ok(store.identifier(r.query("cpf"), r.query("birthday"))));
        route("GET", "candidates/me", true, r -> Reply.ok(store.show(r.candidateId)));
        route("PUT", "candidates/me", true, r -> Reply.ok(store.update(r.candidateId, r.json())));
        route("DELETE", "candidates/me", true, r -> {
            store.deleteAccount(r.candidateId, r.json());
            return Reply.noContent();
        });
        route("PUT", "candidates/me/android_token", true, r -> {
            store.setAndroidToken(r.candidateId, r.json());
            return Reply.noContent();
        });
        route("PUT", "candidates/me/opt_out", true, r -> {
            store.optOut(r.candidateId, r.json());
            return Reply.noContent();
        });
        for (String list : new String[]{"courses", "employments", "interests"})
            route("DELETE", "candidates/me/" + list + "/{id}", true, r -> {
                store.deleteItem(r.candidateId, list, r.intParam("id"));
                return Reply.noContent();
            });
        route("POST", "candidates/me/photo", true, r -> {
            store.uploadPhoto(r.candidateId, r.parts().get("file"));
            return Reply.noContent();
        });
        route("POST", "candidates/me/courses", true, r -> {
            Map<String, Part> parts = r.parts();
            store.createCourse(r.candidateId, parts.get("photo"), jsonPart(parts.get("course")));
            return Reply.json(201, new JsonObject());
        });
        route("PUT", "candidates/me/courses/{id}", true, r -> {
            Map<String, Part> parts = r.parts();
            Part destroy = parts.get("destroy_image");
            store.updateCourse(r.candidateId, r.intParam("id"), parts.get("photo"), jsonPart(parts.get("course")),
                    destroy != null && destroy.text().trim().equals("true"));
            return Reply.noContent();
        });
        route("PUT", "candidates/me/job_experience", true, r -> {
            store.updateJobExperience(r.candidateId, r.json());
            return Reply.noContent();
        });
        route("POST", "candidates/me/videos", true, r -> Reply.json(201, store.uploadVideo(r.candidateId, r.parts().get("file"))));
        route("GET", "candidates/me/videos/{id}", true, r -> Reply.ok(store.videoStatus(r.candidateId, r.intParam("id"))));
        route("PUT", "candidates/me/videos/{id}/accept", true, r -> Reply.ok(store.acceptVideo(r.candidateId, r.intParam("id"))));
        route("DELETE", "candidates/me/video", true, r -> Reply.ok(store.removeVideo(r.candidateId)));

        // britney/ (a token is optional on the search and the detail)
        route("GET", "britney/jobs", false, r -> Reply.ok(jobs.search(r.query("latitude"), r.query("longitude"),
                r.query("category"), r.query("position"), page(r.query("page")), store.optionalCandidate(r.bearer()))));
        route("GET", "britney/jobs/{type}/{id}", false, r ->
                Reply.ok(jobs.detail(r.params.get("type"), r.intParam("id"), store.optionalCandidate(r.bearer()))));
        route("GET", "britney/history", true, r -> Reply.ok(jobs.history(r.candidateId)));

        // applicant/
        route("POST", "applicant/jobs/{id}/applications", true, r -> Reply.json(201, jobs.applyPme(r.candidateId, r.intParam("id"))));
        route("POST", "applicant/jobs/{id}/external_applications", true, r -> {
            jobs.applyExternal(r.candidateId, r.intParam("id"), r.json());
            return Reply.noContent();
        });
        route("POST", "applicant/interviews/{id}/schedulings", true, r -> Reply.json(201, jobs.schedule(r.candidateId, r.intParam("id"))));
        route("PUT", "applicant/schedulings/{id}", true, r -> {
            jobs.reschedule(r.candidateId, r.intParam("id"), r.json());
            return Reply.noContent();
        });
        route("DELETE", "applicant/schedulings/{id}", true, r -> {
            jobs.cancel(r.candidateId, r.intParam("id"));
            return Reply.noContent();
        });

        // bridge/
        route("POST", "bridge/applicants", true, r -> {
            jobs.applyBridge(r.candidateId, r.json());
            return Reply.noContent();
        });

        // kade/, geocoiso/, linnaeus/
        route("GET", "kade/places", false, r -> Reply.ok(store.catalog.placeSuggestions(r.query("term"), r.query("country"), r.query("limit"))));
        route("GET", "kade/cities", false, r -> Reply.ok(store.catalog.cities(r.query("prefix"), r.query("country_code"))));
        route("GET", "kade/countries", false, r -> Reply.ok(store.catalog.countries(r.query("prefix"))));
        route("GET", "geocoiso/geolocations/{cep}", false, r -> Reply.ok(store.catalog.geolocation(r.params.get("cep"))));
        route("GET", "linnaeus/positions", false, r -> Reply.ok(store.catalog.positionCollection()));

        // jonsnow/ (the DISC test page, its answers and the result), firebase/ (static documents), directions/
        route("GET", "jonsnow/result", true, r -> Reply.ok(store.disc(r.candidateId)));
        route("GET", "jonsnow/test", true, r -> {
            store.candidate(r.candidateId);
            return new Reply(200, store.catalog.discTestPage(r.bearer()).getBytes(java.nio.charset.StandardCharsets.UTF_8),
                    "text/html; charset=utf-8");
        });
        route("POST", "jonsnow/answers", true, r -> Reply.json(201, store.answerDisc(r.candidateId, r.json())));
        route("GET", "firebase/tips_content.json", false, r -> Reply.ok(store.catalog.tips()));
        route("GET", "firebase/legal_content.json", false, r -> Reply.ok(store.catalog.legal()));
        route("GET", "directions/json", false, r -> Reply.ok(Catalog.directions(r.query("origin"), r.query("destination"))));

        // files/ (uploaded photos and videos)
        route("GET", "files/{folder}/{name}", false, r -> {
            Store.StoredFile file = store.file(r.params.get("folder") + "/" + r.params.get("name"));
            if (file == null)
                throw new Refusal(404, "file", "não encontrado");
            return new Reply(200, file.data, file.contentType);
        });
    }

    private static JsonObject jsonPart(Part part) {
        if (part == null)
            return null;
        try {
            return com.google.gson.JsonParser.parseString(part.text()).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Refusal(400, "course", "JSON inválido");
        }
    }

    private static int page(String text) {
        try {
            return text == null ? 1 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Refusal(422, "page", "invalid");
        }
    }

    // ---------------------------------------------------------------- serving

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        try {
            Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                    exchange.getRequestHeaders(), Http.readAll(exchange.getRequestBody()));
            reply = dispatch(request);
        } catch (Refusal refusal) {
            reply = Reply.errors(refusal.status, refusal.errors);
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.errors(500, Http.fieldError("server", String.valueOf(e)));
        }
        if (verbose)
            System.out.println(exchange.getRequestMethod() + " /" + path + " -> " + reply.status);
        if (reply.contentType != null)
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        boolean empty = reply.body == null || reply.status == 204;
        exchange.sendResponseHeaders(reply.status, empty ? -1 : reply.body.length);
        if (!empty)
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body);
            }
        exchange.close();
    }

    private Reply dispatch(Request request) {
        String prefix = request.path.contains("/") ? request.path.substring(0, request.path.indexOf('/')) : request.path;
        boolean known = false;
        for (Route route : routes) {
            if (!route.matches(request)) {
                known |= String.join("/", route.segments).equals(request.path);
                continue;
            }
            synchronized (this) {
                // A backend marked down gets its 504 at once, not after a wait. The refusal comes
                // before authentication and before the handler runs, so the call changes no state.
                if (down.contains(prefix))
                    throw new Refusal(504, prefix, "o serviço não respondeu a tempo");
            }
            if (route.auth)
                request.candidateId = store.authenticate(request.bearer());
            return route.handler.handle(request);
        }
        throw new Refusal(known ? 405 : 404, "path", "rota desconhecida: " + request.method + " /" + request.path);
    }
}
