package com.el.empregoligadobr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.auth0.android.jwt.JWT;
import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.BritneyJobs;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;

import org.junit.Test;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The app's own services against the backend stand-in.
 */
public class ServicesTest extends AppTestBase {

    static class Result<T> implements Callback<T> {
        Response<T> response;
        public void onResponse(Call<T> call, Response<T> response) { this.response = response; }
        public void onFailure(Call<T> call, Throwable t) { throw new AssertionError(t); }
        Response<T> await() { waitFor(() -> response != null); return response; }
    }

    @Test
    public void signUpThenLoginGivesADecodableToken() {
        CandidateResource resource = new CandidateResource();
        resource.name = "Carla Lima";
        resource.phone = "11955554444";
        resource.password = "carla123";
        Result<Candidate> signUp = new Result<>();
        new CandidateService().signUpCandidate(resource, signUp);
        assertTrue(signUp.await().isSuccessful());

        Result<AuthCandidate> login = new Result<>();
        new AuthService().login(new LoginResource("11955554444", "carla123"), login);
        JWT jwt = new JWT(login.await().body().token);
        assertFalse(jwt.isExpired(60));
        assertEquals(String.valueOf(signUp.response.body().candidateResource.id), jwt.getSubject());
    }

    @Test
    public void wrongPasswordIsRefusedWith401() {
        Result<AuthCandidate> login = new Result<>();
        new AuthService().login(new LoginResource("11912345678", "wrong-password"), login);
        assertEquals(401, login.await().code());
    }

    @Test
    public void nearbySearchReturnsOnlyJobsNearThePoint() {
        Result<BritneyJobs> nearRio = new Result<>();
        new BritneyService().getJobs("-22.9068", "-43.1729", null, null, 1, nearRio);
        assertFalse(nearRio.await().body().jobs.isEmpty());
        for (Job job : nearRio.response.body().jobs)
            assertTrue(job.address.city, job.address.city.contains("Rio"));
    }
}
