package com.el.empregoligadobr.Profile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageActivity;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Fragments.ProfileFragment;
import com.el.empregoligadobr.Activities.MainActivity;
import com.el.empregoligadobr.AppTestBase;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.R;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Opens MainActivity's profile tab for a signed-in seed candidate (see the stand-in's seed accounts).
 */
abstract class ProfileTestBase extends AppTestBase {

    static final String MARIA = "11987654321", MARIA_PASSWORD = "senha123";
    static final String JOAO = "11912345678", JOAO_PASSWORD = "joao2024";

    ActivityController<MainActivity> mainController;
    MainActivity main;

    /** Signs in, opens MainActivity and taps the profile tab; returns the tab's view once it shows the profile. */
    View openProfile(String phone, String password) {
        signIn(phone, password);
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        main = mainController.get();
        main.findViewById(R.id.navigation_profile).performClick();
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.content) instanceof ProfileFragment);
        View root = main.getSupportFragmentManager().findFragmentById(R.id.content).getView();
        waitFor(() -> !root.findViewById(R.id.pieChart).isShown() || text(root, R.id.tv_percentage_resume).length() > 0);
        return root;
    }

    /** Back on the profile tab after another screen: MainActivity resumes and the tab reloads until it shows what is awaited. */
    void backToProfile(java.util.function.BooleanSupplier shows) {
        mainController.pause().resume();
        waitFor(shows);
    }

    /** The signed-in candidate as the backend holds it, read through the app's CandidateService. */
    static CandidateResource candidateOnBackend() {
        Candidate[] candidate = new Candidate[1];
        new CandidateService().showCandidate(new Callback<Candidate>() {
            public void onResponse(Call<Candidate> call, Response<Candidate> response) { candidate[0] = response.body(); }
            public void onFailure(Call<Candidate> call, Throwable t) { }
        });
        waitFor(() -> candidate[0] != null);
        return candidate[0].candidateResource;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static int rows(View root, int id) {
        return ((LinearLayout) root.findViewById(id)).getChildCount();
    }

    /** Taps the view: the taps before it have been handled (ButterKnife drops a tap in the same frame as another). */
    static void click(View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        root.findViewById(id).performClick();
    }

    static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    /** Clicks the view with this id in the newest showing dialog that has it. */
    static void clickInDialog(int id) {
        dialogWith(id).findViewById(id).performClick();
    }

    static boolean dialogShows(int id) {
        try {
            return dialogWith(id) != null;
        } catch (AssertionError e) {
            return false;
        }
    }

    static Dialog dialogWith(int id) {
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        throw new AssertionError("no dialog shows " + id);
    }

    /** The view under root (shown or not) whose text is exactly this. */
    static TextView find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        if (root instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        return null;
    }

    /** The row of the list container that shows this text. */
    static View row(View root, int container, String text) {
        ViewGroup list = root.findViewById(container);
        for (int i = 0; i < list.getChildCount(); i++)
            if (find(list.getChildAt(i), text) != null) return list.getChildAt(i);
        throw new AssertionError("no row shows " + text);
    }

    /** Taps the text: the click goes to the view that handles it (the text or a row around it). */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) throw new AssertionError("no view shows " + text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    /** The screen last built by started. */
    ActivityController<? extends Activity> lastStarted;

    /** Builds the activity that from started last, with the intent it was given. */
    <T extends Activity> T started(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).peekNextStartedActivity();
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName()))
            throw new AssertionError("started " + intent);
        shadowOf(from).getNextStartedActivity();
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        lastStarted = controller;
        return controller.get();
    }

    /** Hands the result that child finished with back to from, which started it for a result. */
    static void returnResult(Activity from, Activity child) {
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(request.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** The cropper that host launched answers with a cropped image it saved holding these bytes. */
    static void cropped(Activity host, byte[] bytes) throws Exception {
        ShadowActivity.IntentForResult crop = shadowOf(host).getNextStartedActivityForResult();
        if (!crop.intent.getComponent().getClassName().equals(CropImageActivity.class.getName()))
            throw new AssertionError("started " + crop.intent);
        File image = File.createTempFile("cropped", ".jpg", host.getCacheDir());
        Files.write(image.toPath(), bytes);
        Intent data = new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(
                Uri.fromFile(image), Uri.fromFile(image), null, new float[8], new Rect(0, 0, 1, 1), 0, new Rect(0, 0, 1, 1), 1));
        shadowOf(host).receiveResult(crop.intent, Activity.RESULT_OK, data);
    }

    /** Chooses a date in the picker the activity opened (month zero-based, as the picker gives it). */
    static <A extends FragmentActivity & DatePickerDialog.OnDateSetListener> void chooseDate(A activity, int year, int month, int day) {
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) activity.getSupportFragmentManager().findFragmentByTag("DateDialog");
        if (picker == null) throw new AssertionError("no date picker");
        picker.dismiss();
        activity.onDateSet(picker, year, month, day);
    }
}
