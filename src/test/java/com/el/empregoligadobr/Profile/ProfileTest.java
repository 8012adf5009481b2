/*
 * Tests the profile tab of MainActivity for signed-in candidates: what it shows, the completion
 * meter, deletions, the missing e-mail request, the timeout retry, photo and video upload and the
 * DISC test screen. Tests open the tab with openProfile; where a flow goes through other screens
 * they follow the started activities and return with backToProfile. Some state is set or checked
 * outside the UI: CandidateService creates or changes a candidate, the test server can make the
 * candidates backend fail, and the photo is read back from its URL. The meter counts twelve items,
 * each worth about 8 points.
 */
package com.el.empregoligadobr.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.DISC.DISCActivity;
import com.el.empregoligadobr.Activities.Fragments.ProfileFragment;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.Profile.Camera.CameraKitActivity;
import com.el.empregoligadobr.Activities.Profile.Camera.IntroVideoRecordActivity;
import com.el.empregoligadobr.Activities.Profile.Camera.VideoReviewActivity;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The profile tab of MainActivity for a signed-in candidate.
 */
public class ProfileTest extends ProfileTestBase {

    @Test
    public void profileShowsTheCandidateAndDeletesAnInterestAnEmploymentAndACourse() {
        View root = openProfile(MARIA, MARIA_PASSWORD);
        // Waiting for the DISC button's "again" label makes sure the candidate has been shown
        // before the checks.
        waitFor(() -> text(root, R.id.bt_open_test).equals(main.getString(R.string.open_disc_again_label)));
        assertEquals("Maria da Silva", text(root, R.id.tv_name_profile));
        // Everything but the video.
        assertEquals("92%", text(root, R.id.tv_percentage_resume));
        assertEquals("12/05/1990", text(root, R.id.tv_birthdate_profile));
        assertEquals("Influência", text(root, R.id.tv_result_title));
        assertEquals(2, rows(root, R.id.ll_container_interests_profile));

        // iv_close_interest is the delete icon on interest, employment and course rows;
        // bt_cancel_exit is the dialog button that goes ahead, as the row counts drop after it.
        click(((LinearLayout) root.findViewById(R.id.ll_container_interests_profile)).getChildAt(0), R.id.iv_close_interest);
        clickInDialog(R.id.bt_cancel_exit);
        waitFor(() -> rows(root, R.id.ll_container_interests_profile) == 1);
        assertEquals(1, rows(root, R.id.ll_container_interests_profile));

        click(((LinearLayout) root.findViewById(R.id.ll_container_employers)).getChildAt(0), R.id.iv_close_interest);
        clickInDialog(R.id.bt_cancel_exit);
        waitFor(() -> rows(root, R.id.ll_container_employers) == 0);
        click(((LinearLayout) root.findViewById(R.id.ll_container_courses)).getChildAt(0), R.id.iv_close_interest);
        clickInDialog(R.id.bt_cancel_exit);
        waitFor(() -> rows(root, R.id.ll_container_courses) == 0);
        assertTrue(root.findViewById(R.id.tv_empty_courses).isShown());
        assertTrue(root.findViewById(R.id.tv_empty_employers).isShown());
        // With the employment and the course gone, 9 of 12 items remain, shown as 75%; one
        // interest still counts.
        assertEquals("75%", text(root, R.id.tv_percentage_resume));
    }

    @Test
    public void missingEmailIsAskedForAndSaved() {
        // A new candidate without an e-mail is created straight through CandidateService; the
        // one-element array lets the callback hand back its result.
        CandidateResource resource = new CandidateResource(true);
        resource.name = "Carla Mendes";
        resource.phone = "11955554444";
        resource.password = "carla123";
        Candidate[] created = new Candidate[1];
        new CandidateService().signUpCandidate(resource, new Callback<Candidate>() {
            public void onResponse(Call<Candidate> call, Response<Candidate> response) { created[0] = response.body(); }
            public void onFailure(Call<Candidate> call, Throwable t) { }
        });
        // Sign-up is asynchronous, so the test waits for the created candidate before signing in.
        waitFor(() -> created[0] != null);

        View root = openProfile("11955554444", "carla123");
        // With no e-mail on file the tab opens a dialog asking for one, taken as the latest
        // dialog.
        EditText email = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_email_dialog);
        email.setText("carla@");
        clickInDialog(R.id.bt_request_email);
        // An address without a domain gets an error on the field and is not sent.
        assertEquals(main.getString(R.string.email_invalid), email.getError().toString());

        email.setText("carla@example.com");
        clickInDialog(R.id.bt_request_email);
        waitFor(() -> text(root, R.id.tv_email_profile).equals("carla@example.com"));
        assertEquals("carla@example.com", text(root, R.id.tv_email_profile));

        // Name, phone and e-mail of twelve items: the meter shows 25% and points at the missing interests.
        assertEquals("25%", text(root, R.id.tv_percentage_resume));
        // The missing-information button colours the empty interests text in red_joblist.
        click(root, R.id.bt_information_missing);
        assertEquals(main.getColor(R.color.red_joblist), ((TextView) root.findViewById(R.id.tv_empty_interests)).getCurrentTextColor());
    }

    @Test
    public void timeoutShowsTheRetryThatReloads() {
        // The candidates backend is made to fail before the tab opens, so its first load ends in
        // the timeout view.
        server.setBackendDown("candidates", true);
        View root = openProfile(JOAO, JOAO_PASSWORD);
        waitFor(() -> root.findViewById(R.id.ll_timeout).isShown());
        assertTrue(root.findViewById(R.id.ll_timeout).isShown());

        server.setBackendDown("candidates", false);
        // With the backend back, the reload button fetches again and the content replaces the
        // timeout view.
        root.findViewById(R.id.bt_timeout_reload).performClick();
        waitFor(() -> text(root, R.id.tv_name_profile).equals("João Pereira"));
        assertEquals("João Pereira", text(root, R.id.tv_name_profile));
        assertTrue(root.findViewById(R.id.content_profile).isShown());
    }

    @Test
    public void photoIsCroppedUploadedAndShown() throws Exception {
        View root = openProfile(JOAO, JOAO_PASSWORD);
        // JOAO has no photo, so the add-picture block is shown.
        assertTrue(root.findViewById(R.id.ll_add_picture).isShown());
        shadowOf(main.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        root.findViewById(R.id.ll_add_picture).performClick();
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        // cropped hands these bytes to main as the crop result, which the tab uploads.
        cropped(main, bytes);
        waitFor(() -> root.findViewById(R.id.iv_profile_image).isShown());
        assertTrue(root.findViewById(R.id.fl_change_picture).isShown());
        assertFalse(root.findViewById(R.id.ll_add_picture).isShown());
        // server.toString() is only the failure message; the check reads the photo back from the
        // server.
        assertTrue(server.toString(), photoOnServer(bytes));
    }

    @Test
    public void aCancelledCropLeavesTheProfileReloadingOnReturn() {
        View root = openProfile(JOAO, JOAO_PASSWORD);
        shadowOf(main.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        click(root, R.id.ll_add_picture);
        // The request started by the add-picture click is answered with RESULT_CANCELED and no
        // data.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);

        // Later the name is changed on another screen; back on the tab it shows.
        CandidateResource change = new CandidateResource(true);
        // The name is changed through CandidateService rather than the UI.
        change.name = "João Pereira Lima";
        boolean[] saved = new boolean[1];
        new CandidateService().updateCandidate(change, new Callback<Candidate>() {
            public void onResponse(Call<Candidate> call, Response<Candidate> response) { saved[0] = response.isSuccessful(); }
            public void onFailure(Call<Candidate> call, Throwable t) { }
        });
        // The update is asynchronous; the test waits for a successful response before returning to
        // the tab.
        waitFor(() -> saved[0]);
        // The tab shows the new name only if it fetches the candidate again on return.
        backToProfile(() -> text(root, R.id.tv_name_profile).equals("João Pereira Lima"));
        assertEquals("João Pereira Lima", text(root, R.id.tv_name_profile));
    }

    /** Whether the candidate's photo_url serves these bytes. */
    boolean photoOnServer(byte[] bytes) throws Exception {
        Candidate[] shown = new Candidate[1];
        // The current candidate is fetched afresh to get the photoUrl stored after the upload.
        new CandidateService().showCandidate(new Callback<Candidate>() {
            public void onResponse(Call<Candidate> call, Response<Candidate> response) { shown[0] = response.body(); }
            public void onFailure(Call<Candidate> call, Throwable t) { }
        });
        waitFor(() -> shown[0] != null);
        // The URL is opened directly and its whole body compared byte for byte; try-with-resources
        // closes the stream.
        try (java.io.InputStream in = new java.net.URL(shown[0].candidateResource.photoUrl).openStream()) {
            return java.util.Arrays.equals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void videoIsRecordedUploadedAcceptedAndRemoved() {
        View root = openProfile(MARIA, MARIA_PASSWORD);
        // On Wi-Fi: no warning about a slow connection before recording and sending.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is set to a connected Wi-Fi, so no slow-connection warning comes
        // before recording and sending.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(root, R.id.fl_add_video);
        IntroVideoRecordActivity intro = started(main, IntroVideoRecordActivity.class);
        click(intro, R.id.btn_start_video);
        CameraKitActivity camera = started(intro, CameraKitActivity.class);
        click(camera, R.id.btn_record);
        // Five seconds of main-looper time pass between the two record clicks; the second click
        // stops recording and opens the review.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(camera, R.id.btn_record);
        VideoReviewActivity review = started(camera, VideoReviewActivity.class);
        click(review, R.id.btn_send_video);
        // After sending, a dialog with bt_done appears; it is awaited before clicking.
        waitFor(() -> dialogShows(R.id.bt_done));
        clickInDialog(R.id.bt_done);

        Intent back = shadowOf(review).getNextStartedActivity();
        // The review screen ends by starting MainActivity with goToProfile set to true.
        assertTrue(back.getBooleanExtra("goToProfile", false));
        // The test builds that MainActivity from the intent and replaces main, so later helper
        // calls use the new one.
        main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        // The extra must put the profile fragment into R.id.content; the checks read that
        // fragment's view.
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ProfileFragment);
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        waitFor(() -> profile.findViewById(R.id.fl_remove_video).isShown());
        assertTrue(profile.findViewById(R.id.iv_profile_video_thumb).isShown());
        assertEquals(main.getString(R.string.profile_video_presentation_title), text(profile, R.id.tv_title_video_description));
        // With the video her profile is complete.
        waitFor(() -> text(profile, R.id.tv_percentage_resume).equals("100%"));
        assertEquals("100%", text(profile, R.id.tv_percentage_resume));
        // At 100% the completion title switches to the awsome string.
        assertEquals(main.getString(R.string.awsome), text(profile, R.id.tv_title_resume_completion));

        click(profile, R.id.fl_remove_video);
        // Removing the video brings back the add-video block and hides the remove button.
        waitFor(() -> profile.findViewById(R.id.ll_add_video).isShown());
        assertFalse(profile.findViewById(R.id.fl_remove_video).isShown());
    }

    @Test
    public void aVideoChosenFromTheGalleryGoesToItsReview() throws Exception {
        // The intro screen is built on its own, without the profile tab.
        IntroVideoRecordActivity intro = Robolectric.buildActivity(IntroVideoRecordActivity.class).setup().get();
        shadowOf(intro.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        // The gallery click starts a pick request, answered below with OK and the file's URI.
        click(intro, R.id.btn_video_from_gallery);
        // A clip the media player can't open (here it opens none).
        File video = File.createTempFile("video", ".mp4", intro.getCacheDir());
        Files.write(video.toPath(), new byte[]{0, 0, 0, 8, 'f', 'r', 'e', 'e'});
        shadowOf(intro).receiveResult(shadowOf(intro).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(video)));
        // Even with a clip that can't be opened, the review screen is the next one started.
        assertEquals(VideoReviewActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void discTestAnsweredOnThePageShowsItsResult() throws Exception {
        View profile = openProfile(JOAO, JOAO_PASSWORD);
        click(profile, R.id.bt_open_test);
        DISCActivity disc = started(main, DISCActivity.class);
        WebView page = disc.findViewById(R.id.wv_testform);
        // The WebView's last loaded URL and its Authorization header show what the screen sent to
        // the server.
        String url = shadowOf(page).getLastLoadedUrl();
        String authorization = shadowOf(page).getLastAdditionalHttpHeaders().get("Authorization");
        assertEquals(server.getUrl() + "jonsnow/test", url);

        // What the page's script does when the candidate sends the answers.
        HttpURLConnection answers = (HttpURLConnection) new URL(server.getUrl() + "jonsnow/answers").openConnection();
        // The answers are posted with the page's own Authorization header, and the server must
        // answer 201.
        answers.setRequestMethod("POST");
        answers.setDoOutput(true);
        answers.setRequestProperty("Authorization", authorization);
        answers.setRequestProperty("Content-Type", "application/json");
        answers.getOutputStream().write("{\"answers\":[\"S\",\"S\",\"C\",\"S\",\"D\",\"I\"]}".getBytes("UTF-8"));
        assertEquals(201, answers.getResponseCode());
        // The Android JavaScript interface is fetched from the WebView; its class isn't known
        // here, so finalyze is called by reflection, which closes the screen.
        Object android = shadowOf(page).getJavascriptInterface("Android");
        android.getClass().getMethod("finalyze").invoke(android);
        assertTrue(disc.isFinishing());

        backToProfile(() -> text(profile, R.id.bt_open_test).equals(main.getString(R.string.open_disc_again_label)));
        assertEquals(main.getString(R.string.open_disc_again_label), text(profile, R.id.bt_open_test));
        // Back on the tab, those six answers produce the result title "Estabilidade".
        assertEquals("Estabilidade", text(profile, R.id.tv_result_title));
    }
}
