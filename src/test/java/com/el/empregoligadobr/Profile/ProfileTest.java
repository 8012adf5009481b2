package com.el.empregoligadobr.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Fragments.ProfileFragment;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.Activities.Profile.Camera.CameraKitActivity;
import com.el.empregoligadobr.Activities.Profile.Camera.IntroVideoRecordActivity;
import com.el.empregoligadobr.Activities.Profile.Camera.VideoReviewActivity;
import com.el.empregoligadobr.AppTestBase;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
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
        waitFor(() -> text(root, R.id.tv_result_title).length() > 0);
        assertEquals("Maria da Silva", text(root, R.id.tv_name_profile));
        assertEquals("100%", text(root, R.id.tv_percentage_resume));
        assertEquals("12/05/1990", text(root, R.id.tv_birthdate_profile));
        assertEquals("Influência", text(root, R.id.tv_result_title));
        assertEquals(2, rows(root, R.id.ll_container_interests_profile));

        ((LinearLayout) root.findViewById(R.id.ll_container_interests_profile)).getChildAt(0).findViewById(R.id.iv_close_interest).performClick();
        clickInDialog(R.id.bt_cancel_exit);
        waitFor(() -> rows(root, R.id.ll_container_interests_profile) == 1);
        assertEquals(1, rows(root, R.id.ll_container_interests_profile));

        ((LinearLayout) root.findViewById(R.id.ll_container_employers)).getChildAt(0).findViewById(R.id.iv_close_interest).performClick();
        clickInDialog(R.id.bt_cancel_exit);
        waitFor(() -> rows(root, R.id.ll_container_employers) == 0);
        ((LinearLayout) root.findViewById(R.id.ll_container_courses)).getChildAt(0).findViewById(R.id.iv_close_interest).performClick();
        clickInDialog(R.id.bt_cancel_exit);
        waitFor(() -> rows(root, R.id.ll_container_courses) == 0);
        assertTrue(root.findViewById(R.id.tv_empty_courses).isShown());
        assertTrue(root.findViewById(R.id.tv_empty_employers).isShown());
        assertEquals("82%", text(root, R.id.tv_percentage_resume));
    }

    @Test
    public void missingEmailIsAskedForAndSaved() {
        CandidateResource resource = new CandidateResource(true);
        resource.name = "Carla Mendes";
        resource.phone = "11955554444";
        resource.password = "carla123";
        Candidate[] created = new Candidate[1];
        new CandidateService().signUpCandidate(resource, new Callback<Candidate>() {
            public void onResponse(Call<Candidate> call, Response<Candidate> response) { created[0] = response.body(); }
            public void onFailure(Call<Candidate> call, Throwable t) { }
        });
        waitFor(() -> created[0] != null);

        View root = openProfile("11955554444", "carla123");
        EditText email = (EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_email_dialog);
        email.setText("carla@");
        clickInDialog(R.id.bt_request_email);
        assertEquals(main.getString(R.string.email_invalid), email.getError().toString());

        email.setText("carla@example.com");
        clickInDialog(R.id.bt_request_email);
        waitFor(() -> text(root, R.id.tv_email_profile).equals("carla@example.com"));
        assertEquals("carla@example.com", text(root, R.id.tv_email_profile));
    }

    @Test
    public void timeoutShowsTheRetryThatReloads() {
        server.setBackendDown("candidates", true);
        View root = openProfile(JOAO, JOAO_PASSWORD);
        waitFor(() -> root.findViewById(R.id.ll_timeout).isShown());
        assertTrue(root.findViewById(R.id.ll_timeout).isShown());

        server.setBackendDown("candidates", false);
        root.findViewById(R.id.bt_timeout_reload).performClick();
        waitFor(() -> text(root, R.id.tv_name_profile).equals("João Pereira"));
        assertEquals("João Pereira", text(root, R.id.tv_name_profile));
        assertTrue(root.findViewById(R.id.content_profile).isShown());
    }

    @Test
    public void photoIsCroppedUploadedAndShown() throws Exception {
        View root = openProfile(JOAO, JOAO_PASSWORD);
        assertTrue(root.findViewById(R.id.ll_add_picture).isShown());
        shadowOf(main.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
        root.findViewById(R.id.ll_add_picture).performClick();
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        cropped(main, bytes);
        waitFor(() -> root.findViewById(R.id.iv_profile_image).isShown());
        assertTrue(root.findViewById(R.id.fl_change_picture).isShown());
        assertFalse(root.findViewById(R.id.ll_add_picture).isShown());
        assertTrue(server.toString(), photoOnServer(bytes));
    }

    /** Whether the candidate's photo_url serves these bytes. */
    boolean photoOnServer(byte[] bytes) throws Exception {
        Candidate[] shown = new Candidate[1];
        new CandidateService().showCandidate(new Callback<Candidate>() {
            public void onResponse(Call<Candidate> call, Response<Candidate> response) { shown[0] = response.body(); }
            public void onFailure(Call<Candidate> call, Throwable t) { }
        });
        waitFor(() -> shown[0] != null);
        try (java.io.InputStream in = new java.net.URL(shown[0].candidateResource.photoUrl).openStream()) {
            return java.util.Arrays.equals(bytes, in.readAllBytes());
        }
    }

    @Test
    public void videoIsRecordedUploadedAcceptedAndRemoved() {
        View root = openProfile(JOAO, JOAO_PASSWORD);
        click(root, R.id.fl_add_video);
        System.out.println("dialogs " + dialogShows(R.id.tv_confirm) + " " + root.findViewById(R.id.fl_add_video).isShown()+ " " + root.findViewById(R.id.ll_add_video).isShown());
        IntroVideoRecordActivity intro = started(main, IntroVideoRecordActivity.class);
        click(intro, R.id.btn_start_video);
        CameraKitActivity camera = started(intro, CameraKitActivity.class);
        click(camera, R.id.btn_record);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(camera, R.id.btn_record);
        VideoReviewActivity review = started(camera, VideoReviewActivity.class);
        click(review, R.id.btn_send_video);
        waitFor(() -> dialogShows(R.id.bt_done));
        clickInDialog(R.id.bt_done);

        Intent back = shadowOf(review).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("goToProfile", false));
        main = Robolectric.buildActivity(MainActivity.class, back).setup().get();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ProfileFragment);
        View profile = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        waitFor(() -> profile.findViewById(R.id.fl_remove_video).isShown());
        assertTrue(profile.findViewById(R.id.iv_profile_video_thumb).isShown());
        assertEquals(main.getString(R.string.profile_video_presentation_title), text(profile, R.id.tv_title_video_description));

        click(profile, R.id.fl_remove_video);
        waitFor(() -> profile.findViewById(R.id.ll_add_video).isShown());
        assertFalse(profile.findViewById(R.id.fl_remove_video).isShown());
    }
}
