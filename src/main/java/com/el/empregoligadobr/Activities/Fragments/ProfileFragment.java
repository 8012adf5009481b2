/*
 * Builds the candidate profile screen from server data and lets the user edit or delete parts of
 * it. onResume calls prepareLayoutItens while the static runReload flag is set. Without a stored
 * token it only offers a dialog that leads to the complete-resume chat. With a token,
 * prepareProfileInfo fetches the candidate, and loadTaxonomy then fetches all positions into
 * categoryPositionMap before loadInfos fills every section and the completion chart, and
 * loadDiscTestResult fills the DISC card. Deletions, photo uploads, video removal and the timeout
 * retry button all finish by calling reloadProfile or prepareLayoutItens, which runs the same
 * fetch chain again. The candidate, the shared dialog and the missing-information list are fields
 * that these steps read and overwrite in turn.
 */
package com.el.empregoligadobr.Activities.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.API.Services.JonSnowService;
import com.el.empregoligadobr.API.Services.LinnaeusService;
import com.el.empregoligadobr.Activities.Chat.AdditionalInfoChatActivity;
import com.el.empregoligadobr.Activities.DISC.DISCActivity;
import com.el.empregoligadobr.Activities.Profile.Camera.IntroVideoRecordActivity;
import com.el.empregoligadobr.Activities.Profile.Configurations.ConfigurationActivity;
import com.el.empregoligadobr.Activities.Profile.InterestsActivity;
import com.el.empregoligadobr.Activities.Profile.JobExperienceActivity;
import com.el.empregoligadobr.Activities.Profile.PersonalInfoActivity;
import com.el.empregoligadobr.Activities.TutorialActivity;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Applicant.AddressApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.CoordinatesApplicant;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.CourseCandidate;
import com.el.empregoligadobr.Models.Resources.Candidate.EmploymentCandidate;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Models.Resources.Candidate.SkillCandidate;
import com.el.empregoligadobr.Models.Resources.Linnaeus.Position;
import com.el.empregoligadobr.Models.Resources.Linnaeus.PositionCollection;
import com.el.empregoligadobr.Models.Resources.VideoCandidate;
import com.el.empregoligadobr.Providers.CourseViewProvider;
import com.el.empregoligadobr.Providers.EmployerViewProvider;
import com.el.empregoligadobr.Providers.ImageProvider;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Analytics.Analytics;
import com.el.empregoligadobr.Utils.ConnectivityMonitor;
import com.el.empregoligadobr.Utils.ELUtils;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.ImageBank;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.RequestCodes;
import com.el.empregoligadobr.Utils.StringUtils;
import com.el.empregoligadobr.Utils.TagLayout;
import com.el.empregoligadobr.Utils.Validators.EmailValidator;
import com.github.jksiezni.permissive.Permissive;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.txusballesteros.widgets.FitChart;
import com.txusballesteros.widgets.FitChartValue;

import io.sentry.Sentry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements View.OnClickListener only so that onCreateView can register the fragment itself as
 * the click handler of the DISC card and of its button, both of which open DISCActivity.
 */
public class ProfileFragment extends BaseFragment implements View.OnClickListener {

    /**
     * The host activity cast in onCreateView; it supplies the support action bar, the context for
     * several intents and dialogs, and the activity passed to the permission request.
     */
    private AppCompatActivity activity;
    /**
     * Scroll offset seen by the previous scroll event. The listener sets it to -1 once the bottom
     * is reached, so that the next event counts as an upward move and keeps the summary bar
     * showing.
     */
    private int lastScrollY = 0;
    /**
     * Set in onAttach and set again in prepareLayoutItens; later asynchronous callbacks use it for
     * resources and progress dialogs.
     */
    private Context context;
    /**
     * One dialog shared by the PrepareDialogs helper: each helper call fills it with a layout,
     * after which this class looks up that layout's buttons on it. prepareLayoutItens replaces it,
     * together with prepareDialogs, on every call.
     */
    private Dialog dialog;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    private Animation fadeOutAnimation;
    /**
     * Created in onCreateView and used for deletes, photo upload, video removal and the email
     * update; prepareProfileInfo and loadTaxonomy create their own service objects instead.
     */
    private CandidateService service;
    /**
     * Stays null until the first successful profile response; calculateChartValue returns 0 and
     * recordVideo ignores taps while it is null.
     */
    private CandidateResource candidate;
    private View view;
    private Analytics analytics;
    private PrepareDialogs prepareDialogs;
    /**
     * Empty-state labels of sections that count as missing. calculateChartValue adds to it,
     * goToInformationsMissing paints its labels red, and prepareInformationsMissingList turns them
     * grey again and empties it.
     */
    private List<TextView> informationsMissingList = new ArrayList<>();
    /**
     * Interests currently drawn on screen. loadInterests rebuilds it, a successful interest delete
     * removes from it, and the completion score reads its size.
     */
    private List<InterestCandidate> interestsList = new ArrayList<>();
    /**
     * The first card with missing data, used as the scroll target by goToInformationsMissing;
     * calculateChartValue sets it only while it is still null, so the interests card wins over the
     * professional-history card.
     */
    private CardView scrollTo = null;
    /**
     * Static, so its value is shared by every instance of the fragment. uploadImage clears it
     * before the cropper opens, so that onResume does not rebuild the screen on return;
     * prepareLayoutItens and a failed or cancelled crop set it back.
     */
    private static boolean runReload = true;
    /**
     * Maps a category id to the positions of that category in server order; generateHashMap fills
     * it and loadInterests reads it to name each interest.
     */
    private Map<Integer, List<Position>> categoryPositionMap = new HashMap<>();
    /**
     * Kept so prepareScrollView can remove the previous listener before adding a new one, and so
     * onDestroyView can unregister it.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollChangedListener;

    @BindView(R.id.content_profile)
    FrameLayout contentProfile;

    @BindView(R.id.ll_timeout)
    LinearLayout containerTimeout;

    @BindView(R.id.pieChart)
    FitChart fitChart;

    @BindView(R.id.ll_content_all)
    LinearLayout llContentAll;

    @BindView(R.id.cv_interests)
    CardView cvInterests;

    @BindView(R.id.iv_profile_image)
    ImageView profileImage;

    @BindView(R.id.ll_add_picture)
    LinearLayout addPictureBox;

    @BindView(R.id.fl_change_picture)
    FrameLayout changePictureButton;

    @BindView(R.id.fl_change_video)
    FrameLayout change_video;

    @BindView(R.id.fl_remove_video)
    FrameLayout remove_video;

    @BindView(R.id.ll_add_video)
    LinearLayout ll_add_video;

    @BindView(R.id.tv_name_profile)
    TextView tvName;

    @BindView(R.id.tv_percentage_resume)
    TextView tvPercentage;

    @BindView(R.id.tv_phone_profile)
    TextView tvPhone;

    @BindView(R.id.tv_email_profile)
    TextView tvEmail;

    @BindView(R.id.tv_birthdate_profile)
    TextView tvBirthdate;

    @BindView(R.id.tv_gender_profile)
    TextView tvGender;

    @BindView(R.id.tv_address_profile)
    TextView tvAddress;

    @BindView(R.id.tv_cpf_profile)
    TextView tvCPF;

    @BindView(R.id.tv_education_profile)
    TextView tvEducation;

    @BindView(R.id.tv_licenses_categories)
    TextView tvLicensesCategories;

    @BindView(R.id.tv_message_resume_completion)
    TextView tvMessageResumeCompletion;

    @BindView(R.id.tv_title_resume_completion)
    TextView tvTitleResumeCompletion;

    @BindView(R.id.ll_show_resume)
    LinearLayout llShowResume;

    @BindView(R.id.ll_incomplete_profile)
    LinearLayout incompleteProfile;

    @BindView(R.id.sv_scroll)
    ScrollView scrollView;

    @BindView(R.id.tv_mother_name)
    TextView tvMotherName;

    @BindView(R.id.tv_born_from)
    TextView tvBornFrom;

    @BindView(R.id.tv_label_employers)
    TextView tvLabelEmployers;

    @BindView(R.id.tv_empty_employers)
    TextView tvEmptyEmployers;

    @BindView(R.id.tv_salary)
    TextView tvSalary;

    @BindView(R.id.ll_container_employers)
    LinearLayout containerEmployers;

    @BindView(R.id.tv_label_courses)
    TextView tvLabelCourses;

    @BindView(R.id.tv_empty_courses)
    TextView tvEmptyCourses;

    @BindView(R.id.ll_container_courses)
    LinearLayout containerCourses;

    @BindView(R.id.tv_empty_interests)
    TextView tvEmptyInterests;

    @BindView(R.id.ll_container_interests_profile)
    LinearLayout containerInterests;

    @BindView(R.id.bt_edit_interest)
    Button btEditInterest;

    @BindView(R.id.tv_empty_skills)
    TextView tvEmptySkills;

    @BindView(R.id.tag_layout)
    TagLayout tagLayout;

    @BindView(R.id.cv_completion_resume)
    CardView completionResumeCard;

    @BindView(R.id.cv_professional_history)
    CardView cvProfessionalHistory;

    @BindView(R.id.ll_container_education)
    LinearLayout containerEducation;

    @BindView(R.id.start_test_disc)
    ConstraintLayout start_test_disc;

    @BindView(R.id.iv_profile_video_thumb)
    ImageView iv_profile_video_thumb;

    @BindView(R.id.tv_video_description)
    TextView tv_video_description;

    @BindView(R.id.tv_title_video_description)
    TextView tv_title_video_description;

    /**
     * Stream opened on the cropped image; handleCropImageResult closes it in its finally block
     * once the bytes have been copied out.
     */
    InputStream inputStream = null;

    /**
     * Replaces every value on the chart with this single value, so the chart draws one segment.
     */
    private void addPiechartValues(float value, int color) {
        Collection<FitChartValue> values = new ArrayList<>();
        values.add(new FitChartValue(value, color));
        fitChart.setValues(values);
    }

    /**
     * Scores twelve profile items (the video is the twelfth) at 9.09 points each and scales the sum
     * by 11/12, so a full profile sums to 99.99 rather than 100. chooseProfileTexts therefore treats
     * anything from 99.9 up as complete. Example: eleven items present gives 91.66, shown as 92%.
     * Returns 0 while no candidate is loaded.
     */
    private float calculateChartValue() {
        // Resets scrollTo and the missing list first, so each recomputation collects missing
        // sections afresh instead of adding to the last run.
        prepareInformationsMissingList();
        if (this.candidate == null) {
            return 0;
        } else {
            float percentageValue = 0;
            if (this.candidate.name != null && !this.candidate.name.isEmpty()) {
                percentageValue += 9.09;
            }

            if (this.candidate.video_url != null && !this.candidate.video_url.isEmpty()) {
                percentageValue += 9.09;
            }
            // Reads interestsList rather than candidate.interests, so loadInterests has to run
            // before this; loadInfos calls it earlier for that reason.
            if (interestsList.size() > 0) {
                percentageValue += 9.09;
            } else {
                if (scrollTo == null) {
                    scrollTo = cvInterests;
                }
                informationsMissingList.add(tvEmptyInterests);
            }

            // An explicit "no employments" flag scores the same as having at least one employment,
            // and only when both are absent does the section count as missing.
            if (this.candidate.noEmployments != null && this.candidate.noEmployments) {
                percentageValue += 9.09;
            } else if (this.candidate.employments != null && this.candidate.employments.size() > 0) {
                percentageValue += 9.09;
            } else {
                if (scrollTo == null) {
                    scrollTo = cvProfessionalHistory;
                }
                informationsMissingList.add(tvEmptyEmployers);
            }

            // Courses follow the same rule as employments; both missing cases point scrollTo at
            // the professional-history card, which holds both lists.
            if (this.candidate.noCourses != null && this.candidate.noCourses) {
                percentageValue += 9.09;
            } else if (this.candidate.courses != null && this.candidate.courses.size() > 0) {
                percentageValue += 9.09;
            } else {
                if (scrollTo == null) {
                    scrollTo = cvProfessionalHistory;
                }
                informationsMissingList.add(tvEmptyCourses);
            }

            if (this.candidate.phone != null && !this.candidate.phone.isEmpty()) {
                percentageValue += 9.09;
            }

            if (this.candidate.email != null && !this.candidate.email.isEmpty()) {
                percentageValue += 9.09;
            }

            if (this.candidate.birthdate != null && !this.candidate.birthdate.isEmpty()) {
                percentageValue += 9.09;
            }

            if (this.candidate.gender != null && !this.candidate.gender.isEmpty()) {
                percentageValue += 9.09;
            }

            // The address counts only when a non-empty zip code is present; coordinates alone
            // score nothing.
            if (this.candidate.addressApplicant != null && this.candidate.addressApplicant.zipCode != null && !this.candidate.addressApplicant.zipCode.isEmpty()) {
                percentageValue += 9.09;
            }

            if (this.candidate.document != null && !this.candidate.document.isEmpty()) {
                percentageValue += 9.09;
            }

            if (this.candidate.education != null && !this.candidate.education.isEmpty()) {
                percentageValue += 9.09;
            }

            return percentageValue * 11 / 12;
        }
    }

    /**
     * Picks the chart value, the title colour and the texts from three bands. Worked numbers: six
     * items give 54.54 * 11 / 12 = 49.995, which falls in the first band below 50 and yet shows as
     * 50%. Seven items give 58.33, still in the first band but above 50. Eight items give 66.66,
     * which falls in the middle band.
     */
    private void chooseProfileTexts(float pieChartValue){
        Resources resources = this.context.getResources();

        // primeiro if - vermelho
        // segundo if - amarelo
        if(pieChartValue <= 60) {
            addPiechartValues(pieChartValue, -46261);
            this.tvTitleResumeCompletion.setText(R.string.improve_opportunities);
            this.tvTitleResumeCompletion.setTextColor(resources.getColor(R.color.red_joblist));
            this.tvMessageResumeCompletion.setText(R.string.improve_opportunities_message);
            if(pieChartValue >= 50){
                // Overwrites the chart value set just above, so scores from 50 to 60 use the
                // middle band's chart value and title colour while keeping the first band's texts.
                addPiechartValues(pieChartValue, -77515);
                this.tvTitleResumeCompletion.setTextColor(resources.getColor(R.color.yellow_tutorial_selected));
            }
        } else

        if(pieChartValue > 60 && pieChartValue < 99.9) {
            addPiechartValues(pieChartValue, -77515);
            this.tvTitleResumeCompletion.setText(R.string.almost_there);
            this.tvTitleResumeCompletion.setTextColor(resources.getColor(R.color.yellow_tutorial_selected));
            this.tvMessageResumeCompletion.setText(R.string.almost_complete_message);
        } else

        if(pieChartValue >= 99.9) {
            // Passes exactly 100 instead of the computed 99.99 so the chart is drawn as completely
            // full.
            addPiechartValues(100, -15845954);
            this.tvTitleResumeCompletion.setText(R.string.awsome);
            this.tvTitleResumeCompletion.setTextColor(resources.getColor(R.color.blue_joblist));
            this.tvMessageResumeCompletion.setText(R.string.full_complete_resume);
        }
    }

    /**
     * Groups the taxonomy positions by their category id, appending each position to the list
     * already stored for that id or starting a new list.
     */
    private void generateHashMap(List<Position> positionList) {
        for (Position position : positionList) {
            Integer id = position.getCategory().getId();
            if (categoryPositionMap.containsKey(id)) {
                List<Position> list = categoryPositionMap.get(id);
                list.add(position);
                categoryPositionMap.put(id, list);
            } else {
                List<Position> list = new ArrayList<>();
                list.add(position);
                categoryPositionMap.put(id, list);
            }
        }
    }

    /**
     * Reads the integers D, I, S and C from the "disc" object of the body and returns the letter
     * with the highest value. The strict comparison means a tie keeps the earlier letter: D=3,
     * I=7, S=7, C=1 gives "I". When every value is zero or less it returns "", and the caller then
     * leaves the DISC card untouched.
     */
    private String getDiscResult(Response<JsonObject> response) {
        String chart = "";

        String ids[] = new String[]{"D", "I", "S", "C"};

        int highestValue = 0;

        for (int i = 0; i < 4; i++) {
            JsonElement jsonElement = response.body().get("disc").getAsJsonObject().get(ids[i]);
            if (highestValue < jsonElement.getAsInt()) {
                chart = ids[i];
                highestValue = jsonElement.getAsInt();
            }
        }
        return chart;
    }

    /**
     * Shows the zip code, and when coordinates are present also saves the latitude and longitude
     * as strings in preferences.
     */
    private void loadAddress() {
        if (candidate.addressApplicant != null) {
            loadZipcode(candidate.addressApplicant);
            CoordinatesApplicant coordinates = candidate.addressApplicant.coordinatesApplicant;
            if (coordinates != null) {
                Preferences.addString("el3_latitude", String.valueOf(coordinates.latitude));
                Preferences.addString("el3_longitude", String.valueOf(coordinates.longitude));
            }
        } else {
            this.tvAddress.setText(this.context.getResources().getString(R.string.address_not_present));
        }
    }

    /**
     * Converts the server's yyyy-MM-dd form to dd/MM/yyyy for display. A value that fails to parse
     * only prints a stack trace and leaves the label with whatever text it already had.
     */
    private void loadBirthdate() {
        if (candidate.birthdate == null || candidate.birthdate.isEmpty()) {
            this.tvBirthdate.setText(this.context.getResources().getString(R.string.birthdate_not_present));
        } else {
            SimpleDateFormat serverFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat displayFormat = new SimpleDateFormat("dd/MM/yyyy");
            try {
                Date date = serverFormat.parse(candidate.birthdate);
                this.tvBirthdate.setText(displayFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadBornFrom() {
        if (candidate.getBornFrom() != null) {
            tvBornFrom.setText(candidate.getBornFrom());
        } else {
            tvBornFrom.setText(R.string.empty_information);
        }
    }

    /**
     * Besides the label, records in preferences whether the user has a document.
     */
    private void loadCPF() {
        if (candidate.document == null || candidate.document.isEmpty()) {
            this.tvCPF.setText(this.context.getResources().getString(R.string.document_not_present));
            Preferences.setUserWithoutDocument();
        } else {
            this.tvCPF.setText(StringUtils.formatCpf(candidate.document));
            Preferences.setUserHasDocument();
        }
    }

    /**
     * Clears the container first, because every reload rebuilds the course cards. The "no courses"
     * flag takes priority over any list and shows its own message.
     */
    private void loadCourses() {
        containerCourses.removeAllViews();

        if (this.candidate.noCourses != null && this.candidate.noCourses) {
            this.tvEmptyCourses.setText(R.string.no_courses);
            this.tvEmptyCourses.setVisibility(View.VISIBLE);
            return;
        }

        if (this.candidate.courses != null) {
            if (this.candidate.courses.size() > 0) {
                this.tvEmptyCourses.setVisibility(View.GONE);
                for (CourseCandidate course : this.candidate.courses) {
                    View.OnClickListener listener = view -> {
                        // In this delete dialog the button with id bt_cancel_exit is the one that
                        // runs the delete, while bt_confirm_exit only dismisses the dialog.
                        prepareDialogs.deleteCourseDialog(button -> {
                            switch (button) {
                                case R.id.bt_cancel_exit:
                                    PrepareDialogs.showProgressDialog(context);
                                    service.deleteCourse(course.getId(), new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if (response.isSuccessful()) {
                                                PrepareDialogs.hideProgressDialog();
                                                // Refetches the whole profile, so the list, the
                                                // empty label and the completion score all reflect
                                                // the removal.
                                                reloadProfile();
                                            } else {
                                                PrepareDialogs.hideProgressDialog();
                                                SnackBarErrorMessagesProvider.showMessage(ProfileFragment.this.view, "update_candidate");
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            PrepareDialogs.hideProgressDialog();
                                            GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                                        }
                                    });
                                    break;

                                case R.id.bt_confirm_exit:
                                    dialog.dismiss();
                                    break;
                            }
                        });

                        showDialog(dialog);
                    };

                    View view = CourseViewProvider.getView(this.context, course, listener);
                    this.containerCourses.addView(view);
                }
            } else {
                this.tvEmptyCourses.setText(R.string.empty_information);
                this.tvEmptyCourses.setVisibility(View.VISIBLE);
            }
        } else {
            this.tvEmptyCourses.setText(R.string.empty_information);
            this.tvEmptyCourses.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs after loadInfos and is the step that hides the progress dialog shown at the start of
     * the load, on both success and failure. The DISC card is updated only while the fragment is
     * still added.
     */
    private void loadDiscTestResult() {
        new JonSnowService().result(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful()) {
                    if (isAdded()) {
                        String chartName = getDiscResult(response);
                        if (!chartName.isEmpty()) {
                            loadImageResultDISC(chartName);
                            // Besides "disc", the body holds an object under each letter; the
                            // winning letter's object supplies the card's title and description.
                            JsonObject disChart = response.body().get(chartName).getAsJsonObject();
                            loadTextResulDISC(disChart);
                            Preferences.setBoolean("el3_disc_answered", true);
                        }
                    }
                } else {
                    // A gateway timeout swaps the profile content for the timeout panel, whose
                    // reload button calls reloadProfile.
                    if (response.code() == 504) {
                        contentProfile.setVisibility(View.GONE);
                        containerTimeout.setVisibility(View.VISIBLE);
                    }
                }

                PrepareDialogs.hideProgressDialog();
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                ErrorBundle errorBundle = ErrorBundle.adapt(t);
                PrepareDialogs.hideProgressDialog();
                // ErrorBundle turns the throwable into an app message; only this message key swaps
                // in the timeout panel, and every failure is also passed to the shared network
                // handler.
                if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    contentProfile.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                }
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }

    /**
     * Joins the license categories with ", ", so ["A", "B"] shows as "A, B"; a null or empty list
     * shows the empty-information text.
     */
    private void loadDriversLicenses() {
        if (candidate.getDriversLicense() != null && candidate.getDriversLicense().size() > 0) {
            String licencesText = "";

            for (String category : candidate.getDriversLicense()) {
                if(licencesText.isEmpty()){
                    licencesText = category;
                } else {
                    licencesText += ", " + category;
                }

            }

            this.tvLicensesCategories.setText(licencesText);
        } else {
            this.tvLicensesCategories.setText(R.string.empty_information);
        }
    }

    /**
     * A missing email does not fill the label; it opens the email request dialog, which must be
     * completed before the profile loads again.
     */
    private void loadEmail() {
        if (candidate.email == null || candidate.email.isEmpty()) {
            showInvalidEmailDialog();
        } else {
            tvEmail.setText(candidate.email);
        }
    }

    /**
     * Mirrors loadCourses: clears old cards, lets the "no employments" flag override the list, and
     * gives each card a delete dialog.
     */
    private void loadEmployers() {
        containerEmployers.removeAllViews();

        if (this.candidate.noEmployments != null && this.candidate.noEmployments) {
            this.tvEmptyEmployers.setText(R.string.no_work);
            this.tvEmptyEmployers.setVisibility(View.VISIBLE);
            return;
        }

        if (this.candidate.employments != null) {
            if (this.candidate.employments.size() > 0) {
                // Once the list is non-empty, hides the empty label that a previous load may have
                // shown.
                if (tvEmptyEmployers != null) {
                    this.tvEmptyEmployers.setVisibility(View.GONE);
                }

                for (EmploymentCandidate employment : this.candidate.employments) {
                    View.OnClickListener listener = view -> {
                        prepareDialogs.deleteEmploymentDialog(button -> {
                            switch (button) {
                                // As in the course dialog, bt_cancel_exit is the button that
                                // performs the delete.
                                case R.id.bt_cancel_exit:
                                    PrepareDialogs.showProgressDialog(context);

                                    service.deleteEmployment(employment.getId(), new Callback<Void>() {
                                        @Override
                                        public void onResponse(Call<Void> call, Response<Void> response) {
                                            if (response.isSuccessful()) {
                                                PrepareDialogs.hideProgressDialog();
                                                reloadProfile();
                                            } else {
                                                PrepareDialogs.hideProgressDialog();
                                                if (response.code() == 504) {
                                                    contentProfile.setVisibility(View.GONE);
                                                    containerTimeout.setVisibility(View.VISIBLE);
                                                }
                                            }
                                        }

                                        @Override
                                        public void onFailure(Call<Void> call, Throwable t) {
                                            ErrorBundle errorBundle = ErrorBundle.adapt(t);

                                            PrepareDialogs.hideProgressDialog();
                                            if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                                                contentProfile.setVisibility(View.GONE);
                                                containerTimeout.setVisibility(View.VISIBLE);
                                            }
                                            GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                                        }
                                    });
                                    break;

                                case R.id.bt_confirm_exit:
                                    dialog.dismiss();
                                    break;
                            }
                        });

                        showDialog(dialog);
                    };

                    View view = EmployerViewProvider.getView(this.context, employment, listener);
                    this.containerEmployers.addView(view);
                }
            } else {
                this.tvEmptyEmployers.setText(R.string.empty_information);
                this.tvEmptyEmployers.setVisibility(View.VISIBLE);
            }
        } else {
            this.tvEmptyEmployers.setText(R.string.empty_information);
            this.tvEmptyEmployers.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any non-empty value other than "female" shows the male text.
     */
    private void loadGender() {
        if (candidate.gender == null || candidate.gender.isEmpty()) {
            this.tvGender.setText(this.context.getResources().getString(R.string.gender_not_present));
        } else {
            if (candidate.gender.equals("female")) {
                this.tvGender.setText(this.context.getResources().getString(R.string.female));
            } else {
                this.tvGender.setText(this.context.getResources().getString(R.string.male));
            }
        }
    }

    /**
     * With no photo url the add-picture box stays as laid out; with one, the image is loaded
     * through the application context and the change-picture controls replace the box.
     */
    private void loadImage() {
        if (candidate.photoUrl != null) {
            ImageProvider.loadImage(ELApplication.getContext(), candidate.photoUrl, profileImage);
            showImageOptions();
        }
    }

    /**
     * Maps the winning DISC letter to its drawable; any other value leaves the current image
     * unchanged.
     */
    private void loadImageResultDISC(String id) {
        ImageView resultImage = start_test_disc.findViewById(R.id.iv_result);
        switch (id) {
            case "D":
                resultImage.setImageResource(R.drawable.img_disc_d);
                break;
            case "I":
                resultImage.setImageResource(R.drawable.img_disc_i);
                break;
            case "S":
                resultImage.setImageResource(R.drawable.img_disc_e);
                break;
            case "C":
                resultImage.setImageResource(R.drawable.img_disc_c);
                break;
        }
    }

    /**
     * Runs only after the taxonomy arrives, because loadInterests reads categoryPositionMap.
     * loadInterests, loadEmployers and loadCourses come before preparePieChart, since the score
     * reads interestsList and the empty-state labels these steps set up.
     */
    private void loadInfos() {
        loadImage();
        loadName();
        loadInterests();
        loadEmployers();
        loadCourses();
        loadPhone();
        loadEmail();
        loadBirthdate();
        loadGender();
        loadAddress();
        loadCPF();
        loadSchoolInfo();
        loadMothersName();
        loadBornFrom();
        preparePieChart();
        loadSkills();
        loadDriversLicenses();
        loadSalary();
    }

    /**
     * Clears three preference strings and rebuilds them while drawing each interest. The position
     * and category strings become comma-terminated lists, so positions 12 and 30 give "12,30,".
     * The sequence string becomes space-separated, so sequences 1 and 2 give " 1 2".
     */
    private void loadInterests() {
        Preferences.addString("el3_existing_sequences", "");
        Preferences.addString("el3_position", "");
        Preferences.addString("el3_category", "");
        containerInterests.removeAllViews();
        interestsList.clear();

        if (candidate.interests != null) {
            if (candidate.interests.size() > 0) {
                tvEmptyInterests.setVisibility(View.GONE);

                for (final InterestCandidate interest : this.candidate.interests) {
                    View view = LayoutInflater.from(this.context).inflate(R.layout.list_interest_profile_item, null);

                    final LinearLayout interestLayout = view.findViewById(R.id.ll_interest);
                    ImageView image = view.findViewById(R.id.iv_interest_icon);
                    TextView labelTitle = view.findViewById(R.id.tv_interest_title);
                    TextView labelArea = view.findViewById(R.id.tv_interest_area);
                    TextView labelExperience = view.findViewById(R.id.tv_interest_experience);
                    ImageButton ibClose = view.findViewById(R.id.iv_close_interest);
                    ImageButton ibEdit = view.findViewById(R.id.iv_edit_interest);
                    View line = view.findViewById(R.id.line_interest);
                    final String positionStr = Preferences.getString("el3_position");
                    final String categoryStr = Preferences.getString("el3_category");
                    Preferences.addString("el3_position", positionStr + interest.position + ",");
                    Preferences.addString("el3_category", categoryStr + interest.category + ",");

                    // Expects the taxonomy to hold the interest's category. The area name comes
                    // from the first position in that category, and the title falls back to
                    // ELUtils' name unless a taxonomy position with the same id supplies one.
                    List<Position> positionList = this.categoryPositionMap.get(interest.category);
                    String areaStr = positionList.get(0).getCategory().getName();
                    String titleStr = ELUtils.getPositionName(interest.position);

                    for (Position pos : positionList) {
                        if(pos.getId() == interest.position){
                            titleStr = pos.getName();
                        }
                    }

                    image.setImageResource(ImageBank.getAreaIconForJobsList(interest.category));
                    labelTitle.setText(titleStr);
                    labelArea.setText(areaStr);
                    labelExperience.setText(interest.getExperienceText());
                    ibClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDeleteInterestDialog(interest, interestLayout, line);
                        }
                    });

                    ibEdit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openInterestEdit(interest);
                        }
                    });

                    // With a single interest the delete button is hidden, so the last interest can
                    // only be edited and not removed.
                    if (this.candidate.interests.size() == 1) {
                        ibClose.setVisibility(View.GONE);
                        ibEdit.setVisibility(View.VISIBLE);
                    }

                    this.containerInterests.addView(view);
                    Preferences.addString("el3_existing_sequences", Preferences.getString("el3_existing_sequences") + " " + interest.sequence);
                    this.interestsList.add(interest);
                }
                // With three or more interests the add button is hidden; runInterestAnimation
                // shows it again after a delete.
                if (this.candidate.interests.size() > 2){
                    this.btEditInterest.setVisibility(View.GONE);
                }
            } else {
                tvEmptyInterests.setVisibility(View.VISIBLE);
            }
        }
    }

    private void loadMothersName() {
        if (candidate.getMotherName() != null) {
            tvMotherName.setText(candidate.getMotherName());
        } else {
            tvMotherName.setText(R.string.empty_information);
        }
    }

    private void loadName() {
        if (candidate.name != null) {
            tvName.setText(candidate.name);
        }
    }

    private void loadPhone() {
        if (candidate.phone == null || candidate.phone.isEmpty()) {
            this.tvPhone.setText(this.context.getResources().getString(R.string.phone_not_present));
        } else {
            this.tvPhone.setText(StringUtils.formatPhone(candidate.phone));
        }
    }

    private void loadSalary() {
        if (candidate.getSalary() != null && candidate.getSalary().intValue() > 0) {
            // Formats the salary into the wage_claim string; zero, negative or missing values show
            // the empty-information text.
            tvSalary.setText(this.context.getResources().getString(R.string.wage_claim, candidate.getSalary()));
        } else {
            tvSalary.setText(R.string.empty_information);
        }
    }

    private void loadSchoolInfo() {
        if (candidate.education == null || candidate.education.isEmpty()) {
            this.tvEducation.setText(this.context.getResources().getString(R.string.education_not_present));
        } else {
            this.tvEducation.setText(ELUtils.getBlueCollarEducationName(candidate.education));
        }
    }

    /**
     * Rebuilds the skill tags; when the skill list is null nothing is cleared and the empty label
     * is left as it was.
     */
    private void loadSkills() {
        LayoutInflater layoutInflater = LayoutInflater.from(this.context);

        if (this.candidate.getSkills() != null) {
            tagLayout.removeAllViews();
            if (this.candidate.getSkills().size() > 0) {
                tvEmptySkills.setVisibility(View.GONE);
                for (SkillCandidate skill : this.candidate.getSkills()) {
                    View view = layoutInflater.inflate(R.layout.tag_layout, null, false);
                    // Each inflated tag layout holds the button tagged "enabled", which receives
                    // the skill name and the selected background.
                    Button button = view.findViewWithTag("enabled");
                    button.setText(skill.getName());
                    button.setBackgroundResource(R.drawable.selected_abilities);
                    this.tagLayout.addView(view);
                }
                // After the real skills, one extra tag view is added and made invisible.
                View view = layoutInflater.inflate(R.layout.tag_layout, null, false);
                view.setVisibility(View.INVISIBLE);
                this.tagLayout.addView(view);
            } else {
                tvEmptySkills.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * On success it groups the positions, fills every section and then requests the DISC result,
     * which hides the progress dialog later. A non-504 error only hides the progress dialog,
     * leaving the sections unfilled.
     */
    private void loadTaxonomy() {
        new LinnaeusService().getPositions(new Callback<PositionCollection>() {
            @Override
            public void onResponse(Call<PositionCollection> call, Response<PositionCollection> response) {
                if (response.isSuccessful()) {
                    PositionCollection positionCollection = response.body();
                    List<Position> positionList = positionCollection.collection.positionList;
                    generateHashMap(positionList);
                    loadInfos();
                    loadDiscTestResult();
                } else {
                    PrepareDialogs.hideProgressDialog();
                    if (response.code() == 504) {
                        contentProfile.setVisibility(View.GONE);
                        containerTimeout.setVisibility(View.VISIBLE);
                        analytics.trackEventWithPropertyAndValue("Timeout", "action", "Taxonomy");
                    }
                }
            }

            @Override
            public void onFailure(Call<PositionCollection> call, Throwable t) {
                ErrorBundle errorBundle = ErrorBundle.adapt(t);
                PrepareDialogs.hideProgressDialog();
                if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    contentProfile.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                    analytics.trackEventWithPropertyAndValue("Timeout", "action", "Taxonomy");
                }
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }

    /**
     * Fills the DISC card from the chosen letter's object and changes the card's button label to
     * the text for taking the test again.
     */
    private void loadTextResulDISC(JsonObject disChart) {
        TextView tvResultTitle = start_test_disc.findViewById(R.id.tv_result_title);
        TextView tvResult = start_test_disc.findViewById(R.id.tv_result_desc);
        TextView tvAction = start_test_disc.findViewById(R.id.bt_open_test);

        tvResultTitle.setText(disChart.get("title").getAsString());
        tvResult.setText(disChart.get("description").getAsString());
        tvAction.setText(getString(R.string.open_disc_again_label));
    }

    /**
     * Runs straight after loadTaxonomy is started and does not wait for it. It switches between
     * the thumbnail with change and remove controls and the add-video box, and records in
     * preferences whether a video exists.
     */
    private void loadVideoProfile() {
        String video_thumb = this.candidate.video_thumb;
        String video_url = this.candidate.video_url;
        if (!TextUtils.isEmpty(video_url)) {
            this.iv_profile_video_thumb.setVisibility(View.VISIBLE);
            ImageProvider.loadImage(getActivity(), video_thumb, this.iv_profile_video_thumb);
            this.ll_add_video.setVisibility(View.GONE);
            this.change_video.setVisibility(View.VISIBLE);
            this.remove_video.setVisibility(View.VISIBLE);
            this.remove_video.setVisibility(View.VISIBLE);
            Preferences.setBoolean("el3_show_video_presentation_card_again", false);
            Preferences.setBoolean("el3_has_video_presentation", true);
            this.tv_title_video_description.setText(R.string.profile_video_presentation_title);
            this.tv_video_description.setText(Html.fromHtml(getString(R.string.upload_success_text)));
        } else {
            this.ll_add_video.setVisibility(View.VISIBLE);
            this.change_video.setVisibility(View.GONE);
            this.remove_video.setVisibility(View.GONE);
            this.iv_profile_video_thumb.setVisibility(View.GONE);
            Preferences.setBoolean("el3_has_video_presentation", false);
            this.tv_title_video_description.setText(R.string.short_video_upload_title);
            this.tv_video_description.setText(Html.fromHtml(getString(R.string.short_video_upload_description)));
        }
    }

    /**
     * Expects a zip code of at least five characters and inserts a hyphen after the fifth, so
     * "12345678" shows as "12345-678". A null or empty value shows the not-present text.
     */
    private void loadZipcode(AddressApplicant address) {
        if (address.zipCode == null) {
           this.tvAddress.setText(this.context.getResources().getString(R.string.zipcode_not_present));
            return;
        }
        if (!address.zipCode.isEmpty()) {
            String zipcode = address.zipCode.substring(0, 5) + "-" + address.zipCode.substring(5);
            this.tvAddress.setText(zipcode);
        } else {
            this.tvAddress.setText(this.context.getResources().getString(R.string.zipcode_not_present));
        }
    }

    /**
     * Builds the three 200 ms animations used by the summary bar and by the fade-outs. Slide-in
     * makes the bar visible when it starts and slide-out hides it when it ends. clearAnimation at
     * the end stops the bar from keeping the animation's final transform. fadeOutAnimation gets
     * its listener later from whichever caller starts it.
     */
    private void prepareAnimations() {
        slideInAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), R.anim.slide_in_up);
        slideOutAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), R.anim.slide_out_down);
        fadeOutAnimation = AnimationUtils.loadAnimation(ELApplication.getContext(), android.R.anim.fade_out);

        slideInAnimation.setStartOffset(0);
        slideInAnimation.setDuration(200);

        slideOutAnimation.setStartOffset(0);
        slideOutAnimation.setDuration(200);

        fadeOutAnimation.setDuration(200);

        slideInAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
                llShowResume.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                llShowResume.clearAnimation();
            }
        });

        slideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                llShowResume.setVisibility(View.GONE);
                llShowResume.clearAnimation();
            }
        });
    }

    /**
     * Returns previously highlighted labels to grey before the list is cleared, so no red label
     * outlives a recomputation.
     */
    private void prepareInformationsMissingList() {
        scrollTo = null;
        for(TextView tv : informationsMissingList) {
            tv.setTextColor(context.getResources().getColor(R.color.grey_job_experience_time));
        }
        informationsMissingList.clear();
    }

    /**
     * Returns early when the fragment has no context. It recreates the shared dialog and its
     * helper and sets runReload so the next resume reloads. Without a stored token it only shows
     * the complete-profile dialog. Otherwise it shows progress and starts the profile, taxonomy
     * and DISC fetch chain.
     */
    private void prepareLayoutItens() {
        if (getContext() == null) {
            return;
        }
        this.context = getContext();
        this.dialog = new Dialog(this.context);
        this.prepareDialogs = new PrepareDialogs(dialog, null);
        runReload = true;
        if (Preferences.getString("el3_token").isEmpty()) {
            prepareDialogs.completeProfileDialog();
            this.dialog.setCanceledOnTouchOutside(true);
            this.dialog.setCancelable(true);
            (this.dialog.findViewById(R.id.bt_complete_resume_dialog)).setOnClickListener(btnView -> goCompleteProfile());
            showDialog(this.dialog);
        } else {
            incompleteProfile.setVisibility(View.GONE);
            contentProfile.setVisibility(View.VISIBLE);
            PrepareDialogs.showProgressDialog(this.context);
            prepareAnimations();
            prepareScrollView();
            prepareProfileInfo();
        }
    }

    /**
     * The label rounds the score, so 91.66 shows as "92%", while chooseProfileTexts receives the
     * unrounded value.
     */
    private void preparePieChart() {
        float pieChartValue = calculateChartValue();
        this.tvPercentage.setText(Math.round(pieChartValue) + "%");

        chooseProfileTexts(pieChartValue);
    }

    /**
     * Fetches the candidate and ignores the reply if the fragment is no longer added. On success
     * it stores user details in preferences and then starts the taxonomy and video steps. A 504
     * shows the timeout panel. A 404 offers logout or support, and other error codes only hide the
     * progress dialog.
     */
    private void prepareProfileInfo() {
        new CandidateService().showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                if (isAdded()) {
                    if (response.isSuccessful()) {
                        Candidate candidate = response.body();
                        // The response wraps the profile; only its inner resource is kept in the
                        // field.
                        ProfileFragment.this.candidate = candidate.candidateResource;
                        Preferences.addString("el3_user_id", ProfileFragment.this.candidate.user_id);
                        Preferences.addString("el3_able_to_apply", "able");
                        Preferences.addString("el3_candidate_origin", ProfileFragment.this.candidate.origin);
                        Preferences.setDefaultLanguage(ProfileFragment.this.candidate.getLanguage());
                        loadTaxonomy();
                        loadVideoProfile();
                    } else {
                        PrepareDialogs.hideProgressDialog();
                        int statusCode = response.code();
                        switch (statusCode) {
                            case 504:
                                contentProfile.setVisibility(View.GONE);
                                containerTimeout.setVisibility(View.VISIBLE);
                                analytics.trackEventWithPropertyAndValue("Timeout", "action", "Profile");
                                break;

                            case 404:
                                prepareDialogs.deletedAccountDialog();
                                (dialog.findViewById(R.id.bt_deleted_account_ok)).setOnClickListener(btnView -> {
                                    dialog.dismiss();
                                    // Logging out, starting the tutorial and calling
                                    // finishAffinity leaves the tutorial as the only screen of the
                                    // task.
                                    Preferences.logoutCandidate();

                                    Intent i = new Intent(context, TutorialActivity.class);
                                    startActivity(i);
                                    getActivity().finishAffinity();
                                });
                                (dialog.findViewById(R.id.bt_talk_to_support)).setOnClickListener(btnView -> GlobalFunctions.openHelp(getActivity()));
                                showDialog(dialog);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                ErrorBundle errorBundle = ErrorBundle.adapt(t);
                PrepareDialogs.hideProgressDialog();
                if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    contentProfile.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                    analytics.trackEventWithPropertyAndValue("Timeout", "action", "Profile");
                }
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }

    /**
     * Registers one scroll listener that hides the summary bar while scrolling down and shows it
     * while scrolling up or at the bottom. The previous listener is removed first, because every
     * reload calls this again. For example, moving from 200 to 350 hides the bar, and moving from
     * 350 to 300 shows it.
     */
    private void prepareScrollView() {
        ViewTreeObserver observer = scrollView.getViewTreeObserver();
        if (observer == null) {
            return;
        }
        if (scrollChangedListener != null) {
            observer.removeOnScrollChangedListener(scrollChangedListener);
        }
        scrollChangedListener = () -> {
            int scrollPos = scrollView.getScrollY();

            // Requires a positive previous offset, so the first event after reaching the bottom
            // (offset -1) cannot hide the bar.
            if (lastScrollY < scrollPos && lastScrollY > 0) {
                if (llShowResume.getVisibility() == View.VISIBLE) {
                    llShowResume.startAnimation(slideOutAnimation);
                }
            }

            if (lastScrollY >= scrollPos || scrollPos < 0 || lastScrollY < 0) {
                if (llShowResume.getVisibility() == View.GONE) {
                    llShowResume.startAnimation(slideInAnimation);
                }
            }

            lastScrollY = scrollPos;

            // check if scrollposition is at bottom
            if (llContentAll.getMeasuredHeight() <= scrollPos + scrollView.getHeight()) {
                if (llShowResume.getVisibility() == View.GONE) {
                    llShowResume.startAnimation(slideInAnimation);
                }
                lastScrollY = -1;
            }
        };
        observer.addOnScrollChangedListener(scrollChangedListener);
    }

    /**
     * Updates the stored sequence string after a delete by removing the deleted number and
     * shifting higher numbers down one. For example, " 1 2 3" with 2 removed becomes " 1  3" and
     * then " 1  2". Removing 3 only deletes it, since the switch has no case for 3.
     */
    private void rearrangeSequences(int seqRemoved) {
        String sequencesUpdated = Preferences.getString("el3_existing_sequences");

        sequencesUpdated = sequencesUpdated.replace(String.valueOf(seqRemoved), "");

        switch (seqRemoved) {
            case 1:
                sequencesUpdated = sequencesUpdated.replace("2", "1");
                sequencesUpdated = sequencesUpdated.replace("3", "2");
                break;

            case 2:
                sequencesUpdated = sequencesUpdated.replace("3", "2");
                break;
        }

        Preferences.addString("el3_existing_sequences", sequencesUpdated);
    }

    /**
     * Sets a new listener on the shared fade-out animation and runs it on both the interest row
     * and its divider. When it ends it hides both, confirms the delete, shows the add button again
     * and refetches the profile. That refetch hides the progress dialog left showing by the
     * delete.
     */
    private void runInterestAnimation(final LinearLayout layout, final View line) {
        fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
                Snackbar.make(view, context.getResources().getString(R.string.interest_deleted_success), Snackbar.LENGTH_LONG).show();
                btEditInterest.setVisibility(View.VISIBLE);
                prepareProfileInfo();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        layout.startAnimation(fadeOutAnimation);
        line.startAnimation(fadeOutAnimation);
    }

    /**
     * In this dialog only bt_cancel_exit is handled, and it runs the delete. The dialog is hidden
     * rather than dismissed before the request. On success the sequences are rearranged and the
     * interest is dropped from interestsList before the row fades out.
     */
    private void showDeleteInterestDialog(InterestCandidate interest, LinearLayout interestLayout, View line) {
        prepareDialogs.deleteInterestDialog(buttonId -> {
            switch (buttonId) {
                case R.id.bt_cancel_exit:
                    dialog.hide();
                    PrepareDialogs.showProgressDialog(context);

                    service.deleteInterest(interest.id, new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.isSuccessful()) {
                                rearrangeSequences(interest.sequence);
                                interestsList.remove(interest);
                                runInterestAnimation(interestLayout, line);
                            } else {
                                // On an unsuccessful status only the progress dialog is hidden,
                                // and the row stays visible.
                                PrepareDialogs.hideProgressDialog();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                        }
                    });
                    break;
            }
        });

        showDialog(dialog);
    }

    /**
     * Swaps the add-picture box for the photo and its change button.
     */
    private void showImageOptions() {
        addPictureBox.setVisibility(View.GONE);
        profileImage.setVisibility(View.VISIBLE);
        changePictureButton.setVisibility(View.VISIBLE);
    }

    /**
     * Reached from loadInfos during a load, so it hides the progress dialog first. It checks for a
     * blank and then for an invalid address, and then sends the update. While the request is in
     * flight the button is replaced by a progress bar, and every error path restores the button. A
     * successful update restarts the whole load with prepareLayoutItens.
     */
    private void showInvalidEmailDialog() {
        PrepareDialogs.hideProgressDialog();
        prepareDialogs.requestEmailUpdateDialog();
        final LinearLayout layout = dialog.findViewById(R.id.ll_dialog_email);
        EditText etEmail = dialog.findViewById(R.id.et_email_dialog);
        final Button button = dialog.findViewById(R.id.bt_request_email);
        final ProgressBar progressBar = dialog.findViewById(R.id.pb_email);

        button.setOnClickListener(view -> {
            String email = etEmail.getText().toString();

            progressBar.setVisibility(View.VISIBLE);
            button.setVisibility(View.GONE);

            if (EmailValidator.isBlank(email)) {
                etEmail.setError(getResources().getString(R.string.email_blank));
                etEmail.requestFocus();
                progressBar.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                return;
            }

            if (EmailValidator.isInvalid(email)) {
                etEmail.setError(getResources().getString(R.string.email_invalid));
                etEmail.requestFocus();
                progressBar.setVisibility(View.GONE);
                button.setVisibility(View.VISIBLE);
                return;
            }

            CandidateResource candidate = new CandidateResource(true);
            candidate.email = etEmail.getText().toString();

            service.updateCandidate(candidate, new Callback<Candidate>() {
                @Override
                public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                    if (response.isSuccessful()) {
                        dialog.hide();
                        prepareLayoutItens();

                    } else {
                        if (response.code() != 504) {
                            progressBar.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                            SnackBarErrorMessagesProvider.showMessage(layout, "socket_timout");

                        } else {
                            progressBar.setVisibility(View.GONE);
                            button.setVisibility(View.VISIBLE);
                            SnackBarErrorMessagesProvider.showMessage(layout, "socket_timout");
                        }
                    }
                }

                @Override
                public void onFailure(Call<Candidate> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    button.setVisibility(View.VISIBLE);
                    SnackBarErrorMessagesProvider.showMessage(layout, "socket_timout");
                    GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
                }
            });
        });

        // Shows the dialog only while the fragment is added, because the email check can run
        // inside a late network callback.
        if (isAdded())
            dialog.show();
    }

    /**
     * Registered as a field initializer so the launcher exists before the fragment is created, as
     * AndroidX requires; results arrive in onCropImageResult.
     */
    private final ActivityResultLauncher<CropImageContractOptions> cropImage =
            registerForActivityResult(new CropImageContract(), this::onCropImageResult);

    private void startCameraWithoutUri() {
        // No source uri is given, so the cropper is left to obtain the image itself.
        CropImageContractOptions cropImageContractOptions =
                new CropImageContractOptions(null, new CropImageOptions());
        cropImage.launch(cropImageContractOptions);
    }

    /**
     * On poor connectivity it first shows a warning and opens the recorder from the dialog's
     * button callback; otherwise it opens the recorder directly.
     */
    @OnClick(R.id.fl_change_video)
    public void changeVideo() {
        if (ConnectivityMonitor.Companion.isBadConnectivity(getActivity())) {
            Dialog dialog = new Dialog(activity);
            PrepareDialogs prepareDialogs = new PrepareDialogs(dialog, null);
            prepareDialogs.showDefaultInfoCallbackDialog(getActivity(),
                    getString(R.string.video_connection_title),
                    getString(R.string.video_connection_description), button -> {
                        Intent intent = new Intent(activity, IntroVideoRecordActivity.class);
                        startActivity(intent);
                    });
        } else {
            Intent intent = new Intent(activity, IntroVideoRecordActivity.class);
            startActivity(intent);
        }
    }

    /**
     * When prepareAnimations has not run yet, so there is no fade animation, the card is hidden at
     * once without one.
     */
    @OnClick(R.id.bt_close_completion_resume)
    public void closeCompletionResume() {
        if (fadeOutAnimation != null) {
            fadeOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    completionResumeCard.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            completionResumeCard.startAnimation(fadeOutAnimation);

        } else {
            completionResumeCard.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.bt_edit_interest})
    public void editInterest() {
        Intent editProfileIntent = new Intent(getActivity(), InterestsActivity.class);
        editProfileIntent.putExtra("new_interest", true);
        // Opens the interest screen in add mode; the edit flow in openInterestEdit uses the same
        // request code with different extras.
        startActivityForResult(editProfileIntent, RequestCodes.NEW_INTEREST);
    }

    @OnClick({R.id.bt_edit_experience})
    public void editJobExperience() {
        Intent editProfileIntent = new Intent(getActivity(), JobExperienceActivity.class);
        // Passes the loaded candidate so the experience screen starts from the current data.
        editProfileIntent.putExtra("candidate", candidate);
        startActivityForResult(editProfileIntent, RequestCodes.JOB_EXPERIENCE);
    }

    /**
     * Both the edit button and the show-more button open personal info with the loaded candidate
     * attached.
     */
    @OnClick({R.id.bt_edit_personal_info, R.id.bt_show_more_resume_info})
    public void editPersonalInfo() {
        Intent editProfileIntent = new Intent(getActivity(), PersonalInfoActivity.class);
        editProfileIntent.putExtra("candidate", candidate);

        startActivityForResult(editProfileIntent, RequestCodes.PERSONAL_INFO);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1. On an IOException it records
     * the error and returns whatever was read so far, and it does not close the stream, which the
     * caller does.
     */
    public byte[] getBytes(InputStream inputStream) {
        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
        int buffersize = 1024;
        byte[] buffer = new byte[buffersize];

        int len;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
        return byteBuffer.toByteArray();
    }

    /**
     * Opens the chat in its complete-resume mode. If the fragment's own startActivity throws, the
     * stored context starts the activity instead.
     */
    @OnClick(R.id.bt_complete_resume_dialog)
    public void goCompleteProfile() {
        Intent chatActivity = new Intent(this.context, AdditionalInfoChatActivity.class);
        chatActivity.putExtra("chattype", "completeresume");
        try {
            startActivity(chatActivity);
        } catch (Exception e) {
            context.startActivity(chatActivity);
        }
    }

    /**
     * scrollTo is set whenever the list gains an entry, so once the list is non-empty it has a
     * target. The method scrolls to the top of that card and paints every missing label red.
     */
    @OnClick(R.id.bt_information_missing)
    public void goToInformationsMissing() {
        if (informationsMissingList.size() <= 0) {
            return;
        }
        scrollView.smoothScrollTo(0, scrollTo.getTop());

        for (TextView tv : informationsMissingList) {
            tv.setTextColor(context.getResources().getColor(R.color.red_joblist));
        }
    }

    /**
     * Hides any earlier progress dialog and copies the cropped image into memory before uploading
     * it. The bytes are already in an array when the finally block closes the stream, so the
     * upload does not depend on the stream.
     */
    public void handleCropImageResult(Uri uri) {
        PrepareDialogs.hideProgressDialog();

        try {
            inputStream = this.context.getContentResolver().openInputStream(uri);
            PrepareDialogs.showProgressDialog(this.context);
            uploadImage(getBytes(inputStream));

        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        }
    }

    /**
     * Keeps the context early so code that runs before prepareLayoutItens has one.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    /**
     * Handles taps on the DISC card and its button, logging the event and opening the DISC test.
     */
    @Override
    public void onClick(View view) {
        analytics.trackEvent("Disc profile click");
        Intent intent = new Intent(this.context, DISCActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Analytics is created here because onCreateView logs through it immediately afterwards.
        analytics = new Analytics(getContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.profile, menu);
    }

    /**
     * Binds the views, hides the up and home buttons on the host's support action bar, creates the
     * candidate service and makes the DISC card and its button open the DISC test through onClick.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_profile, container, false);
        ButterKnife.bind(this, this.view);
        this.activity = (AppCompatActivity) getActivity();
        getActivity().setTitle(R.string.navigation_profile);
        this.activity.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        this.activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        this.service = new CandidateService();
        analytics.trackEvent("Profile screen");
        this.start_test_disc.setVisibility(View.VISIBLE);
        TextView bt_open_test;
        bt_open_test = this.start_test_disc.findViewById(R.id.bt_open_test);
        bt_open_test.setOnClickListener(this);
        this.start_test_disc.setOnClickListener(this);
        return this.view;
    }

    public void onCropImageResult(CropImageView.CropResult result) {
        if (result.isSuccessful()) {
            // use the returned uri
            Uri uriContent = result.getUriContent();
            Objects.requireNonNull(uriContent);
            handleCropImageResult(uriContent);
        } else {
            // No upload follows, so the next resume reloads again.
            runReload = true;
            if (result.equals(CropImage.CancelledResult.INSTANCE)) {
                FirebaseCrashlytics.getInstance().log("Profile cropping profile image was cancelled by the user");
            } else {
                FirebaseCrashlytics.getInstance().log("Profile cropping profile image failed");
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.config_menu:
                Intent intent = new Intent(this.activity, ConfigurationActivity.class);
                this.activity.startActivity(intent);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        // Checked before the super call; the flag is false only between granting the photo
        // permissions and the crop result, so the return from the cropper does not rebuild the
        // screen.
        if (runReload) {
            prepareLayoutItens();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        if (scrollChangedListener != null) {
            // The scroll view is already detached here, so the listener is removed from the
            // window's observer, where it was added.
            getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
            scrollChangedListener = null;
        }
        super.onDestroyView();
    }

    /**
     * Opens the interest screen in edit mode with the chosen interest attached.
     */
    public void openInterestEdit(InterestCandidate interest) {
        Intent editProfileIntent = new Intent(getActivity(), InterestsActivity.class);
        editProfileIntent.putExtra("edit_interest", true);
        editProfileIntent.putExtra("interest", interest);
        startActivityForResult(editProfileIntent, RequestCodes.NEW_INTEREST);
    }

    /**
     * Ignores taps until a candidate is loaded. Without a video it opens the recorder, warning
     * first on poor connectivity; with one it plays the existing video through a dialog.
     */
    @OnClick(R.id.fl_add_video)
    public void recordVideo() {
        if (this.candidate != null) {
            String url = this.candidate.video_url;
            if (TextUtils.isEmpty(url)) {
                if (ConnectivityMonitor.Companion.isBadConnectivity(getActivity())) {
                    Dialog dialog = new Dialog(activity);
                    PrepareDialogs prepareDialogs = new PrepareDialogs(dialog, null);
                    prepareDialogs.showDefaultInfoCallbackDialog(getActivity(),
                            getString(R.string.video_connection_title),
                            getString(R.string.video_connection_description), button -> {
                                Intent intent = new Intent(activity, IntroVideoRecordActivity.class);
                                startActivity(intent);
                            });
                } else {
                    Intent intent = new Intent(activity, IntroVideoRecordActivity.class);
                    startActivity(intent);
                }
            } else {
                Dialog dialog = new Dialog(activity);
                PrepareDialogs prepareDialogs = new PrepareDialogs(dialog, null);
                prepareDialogs.showVideo(activity, url);
            }
        }
    }

    /**
     * Wired to the timeout panel's reload button and also called after deletions. It repeats the
     * logged-in branch of prepareLayoutItens but keeps the current dialog and leaves runReload as
     * it is.
     */
    @OnClick({R.id.bt_timeout_reload})
    public void reloadProfile() {
        containerTimeout.setVisibility(View.GONE);
        contentProfile.setVisibility(View.VISIBLE);
        PrepareDialogs.showProgressDialog(this.context);
        prepareAnimations();
        prepareScrollView();
        prepareProfileInfo();
    }

    /**
     * On success it clears the saved video path and the video flags before reloading, so
     * loadVideoProfile shows the add-video box. An unsuccessful status shows nothing, and a
     * failure shows the timeout message.
     */
    @OnClick(R.id.fl_remove_video)
    public void removeVideo() {
        service.removeVideo(new Callback<VideoCandidate>() {
            @Override
            public void onResponse(Call<VideoCandidate> call, Response<VideoCandidate> response) {
                if (response.isSuccessful()) {
                    Preferences.saveVideoPath("");
                    Preferences.setBoolean("el3_show_video_presentation_card_again", false);
                    Preferences.setBoolean("el3_has_video_presentation", false);
                    reloadProfile();
                }
            }

            @Override
            public void onFailure(Call<VideoCandidate> call, Throwable t) {
                SnackBarErrorMessagesProvider.showMessage(view, "socket_timout");
            }
        });
    }

    @OnClick(R.id.ll_show_resume)
    public void showResume() {
        Snackbar.make(view, "Not yet implemented", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Asks for storage and camera permissions; once granted it clears runReload and opens the
     * cropper. A refusal does nothing, and any exception from the request goes to Sentry.
     */
    @OnClick({R.id.fl_change_picture, R.id.ll_add_picture})
    public void uploadImage() {
        try {
            new Permissive.Request("android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA")
                    .whenPermissionsGranted(permissions -> {
                        runReload = false;
                        startCameraWithoutUri();
                    })
                    .whenPermissionsRefused(permissions -> {
                    })
                    .execute(this.activity);
        }catch(Exception e){
            Sentry.captureException(e);
        }
    }

    /**
     * Sends the bytes as a multipart part named "file" with file name image.jpg and type
     * image/jpeg. Success reloads through prepareLayoutItens, which also sets runReload back to
     * true.
     */
    private void uploadImage(byte[] bytesArray) {
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", "image.jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytesArray));
        service.uploadPhoto(body, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    PrepareDialogs.hideProgressDialog();
                    prepareLayoutItens();
                } else {
                    PrepareDialogs.hideProgressDialog();
                    SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalFunctions.handleNetworkException(context, prepareDialogs, t);
            }
        });
    }
}
