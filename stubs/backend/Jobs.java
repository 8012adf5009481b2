// Stand-in for the app's backend (part of backend.StandInServer): jobs, applications, interviews and schedulings, in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import backend.Http.Refusal;

/**
 * Jobs from the seed (orders 1 scheduling, 2 PME, 3 bridge), the nearby search, and what
 * candidates do with them: applications, interview schedulings and the invites companies send.
 */
final class Jobs {

    /** Jobs farther than this from the searched point are left out. */
    static final double RADIUS_KM = 30;
    static final int PAGE_SIZE = 10;
    /** Two interviews of a candidate closer than this in time are refused ("nearly_schedulings"). */
    static final long NEAR_MINUTES = 120;

    private static final String[] INTERNAL = {"company_id", "created_days_ago", "interview_slots", "gateway_timeout"};

    static final class Interview {
        final int id, jobId, capacity;
        final String date, link;

        Interview(int id, int jobId, String date, int capacity, String link) {
            this.id = id;
            this.jobId = jobId;
            this.date = date;
            this.capacity = capacity;
            this.link = link;
        }
    }

    /** An application: kind "pme", "bridge" or "external"; state "applied" or "denied". */
    static final class Application {
        final int id, candidateId, jobId;
        final String kind, createdAt;
        String state;
        JsonObject contact;

        Application(int id, int candidateId, int jobId, String kind, String state, String createdAt) {
            this.id = id;
            this.candidateId = candidateId;
            this.jobId = jobId;
            this.kind = kind;
            this.state = state;
            this.createdAt = createdAt;
        }
    }

    /** A booked interview: state "scheduled" or "cancelled". */
    static final class Scheduling {
        final int id, candidateId, jobId;
        int interviewId;
        String state;
        final String createdAt;

        Scheduling(int id, int candidateId, int jobId, int interviewId, String createdAt) {
            this.id = id;
            this.candidateId = candidateId;
            this.jobId = jobId;
            this.interviewId = interviewId;
            this.state = "scheduled";
            this.createdAt = createdAt;
        }
    }

    /** A company's invitation to one of its interviews; "pending" until the candidate books one. */
    static final class Invite {
        final int id, candidateId, jobId, interviewId;
        String state = "pending";

        Invite(int id, int candidateId, int jobId, int interviewId) {
            this.id = id;
            this.candidateId = candidateId;
            this.jobId = jobId;
            this.interviewId = interviewId;
        }
    }

    private final Store store;
    private final Map<Integer, JsonObject> jobs = new LinkedHashMap<>();
    private final Map<Integer, JsonObject> companies = new LinkedHashMap<>();
    private final Map<Integer, Interview> interviews = new LinkedHashMap<>();
    private final List<Application> applications = new ArrayList<>();
    private final List<Scheduling> schedulings = new ArrayList<>();
    private final List<Invite> invites = new ArrayList<>();
    private int nextApplicationId = 1, nextSchedulingId = 1, nextInviteId = 1;

    Jobs(Store store) {
        this.store = store;
    }

    // ---------------------------------------------------------------- seed

    /** {"companies": [...], "jobs": [...]}; interview dates are days from today. */
    synchronized void seed(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("companies"))
            companies.put(e.getAsJsonObject().get("id").getAsInt(), e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("jobs")) {
            JsonObject job = e.getAsJsonObject();
            int id = job.get("id").getAsInt();
            jobs.put(id, job);
            job.addProperty("created_at", Store.dayAt(-job.get("created_days_ago").getAsInt(), "08:00"));
            if (job.has("interview_slots"))
                for (JsonElement s : job.getAsJsonArray("interview_slots")) {
                    JsonObject slot = s.getAsJsonObject();
                    int interviewId = slot.get("id").getAsInt();
                    interviews.put(interviewId, new Interview(interviewId, id,
                            Store.dayAt(slot.get("in_days").getAsInt(), Store.str(slot, "hour")),
                            slot.get("capacity").getAsInt(), Store.str(slot, "link")));
                }
        }
    }

    /** The history of the seed candidates: "applications", "schedulings" and "invites" of each. */
    synchronized void seedHistory(JsonArray seedCandidates) {
        for (JsonElement element : seedCandidates) {
            JsonObject seed = element.getAsJsonObject();
            int candidateId = seed.getAsJsonObject("profile").get("id").getAsInt();
            JsonObject history = seed.has("history") ? seed.getAsJsonObject("history") : new JsonObject();
            for (JsonElement a : Store.array(history, "applications")) {
                JsonObject o = a.getAsJsonObject();
                applications.add(new Application(nextApplicationId++, candidateId, o.get("job_id").getAsInt(),
                        Store.str(o, "kind"), Store.str(o, "state"), Store.dayAt(-o.get("days_ago").getAsInt(), "10:00")));
            }
            for (JsonElement s : Store.array(history, "schedulings")) {
                JsonObject o = s.getAsJsonObject();
                Interview interview = interviews.get(o.get("interview_id").getAsInt());
                Scheduling scheduling = new Scheduling(nextSchedulingId++, candidateId, interview.jobId, interview.id,
                        Store.dayAt(-o.get("days_ago").getAsInt(), "10:00"));
                if (Store.str(o, "state") != null)
                    scheduling.state = Store.str(o, "state");
                schedulings.add(scheduling);
            }
            for (JsonElement i : Store.array(history, "invites")) {
                Interview interview = interviews.get(i.getAsJsonObject().get("interview_id").getAsInt());
                invites.add(new Invite(nextInviteId++, candidateId, interview.jobId, interview.id));
            }
        }
    }

    // ---------------------------------------------------------------- search and detail

    /**
     * Active jobs within RADIUS_KM of the point, nearest first, of the given categories and
     * positions (comma lists; null = any), without those the candidate already applied to.
     */
    synchronized JsonObject search(String latitude, String longitude, String categories, String positions,
                                   int page, Integer candidateId) {
        Double lat = Store.dbl(latitude), lng = Store.dbl(longitude);
        if ((latitude != null || longitude != null) && (lat == null || lng == null))
            throw new Refusal(422, "latitude", "invalid");
        Set<Integer> categorySet = ids(categories), positionSet = ids(positions);
        List<JsonObject> found = new ArrayList<>();
        Map<JsonObject, Double> distance = new LinkedHashMap<>();
        for (JsonObject job : jobs.values()) {
            if (!"activated".equalsIgnoreCase(Store.str(job, "state")))
                continue;
            if (categorySet != null && !categorySet.contains(job.get("category").getAsInt()))
                continue;
            if (positionSet != null && !positionSet.contains(job.get("position").getAsInt()))
                continue;
            if (candidateId != null && hasApplied(candidateId, job.get("id").getAsInt()))
                continue;
            double km = 0;
            if (lat != null) {
                JsonObject coordinates = job.getAsJsonObject("address").getAsJsonObject("coordinates");
                km = Catalog.distanceKm(lat, lng, coordinates.get("latitude").getAsDouble(), coordinates.get("longitude").getAsDouble());
                if (km > RADIUS_KM)
                    continue;
            }
            distance.put(job, km);
            found.add(job);
        }
        found.sort(Comparator.comparingDouble(distance::get));
        int pages = (found.size() + PAGE_SIZE - 1) / PAGE_SIZE;
        int first = (Math.max(page, 1) - 1) * PAGE_SIZE;
        JsonArray list = new JsonArray();
        for (int i = first; i < Math.min(found.size(), first + PAGE_SIZE); i++)
            list.add(view(found.get(i), candidateId));
        JsonObject reply = new JsonObject();
        reply.addProperty("pages", pages);
        reply.add("jobs", list);
        return reply;
    }

    /**
     * type "applicant" (orders 1 and 2) or "bridge" (order 3). 404 unknown, 504 when the job's
     * backend doesn't answer (flag gateway_timeout), 412 when the company denied this candidate,
     * 402 when the company blocks the candidate for a period.
     */
    synchronized JsonObject detail(String type, int jobId, Integer candidateId) {
        JsonObject job = jobs.get(jobId);
        boolean bridge = job != null && job.get("order").getAsInt() == 3;
        if (job == null || !(("bridge".equals(type) && bridge) || ("applicant".equals(type) && !bridge)))
            throw new Refusal(404, "job", "vaga não encontrada");
        if (job.has("gateway_timeout") && job.get("gateway_timeout").getAsBoolean())
            throw new Refusal(504, "job", "o serviço da vaga não respondeu a tempo");
        if (candidateId != null) {
            for (Application a : applications)
                if (a.candidateId == candidateId && a.jobId == jobId && "denied".equals(a.state))
                    throw new Refusal(412, "job", "denied");
            JsonObject block = companyBlock(candidateId, job);
            if (block != null)
                throw new Refusal(402, block);
        }
        JsonObject reply = new JsonObject();
        reply.add("job", view(job, candidateId));
        return reply;
    }

    // ---------------------------------------------------------------- applications

    synchronized JsonObject applyPme(int candidateId, int jobId) {
        store.candidate(candidateId);
        JsonObject job = job(jobId);
        if (job.get("order").getAsInt() != 2)
            throw new Refusal(422, "job", "not_pme");
        checkCanApply(candidateId, job);
        Application application = new Application(nextApplicationId++, candidateId, jobId, "pme", "applied", nowIso());
        applications.add(application);
        JsonObject resource = new JsonObject();
        resource.addProperty("id", application.id);
        resource.addProperty("user_id", candidateId);
        resource.addProperty("created_at", application.createdAt);
        resource.addProperty("state", application.state);
        resource.addProperty("hired", false);
        JsonObject reply = new JsonObject();
        reply.add("resource", resource);
        return reply;
    }

    /** An application to a partner's job (apply_link), with the contact data sent on to the partner. */
    synchronized void applyExternal(int candidateId, int jobId, JsonObject contact) {
        store.candidate(candidateId);
        JsonObject job = job(jobId);
        String link = Store.str(job, "apply_link");
        if (link == null || !link.startsWith("http"))
            throw new Refusal(422, "job", "not_external");
        checkCanApply(candidateId, job);
        Application application = new Application(nextApplicationId++, candidateId, jobId, "external", "applied", nowIso());
        application.contact = contact;
        applications.add(application);
    }

    /** {"applicant": {"candidate_id", "job_id"}}; the candidate must be the one of the token. */
    synchronized void applyBridge(int candidateId, JsonObject body) {
        JsonObject applicant = body.has("applicant") && body.get("applicant").isJsonObject() ? body.getAsJsonObject("applicant") : null;
        if (applicant == null || !applicant.has("job_id") || !applicant.has("candidate_id"))
            throw new Refusal(422, "applicant", "blank");
        if (applicant.get("candidate_id").getAsInt() != candidateId)
            throw new Refusal(422, "candidate_id", "invalid");
        store.candidate(candidateId);
        JsonObject job = job(applicant.get("job_id").getAsInt());
        if (job.get("order").getAsInt() != 3)
            throw new Refusal(404, "job", "vaga não encontrada");
        checkCanApply(candidateId, job);
        applications.add(new Application(nextApplicationId++, candidateId, job.get("id").getAsInt(), "bridge", "applied", nowIso()));
    }

    // ---------------------------------------------------------------- interviews

    synchronized JsonObject schedule(int candidateId, int interviewId) {
        store.candidate(candidateId);
        Interview interview = interviews.get(interviewId);
        if (interview == null)
            throw new Refusal(404, "interview", "entrevista não encontrada");
        JsonObject job = job(interview.jobId);
        if (!"activated".equalsIgnoreCase(Store.str(job, "state")))
            throw new Refusal(422, "job", "closed");
        for (Scheduling s : schedulings)
            if (s.candidateId == candidateId && s.jobId == interview.jobId && "scheduled".equals(s.state))
                throw new Refusal(422, "scheduling", "already_scheduled");
        checkInterview(candidateId, interview, null);
        JsonObject block = companyBlock(candidateId, job);
        if (block != null)
            throw new Refusal(422, block);
        Scheduling scheduling = new Scheduling(nextSchedulingId++, candidateId, interview.jobId, interviewId, nowIso());
        schedulings.add(scheduling);
        for (Invite invite : invites)
            if (invite.candidateId == candidateId && invite.jobId == interview.jobId)
                invite.state = "accepted";
        JsonObject interviewJson = new JsonObject();
        interviewJson.addProperty("id", interview.id);
        interviewJson.addProperty("job_id", interview.jobId);
        interviewJson.addProperty("date", interview.date);
        JsonObject resource = new JsonObject();
        resource.addProperty("id", scheduling.id);
        resource.addProperty("user_id", candidateId);
        resource.addProperty("interview_id", interviewId);
        resource.addProperty("created_at", scheduling.createdAt);
        resource.addProperty("state", scheduling.state);
        resource.addProperty("hired", false);
        resource.add("interview", interviewJson);
        JsonObject reply = new JsonObject();
        reply.add("resource", resource);
        return reply;
    }

    /** Moves a scheduling to another interview of the same job: body {"interview_id"}. */
    synchronized void reschedule(int candidateId, int schedulingId, JsonObject body) {
        Scheduling scheduling = ownScheduling(candidateId, schedulingId);
        if (!"scheduled".equals(scheduling.state))
            throw new Refusal(422, "scheduling", "cancelled");
        Interview interview = body.has("interview_id") && !body.get("interview_id").isJsonNull()
                ? interviews.get(body.get("interview_id").getAsInt()) : null;
        if (interview == null)
            throw new Refusal(422, "interview_id", "invalid");
        if (interview.jobId != scheduling.jobId)
            throw new Refusal(422, "interview_id", "other_job");
        checkInterview(candidateId, interview, scheduling);
        scheduling.interviewId = interview.id;
    }

    synchronized void cancel(int candidateId, int schedulingId) {
        Scheduling scheduling = ownScheduling(candidateId, schedulingId);
        if (!"scheduled".equals(scheduling.state))
            throw new Refusal(422, "scheduling", "cancelled");
        scheduling.state = "cancelled";
    }

    // ---------------------------------------------------------------- history

    /** {"schedulings": [...], "applications": [...], "invites": [...]}, newest first. */
    synchronized JsonObject history(int candidateId) {
        store.candidate(candidateId);
        JsonArray schedulingList = new JsonArray(), applicationList = new JsonArray(), inviteList = new JsonArray();
        for (int i = schedulings.size() - 1; i >= 0; i--) {
            Scheduling s = schedulings.get(i);
            if (s.candidateId != candidateId)
                continue;
            JsonObject job = view(jobs.get(s.jobId), candidateId);
            job.add("scheduled_interview", scheduledInterview(s));
            schedulingList.add(job);
        }
        for (int i = applications.size() - 1; i >= 0; i--) {
            Application a = applications.get(i);
            if (a.candidateId == candidateId)
                applicationList.add(view(jobs.get(a.jobId), candidateId));
        }
        for (Invite invite : invites) {
            if (invite.candidateId != candidateId || !"pending".equals(invite.state))
                continue;
            Interview interview = interviews.get(invite.interviewId);
            JsonObject job = view(jobs.get(invite.jobId), candidateId);
            job.addProperty("id", invite.id);
            job.addProperty("job_id", invite.jobId);
            job.addProperty("isInvite", true);
            JsonObject interviewJson = new JsonObject();
            interviewJson.addProperty("id", interview.id);
            interviewJson.addProperty("job_id", interview.jobId);
            interviewJson.addProperty("date", interview.date);
            if (interview.link != null)
                interviewJson.addProperty("link", interview.link);
            if (job.has("interview_place"))
                interviewJson.add("interview_place", job.get("interview_place"));
            job.add("interview", interviewJson);
            inviteList.add(job);
        }
        JsonObject reply = new JsonObject();
        reply.add("schedulings", schedulingList);
        reply.add("applications", applicationList);
        reply.add("invites", inviteList);
        return reply;
    }

    // ---------------------------------------------------------------- inner workings

    /** The job as the app reads it, with what this candidate has to do with it. */
    private JsonObject view(JsonObject seed, Integer candidateId) {
        JsonObject job = seed.deepCopy();
        for (String key : INTERNAL)
            job.remove(key);
        int id = seed.get("id").getAsInt();
        job.addProperty("job_id", id);
        job.addProperty("applicant", seed.get("order").getAsInt() != 3);
        JsonObject company = companies.get(seed.get("company_id").getAsInt());
        JsonObject companyJson = new JsonObject();
        for (String key : new String[]{"id", "name", "description"})
            companyJson.add(key, company.get(key));
        job.add("company", companyJson);
        int count = 0;
        for (Application a : applications)
            if (a.jobId == id)
                count++;
        for (Scheduling s : schedulings)
            if (s.jobId == id && "scheduled".equals(s.state))
                count++;
        job.addProperty("applications_count", count);
        JsonArray open = new JsonArray();
        for (Interview interview : interviews.values())
            if (interview.jobId == id && isFuture(interview) && booked(interview, null) < interview.capacity) {
                JsonObject o = new JsonObject();
                o.addProperty("id", interview.id);
                o.addProperty("job_id", id);
                o.addProperty("date", interview.date);
                if (interview.link != null)
                    o.addProperty("link", interview.link);
                open.add(o);
            }
        job.add("interviews", open);
        if (candidateId != null) {
            Scheduling latest = null;
            for (Scheduling s : schedulings)
                if (s.candidateId == candidateId && s.jobId == id && (latest == null || "scheduled".equals(s.state)))
                    latest = s;
            if (latest != null)
                job.add("scheduled_interview", scheduledInterview(latest));
        }
        return job;
    }

    private JsonObject scheduledInterview(Scheduling s) {
        Interview interview = interviews.get(s.interviewId);
        JsonObject o = new JsonObject();
        o.addProperty("scheduling_id", s.id);
        o.addProperty("interview_id", s.interviewId);
        o.addProperty("state", s.state);
        o.addProperty("date", interview.date);
        if (interview.link != null)
            o.addProperty("link", interview.link);
        return o;
    }

    private JsonObject job(int jobId) {
        JsonObject job = jobs.get(jobId);
        if (job == null)
            throw new Refusal(404, "job", "vaga não encontrada");
        return job;
    }

    private Scheduling ownScheduling(int candidateId, int schedulingId) {
        for (Scheduling s : schedulings)
            if (s.id == schedulingId && s.candidateId == candidateId)
                return s;
        throw new Refusal(404, "scheduling", "agendamento não encontrado");
    }

    private boolean hasApplied(int candidateId, int jobId) {
        for (Application a : applications)
            if (a.candidateId == candidateId && a.jobId == jobId)
                return true;
        for (Scheduling s : schedulings)
            if (s.candidateId == candidateId && s.jobId == jobId && "scheduled".equals(s.state))
                return true;
        return false;
    }

    /** 422 for a closed job, a second application, or a company blocking the candidate. */
    private void checkCanApply(int candidateId, JsonObject job) {
        if (!"activated".equalsIgnoreCase(Store.str(job, "state")))
            throw new Refusal(422, "job", "closed");
        if (hasApplied(candidateId, job.get("id").getAsInt()))
            throw new Refusal(422, "applicant", "already_applied");
        JsonObject block = companyBlock(candidateId, job);
        if (block != null)
            throw new Refusal(422, block);
    }

    /** 422 for a past or full interview, or one too close to another of the candidate's interviews. */
    private void checkInterview(int candidateId, Interview interview, Scheduling moving) {
        if (!isFuture(interview))
            throw new Refusal(422, "interview", "past");
        if (booked(interview, moving) >= interview.capacity)
            throw new Refusal(422, "interview", "full");
        JsonArray near = new JsonArray();
        LocalDateTime when = LocalDateTime.parse(interview.date, Store.ISO);
        for (Scheduling s : schedulings) {
            if (s == moving || s.candidateId != candidateId || !"scheduled".equals(s.state))
                continue;
            LocalDateTime other = LocalDateTime.parse(interviews.get(s.interviewId).date, Store.ISO);
            if (Math.abs(ChronoUnit.MINUTES.between(when, other)) < NEAR_MINUTES)
                near.add(s.id);
        }
        if (near.size() > 0) {
            JsonObject errors = new JsonObject();
            errors.add("nearly_schedulings", near);
            throw new Refusal(422, errors);
        }
    }

    private int booked(Interview interview, Scheduling except) {
        int count = 0;
        for (Scheduling s : schedulings)
            if (s != except && s.interviewId == interview.id && "scheduled".equals(s.state))
                count++;
        return count;
    }

    private static boolean isFuture(Interview interview) {
        return LocalDateTime.parse(interview.date, Store.ISO).isAfter(LocalDateTime.now());
    }

    /**
     * The errors body when the company of the job takes no new application from this candidate
     * within block_days of the candidate's last application or interview with another of its jobs.
     */
    private JsonObject companyBlock(int candidateId, JsonObject job) {
        JsonObject company = companies.get(job.get("company_id").getAsInt());
        if (!company.has("block_days"))
            return null;
        int jobId = job.get("id").getAsInt();
        LocalDateTime last = null;
        JsonArray blockingJobs = new JsonArray();
        List<Object[]> uses = new ArrayList<>();
        for (Application a : applications)
            if (a.candidateId == candidateId && a.jobId != jobId)
                uses.add(new Object[]{a.jobId, a.createdAt});
        for (Scheduling s : schedulings)
            if (s.candidateId == candidateId && s.jobId != jobId && "scheduled".equals(s.state))
                uses.add(new Object[]{s.jobId, s.createdAt});
        for (Object[] use : uses) {
            JsonObject other = jobs.get((Integer) use[0]);
            if (other.get("company_id").getAsInt() != company.get("id").getAsInt())
                continue;
            LocalDateTime at = LocalDateTime.parse((String) use[1], Store.ISO);
            if (at.plusDays(company.get("block_days").getAsInt()).isAfter(LocalDateTime.now())) {
                blockingJobs.add((Integer) use[0]);
                if (last == null || at.isAfter(last))
                    last = at;
            }
        }
        if (last == null)
            return null;
        JsonObject errors = new JsonObject();
        errors.add("period_blocking_by_company", blockingJobs);
        errors.addProperty("last_period_used", last.format(Store.ISO));
        errors.addProperty("next_period_available", last.plusDays(company.get("block_days").getAsInt()).format(Store.ISO));
        return errors;
    }

    private static Set<Integer> ids(String list) {
        if (list == null || list.trim().isEmpty())
            return null;
        Set<Integer> ids = new HashSet<>();
        for (String part : list.split(","))
            if (!part.trim().isEmpty())
                try {
                    ids.add(Integer.parseInt(part.trim()));
                } catch (NumberFormatException e) {
                    throw new Refusal(422, "ids", "invalid");
                }
        return ids.isEmpty() ? null : ids;
    }

    private static String nowIso() {
        return LocalDateTime.now().withNano(0).format(Store.ISO);
    }
}
