// Stand-in for the app's backend (part of backend.StandInServer): candidates, sign-in and profiles, in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import backend.Http.Part;
import backend.Http.Refusal;

/**
 * Candidates with their passwords, tokens, profile parts, uploaded files and the messages "sent" to
 * them. Every public operation is synchronized on the store.
 */
final class Store {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final long REFRESH_LIFETIME = 30L * 24 * 3600;
    private static final long RESET_CODE_LIFETIME = 15 * 60;

    /** A candidate: the profile as the app reads it, and what only the server knows. */
    static final class Candidate {
        final int id;
        JsonObject profile;
        String password, facebookId;
        String resetCode;
        long resetCodeUntil;
        boolean deleted;
        String deleteReason, deleteComment;
        JsonObject disc;

        Candidate(int id) {
            this.id = id;
        }
    }

    /** An SMS or e-mail the server "sent". */
    static final class Message {
        final String channel, to, text, code;

        Message(String channel, String to, String text, String code) {
            this.channel = channel;
            this.to = to;
            this.text = text;
            this.code = code;
        }
    }

    /** An uploaded file, served back under files/. */
    static final class StoredFile {
        final String contentType;
        final byte[] data;

        StoredFile(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** An uploaded presentation video. */
    static final class Video {
        final int id, candidateId;
        final String inputName;
        final byte[] data;
        boolean accepted;

        Video(int id, int candidateId, String inputName, byte[] data) {
            this.id = id;
            this.candidateId = candidateId;
            this.inputName = inputName;
            this.data = data;
        }
    }

    final Jwt jwt = new Jwt();
    final Catalog catalog;
    final Supplier<String> baseUrl;
    long tokenLifetime = 3600;

    private final Map<Integer, Candidate> candidates = new LinkedHashMap<>();
    private final List<Message> outbox = new ArrayList<>();
    private final Map<String, StoredFile> files = new LinkedHashMap<>();
    private final Map<Integer, Video> videos = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextCandidateId = 1, nextItemId = 1, nextVideoId = 1, nextFileId = 1;

    Store(Catalog catalog, Supplier<String> baseUrl) {
        this.catalog = catalog;
        this.baseUrl = baseUrl;
    }

    // ---------------------------------------------------------------- seed

    /** Adds the seed candidates: [{"password", "facebook_id", "disc", "profile": {...}}]. */
    synchronized void seed(JsonArray seedCandidates) {
        for (JsonElement element : seedCandidates) {
            JsonObject seed = element.getAsJsonObject();
            JsonObject profile = seed.getAsJsonObject("profile");
            int id = profile.get("id").getAsInt();
            Candidate candidate = new Candidate(id);
            candidate.password = str(seed, "password");
            candidate.facebookId = str(seed, "facebook_id");
            candidate.disc = seed.has("disc") ? seed.getAsJsonObject("disc") : null;
            candidate.profile = new JsonObject();
            candidates.put(id, candidate);
            nextCandidateId = Math.max(nextCandidateId, id + 1);
            for (String list : new String[]{"interests", "courses", "employments"})
                if (profile.has(list))
                    for (JsonElement item : profile.getAsJsonArray(list))
                        nextItemId = Math.max(nextItemId, item.getAsJsonObject().get("id").getAsInt() + 1);
            JsonObject rest = profile.deepCopy();
            JsonArray interests = rest.has("interests") ? rest.remove("interests").getAsJsonArray() : new JsonArray();
            applyProfile(candidate, rest, true);
            for (JsonElement interest : interests) {
                interest.getAsJsonObject().addProperty("candidate_id", id);
                candidate.profile.getAsJsonArray("interests").add(interest);
            }
        }
    }

    // ---------------------------------------------------------------- tokens

    /** The candidate of a valid session token; 401 otherwise. */
    synchronized int authenticate(String bearer) {
        Integer id = jwt.subject(bearer, "access");
        if (id == null)
            throw new Refusal(401, "token", "inválido ou expirado");
        return id;
    }

    /** The candidate of the session token; null (a visitor) without one or for a token that isn't valid. */
    synchronized Integer optionalCandidate(String bearer) {
        return bearer == null || bearer.isEmpty() ? null : jwt.subject(bearer, "access");
    }

    private JsonObject session(Candidate candidate) {
        JsonObject body = new JsonObject();
        body.addProperty("token", jwt.issue(candidate.id, "access", tokenLifetime));
        body.addProperty("refresh", jwt.issue(candidate.id, "refresh", REFRESH_LIFETIME));
        return body;
    }

    // ---------------------------------------------------------------- sign-in

    /** Phone and password, or phone and a pending SMS code. */
    synchronized JsonObject login(JsonObject body) {
        String phone = digits(str(body, "phone"));
        String secret = str(body, "password");
        Candidate candidate = byPhone(phone);
        if (candidate == null)
            throw new Refusal(401, "phone", "telefone não cadastrado");
        boolean byCode = candidate.resetCode != null && candidate.resetCode.equals(secret)
                && now() <= candidate.resetCodeUntil;
        if (secret == null || !(secret.equals(candidate.password) || byCode))
            throw new Refusal(401, "password", "senha incorreta");
        JsonObject session = session(candidate);
        session.add("resource", resource(candidate));
        return session;
    }

    synchronized JsonObject facebookLogin(JsonObject body) {
        String facebookId = str(body, "facebook_id");
        Candidate candidate = null;
        for (Candidate c : candidates.values())
            if (!c.deleted && facebookId != null && facebookId.equals(c.facebookId))
                candidate = c;
        if (candidate == null)
            throw new Refusal(404, "facebook_id", "nenhuma conta ligada a este Facebook");
        JsonObject session = session(candidate);
        session.add("resource", resource(candidate));
        return session;
    }

    /** Sends an SMS with a code that works as the password until it is used or expires. */
    synchronized JsonObject forgetPassword(JsonObject body) {
        Candidate candidate = byPhone(digits(str(body, "phone")));
        if (candidate == null)
            throw new Refusal(404, "phone", "telefone não cadastrado");
        String code = newResetCode(candidate);
        send("sms", phoneOf(candidate), "Seu aplicativo de vagas: seu código para criar uma nova senha é " + code, code);
        return new JsonObject();
    }

    /** A new password, sent by "sms" or "email" to the candidate of user id body.id. */
    synchronized void passwordRecover(JsonObject body) {
        Candidate candidate = byUserId(str(body, "id"));
        if (candidate == null)
            throw new Refusal(404, "id", "conta não encontrada");
        String method = str(body, "method");
        String password = String.format("%06d", random.nextInt(1_000_000));
        if ("email".equals(method)) {
            String email = str(candidate.profile, "email");
            if (email == null || email.isEmpty())
                throw new Refusal(422, "email", "a conta não tem e-mail");
            candidate.password = password;
            send("email", email, "Sua nova senha é " + password, password);
        } else if ("sms".equals(method)) {
            candidate.password = password;
            send("sms", phoneOf(candidate), "Seu aplicativo de vagas: sua nova senha é " + password, password);
        } else
            throw new Refusal(422, "method", "use sms ou email");
    }

    /** E-mails a code that works as the password, to the candidate with this address. */
    synchronized void recoverAccount(JsonObject body) {
        String email = str(body, "email");
        Candidate candidate = null;
        for (Candidate c : candidates.values())
            if (!c.deleted && email != null && email.trim().equalsIgnoreCase(str(c.profile, "email")))
                candidate = c;
        if (candidate == null)
            throw new Refusal(404, "email", "e-mail não cadastrado");
        String code = newResetCode(candidate);
        send("email", str(candidate.profile, "email"),
                "Para recuperar sua conta, entre com o telefone " + phoneOf(candidate)
                        + " e o código " + code + " e crie uma nova senha.", code);
    }

    /** A new token pair for a token of ours (expired or not) and a valid refresh token of the same candidate. */
    synchronized JsonObject refresh(JsonObject body) {
        JsonObject claims = jwt.claims(str(body, "token"));
        Integer refreshOwner = jwt.subject(str(body, "refresh"), "refresh");
        if (claims == null || refreshOwner == null || !claims.has("sub")
                || !String.valueOf(refreshOwner).equals(claims.get("sub").getAsString()))
            throw new Refusal(401, "refresh", "inválido ou expirado");
        return session(candidate(refreshOwner));
    }

    /** The current password or the pending SMS code authorises the new password. */
    synchronized JsonObject changePassword(int candidateId, JsonObject body) {
        Candidate candidate = candidate(candidateId);
        String current = str(body, "password");
        String next = str(body, "new_password");
        boolean byCode = candidate.resetCode != null && candidate.resetCode.equals(current)
                && now() <= candidate.resetCodeUntil;
        if (current == null || !(current.equals(candidate.password) || byCode))
            throw new Refusal(401, "password", "senha atual incorreta");
        if (next == null || next.length() < 5)
            throw new Refusal(422, "new_password", "too_short");
        candidate.password = next;
        candidate.resetCode = null;
        return session(candidate);
    }

    // ---------------------------------------------------------------- candidates

    synchronized JsonObject show(int candidateId) {
        return wrap(candidate(candidateId));
    }

    synchronized JsonObject signUp(JsonObject body) {
        Candidate candidate = new Candidate(0);
        candidate.profile = new JsonObject();
        String password = str(body, "password");
        JsonObject errors = new JsonObject();
        if (blank(str(body, "name")))
            errors.add("name", single("blank"));
        String phone = digits(str(body, "phone"));
        if (phone == null || phone.length() < 10 || phone.length() > 11)
            errors.add("phone", single("invalid"));
        if (password == null || password.length() < 5)
            errors.add("password", single("too_short"));
        checkUnique(candidate, body, errors);
        if (errors.size() > 0)
            throw new Refusal(422, errors);
        Candidate created = new Candidate(nextCandidateId++);
        created.profile = new JsonObject();
        created.password = password;
        created.facebookId = str(body, "facebook_id");
        applyProfile(created, body, true);
        candidates.put(created.id, created);
        JsonObject reply = wrap(created);
        JsonObject session = session(created);
        reply.add("token", session.get("token"));
        reply.add("refresh", session.get("refresh"));
        return reply;
    }

    /** Only the fields present change; listed interests and employments are added or, with an id, updated. */
    synchronized JsonObject update(int candidateId, JsonObject body) {
        Candidate candidate = candidate(candidateId);
        JsonObject errors = new JsonObject();
        if (body.has("phone") && !body.get("phone").isJsonNull()) {
            String phone = digits(str(body, "phone"));
            if (phone == null || phone.length() < 10 || phone.length() > 11)
                errors.add("phone", single("invalid"));
        }
        if (body.has("name") && blank(str(body, "name")))
            errors.add("name", single("blank"));
        checkUnique(candidate, body, errors);
        if (errors.size() > 0)
            throw new Refusal(422, errors);
        String password = str(body, "password");
        if (password != null) {
            if (password.length() < 5)
                throw new Refusal(422, "password", "too_short");
            candidate.password = password;
        }
        if (str(body, "facebook_id") != null)
            candidate.facebookId = str(body, "facebook_id");
        applyProfile(candidate, body, false);
        return wrap(candidate);
    }

    synchronized void setAndroidToken(int candidateId, JsonObject body) {
        Candidate candidate = candidate(candidateId);
        String token = str(body, "android_token");
        if (blank(token))
            throw new Refusal(422, "android_token", "blank");
        channel(candidate, "android").addProperty("token", token);
        // A device that sends its token wants push again.
        channel(candidate, "android").add("opt_out", JsonNull.INSTANCE);
    }

    /** The name of the candidate with this e-mail, phone or CPF (nothing more: no session here). */
    synchronized JsonObject check(String email, String phone, String cpf) {
        for (Candidate c : candidates.values()) {
            if (c.deleted)
                continue;
            boolean match = (email != null && email.equalsIgnoreCase(str(c.profile, "email")))
                    || (phone != null && digits(phone).equals(str(c.profile, "phone")))
                    || (cpf != null && !digits(cpf).isEmpty() && digits(cpf).equals(str(c.profile, "document")));
            if (match) {
                JsonObject resource = new JsonObject();
                resource.addProperty("user_id", String.valueOf(c.id));
                resource.addProperty("name", str(c.profile, "name"));
                JsonObject reply = new JsonObject();
                reply.add("resource", resource);
                return reply;
            }
        }
        throw new Refusal(404, "candidate", "não encontrado");
    }

    /**
     * CPF and birthday of an account: its contacts for recovery. A known CPF with another birthday
     * gives the name only; an unknown CPF is 404.
     */
    synchronized JsonObject identifier(String cpf, String birthday) {
        String document = digits(cpf);
        for (Candidate c : candidates.values()) {
            if (c.deleted || document == null || document.isEmpty() || !document.equals(str(c.profile, "document")))
                continue;
            JsonObject resource = new JsonObject();
            resource.addProperty("name", str(c.profile, "name"));
            String date = normalizeDate(birthday);
            if (date != null && date.equals(str(c.profile, "birthdate"))) {
                resource.addProperty("user_id", String.valueOf(c.id));
                resource.addProperty("email", str(c.profile, "email"));
                resource.addProperty("phone", str(c.profile, "phone"));
            }
            JsonObject reply = new JsonObject();
            reply.add("resource", resource);
            return reply;
        }
        throw new Refusal(404, "cpf", "não cadastrado");
    }

    /** Removes the item with this id from "courses", "employments" or "interests"; the higher interest sequences move down. */
    synchronized void deleteItem(int candidateId, String list, int itemId) {
        Candidate candidate = candidate(candidateId);
        JsonArray items = candidate.profile.getAsJsonArray(list);
        for (int i = 0; i < items.size(); i++)
            if (items.get(i).getAsJsonObject().get("id").getAsInt() == itemId) {
                JsonElement sequence = items.remove(i).getAsJsonObject().get("sequence");
                if (list.equals("interests") && sequence != null)
                    for (JsonElement item : items)
                        if (item.getAsJsonObject().get("sequence").getAsInt() > sequence.getAsInt())
                            item.getAsJsonObject().addProperty("sequence", item.getAsJsonObject().get("sequence").getAsInt() - 1);
                return;
            }
        throw new Refusal(404, "id", "não encontrado");
    }

    synchronized void uploadPhoto(int candidateId, Part file) {
        Candidate candidate = candidate(candidateId);
        if (file == null || file.data.length == 0)
            throw new Refusal(422, "file", "blank");
        candidate.profile.addProperty("photo_url", storeFile("photos", file));
    }

    /** {"opt_out": {"android": true, ...}}: true stamps the channel as opted out, false clears it. */
    synchronized void optOut(int candidateId, JsonObject body) {
        Candidate candidate = candidate(candidateId);
        JsonObject optOut = body.has("opt_out") && body.get("opt_out").isJsonObject() ? body.getAsJsonObject("opt_out") : null;
        if (optOut == null || optOut.size() == 0)
            throw new Refusal(422, "opt_out", "blank");
        for (String name : new String[]{"android", "sms", "whatsapp"}) {
            if (!optOut.has(name) || optOut.get(name).isJsonNull())
                continue;
            JsonObject channel = channel(candidate, name);
            if (optOut.get(name).getAsBoolean())
                channel.addProperty("opt_out", LocalDateTime.now().format(ISO));
            else
                channel.add("opt_out", JsonNull.INSTANCE);
        }
    }

    synchronized void deleteAccount(int candidateId, JsonObject body) {
        Candidate candidate = candidate(candidateId);
        if (blank(str(body, "reason")))
            throw new Refusal(422, "reason", "blank");
        candidate.deleteReason = str(body, "reason");
        candidate.deleteComment = str(body, "additional_comment");
        candidate.deleted = true;
    }

    synchronized void createCourse(int candidateId, Part photo, JsonObject course) {
        Candidate candidate = candidate(candidateId);
        if (course == null || blank(str(course, "course")))
            throw new Refusal(422, "course", "blank");
        JsonObject item = new JsonObject();
        item.addProperty("id", nextItemId++);
        copyCourse(course, item);
        if (photo != null && photo.data.length > 0)
            item.addProperty("photo_url", storeFile("courses", photo));
        candidate.profile.getAsJsonArray("courses").add(item);
    }

    synchronized void updateCourse(int candidateId, int courseId, Part photo, JsonObject course, boolean destroyImage) {
        Candidate candidate = candidate(candidateId);
        JsonObject item = null;
        for (JsonElement e : candidate.profile.getAsJsonArray("courses"))
            if (e.getAsJsonObject().get("id").getAsInt() == courseId)
                item = e.getAsJsonObject();
        if (item == null)
            throw new Refusal(404, "id", "não encontrado");
        if (course != null)
            copyCourse(course, item);
        if (destroyImage)
            item.remove("photo_url");
        if (photo != null && photo.data.length > 0)
            item.addProperty("photo_url", storeFile("courses", photo));
    }

    /** {skills: [names], never_worked, no_courses} */
    synchronized void updateJobExperience(int candidateId, JsonObject body) {
        Candidate candidate = candidate(candidateId);
        if (body.has("skills") && body.get("skills").isJsonArray()) {
            JsonArray skills = new JsonArray();
            for (JsonElement name : body.getAsJsonArray("skills")) {
                JsonObject skill = new JsonObject();
                skill.addProperty("name", name.getAsString());
                skills.add(skill);
            }
            candidate.profile.add("skills", skills);
        }
        for (String flag : new String[]{"never_worked", "no_courses"})
            if (body.has(flag) && !body.get(flag).isJsonNull())
                candidate.profile.addProperty(flag, body.get(flag).getAsBoolean());
    }

    synchronized JsonObject uploadVideo(int candidateId, Part file) {
        candidate(candidateId);
        if (file == null)
            throw new Refusal(422, "file", "blank");
        Video video = new Video(nextVideoId++, candidateId, file.fileName == null ? "video.mp4" : file.fileName, file.data);
        videos.put(video.id, video);
        files.put("videos/" + video.id + ".mp4", new StoredFile(file.contentType == null ? "video/mp4" : file.contentType, file.data));
        return videoReply(video, "processing");
    }

    /** The upload is converted by the time it is asked about: "available", or "failed" for an empty file. */
    synchronized JsonObject videoStatus(int candidateId, int videoId) {
        Video video = video(candidateId, videoId);
        return videoReply(video, status(video));
    }

    synchronized JsonObject acceptVideo(int candidateId, int videoId) {
        Candidate candidate = candidate(candidateId);
        Video video = video(candidateId, videoId);
        if (!"available".equals(status(video)))
            throw new Refusal(422, "video", "not_available");
        video.accepted = true;
        candidate.profile.addProperty("video_url", baseUrl.get() + "files/videos/" + video.id + ".mp4");
        candidate.profile.addProperty("video_thumb", baseUrl.get() + "files/videos/" + video.id + ".png");
        return videoReply(video, "available");
    }

    synchronized JsonObject removeVideo(int candidateId) {
        Candidate candidate = candidate(candidateId);
        Video current = null;
        for (Video video : videos.values())
            if (video.candidateId == candidateId && video.accepted)
                current = video;
        if (current == null)
            throw new Refusal(404, "video", "não encontrado");
        current.accepted = false;
        candidate.profile.addProperty("video_url", "");
        candidate.profile.addProperty("video_thumb", "");
        return videoReply(current, "removed");
    }

    /** An uploaded file, a video's thumbnail, or the picture of a tip (one colour each). */
    synchronized StoredFile file(String name) {
        if (name.startsWith("tips/") && name.endsWith(".png"))
            return new StoredFile("image/png", Catalog.placeholderPng(name.contains("capa") ? 0x1E88E5 : 0xFB8C00));
        if (name.startsWith("videos/") && name.endsWith(".png")) {
            String id = name.substring(7, name.length() - 4);
            for (Video video : videos.values())
                if (String.valueOf(video.id).equals(id))
                    return new StoredFile("image/png", Catalog.placeholderPng(0x3F51B5));
        }
        return files.get(name);
    }

    /** The DISC result of a candidate who took the test, with the texts of each letter; 404 otherwise. */
    synchronized JsonObject disc(int candidateId) {
        Candidate candidate = candidate(candidateId);
        if (candidate.disc == null)
            throw new Refusal(404, "disc", "teste não respondido");
        JsonObject reply = catalog.discTexts().deepCopy();
        reply.add("disc", candidate.disc.deepCopy());
        return reply;
    }

    /** The answers of the DISC test, one letter (D, I, S or C) per question: the share of each letter, in percent. */
    synchronized JsonObject answerDisc(int candidateId, JsonObject body) {
        Candidate candidate = candidate(candidateId);
        JsonArray answers = body.has("answers") && body.get("answers").isJsonArray() ? body.getAsJsonArray("answers") : null;
        int questions = catalog.discTest().size();
        if (answers == null || answers.size() != questions)
            throw new Refusal(422, "answers", "responda as " + questions + " perguntas");
        int[] count = new int[4];
        for (JsonElement answer : answers) {
            int letter = "DISC".indexOf(answer.isJsonPrimitive() ? answer.getAsString() : "?");
            if (letter < 0 || answer.getAsString().length() != 1)
                throw new Refusal(422, "answers", "use D, I, S ou C");
            count[letter]++;
        }
        JsonObject disc = new JsonObject();
        for (int i = 0; i < 4; i++)
            disc.addProperty(String.valueOf("DISC".charAt(i)), Math.round(100f * count[i] / questions));
        candidate.disc = disc;
        JsonObject reply = new JsonObject();
        reply.add("disc", disc.deepCopy());
        return reply;
    }

    // ---------------------------------------------------------------- what tests read

    synchronized List<Message> outbox() {
        return Collections.unmodifiableList(new ArrayList<>(outbox));
    }

    synchronized Candidate find(int candidateId) {
        Candidate candidate = candidates.get(candidateId);
        return candidate == null || candidate.deleted ? null : candidate;
    }

    /** The candidate; 404 when there is none (or the account was deleted). */
    synchronized Candidate candidate(int candidateId) {
        Candidate candidate = find(candidateId);
        if (candidate == null)
            throw new Refusal(404, "candidate", "conta não encontrada");
        return candidate;
    }

    // ---------------------------------------------------------------- inner workings

    private Candidate byPhone(String phone) {
        if (phone == null)
            return null;
        for (Candidate c : candidates.values())
            if (!c.deleted && phone.equals(str(c.profile, "phone")))
                return c;
        return null;
    }

    private Candidate byUserId(String userId) {
        try {
            return userId == null ? null : find(Integer.parseInt(userId.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private String newResetCode(Candidate candidate) {
        candidate.resetCode = String.format("%06d", random.nextInt(1_000_000));
        candidate.resetCodeUntil = now() + RESET_CODE_LIFETIME;
        return candidate.resetCode;
    }

    private void send(String channel, String to, String text, String code) {
        // No SMS or e-mail is delivered in this stub: the message is only added to the outbox,
        // where getLastSmsCode and the other readers in StandInServer find it, and printed to
        // standard output.
        outbox.add(new Message(channel, to, text, code));
        System.out.println("[stand-in] " + channel + " para " + to + ": " + text);
    }

    private static String phoneOf(Candidate candidate) {
        return str(candidate.profile, "phone");
    }

    /** 422 errors "taken" for a phone, e-mail, CPF or Facebook id another account holds. */
    private void checkUnique(Candidate self, JsonObject body, JsonObject errors) {
        String phone = digits(str(body, "phone"));
        String email = str(body, "email");
        String document = digits(str(body, "document"));
        String facebookId = str(body, "facebook_id");
        for (Candidate other : candidates.values()) {
            if (other == self || other.deleted)
                continue;
            if (phone != null && !phone.isEmpty() && phone.equals(str(other.profile, "phone")))
                errors.add("phone", single("taken"));
            if (!blank(email) && email.trim().equalsIgnoreCase(str(other.profile, "email")))
                errors.add("email", single("taken"));
            if (document != null && !document.isEmpty() && document.equals(str(other.profile, "document")))
                errors.add("document", single("taken"));
            if (!blank(facebookId) && facebookId.equals(other.facebookId))
                errors.add("facebook_id", single("taken"));
        }
        if (!blank(email) && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
            errors.add("email", single("invalid"));
        if (document != null && !document.isEmpty() && !validCpf(document))
            errors.add("document", single("invalid"));
    }

    private static final String[] PLAIN = {"name", "email", "education", "language", "mothers_name", "born_from",
            "gender", "origin"};

    /** Writes the fields of body into the profile, normalised as the app reads them back. */
    private void applyProfile(Candidate candidate, JsonObject body, boolean creating) {
        JsonObject p = candidate.profile;
        for (String key : PLAIN)
            if (str(body, key) != null)
                p.addProperty(key, str(body, key).trim());
        if (str(body, "phone") != null)
            p.addProperty("phone", digits(str(body, "phone")));
        if (str(body, "document") != null)
            p.addProperty("document", digits(str(body, "document")));
        if (str(body, "birthdate") != null) {
            String date = normalizeDate(str(body, "birthdate"));
            if (date == null)
                throw new Refusal(422, "birthdate", "invalid");
            p.addProperty("birthdate", date);
        }
        for (String key : new String[]{"salary"})
            if (body.has(key) && !body.get(key).isJsonNull())
                p.addProperty(key, body.get(key).getAsInt());
        for (String key : new String[]{"negotiable_salary", "never_worked", "no_courses", "exclude_from_notifications"})
            if (body.has(key) && !body.get(key).isJsonNull())
                p.addProperty(key, body.get(key).getAsBoolean());
        if (body.has("drivers_license") && body.get("drivers_license").isJsonArray())
            p.add("drivers_license", body.get("drivers_license").deepCopy());
        if (creating) {
            for (String key : new String[]{"status", "type", "photo_url", "video_url", "video_thumb", "companies_ids", "channels", "skills"})
                if (body.has(key))
                    p.add(key, body.get(key).deepCopy());
            for (String list : new String[]{"courses", "employments"})
                if (body.has(list) && body.get(list).isJsonArray())
                    for (JsonElement e : body.getAsJsonArray(list)) {
                        JsonObject item = e.getAsJsonObject().deepCopy();
                        if (!item.has("id"))
                            item.addProperty("id", nextItemId++);
                        array(p, list).add(item);
                    }
        }
        if (body.has("interests") && body.get("interests").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("interests"))
                upsertInterest(candidate, e.getAsJsonObject());
        if (!creating && body.has("employments") && body.get("employments").isJsonArray())
            for (JsonElement e : body.getAsJsonArray("employments"))
                upsertEmployment(candidate, e.getAsJsonObject());
        if (body.has("address") && body.get("address").isJsonObject())
            applyAddress(p, body.getAsJsonObject("address"));
        // what the app reads without a null check
        p.addProperty("id", candidate.id);
        p.addProperty("user_id", String.valueOf(candidate.id));
        if (!p.has("document"))
            p.addProperty("document", "");
        if (!p.has("exclude_from_notifications"))
            p.addProperty("exclude_from_notifications", false);
        if (!p.has("language"))
            p.addProperty("language", "pt-BR");
        if (!p.has("status"))
            p.addProperty("status", "active");
        for (String list : new String[]{"interests", "courses", "employments", "skills"})
            array(p, list);
        if (!p.has("address"))
            p.add("address", new JsonObject());
        if (!p.has("channels")) {
            JsonObject channels = new JsonObject();
            for (String name : new String[]{"android", "sms", "whatsapp"})
                channels.add(name, new JsonObject());
            p.add("channels", channels);
        }
    }

    private void upsertInterest(Candidate candidate, JsonObject in) {
        JsonArray interests = array(candidate.profile, "interests");
        JsonObject item = null;
        if (in.has("id") && !in.get("id").isJsonNull())
            for (JsonElement e : interests)
                if (e.getAsJsonObject().get("id").getAsInt() == in.get("id").getAsInt())
                    item = e.getAsJsonObject();
        if (item == null) {
            if (!in.has("position") || catalog.position(in.get("position").getAsInt()) == null)
                throw new Refusal(422, "interests", "invalid_position");
            item = new JsonObject();
            item.addProperty("id", nextItemId++);
            item.addProperty("sequence", interests.size() + 1);
            interests.add(item);
        }
        for (String key : new String[]{"position", "category", "experience", "sequence"})
            if (in.has(key) && !in.get(key).isJsonNull())
                item.addProperty(key, in.get(key).getAsInt());
        JsonObject position = catalog.position(item.get("position").getAsInt());
        if (position != null && (!item.has("category") || item.get("category").getAsInt() == 0))
            item.addProperty("category", position.getAsJsonObject("category").get("id").getAsInt());
        if (!item.has("experience"))
            item.addProperty("experience", 0);
        item.addProperty("candidate_id", candidate.id);
    }

    /** A job of the candidate's history: added, or with a known id changed. */
    private void upsertEmployment(Candidate candidate, JsonObject in) {
        JsonArray employments = array(candidate.profile, "employments");
        JsonObject item = null;
        if (in.has("id") && !in.get("id").isJsonNull())
            for (JsonElement e : employments)
                if (e.getAsJsonObject().get("id").getAsInt() == in.get("id").getAsInt())
                    item = e.getAsJsonObject();
        if (item == null) {
            if (blank(str(in, "company")) || normalizeDate(str(in, "start_date")) == null)
                throw new Refusal(422, "employments", "company_and_start_date_required");
            item = new JsonObject();
            item.addProperty("id", nextItemId++);
            employments.add(item);
        }
        if (!blank(str(in, "company")))
            item.addProperty("company", str(in, "company").trim());
        for (String key : new String[]{"category", "position"})
            if (in.has(key) && !in.get(key).isJsonNull())
                item.addProperty(key, in.get(key).getAsInt());
        for (String key : new String[]{"start_date", "end_date"})
            if (normalizeDate(str(in, key)) != null)
                item.addProperty(key, normalizeDate(str(in, key)));
        if (in.has("working") && !in.get("working").isJsonNull())
            item.addProperty("working", in.get("working").getAsBoolean());
        if (item.has("working") && item.get("working").getAsBoolean())
            item.remove("end_date");
        candidate.profile.addProperty("never_worked", false);
    }

    /** zip_code, city and the rest; city and state not sent and coordinates not given come from the CEP. */
    private void applyAddress(JsonObject profile, JsonObject in) {
        JsonObject address = profile.has("address") ? profile.getAsJsonObject("address") : new JsonObject();
        profile.add("address", address);
        for (String key : new String[]{"address", "city", "complement", "name", "number", "reference", "state", "suburb"})
            if (str(in, key) != null)
                address.addProperty(key, str(in, key));
        String zip = digits(str(in, "zip_code"));
        if (zip != null)
            address.addProperty("zip_code", zip);
        JsonObject coordinates = null;
        for (String key : new String[]{"coordinates", "geolocation", "geolocation_attributes"})
            if (in.has(key) && in.get(key).isJsonObject()) {
                Double lat = dbl(in.getAsJsonObject(key).get("latitude"));
                Double lng = dbl(in.getAsJsonObject(key).get("longitude"));
                if (lat != null && lng != null && !(lat == 0 && lng == 0)) {
                    coordinates = new JsonObject();
                    coordinates.addProperty("latitude", lat);
                    coordinates.addProperty("longitude", lng);
                }
            }
        JsonObject place = zip == null ? null : catalog.cep(zip);
        if (place != null)
            for (String key : new String[]{"city", "state"})
                if (str(in, key) == null)
                    address.add(key, place.get(key));
        if (coordinates == null && place != null) {
            coordinates = new JsonObject();
            coordinates.add("latitude", place.get("latitude"));
            coordinates.add("longitude", place.get("longitude"));
        }
        if (coordinates != null)
            address.add("coordinates", coordinates);
        if (!address.has("zip_code"))
            address.addProperty("zip_code", "");
    }

    private static void copyCourse(JsonObject in, JsonObject item) {
        for (String key : new String[]{"course", "code", "institution", "start_date", "end_date"})
            if (in.has(key))
                item.add(key, in.get(key).deepCopy());
        // the app sends the dates as typed (dd/MM/yyyy) and reads them back as yyyy-MM-dd
        for (String key : new String[]{"start_date", "end_date"})
            if (normalizeDate(str(item, key)) != null)
                item.addProperty(key, normalizeDate(str(item, key)));
        for (String key : new String[]{"category", "position", "sequence"})
            if (in.has(key) && !in.get(key).isJsonNull())
                item.addProperty(key, in.get(key).getAsInt());
        if (in.has("studying") && !in.get("studying").isJsonNull())
            item.addProperty("studying", in.get("studying").getAsBoolean());
        if (item.has("studying") && item.get("studying").getAsBoolean())
            item.remove("end_date");
    }

    private JsonObject channel(Candidate candidate, String name) {
        JsonObject channels = candidate.profile.getAsJsonObject("channels");
        if (!channels.has(name) || !channels.get(name).isJsonObject())
            channels.add(name, new JsonObject());
        return channels.getAsJsonObject(name);
    }

    private String storeFile(String folder, Part part) {
        String type = part.contentType == null ? "application/octet-stream" : part.contentType;
        String extension = type.contains("png") ? ".png" : type.contains("jpeg") || type.contains("jpg") ? ".jpg" : "";
        String name = folder + "/" + (nextFileId++) + extension;
        files.put(name, new StoredFile(type, part.data));
        return baseUrl.get() + "files/" + name;
    }

    private Video video(int candidateId, int videoId) {
        Video video = videos.get(videoId);
        if (video == null || video.candidateId != candidateId)
            throw new Refusal(404, "video", "não encontrado");
        return video;
    }

    private static String status(Video video) {
        return video.data.length > 0 ? "available" : "failed";
    }

    private JsonObject videoReply(Video video, String status) {
        JsonObject resource = new JsonObject();
        resource.addProperty("id", video.id);
        resource.addProperty("status", status);
        resource.addProperty("candidate_id", video.candidateId);
        resource.addProperty("input_url", baseUrl.get() + "files/videos/" + video.id + ".mp4");
        boolean ready = "available".equals(status);
        resource.addProperty("video_url", ready ? baseUrl.get() + "files/videos/" + video.id + ".mp4" : "");
        resource.addProperty("video_thumb", ready ? baseUrl.get() + "files/videos/" + video.id + ".png" : "");
        JsonObject reply = new JsonObject();
        reply.add("resource", resource);
        reply.add("error", new JsonObject());
        return reply;
    }

    /** The candidate as the app reads it: {"resource": {...}}. */
    private JsonObject wrap(Candidate candidate) {
        JsonObject reply = new JsonObject();
        reply.add("resource", resource(candidate));
        return reply;
    }

    JsonObject resource(Candidate candidate) {
        return candidate.profile.deepCopy();
    }

    // ---------------------------------------------------------------- JSON and text helpers

    static String str(JsonObject object, String key) {
        if (object == null || !object.has(key) || object.get(key).isJsonNull())
            return null;
        JsonElement value = object.get(key);
        return value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    static Double dbl(JsonElement value) {
        if (value == null || value.isJsonNull() || !value.isJsonPrimitive())
            return null;
        try {
            return Double.valueOf(value.getAsString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Double dbl(String value) {
        try {
            return value == null ? null : Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static JsonArray array(JsonObject object, String key) {
        if (!object.has(key) || !object.get(key).isJsonArray())
            object.add(key, new JsonArray());
        return object.getAsJsonArray(key);
    }

    static JsonArray single(String message) {
        JsonArray array = new JsonArray();
        array.add(message);
        return array;
    }

    static String digits(String text) {
        return text == null ? null : text.replaceAll("\\D", "");
    }

    /** Eleven digits whose two check digits match. */
    static boolean validCpf(String cpf) {
        if (!cpf.matches("\\d{11}") || cpf.chars().distinct().count() == 1)
            return false;
        for (int n = 9; n <= 10; n++) {
            int sum = 0;
            for (int i = 0; i < n; i++)
                sum += (cpf.charAt(i) - '0') * (n + 1 - i);
            if ((sum * 10) % 11 % 10 != cpf.charAt(n) - '0')
                return false;
        }
        return true;
    }

    static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** yyyy-MM-dd from yyyy-MM-dd or dd/MM/yyyy (or an ISO date-time); null if it is neither. */
    static String normalizeDate(String text) {
        if (text == null)
            return null;
        text = text.trim();
        try {
            if (text.matches("\\d{2}/\\d{2}/\\d{4}"))
                return LocalDate.parse(text, DateTimeFormatter.ofPattern("dd/MM/uuuu")).toString();
            if (text.matches("\\d{4}-\\d{2}-\\d{2}.*"))
                return LocalDate.parse(text.substring(0, 10)).toString();
        } catch (DateTimeParseException e) {
            return null;
        }
        return null;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Today at hh:mm plus a number of days, as the app's dates are written. */
    static String dayAt(long days, String hourMinute) {
        String[] hm = (hourMinute == null ? "09:00" : hourMinute).split(":");
        return LocalDate.now().plusDays(days).atTime(Integer.parseInt(hm[0]), Integer.parseInt(hm[1])).format(ISO);
    }

    static long daysFromToday(String isoDateTime) {
        return ChronoUnit.DAYS.between(LocalDate.now(), LocalDateTime.parse(isoDateTime, ISO).toLocalDate());
    }
}
