/*
 * Drives the job detail screen under Robolectric. Each test builds the screen from an intent that
 * carries either a job fetched through BritneyService's paged search or the intent produced by
 * launching a deep link. It then lets the main looper run until the server answers arrive, and
 * checks the texts, dialogs, toasts and started activities. The asynchronous helpers share one
 * pattern: the callback stores the response body in a one-element array, and waitFor polls that
 * slot. Dialog checks read only the latest dialog Robolectric recorded, so each check follows the
 * tap that opens that dialog.
 */
package com.el.empregoligadobr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.el.empregoligadobr.API.Services.BritneyService;
import com.el.empregoligadobr.Activities.Jobs.JobDetailActivity;
import com.el.empregoligadobr.Activities.Jobs.TestFormActivity;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Models.BritneyHistory;
import com.el.empregoligadobr.Models.BritneyJobs;
import com.el.empregoligadobr.Models.Resources.Applicant.ApplicantJob;
import com.el.empregoligadobr.Models.Resources.Applicant.BenefitsApplicant;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Job detail (opened from a deck card or a deep link), its answers from the stand-in, and the
 * knowledge test taken from it.
 */
public class JobDetailTest extends AppTestBase {

    /**
     * The device has Play services: Google-signed Play services and Play Store packages, and the
     * bitmap factory its maps module installs (through BitmapDescriptorFactory.zza). The
     * advertising-id service of that device refuses binding.
     */
    static void installPlayServices() throws Exception {
        installGooglePlayPackages();
        Application app = (Application) ELApplication.getContext();
        // Declaring the action unbindable makes a bind for it be refused instead of connected.
        shadowOf(app).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        Class<?> delegate = Class.forName("com.google.android.gms.internal.maps.zzi");
        // The proxy answers every method whose return type is IObjectWrapper with a wrapper around
        // its first argument, or around the string default when the call has no arguments; every
        // other method returns null.
        Object factory = Proxy.newProxyInstance(delegate.getClassLoader(), new Class<?>[]{delegate},
                (proxy, method, args) -> method.getReturnType() == IObjectWrapper.class
                        ? ObjectWrapper.wrap(args == null ? "default" : args[0]) : null);
        // The method is static, so it is invoked reflectively with a null receiver; the tests call
        // installPlayServices before opening a screen.
        BitmapDescriptorFactory.class.getMethod("zza", delegate).invoke(null, factory);
    }

    /** The job as the deck's card holds it: from the nearby search around Sé. */
    static Job deckJob(int id) {
        // Searches at most three pages; a job that is not on pages 1 to 3 ends in the
        // AssertionError below.
        for (int page = 1; page <= 3; page++) {
            // A one-element array lets the anonymous callback hand the body back to the waiting
            // test.
            BritneyJobs[] jobs = new BritneyJobs[1];
            new BritneyService().getJobs("-23.5503", "-46.6339", null, null, page, new Callback<BritneyJobs>() {
                public void onResponse(Call<BritneyJobs> call, Response<BritneyJobs> response) { jobs[0] = response.body(); }
                public void onFailure(Call<BritneyJobs> call, Throwable t) { }
            });
            waitFor(() -> jobs[0] != null);
            // Matches by id only and returns the first match within the page.
            for (Job job : jobs[0].jobs) if (job.id == id) return job;
        }
        throw new AssertionError("job " + id + " not in the deck");
    }

    /**
     * Fetches the application history for the current session the same way deckJob fetches a page;
     * tests read its applications and schedulings lists to confirm what the server recorded.
     */
    static BritneyHistory history() {
        BritneyHistory[] history = new BritneyHistory[1];
        new BritneyService().getApplicationHistory(new Callback<BritneyHistory>() {
            public void onResponse(Call<BritneyHistory> call, Response<BritneyHistory> response) { history[0] = response.body(); }
            public void onFailure(Call<BritneyHistory> call, Throwable t) { }
        });
        waitFor(() -> history[0] != null);
        return history[0];
    }

    static JobDetailActivity open(Intent intent) {
        // setup() runs the full create, start, resume and visible cycle, so the returned screen is
        // already showing.
        return Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();
    }

    static Intent detailOf(Job job) {
        // The job travels under the job_britney extra, the same key the result-parsing test uses
        // for TestFormActivity.
        return new Intent(ELApplication.getContext(), JobDetailActivity.class).putExtra("job_britney", job);
    }

    static Intent deepLink(int id) throws Exception {
        // The deep link is sent to the activity that StartTest.launch starts, and the intent it
        // forwards is returned, so the detail opens as the app's routing builds it; for example,
        // id 13 gives the query id=13&type=applicant.
        Activity tutorial = StartTest.launch(new Intent(Intent.ACTION_VIEW, Uri.parse("elapp://job?id=" + id + "&type=applicant"))).get();
        return shadowOf(tutorial).getNextStartedActivity();
    }

    static boolean shows(Activity activity, String text) {
        // Matches the whole text exactly, so a wanted string that sits inside a longer label is
        // not found.
        for (TextView view : StartTest.texts(activity.getWindow().getDecorView(), new ArrayList<>()))
            if (view.getText().toString().equals(text)) return true;
        return false;
    }

    /** Waits like waitFor, and fails when the condition still doesn't hold. */
    static void await(java.util.function.BooleanSupplier condition) {
        waitFor(condition);
        // Re-checks after waitFor, so a wait that gave up becomes a failing assertion instead of a
        // silent return.
        assertTrue("waited in vain", condition.getAsBoolean());
    }

    /** Lets the main looper run for a moment, for answers that change nothing on screen. */
    static void settle() {
        long end = System.currentTimeMillis() + 500;
        // The condition depends only on the clock, so waitFor keeps the looper running for about
        // 500 ms; tests use this before asserting that something did not appear.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A tap; ButterKnife's debounce lets the next tap through once the main looper has run. */
    static void click(View view) {
        // Idling before the tap runs pending posts, including the debounce reset; idling after the
        // tap runs whatever the click posted.
        shadowOf(Looper.getMainLooper()).idle();
        // performClick returns false when the view has no click listener, which fails the test.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A latest dialog that was dismissed also yields null, so assertNull means nothing is
        // showing now, not that no dialog ever opened.
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    static String dialogText(Dialog dialog) {
        StringBuilder text = new StringBuilder();
        // Every TextView of the dialog is joined with newlines, for contains checks and as the
        // assertion message.
        for (TextView view : StartTest.texts(dialog.getWindow().getDecorView(), new ArrayList<>()))
            text.append(view.getText()).append('\n');
        return text.toString();
    }

    @Test
    public void jobFromTheDeckShowsItsDetailTheRouteAndApplies() throws Exception {
        installPlayServices();
        logIn("11912345678", "joao2024");
        JobDetailActivity detail = open(detailOf(deckJob(13)));
        await(() -> shows(detail, "Assistente administrativo"));
        assertTrue(shows(detail, "Contabilidade Exata"));
        assertTrue(shows(detail, "R$ 2.000,00"));
        assertTrue(shows(detail, "(13)"));
        assertNull("nothing left loading", shownDialog());

        click(detail.findViewById(R.id.bt_get_there_detail));
        // The route button starts a transit directions intent to the job address, encoded with
        // Uri.encode.
        assertEquals("https://www.google.com/maps/dir/?api=1&travelmode=transit&destination="
                        + Uri.encode("Avenida Paulista, 1000 - Bela Vista - São Paulo - SP"),
                shadowOf(detail).getNextStartedActivity().getDataString());

        // Applying opens a confirmation dialog; the history check proves the server recorded job
        // 13 before the confirm button closes the screen.
        click(detail.findViewById(R.id.ll_apply_job));
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_apply_confirm) != null);
        assertTrue(history().applications.stream().anyMatch(job -> job.id == 13));
        click(shownDialog().findViewById(R.id.bt_apply_confirm));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void deepLinkLoadsTheJobOnceAndSharesItsLink() throws Exception {
        installPlayServices();
        JobDetailActivity detail = open(deepLink(13));
        await(() -> shows(detail, "Assistente administrativo"));

        shadowOf(detail).clickMenuItem(R.id.share_menu);
        // The share menu starts a chooser; the real share intent sits inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://vagas.example.com/vaga/a13", share.getStringExtra(Intent.EXTRA_TEXT));

        // A closed job is said once, and the screen closes.
        JobDetailActivity closed = open(deepLink(25));
        await(closed::isFinishing);
        // Letting the looper run after finishing gives any repeated answer time to show a second
        // toast, which the count of 1 would catch.
        settle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Esta vaga não está mais disponível.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusalsOfTheStandInShowWhatTheCodeShowsForThem() throws Exception {
        installPlayServices();
        logIn("11987654321", "senha123");

        // 402: the company blocks Maria on its other jobs while she is scheduled on job 1.
        JobDetailActivity blocked = open(detailOf(deckJob(2)));
        // Waits for the blocking dialog's text, which offers more jobs and names the company.
        await(() -> shownDialog() != null && dialogText(shownDialog()).contains("Ver mais vagas"));
        assertTrue(dialogText(shownDialog()), dialogText(shownDialog()).contains("Bom Preço"));

        // 404: an unknown job offers the way back to the jobs.
        JobDetailActivity unknown = open(deepLink(999));
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_go_back_to_jobs) != null);
        click(shownDialog().findViewById(R.id.bt_go_back_to_jobs));
        assertEquals(MainActivity.class.getName(), shadowOf(unknown).getNextStartedActivity().getComponent().getClassName());

        // 412: a job Maria was denied on shows nothing of it.
        JobDetailActivity denied = open(deepLink(16));
        settle();
        // For this refusal neither the job title nor a dialog appears, so the test first lets the
        // looper run and then checks that both are absent.
        assertFalse(shows(denied, "Cozinheiro"));
        assertNull(shownDialog());
    }

    @Test
    public void outOfDateServicesAndTimeoutPanelsRetry() throws Exception {
        JobDetailActivity detail = open(deepLink(13));
        // Play services are not installed yet, so the screen shows the out-of-date services panel.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_out_of_date_services).getVisibility());
        // The dialog opened alongside the panel is dismissed, so later shownDialog checks start
        // from nothing showing.
        shownDialog().dismiss();

        installPlayServices();
        // With the britney backend down, the update button's retry ends in the timeout panel.
        server.setBackendDown("britney", true);
        click(detail.findViewById(R.id.bt_update_services));
        await(() -> detail.findViewById(R.id.ll_timeout).getVisibility() == View.VISIBLE);
        assertNull("the timeout panel is not covered", shownDialog());

        // Once the backend is back, the refresh button reloads the job and hides the panel.
        server.setBackendDown("britney", false);
        click(detail.findViewById(R.id.bt_timeout_refresh));
        await(() -> shows(detail, "Assistente administrativo"));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_timeout).getVisibility());
    }

    /** Takes the job's test from the detail's button: the page ends on a URL with the score. */
    static TestFormActivity takeTest(JobDetailActivity detail, int button, String testUrl, int score) {
        // The button first opens a dialog about the test; confirming it starts TestFormActivity
        // for a result with request code 2.
        click(detail.findViewById(button));
        click(shownDialog().findViewById(R.id.bt_typeform_confirm));
        ShadowActivity.IntentForResult test = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(2, test.requestCode);
        TestFormActivity form = Robolectric.buildActivity(TestFormActivity.class, test.intent).setup().get();
        WebView page = form.findViewById(R.id.wv_testform);
        // The loaded page carries the logged-in phone and the job id as query parameters.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().startsWith(testUrl + "?phone=11912345678&job_id="));
        // Handing the result URL to the page's client is how the form reads the score; it sets its
        // result and finishes at once.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, testUrl + "/resultado?score=" + score);
        assertTrue(form.isFinishing());
        // Robolectric does not deliver results by itself, so the form's result code and intent are
        // passed to the detail by hand.
        shadowOf(detail).receiveResult(test.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        return form;
    }

    @Test
    public void knowledgeTestScoreDecidesTheApplication() throws Exception {
        installPlayServices();
        logIn("11912345678", "joao2024");
        JobDetailActivity seller = open(detailOf(deckJob(11)));
        await(() -> shows(seller, "Vendedor de loja"));
        // A score of 8 on job 11 passes: the form returns RESULT_OK and the application goes
        // through.
        TestFormActivity passed = takeTest(seller, R.id.ll_apply_job, "https://testes.example.com/vendas", 8);
        assertEquals(Activity.RESULT_OK, shadowOf(passed).getResultCode());
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_apply_confirm) != null);
        assertTrue(history().applications.stream().anyMatch(job -> job.id == 11));

        // Below the minimum grade (6) of job 3: no scheduling, the failure is told.
        JobDetailActivity waiter = open(detailOf(deckJob(3)));
        await(() -> shows(waiter, "Garçom"));
        // The scheduling button runs the same test path as the apply button above.
        TestFormActivity failed = takeTest(waiter, R.id.ll_scheduling_job, "https://testes.example.com/atendimento-restaurante", 5);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(failed).getResultCode());
        assertTrue(dialogText(shownDialog()), shownDialog() instanceof AlertDialog);
        assertTrue(history().schedulings.isEmpty());
        // The negative button of the failure AlertDialog closes the detail.
        click(((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(waiter.isFinishing());
    }

    /** Job 13's detail, with a session but no user id stored yet, so that applying asks for a login. */
    JobDetailActivity detailAskingForALogin() throws Exception {
        installPlayServices();
        // signIn is used instead of logIn to give the session without a stored user id that this
        // helper needs.
        signIn("11912345678", "joao2024");
        JobDetailActivity detail = open(detailOf(deckJob(13)));
        await(() -> shows(detail, "Assistente administrativo"));
        return detail;
    }

    static void applyLoggingInFromTheDialog(JobDetailActivity detail) {
        // The apply tap opens a login dialog; its phone and password fields are filled before the
        // request button is tapped.
        click(detail.findViewById(R.id.ll_apply_job));
        ((EditText) shownDialog().findViewById(R.id.et_phone_dialog)).setText("11912345678");
        ((EditText) shownDialog().findViewById(R.id.et_password_dialog)).setText("joao2024");
        click(shownDialog().findViewById(R.id.bt_request_login));
    }

    @Test
    public void loggingInFromTheApplyDialogApplies() throws Exception {
        applyLoggingInFromTheDialog(detailAskingForALogin());
        await(() -> shownDialog() != null && shownDialog().findViewById(R.id.bt_apply_confirm) != null);
        assertTrue(history().applications.stream().anyMatch(job -> job.id == 13));
    }

    @Test
    public void anApplicationTheServerDoesNotAnswerAfterThatLoginClosesTheSpinnerAndSaysSo() throws Exception {
        JobDetailActivity detail = detailAskingForALogin();
        // Only the applicant backend goes down, after the detail has loaded, so the job stays
        // shown while the later calls to that backend fail.
        server.setBackendDown("applicant", true);
        applyLoggingInFromTheDialog(detail);
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(detail.getString(R.string.default_error_message), ShadowToast.getTextOfLatestToast());
        assertTrue(noProgressShows());
    }

    @Test
    public void testResultWithMoreParametersAfterTheScoreIsRead() throws Exception {
        // Builds the form directly, without the detail, to check its result parsing on its own.
        TestFormActivity form = Robolectric.buildActivity(TestFormActivity.class,
                new Intent(ELApplication.getContext(), TestFormActivity.class).putExtra("job_britney", deckJob(11))).setup().get();
        WebView page = form.findViewById(R.id.wv_testform);
        // A parameter after score must not stop the score 8 from being read, so the form still
        // ends with RESULT_OK.
        shadowOf(page).getWebViewClient().shouldInterceptRequest(page, "https://testes.example.com/vendas/resultado?score=8&lang=pt");
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void aJobEntryNamesItsBenefits() {
        ApplicantJob job = new ApplicantJob();
        job.benefitsApplicant = new BenefitsApplicant();
        // Only meal_ticket is set, so the text has a single line: a plus sign, the benefit name
        // and a semicolon.
        job.benefitsApplicant.meal_ticket = true;
        assertEquals("+ Vale-refeição;\n", job.getBenefitsApplicant());
    }
}
