/*
 * Drives the interview screens against the test server and then checks the server's own record.
 * Each test signs in, builds SchedulingActivity or SchedulingDetailActivity from the Intent the
 * app would send, and taps through it with helpers taken from JobDetailTest. It then reads the
 * outcome back through history() and scheduledOn. bookFor and the sign-up call reach the server
 * directly through the app's services. They make other accounts' bookings, or a new account,
 * before or while a screen is open. So where they sit relative to the screen actions decides what
 * the screen sees.
 */
package com.el.empregoligadobr;

import static com.el.empregoligadobr.JobDetailTest.await;
import static com.el.empregoligadobr.JobDetailTest.click;
import static com.el.empregoligadobr.JobDetailTest.deckJob;
import static com.el.empregoligadobr.JobDetailTest.dialogText;
import static com.el.empregoligadobr.JobDetailTest.history;
import static com.el.empregoligadobr.JobDetailTest.shownDialog;
import static com.el.empregoligadobr.JobDetailTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.el.empregoligadobr.API.Services.ApplicantService;
import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Jobs.JobDetailActivity;
import com.el.empregoligadobr.Activities.Jobs.SchedulingActivity;
import com.el.empregoligadobr.Activities.Jobs.SchedulingDetailActivity;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Applicant.SchedulingApplicant;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Utils.Preferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Booking, rescheduling and cancelling interviews, and accepting an invite.
 */
public class SchedulingTest extends AppTestBase {

    /**
     * setup() runs the activity through create, start and resume. The date rows arrive after that,
     * so the wait for a first child of ll_container_dates must come before book. Otherwise
     * getChildAt in book would find nothing.
     */
    static SchedulingActivity openScheduling(Intent intent) {
        SchedulingActivity scheduling = Robolectric.buildActivity(SchedulingActivity.class, intent).setup().get();
        await(() -> ((LinearLayout) scheduling.findViewById(R.id.ll_container_dates)).getChildCount() > 0);
        return scheduling;
    }

    /** Taps the date row showing that hour (and that many days ahead, "Em N dias") and books it. */
    static void book(SchedulingActivity scheduling, int row) {
        // row is a zero-based index into ll_container_dates. Tapping the row's ll_date_item
        // selects that date, and only then does bt_schedule send it. An index past the last row
        // gives a null child.
        LinearLayout dates = scheduling.findViewById(R.id.ll_container_dates);
        click(dates.getChildAt(row).findViewById(R.id.ll_date_item));
        click(scheduling.findViewById(R.id.bt_schedule));
    }

    /** Types into a suggestion field as a person does, one more letter once the first answer is in, and picks the first. */
    static void pickSuggestion(AutoCompleteTextView field, String typed, String more) {
        // The first text starts a lookup and settle lets it finish. Only then is the extra letter
        // added, so the second change starts a fresh lookup whose answer fills the adapter. The
        // listener is called directly with null parent and view, position 0 and id 0, which picks
        // the first suggestion.
        field.setText(typed);
        JobDetailTest.settle();
        field.setText(typed + more);
        await(() -> field.getAdapter().getCount() > 0);
        field.getOnItemClickListener().onItemClick(null, null, 0, 0);
    }

    /**
     * Scans the server's schedulings from history() by job id. Returns null when that job has no
     * booking, which refusedBookingsSayWhy asserts after a refused booking.
     */
    static Job scheduledOn(int jobId) {
        for (Job job : history().schedulings) if (job.id == jobId) return job;
        return null;
    }

    /** Books an interview for someone else, straight through the service. */
    static void bookFor(String phone, String password, int interviewId) {
        // One-element arrays let the anonymous callbacks hand their results to the await lambdas.
        // A failed call leaves the slot empty, so the wait never ends on it.
        AuthCandidate[] auth = new AuthCandidate[1];
        new AuthService().login(new LoginResource(phone, password), new Callback<AuthCandidate>() {
            public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) { auth[0] = response.body(); }
            public void onFailure(Call<AuthCandidate> call, Throwable t) { }
        });
        await(() -> auth[0] != null);
        // The code starts at 0, and only a 200 or 201 answer ends the wait. A refusal from the
        // server does not count as done.
        int[] code = new int[1];
        new ApplicantService(auth[0].token).scheduleInterview(interviewId, new Callback<SchedulingApplicant>() {
            public void onResponse(Call<SchedulingApplicant> call, Response<SchedulingApplicant> response) { code[0] = response.code(); }
            public void onFailure(Call<SchedulingApplicant> call, Throwable t) { }
        });
        await(() -> code[0] == 201 || code[0] == 200);
    }

    /**
     * Books from a deck job's detail screen: the scheduling row asks for confirmation in a dialog,
     * and the confirmed tap starts SchedulingActivity. That started Intent is reused to build the
     * screen, which should list three dates.
     */
    @Test
    public void bookAnInterviewFromTheJobDetail() throws Exception {
        JobDetailTest.installPlayServices();
        logIn("11912345678", "joao2024");
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, JobDetailTest.detailOf(deckJob(1))).setup().get();
        await(() -> shows(detail, "Operador de caixa"));
        click(detail.findViewById(R.id.ll_scheduling_job));
        click(shownDialog().findViewById(R.id.bt_scheduling_confirm));
        SchedulingActivity scheduling = openScheduling(shadowOf(detail).getNextStartedActivity());
        assertEquals(3, ((LinearLayout) scheduling.findViewById(R.id.ll_container_dates)).getChildCount());

        // The route to the interview opens once per tap.
        click(scheduling.findViewById(R.id.bt_get_there));
        // getNextStartedActivity removes the Intent it returns, so the null on the second call
        // proves the tap started exactly one activity. Spaces in the route's data string are
        // percent-encoded.
        assertTrue(shadowOf(scheduling).getNextStartedActivity().getDataString().contains("Rua%20Tuiuti"));
        assertNull(shadowOf(scheduling).getNextStartedActivity());

        // Row 1 is the second date. The server should then hold interview 12 for job 1 once the
        // confirmation dialog is up.
        book(scheduling, 1);
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_apply_confirm) != null);
        assertEquals(Integer.valueOf(12), scheduledOn(1).scheduled_interview.interview_id);
    }

    /**
     * Opens a booked interview as the history tab would, with the server's Job under job_britney.
     * It changes the date, then cancels the new booking.
     */
    @Test
    public void viewARescheduleAndCancelABookedInterview() throws Exception {
        logIn("11987654321", "senha123");
        // The Job comes from the server's history, so the screen starts from what is really booked
        // for job 1.
        Intent fromHistory = new Intent(ELApplication.getContext(), SchedulingDetailActivity.class).putExtra("job_britney", scheduledOn(1));
        SchedulingDetailActivity detail = Robolectric.buildActivity(SchedulingDetailActivity.class, fromHistory).setup().get();
        assertTrue(shows(detail, "Operador de caixa"));
        assertTrue(shows(detail, "Procurar por: Recursos Humanos"));
        assertTrue(shows(detail, "Rua Tuiuti, 1200 - Tatuapé - São Paulo"));
        assertTrue(shows(detail, "14:00"));

        // The change button starts SchedulingActivity for a result with request code 101. Its
        // Intent is built into the screen as the app would have done.
        click(detail.findViewById(R.id.bt_change_date_scheduling));
        ShadowActivity.IntentForResult change = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(101, change.requestCode);
        SchedulingActivity scheduling = openScheduling(change.intent);
        // Booking row 2 makes job 1 point at interview 13 in place of the earlier one.
        book(scheduling, 2);
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_apply_confirm) != null);
        Job rescheduled = scheduledOn(1);
        assertEquals(Integer.valueOf(13), rescheduled.scheduled_interview.interview_id);

        // A copy of the history Intent carries the rescheduled Job, so the cancellation acts on
        // interview 13, not the booking that was replaced.
        SchedulingDetailActivity again = cancelFrom(new Intent(fromHistory).putExtra("job_britney", rescheduled));
        await(again::isFinishing);
        // A successful cancel finishes the screen with RESULT_CANCELED, and the server marks the
        // interview cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(again).getResultCode());
        assertTrue(scheduledOn(1).scheduled_interview.isCancelled());
    }

    /** Opens the interview's detail screen and confirms its cancellation. */
    static SchedulingDetailActivity cancelFrom(Intent fromHistory) {
        // Both dialog taps go through click. The cancel button opens the dialog, and only its own
        // button sends the cancellation.
        SchedulingDetailActivity detail = Robolectric.buildActivity(SchedulingDetailActivity.class, fromHistory).setup().get();
        click(detail.findViewById(R.id.bt_cancel_scheduling));
        click(shownDialog().findViewById(R.id.bt_cancel_scheduling_dialog));
        return detail;
    }

    /**
     * Both screens are built from the same Intent. The second one still holds the interview the
     * first already cancelled, so the server refuses it.
     */
    @Test
    public void aCancellationTheServerRefusesClosesTheSpinnerAndSaysSo() throws Exception {
        logIn("11987654321", "senha123");
        Intent fromHistory = new Intent(ELApplication.getContext(), SchedulingDetailActivity.class).putExtra("job_britney", scheduledOn(1));
        SchedulingDetailActivity first = cancelFrom(fromHistory);
        await(first::isFinishing);
        // This screen still shows the interview that the first one cancelled.
        SchedulingDetailActivity stale = cancelFrom(fromHistory);
        // The refusal shows the default error toast and leaves no progress indicator up. The
        // screen stays open rather than finishing.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(stale.getString(R.string.default_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(noProgressShows());
        assertFalse(stale.isFinishing());
    }

    /**
     * Accepts the first invite in the server's history through SchedulingActivity in invite mode.
     * It then checks the invite list, the booking, the review request and the follow-up screen.
     */
    @Test
    public void acceptAnInviteAndThePlayReviewIsAsked() throws Exception {
        logIn("11987654321", "senha123");
        Job invite = history().invites.get(0);
        // The invite's own id is swapped for its interview's job id, which is the value
        // scheduledOn and the detail screen compare against.
        invite.id = invite.getInterview().getJobId();   // as the invites list does
        SchedulingActivity scheduling = openScheduling(new Intent(ELApplication.getContext(), SchedulingActivity.class)
                .putExtra("job_britney", invite).putExtra("is_invite", true));
        // Row 0 of this invite books interview 62 for job 6. After that the server's invite list
        // is empty.
        book(scheduling, 0);
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_invite_job_detail) != null);
        assertTrue(history().invites.isEmpty());
        assertEquals(Integer.valueOf(62), scheduledOn(6).scheduled_interview.interview_id);

        // Play's review service is asked for the review flow (on this host nothing answers it).
        List<String> services = shadowOf(scheduling.getApplication()).getAllStartedServices().stream()
                .map(Intent::getAction).collect(Collectors.toList());
        // Every service the application started is collected by action. The list itself is the
        // failure message, so a miss shows what was started instead.
        assertTrue(services.toString(), services.contains("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE"));

        // The dialog's detail button starts SchedulingDetailActivity with is_invite set. That
        // screen hides the change-date button.
        click(shownDialog().findViewById(R.id.bt_invite_job_detail));
        Intent next = shadowOf(scheduling).getNextStartedActivity();
        assertTrue(next.getBooleanExtra("is_invite", false));
        SchedulingDetailActivity detail = Robolectric.buildActivity(SchedulingDetailActivity.class, next).setup().get();
        assertTrue(shows(detail, "Recepcionista"));
        assertEquals(View.GONE, detail.findViewById(R.id.bt_change_date_scheduling).getVisibility());
    }

    /**
     * A fresh account made through CandidateService has only name, phone and password. Booking
     * therefore opens a dialog for the document, mother's name and place of birth before it sends
     * anything.
     */
    @Test
    public void nameAndDocumentAreAskedBeforeBooking() throws Exception {
        CandidateResource newcomer = new CandidateResource();
        newcomer.name = "Carla Lima";
        newcomer.phone = "11955554444";
        newcomer.password = "carla123";
        Candidate[] created = new Candidate[1];
        new CandidateService().signUpCandidate(newcomer, new Callback<Candidate>() {
            public void onResponse(Call<Candidate> call, Response<Candidate> response) { created[0] = response.body(); }
            public void onFailure(Call<Candidate> call, Throwable t) { }
        });
        // Sign-up must finish before logIn, since the account has to exist on the server to sign
        // in.
        await(() -> created[0] != null);
        logIn("11955554444", "carla123");

        SchedulingActivity scheduling = openScheduling(new Intent(ELApplication.getContext(), SchedulingActivity.class)
                .putExtra("job_britney", deckJob(1)));
        book(scheduling, 0);
        ((EditText) shownDialog().findViewById(R.id.et_cpf_dialog)).setText("862.883.667-57");
        ((EditText) shownDialog().findViewById(R.id.et_mothers_name)).setText("Rosa Lima");
        // Country and city are chosen through their suggestion lists, not typed whole, so the
        // dialog gets a picked entry.
        pickSuggestion(shownDialog().findViewById(R.id.ac_born_from_country), "Bra", "s");
        pickSuggestion(shownDialog().findViewById(R.id.ac_born_from_city), "Reci", "f");
        click(shownDialog().findViewById(R.id.bt_request_name_document));

        // Once the dialog is sent, the booking goes through to interview 11 on row 0. The entered
        // data is kept in Preferences.
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_apply_confirm) != null);
        assertTrue(Preferences.userHasDocument());
        assertEquals("Rosa Lima", Preferences.getMotherName());
        assertEquals(Integer.valueOf(11), scheduledOn(1).scheduled_interview.interview_id);
    }

    /**
     * Two refusals and what each screen says about them.
     */
    @Test
    public void refusedBookingsSayWhy() throws Exception {
        logIn("11912345678", "joao2024");
        // The signed-in account books interview 81 straight through the service, so the booking
        // exists before the screen for deck job 4 loads.
        bookFor("11912345678", "joao2024", 81);

        // 41 starts an hour after João's interview 81: the same time, says the snackbar.
        SchedulingActivity nearly = openScheduling(new Intent(ELApplication.getContext(), SchedulingActivity.class)
                .putExtra("job_britney", deckJob(4)));
        book(nearly, 0);
        await(() -> shows(nearly, "Você já tem uma entrevista agendada neste horário."));

        // 31 fills up while João is choosing: the full interview is told in a dialog.
        SchedulingActivity full = openScheduling(new Intent(ELApplication.getContext(), SchedulingActivity.class)
                .putExtra("job_britney", deckJob(3)));
        // Both bookings land after the screen for job 3 has listed its dates. The screen still
        // offers interview 31, which the server now refuses as full.
        bookFor("11987654321", "senha123", 31);
        bookFor("21998765432", "ana12345", 31);
        book(full, 0);
        await(() -> shownDialog() != null && dialogText(shownDialog()).contains("Ver mais vagas"));
        assertNull(scheduledOn(3));
    }

    /**
     * The server stops only after the dates have loaded, so it is the booking request itself that
     * cannot connect.
     */
    @Test
    public void aBookingThatCannotReachTheServerIsTold() throws Exception {
        logIn("11912345678", "joao2024");
        SchedulingActivity scheduling = openScheduling(new Intent(ELApplication.getContext(), SchedulingActivity.class)
                .putExtra("job_britney", deckJob(1)));
        server.stop();
        book(scheduling, 0);
        // The scheduling error text shows on the screen, and no dialog is left showing.
        await(() -> shows(scheduling, scheduling.getString(R.string.error_message_scheduling)));
        assertNull("nothing left loading", shownDialog());
    }
}
