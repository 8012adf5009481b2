/*
 * Shows a profile step where the candidate reviews their employments and courses, can delete
 * either, can mark "no courses" or "no work", and picks up to five skill tags from a fixed list.
 * Each onResume rebuilds the form and refetches the candidate through CandidateService, and the
 * callback redraws employments, courses and tags from the returned data. The fields candidate,
 * clickedTagsList, tagsClicked and boxesClicked carry state across these redraws and decide what
 * Done sends. Done either posts a JobExperience update and finishes with RESULT_OK, or finishes at
 * once; Skip finishes with RESULT_FIRST_USER. A server timeout swaps the form for a retry panel
 * whose button reruns the whole setup.
 */
package com.el.empregoligadobr.Activities.Profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.CourseCandidate;
import com.el.empregoligadobr.Models.Resources.Candidate.EmploymentCandidate;
import com.el.empregoligadobr.Models.Resources.Candidate.JobExperience;
import com.el.empregoligadobr.Models.Resources.Candidate.SkillCandidate;
import com.el.empregoligadobr.Providers.CourseViewProvider;
import com.el.empregoligadobr.Providers.EmployerViewProvider;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.TagLayout;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JobExperienceActivity extends BaseActivity {
    @BindView(R.id.tv_request_focus_companies)
    EditText requestFocusCompanies;
    @BindView(R.id.ll_container_courses_form)
    LinearLayout containerCoursesForm;
    @BindView(R.id.ll_container_employers_form)
    LinearLayout containerEmployersForm;
    @BindView(R.id.bt_skip_job_experience)
    Button btSkip;
    @BindView(R.id.bt_done_job_experience)
    Button btDone;
    @BindView(R.id.tag_layout)
    TagLayout tagLayout;
    @BindView(R.id.rb_no_courses)
    CheckBox rbNoCourses;
    @BindView(R.id.rb_no_work)
    CheckBox rbNoWork;
    @BindView(R.id.sv_container_job_experience)
    ScrollView containerJobExperience;
    @BindView(R.id.ll_timeout)
    LinearLayout containerTimeout;

    private Context context;
    private View root;
    private CandidateService candidateService;
    private PrepareDialogs prepareDialogs;
    private Dialog dialog;
    /**
     * Labels of the selected tags, which are sent as skills on save. Taps never add more than
     * five, and it is cleared and refilled from the server until the user taps a tag.
     */
    private List<String> clickedTagsList = new ArrayList<>();
    /**
     * Null until the first successful fetch. loadEmployments and loadCourses dereference it, so
     * they run only after a fetch succeeds or when it is already set.
     */
    private CandidateResource candidate = null;
    /**
     * Set on the first tag tap and never reset in this class. It makes prepareTags keep the user's
     * selection instead of the server's, and it forces Done to send an update.
     */
    private boolean tagsClicked = false;
    /**
     * Set when either checkbox is tapped, so an unchecked box is then sent as an explicit false
     * instead of being left unset.
     */
    private boolean boxesClicked = false;
    /**
     * Read from the "is_chat" extra. Bundle.getBoolean gives false when the key is absent, and so
     * does a launch without extras.
     */
    private boolean is_called_from_chat = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating the layout by hand keeps a reference to the root view, which later anchors
        // every Snackbar on this screen.
        root = LayoutInflater.from(this).inflate(R.layout.activity_job_experience, null);
        setContentView(root);
        // Binding must follow setContentView so that the @BindView fields resolve against the
        // inflated views.
        ButterKnife.bind(this);
        context = this;
        candidateService = new CandidateService();
        dialog = new Dialog(JobExperienceActivity.this);
        // This single Dialog is reused for both the employment and the course delete
        // confirmations.
        prepareDialogs = new PrepareDialogs(dialog, null);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            is_called_from_chat = bundle.getBoolean("is_chat");
        }
    }

    /**
     * On API levels below 21 nothing changes and the default status bar stays.
     */
    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * A tap counts as a change even when it leaves the box unchecked, which is what lets an
     * unchecked box be saved as false. The tap also swaps Skip for Done.
     */
    @OnClick({R.id.rb_no_work, R.id.rb_no_courses})
    public void clickRadioButtons(){
        boxesClicked = true;
        prepareButtonsToSave();
    }

    /**
     * When the user comes back from the editor, onResume refetches the candidate, so a new
     * employment appears without extra code here.
     */
    @OnClick(R.id.bt_add_job_experience)
    public void addMoreCompanies() {
        Intent intent = new Intent(this, EmploymentsActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.bt_add_courses_job_experience)
    public void addMoreCourses() {
        Intent intent = new Intent(this, CoursesActivity.class);
        startActivity(intent);
    }

    /**
     * RESULT_FIRST_USER lets the caller tell a skip apart from a save, which returns RESULT_OK.
     */
    @OnClick(R.id.bt_skip_job_experience)
    public void skipJobExperience() {
        Intent data = new Intent();
        setResult(RESULT_FIRST_USER, data);
        finish();
    }

    @OnClick(R.id.bt_done_job_experience)
    public void saveJobExperience() {

        // A request is sent only if a checkbox is checked or was tapped, or a tag was tapped.
        // Otherwise the screen closes with RESULT_OK and sends nothing.
        if (rbNoCourses.isChecked() || rbNoWork.isChecked() || tagsClicked || boxesClicked) {

            // The progress dialog is shown before the request, and every callback path below hides
            // it again.
            PrepareDialogs.showProgressDialog(this);
            CandidateService candidateService = new CandidateService();
            candidateService.updateJobExperience(jobExperienceToUpdate(), new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    PrepareDialogs.hideProgressDialog();
                    // Only a successful response closes the screen. On an error or a network
                    // failure the screen stays open with a Snackbar, so Done can be tapped again.
                    if (response.isSuccessful()) {
                        Intent data = new Intent();
                        setResult(RESULT_OK, data);
                        finish();
                    } else {
                        PrepareDialogs.hideProgressDialog();
                        showProblemsUpdateMessage();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                    PrepareDialogs.hideProgressDialog();
                    showProblemsUpdateMessage();
                }
            });
        } else {
            Intent data = new Intent();
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Example: with boxesClicked true, rbNoWork checked, rbNoCourses unchecked and two tags
     * selected, the result has noEmployments true, noCourses false and a two-element skills array.
     * With no box touched and nothing checked, both flags keep the constructor's values.
     */
    private JobExperience jobExperienceToUpdate() {
        JobExperience jobExperience = new JobExperience(true);
        // A checked box sends true, and an unchecked one false once a box was tapped. Otherwise
        // the field stays as the JobExperience constructor set it.
        if (rbNoCourses.isChecked()) {
            jobExperience.setNoCourses(true);
        } else if (boxesClicked) {
            jobExperience.setNoCourses(false);
        }
        if (rbNoWork.isChecked()) {
            jobExperience.setNoEmployments(true);
        } else if (boxesClicked) {
            jobExperience.setNoEmployments(false);
        }
        // An empty selection still sets an empty array, so deselecting every tag sends an empty
        // skill list rather than leaving skills unset.
        if (clickedTagsList != null) {
            if (clickedTagsList.size() > 0) {
                String[] arr = new String[clickedTagsList.size()];
                for (int i = 0; i < arr.length; i++) {
                    arr[i] = clickedTagsList.get(i);
                }
                jobExperience.setSkills(arr);
            } else {
                jobExperience.setSkills(new String[0]);
            }
        }
        return jobExperience;
    }

    private void showProblemsUpdateMessage() {
        Snackbar snackbar = Snackbar.make(root, getResources().getString(R.string.problems_update_profile), Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    /**
     * Exactly one of Skip and Done is visible at a time. Any interaction, or a loaded candidate,
     * switches to Done.
     */
    private void prepareButtonsToSave() {
        btSkip.setVisibility(View.GONE);
        btDone.setVisibility(View.VISIBLE);
    }

    private void prepareButtonsToSkip() {
        btSkip.setVisibility(View.VISIBLE);
        btDone.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        // The setup runs before super.onResume, on the first show and again on each return from
        // the employment or course editors.
        prepareLayoutElements();
        super.onResume();
    }

    /**
     * reloadCandidate is asynchronous, so on the first resume candidate is still null and the
     * block below is skipped. On later resumes the previous candidate is drawn at once and then
     * redrawn when the new fetch returns.
     */
    private void prepareLayoutElements(){
        reloadCandidate();
        changeStatusBarColor();
        prepareTags();
        // The chat flow decides the "no work" box from a stored preference. loadEmployments can
        // later hide it again when employments exist.
        if (is_called_from_chat){
            prepareJobExpecience();
        }
        if (candidate != null) {
            loadEmployments();
            loadCourses();
            prepareButtonsToSave();
        }
    }

    private void prepareJobExpecience() {

        // A stored value of 0 shows and checks the "no work" box, and any other value hides and
        // unchecks it.
        if (Preferences.getInt("el3_experience") == 0) {
            rbNoWork.setVisibility(View.VISIBLE);
            rbNoWork.setChecked(true);
        } else {
            rbNoWork.setVisibility(View.GONE);
            rbNoWork.setChecked(false);
        }
    }

    private void prepareTags() {
        LayoutInflater inflater = LayoutInflater.from(this);
        final List<String> list = new ArrayList<>();
        // The list has 25 entries. The last four repeat ability_04, so they take the duplicate
        // branch below.
        list.add(getResources().getString(R.string.ability_01));
        list.add(getResources().getString(R.string.ability_02));
        list.add(getResources().getString(R.string.ability_03));
        list.add(getResources().getString(R.string.ability_04));
        list.add(getResources().getString(R.string.ability_05));
        list.add(getResources().getString(R.string.ability_06));
        list.add(getResources().getString(R.string.ability_07));
        list.add(getResources().getString(R.string.ability_08));
        list.add(getResources().getString(R.string.ability_09));
        list.add(getResources().getString(R.string.ability_10));
        list.add(getResources().getString(R.string.ability_11));
        list.add(getResources().getString(R.string.ability_12));
        list.add(getResources().getString(R.string.ability_13));
        list.add(getResources().getString(R.string.ability_14));
        list.add(getResources().getString(R.string.ability_15));
        list.add(getResources().getString(R.string.ability_16));
        list.add(getResources().getString(R.string.ability_17));
        list.add(getResources().getString(R.string.ability_18));
        list.add(getResources().getString(R.string.ability_19));
        list.add(getResources().getString(R.string.ability_20));
        list.add(getResources().getString(R.string.ability_21));
        list.add(getResources().getString(R.string.ability_04));
        list.add(getResources().getString(R.string.ability_04));
        list.add(getResources().getString(R.string.ability_04));
        list.add(getResources().getString(R.string.ability_04));

        // prepareTags runs on every onResume and again after each candidate fetch. Clearing the
        // views here keeps repeated calls from stacking buttons. The selection is cleared and
        // rebuilt from the server only until the user has tapped a tag; after that it is kept.
        if (!tagsClicked) {
            clickedTagsList.clear();
        }
        // Removing the old views first keeps repeated calls from stacking duplicate tag buttons.
        tagLayout.removeAllViews();
        ArrayList<String> listRemovedDuplicates = new ArrayList<>();
        for (final String tagName : list) {
            View layout = inflater.inflate(R.layout.tag_layout, null, false);
            // The button is looked up by its "enabled" view tag. That tag then flips between
            // "enabled" and "selected" to mirror the button's state.
            final Button tagButton = (Button) layout.findViewWithTag("enabled");
            tagButton.setText(tagName);
            //evitar duplicados
            if (listRemovedDuplicates.contains(tagName)) {
                layout.setVisibility(View.INVISIBLE);
                tagLayout.addView(layout);
                continue;
            } else {
                listRemovedDuplicates.add(tagName);
            }
            tagButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deselecting is always allowed. Adding is refused at five selected, and a
                    // sixth tap only shows the alert and leaves the list unchanged.
                    if (clickedTagsList.contains(tagName)) {
                        clickedTagsList.remove(tagName);
                        tagButton.setBackgroundResource(R.drawable.border_abilities);
                        tagButton.setTag("enabled");
                    } else {
                        if (clickedTagsList.size() < 5) {
                            clickedTagsList.add(tagName);
                            tagButton.setBackgroundResource(R.drawable.selected_abilities);
                            tagButton.setTag("selected");
                        } else {
                            Snackbar snackbar = Snackbar.make(v, ELApplication.getContext().getString(R.string.max_abilities_alert), Snackbar.LENGTH_LONG);
                            snackbar.show();
                        }
                    }
                    // The flag is set even when an add was refused, so the refused tap still
                    // counts as a change for saving.
                    tagsClicked = true;
                    prepareButtonsToSave();
                }
            });

            // Server skills are matched to tag labels ignoring case. Matching tags start selected,
            // but tagsClicked stays false, so an untouched preselection alone does not trigger a
            // save. Once a tag was tapped, the user's own selection is shown instead.
            if (tagsClicked) {
                if (clickedTagsList.contains(tagName)) {
                    tagButton.setBackgroundResource(R.drawable.selected_abilities);
                    tagButton.setTag("selected");
                }
            } else if (candidate != null && candidate.getSkills() != null) {
                for (SkillCandidate skillCandidate : candidate.getSkills()) {
                    // Matching ignores case, so a server skill named "design" would preselect a
                    // tag labelled "Design".
                    if (skillCandidate.getName().equalsIgnoreCase(tagName)) {
                        clickedTagsList.add(tagName);
                        tagButton.setBackgroundResource(R.drawable.selected_abilities);
                        tagButton.setTag("selected");
                    }
                }
            }
            tagLayout.addView(layout);
        }
    }

    /**
     * Rebuilds one row per employment, each with a delete handler. When the list is non-empty, the
     * "no work" box is hidden and unchecked. When it is empty, the box is shown unless the chat
     * flow opened the screen, and it is checked when the server's noEmployments is true. When
     * employments is null, the container is only emptied and the box is left untouched.
     */
    public void loadEmployments() {
        containerEmployersForm.removeAllViews();
        if (candidate.employments != null) {
            if (candidate.employments.size() > 0) {
                rbNoWork.setVisibility(View.GONE);
                rbNoWork.setChecked(false);
                containerEmployersForm.removeAllViews();
                for (final EmploymentCandidate employment : candidate.employments) {
                    View view = EmployerViewProvider.getView(this, employment, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prepareDialogs.deleteEmploymentDialog(new PrepareDialogsCallback() {
                                @Override
                                public void onButtonClicked(int value) {
                                    // The bt_cancel_exit result sends the delete request, and
                                    // bt_confirm_exit only dismisses the shared dialog.
                                    switch (value) {
                                        case R.id.bt_cancel_exit:
                                            PrepareDialogs.showProgressDialog(context);
                                            candidateService.deleteEmployment(employment.getId(), new Callback<Void>() {
                                                @Override
                                                public void onResponse(Call<Void> call, Response<Void> response) {
                                                    if (response.isSuccessful()) {
                                                        PrepareDialogs.hideProgressDialog();
                                                        // Refetching the candidate redraws the employment
                                                        // list without the removed row.
                                                        reloadCandidate();
                                                    } else {
                                                        PrepareDialogs.hideProgressDialog();
                                                        // An HTTP 504 gets the timeout message, and any
                                                        // other error code gets the generic update message.
                                                        if (response.code() != 504) {
                                                            SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                                                        } else {
                                                            SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Void> call, Throwable t) {
                                                    // ErrorBundle.adapt maps the throwable to an app
                                                    // message key. A "socket_timout" key picks the
                                                    // timeout message, and every other failure gets the
                                                    // generic one.
                                                    ErrorBundle errorBundle = ErrorBundle.adapt(t);
                                                    PrepareDialogs.hideProgressDialog();
                                                    if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                                                        SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
                                                    } else {
                                                        SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                                                    }
                                                    GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                                                }
                                            });
                                            break;
                                        case R.id.bt_confirm_exit:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            showDialog(dialog);
                        }
                    });
                    containerEmployersForm.addView(view);
                }
            } else {
                if (!is_called_from_chat){
                    rbNoWork.setVisibility(View.VISIBLE);
                }
                if (candidate.noEmployments != null && candidate.noEmployments) {
                    rbNoWork.setChecked(true);
                }
            }
        }
    }

    /**
     * The retry button brings the form back and reruns the full setup, which includes a new fetch.
     */
    @OnClick(R.id.bt_reload_job_experience)
    public void reloadJobExperience() {
        containerTimeout.setVisibility(View.GONE);
        containerJobExperience.setVisibility(View.VISIBLE);
        prepareLayoutElements();
    }

    /**
     * Mirrors loadEmployments for courses. The one difference is that an empty course list always
     * shows the "no courses" box, whichever way the screen was opened.
     */
    public void loadCourses() {
        containerCoursesForm.removeAllViews();
        if (candidate.courses != null) {
            if (candidate.courses.size() > 0) {
                rbNoCourses.setVisibility(View.GONE);
                rbNoCourses.setChecked(false);
                containerCoursesForm.removeAllViews();
                for (final CourseCandidate course : candidate.courses) {
                    View view = CourseViewProvider.getView(this, course, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            prepareDialogs.deleteCourseDialog(new PrepareDialogsCallback() {
                                @Override
                                public void onButtonClicked(int value) {
                                    switch (value) {
                                        // As with employments, bt_cancel_exit sends the delete and
                                        // bt_confirm_exit only dismisses.
                                        case R.id.bt_cancel_exit:
                                            PrepareDialogs.showProgressDialog(context);
                                            candidateService.deleteCourse(course.getId(), new Callback<Void>() {
                                                @Override
                                                public void onResponse(Call<Void> call, Response<Void> response) {
                                                    if (response.isSuccessful()) {
                                                        PrepareDialogs.hideProgressDialog();
                                                        // Refetching the candidate redraws the course list
                                                        // without the removed course.
                                                        reloadCandidate();
                                                    } else {
                                                        PrepareDialogs.hideProgressDialog();
                                                        if (response.code() != 504) {
                                                            SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                                                        } else {
                                                            SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
                                                        }
                                                    }
                                                }

                                                @Override
                                                public void onFailure(Call<Void> call, Throwable t) {
                                                    ErrorBundle errorBundle = ErrorBundle.adapt(t);
                                                    PrepareDialogs.hideProgressDialog();
                                                    if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                                                        SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
                                                    } else {
                                                        SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                                                    }
                                                    GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                                                }
                                            });
                                            break;
                                        case R.id.bt_confirm_exit:
                                            dialog.dismiss();
                                            break;
                                    }
                                }
                            });
                            showDialog(dialog);
                        }
                    });
                    containerCoursesForm.addView(view);
                }
            } else {
                rbNoCourses.setVisibility(View.VISIBLE);
                if (candidate.noCourses != null && candidate.noCourses) {
                    rbNoCourses.setChecked(true);
                }
            }
        }
    }

    /**
     * Fetches the candidate with a progress dialog showing. On success it stores the candidate and
     * its origin, then redraws employments, courses and tags in that order. A 504 response or a
     * socket timeout swaps the form for the retry panel, while other errors leave the form as it
     * was.
     */
    private void reloadCandidate() {
        PrepareDialogs.showProgressDialog(context);
        candidateService.showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                if (response.isSuccessful()) {
                    Candidate candidateResponse = response.body();
                    // The candidate must be set before the redraws below, because each of them
                    // reads the field.
                    setCandidate(candidateResponse.candidateResource);
                    Preferences.addString("el3_candidate_origin", candidateResponse.candidateResource.origin);
                    loadEmployments();
                    loadCourses();
                    // Tags are rebuilt here because the first prepareTags call may have run before
                    // any candidate existed, when there were no server skills to preselect.
                    prepareTags();
                    PrepareDialogs.hideProgressDialog();
                } else {
                    PrepareDialogs.hideProgressDialog();
                    if (response.code() == 504) {
                        containerJobExperience.setVisibility(View.GONE);
                        containerTimeout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                PrepareDialogs.hideProgressDialog();
                ErrorBundle errorBundle = ErrorBundle.adapt(t);
                PrepareDialogs.hideProgressDialog();
                // Only a timeout replaces the form with the retry panel. Other failures are left
                // to handleNetworkException.
                if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    containerJobExperience.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                }
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }

    /**
     * Replaces the cached candidate. Each successful fetch calls it before the views are redrawn.
     */
    public void setCandidate(CandidateResource candidate) {
        this.candidate = candidate;
    }
}
