/*
 * Shows the candidate's personal-information form and saves it, either as a new signup or as an
 * edit of an existing profile. onCreate binds the views, prepareLayoutElements wires masks,
 * autocompletes and listeners, and getExtras fills the form from the intent's candidate, from a
 * server fetch or from preferences. Saving starts in savePersonalInfo, which debounces and goes to
 * validateDocument; a CPF that is new or changed is first checked on the server, and a "not
 * registered" answer leads to storeCandidate, which runs formValid and then either updates or
 * signs up. Validation state (isValid, firstErrorField, cepIsValid), the CEP lookup results, the
 * licenses list and the isSaving flag are fields shared across these steps. The screen ends with
 * RESULT_OK after a successful save and RESULT_CANCELED on back.
 */
package com.el.empregoligadobr.Activities.Profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.el.empregoligadobr.API.Services.AuthService;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.API.Services.GeocoisoService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Activities.Chat.LoginActivity;
import com.el.empregoligadobr.Activities.Chat.WelcomeChatActivity;
import com.el.empregoligadobr.Callbacks.AccountRecovery.AccountRecoveryInterface;
import com.el.empregoligadobr.Callbacks.BornFromCityCallBack;
import com.el.empregoligadobr.Callbacks.BornFromCountryCallBack;
import com.el.empregoligadobr.Callbacks.PrepareDialogsSimpleCallback;
import com.el.empregoligadobr.Database.DatabaseHelper;
import com.el.empregoligadobr.Models.AuthCandidate;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Geocoiso;
import com.el.empregoligadobr.Models.Resources.Applicant.AddressApplicant;
import com.el.empregoligadobr.Models.Resources.Applicant.CoordinatesApplicant;
import com.el.empregoligadobr.Models.Resources.Auth.LoginResource;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.AndroidChannel;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.AndroidToken;
import com.el.empregoligadobr.Models.Resources.Candidate.channels.Channels;
import com.el.empregoligadobr.Models.Resources.Kade.City;
import com.el.empregoligadobr.Models.Resources.Kade.Country;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.AccountRecovery;
import com.el.empregoligadobr.Utils.Analytics.AppsFlyerAnalytics;
import com.el.empregoligadobr.Utils.BornFromCityTextWatcher;
import com.el.empregoligadobr.Utils.BornFromCountryTextWatcher;
import com.el.empregoligadobr.Utils.DateDialog;
import com.el.empregoligadobr.Utils.ELUtils;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.StringUtils;
import com.el.empregoligadobr.Utils.Validators.CPFValidator;
import com.el.empregoligadobr.Utils.Validators.EmailValidator;
import com.el.empregoligadobr.Utils.Validators.FullNameValidator;
import com.github.jksiezni.permissive.PermissionsGrantedListener;
import com.github.jksiezni.permissive.PermissionsRefusedListener;
import com.github.jksiezni.permissive.Permissive;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.sentry.Sentry;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the date picker's listener and as the AccountRecoveryInterface that receives the
 * answers to the CPF check started when the CPF field loses focus.
 */
public class PersonalInfoActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener, AccountRecoveryInterface {

    /**
     * Request code for the image picker started in addProfilePicture; onActivityResult only
     * handles results carrying this code.
     */
    public static final int PICK_PROFILE_PICTURE = 14;

    @BindView(R.id.et_name)
    EditText etName;

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.et_birthday)
    EditText etBirthday;

    @BindView(R.id.et_cpf)
    EditText etCpf;

    @BindView(R.id.et_cep)
    EditText etCep;

    @BindView(R.id.et_email)
    EditText etEmail;

    @BindView(R.id.et_password)
    EditText etPassword;

    @BindView(R.id.tv_accept_terms)
    TextView tvAcceptTermsText;

    @BindView(R.id.tv_dont_know_cep)
    TextView dontKnowCep;

    @BindView(R.id.rb_female)
    RadioButton rbFemale;

    @BindView(R.id.rb_male)
    RadioButton rbMale;

    @BindView(R.id.et_mothers_name)
    EditText etMothersName;

    @BindView(R.id.cb_optin_wpp)
    CheckBox cbOptInWpp;

    @BindView(R.id.cb_accept_terms)
    CheckBox cbAcceptTerms;

    @BindView(R.id.bt_done_personal_information)
    Button btDone;

    @BindView(R.id.rg_gender)
    RadioGroup genderGroup;

    @BindView(R.id.bt_change_pwd)
    Button btChangePwd;

    @BindView(R.id.sv_personal_info)
    ScrollView containerPersonalInfo;

    @BindView(R.id.ll_timeout)
    LinearLayout containerTimeout;

    @BindView(R.id.ll_terms)
    LinearLayout llTerms;

    @BindView(R.id.tv_password)
    TextView tvPassword;

    @BindView(R.id.sp_grade)
    Spinner grade;

    @BindView(R.id.rb_have_driver_license)
    RadioButton haveDriversLicense;

    @BindView(R.id.rb_dont_have_driver_license)
    RadioButton dontHaveDriversLicense;

    @BindView(R.id.ac_born_from_city)
    AutoCompleteTextView acBornFromCity;

    @BindView(R.id.et_born_from_country)
    AutoCompleteTextView acBornFromCountry;

    @BindView(R.id.ll_add_profile_photo)
    LinearLayout addProfilePicButton;

    @BindView(R.id.iv_profile_image_edit)
    ImageView profileImage;

    @BindView(R.id.tv_drivers_license)
    TextView tvDriversLicenseCategory;

    @BindView(R.id.ll_drivers_license_category)
    LinearLayout containerDriversLicenseCategories;

    @BindView(R.id.cb_category_a)
    CheckBox cbCategoryA;

    @BindView(R.id.cb_category_b)
    CheckBox cbCategoryB;

    @BindView(R.id.cb_category_c)
    CheckBox cbCategoryC;

    @BindView(R.id.cb_category_d)
    CheckBox cbCategoryD;

    @BindView(R.id.cb_category_e)
    CheckBox cbCategoryE;

    @BindView(R.id.tv_salary)
    TextView tvSalary;

    @BindView(R.id.seekbar_salary)
    SeekBar sbSalary;

    @BindView(R.id.rb_accept_negotiable_salary)
    RadioButton acceptNegotiableSalary;

    @BindView(R.id.rb_denny_negotiable_salary)
    RadioButton dennyNegotiableSalary;

    @BindView(R.id.tv_invalid_grade)
    TextView invalidGrade;

    @BindView(R.id.tv_invalid_salary)
    TextView invalidSalary;

    /**
     * Views tagged "highSchool" or "university" anywhere in the layout; both lists are filled once
     * by prepareGradeViews from rootView.
     */
    List<View> highSchoolViews;
    List<View>  universityViews;

    private CandidateService service;
    AuthService authService;
    GeocoisoService geocoisoService;

    private ArrayAdapter<Country> kadeCountryAdapter;
    private ArrayAdapter<City> kadeCityAdapter;

    /**
     * Inflated manually in onCreate so that the tag search and every snackbar have a root view to
     * work from.
     */
    View rootView;
    /**
     * One Dialog shared by prepareDialogs and the show*Dialog methods; those methods look up
     * buttons in it only after a prepareDialogs call has set its content.
     */
    private Dialog dialog;
    private PrepareDialogs prepareDialogs;
    /**
     * Null during a fresh signup. When set, storeCandidate updates instead of creating, and
     * validateDocument compares its saved document against the typed CPF.
     */
    CandidateResource currentCandidate;
    /**
     * Passed to DateDialog on every open and set to false by onDateSet once a date has been
     * picked.
     */
    boolean isDateNotSet = true;
    /**
     * True when the intent asks for the candidate to be fetched from the server;
     * updateCandidateInfo also reads it to record the candidate origin.
     */
    boolean loadCandidate = false;

    /**
     * Minimum gap between accepted taps on the done button, compared against lastSaveTime in
     * savePersonalInfo.
     */
    int saveIntervalMs = 1000;

    long lastSaveTime = 0;
    /**
     * Filled only by a successful CEP lookup in isValidZipcode. If no lookup succeeds,
     * prepareCandidateToDatabase still sends 0/0 and a null city.
     */
    private double validLatitude = 0;
    private double validLongitude = 0;
    private String city = null;
    /**
     * Assigned in onResume and read by the signup callback to check isFinishing and to build the
     * "know me from" dialog.
     */
    private Activity activity;
    /**
     * Accumulated validation result; formValid and validateCpfAndBirthDay only ever set it to
     * false, so each run of validation must first reset it to true.
     */
    private boolean isValid = true;
    /**
     * The first field flagged during validation; formValid moves focus to it, and a successful CEP
     * lookup clears it.
     */
    private EditText firstErrorField = null;

    private BornFromCityTextWatcher bornFromCityTextWatcher;
    /**
     * The City picked from the suggestion list. It is cleared when the country watcher clears the
     * fields and is the only source of born_from on save.
     */
    private City informedCity;

    /**
     * Letters of the checked driver's-licence categories, kept in step with the checkboxes by
     * addCategoryToList and loadDriversLicenses.
     */
    private ArrayList<String> licenses = new ArrayList<>();

    /**
     * True only after the done button is pressed. The focus-loss CPF check sets it to false, so a
     * "not registered" answer starts a save only when the user actually asked to save.
     */
    private boolean isSaving = false;

    /**
     * Dereferences currentCandidate, so it is only called from the load path, where the candidate
     * is set.
     */
    private boolean candidateHasPhone() {
        return currentCandidate.phone != null && !currentCandidate.phone.isEmpty();
    }

    private boolean hasEmailAndPhone(CandidateResource candidate) {
        return !GlobalFunctions.isNullOrEmpty(candidate.email) && !GlobalFunctions.isNullOrEmpty(candidate.phone);
    }

    private void changeButtonText() {
        btDone.setText(getResources().getString(R.string.refresh));
    }

    /**
     * Used right after signup. It fetches the Firebase instance-id token and always sends it,
     * unlike tryUpdateCandidateToken, which compares first.
     */
    private void getTokenFirebase() {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
            String newToken = instanceIdResult.getToken();
            Log.e("newToken",newToken);

            setCandidateToken(newToken);

        });
    }

    /**
     * Sends the current token only when the candidate already has an Android channel, has not
     * opted out, and holds a different token. Tokens are compared case-insensitively, and nothing
     * is sent when channels or the Android channel are null.
     */
    private void tryUpdateCandidateToken() {
        Channels channels = currentCandidate.getChannels();
        if(channels != null) {
            AndroidChannel androidChannel = channels.getAndroidChannel();
            if(androidChannel != null) {
                if (FirebaseInstanceId.getInstance() != null) {
                    FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(this, instanceIdResult -> {
                        String newToken = instanceIdResult.getToken();
                        if (androidChannel.isOptOut() || candidateHasSameToken(androidChannel, newToken)) return;

                        Log.e("newToken", newToken);

                        setCandidateToken(newToken);

                    });
                }
            }
        }
    }

    /**
     * False when the stored token is null, so a missing token always counts as different.
     */
    private boolean candidateHasSameToken(AndroidChannel androidChannel, String token) {
        return androidChannel.getToken() != null && androidChannel.getToken().equalsIgnoreCase(token);
    }

    /**
     * Replaces the service field with a new CandidateService before the call; the result of the
     * call is only logged.
     */
    private void setCandidateToken(String token) {
        AndroidToken androidToken = new AndroidToken();
        androidToken.setAndroidToken(token);
        service = new CandidateService();
        service.setToken(androidToken, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                Log.e("newToken", response.toString());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("newToken", t.getMessage());
            }
        });
    }

    /**
     * Underlines the "don't know my CEP" text; the click itself is handled by searchCEP through
     * its binding.
     */
    private void prepareForgetMyCep() {
        dontKnowCep.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        dontKnowCep.setClickable(true);
    }

    private void prepareGradeViews() {
        highSchoolViews = getViewsByTag((ViewGroup) rootView, "highSchool");
        universityViews = getViewsByTag((ViewGroup) rootView, "university");
    }

    /**
     * Depth-first search of the view tree. A group's matching descendants are added before the
     * group itself is checked, and the tag is compared with equals, so only a tag equal to the
     * given String matches.
     */
    private ArrayList<View> getViewsByTag(ViewGroup root, String tag) {
        ArrayList<View> outputViews = new ArrayList<View>();
        final int childCount = root.getChildCount();

        for (int i = 0; i < childCount; ++i) {
            final View childView = root.getChildAt(i);

            if (childView instanceof ViewGroup) {
                outputViews.addAll(getViewsByTag((ViewGroup) childView, tag));
            }

            final Object tagObj = childView.getTag();

            if (tagObj != null && tagObj.equals(tag)) {
                outputViews.add(childView);
            }
        }

        return outputViews;
    }

    /**
     * Each click unchecks the other button, so only one stays checked, and shows or hides the
     * category label and checkboxes to match. loadDriversLicenses triggers this through
     * performClick.
     */
    @OnClick({R.id.rb_have_driver_license, R.id.rb_dont_have_driver_license})
    public void showCategories(View rb) {
        switch (rb.getId()) {
            case R.id.rb_have_driver_license:
                dontHaveDriversLicense.setChecked(false);
                tvDriversLicenseCategory.setVisibility(View.VISIBLE);
                containerDriversLicenseCategories.setVisibility(View.VISIBLE);
                break;

            case R.id.rb_dont_have_driver_license:
                haveDriversLicense.setChecked(false);
                tvDriversLicenseCategory.setVisibility(View.GONE);
                containerDriversLicenseCategories.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Keeps the accept/deny buttons mutually exclusive by unchecking the other one, after moving
     * focus to the done button.
     */
    @OnClick({R.id.rb_accept_negotiable_salary, R.id.rb_denny_negotiable_salary})
    public void acceptNegotiableSalary(View rb) {
        btDone.requestFocus();
        switch (rb.getId()) {
            case R.id.rb_accept_negotiable_salary:
                dennyNegotiableSalary.setChecked(false);
                break;

            case R.id.rb_denny_negotiable_salary:
                acceptNegotiableSalary.setChecked(false);
                break;
        }
    }

    /**
     * Uses the checkbox label as the category letter. Unchecking removes one matching entry, so
     * the list mirrors the boxes as long as each letter is added once.
     */
    @OnClick({R.id.cb_category_a, R.id.cb_category_b, R.id.cb_category_c, R.id.cb_category_d, R.id.cb_category_e})
    public void addCategoryToList(View chb) {
        CheckBox checkBox = (CheckBox) chb;
        if (checkBox.isChecked()) {
            licenses.add(checkBox.getText().toString());
        } else {
            licenses.remove(checkBox.getText().toString());
        }
    }

    /**
     * Position 0 of grades_array acts as a placeholder: it is disabled in the dropdown and drawn
     * grey, and formValid rejects any selection below 1.
     */
    private void prepareGradesSpinner() {
        String[] gradesArray = getResources().getStringArray(R.array.grades_array);
        final List<String> gradesList = new ArrayList<>(Arrays.asList(gradesArray));

        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_item, gradesList) {
            @Override
            public boolean isEnabled(int position) {
                return position != 0;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position == 0) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        grade.setAdapter(spinnerArrayAdapter);
        grade.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedItemText = (String) parent.getItemAtPosition(position);
                // Only a real grade (position above 0) hides both tagged view groups and, for a
                // new user, logs the analytics step.
                if (position > 0) {
                    hideAllGradeViews();
                    if (isNewUser()) {
                        analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.9");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Any stored value other than -1 counts as new. setCandidatePreferences writes -1 after a
     * successful signup, so later visits behave as profile edits.
     */
    private boolean isNewUser() {
        return Preferences.getInt("el3_new_user") != -1;
    }

    /**
     * Always reports cancellation to the caller, whatever was typed.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede ButterKnife.bind, and binding must finish before
        // prepareLayoutElements touches any field.
        super.onCreate(savedInstanceState);

        rootView = LayoutInflater.from(this).inflate(R.layout.activity_personal_info, null);
        setContentView(rootView);
        ButterKnife.bind(this);

        service = new CandidateService();
        prepareLayoutElements();
    }

    private void prepareLayoutElements() {
        // A view holds a single focus listener, and this one replaces the one ButterKnife attached
        // to et_cep for sendEvents, so it calls sendEvents itself before validating the CEP on
        // focus loss.
        etCep.setOnFocusChangeListener((v, hasFocus) -> {
            sendEvents(v, hasFocus);
            if(!hasFocus) {
                isValidZipcode();
            }
        });

        // The dialog, services and grade views are prepared before getExtras, because the load
        // path can fill the grade spinner and report network errors through prepareDialogs.
        dialog = new Dialog(this);
        prepareDialogs = new PrepareDialogs(dialog, null);
        authService = new AuthService();
        geocoisoService = new GeocoisoService();
        changeStatusBarColor();
        prepareGradeViews();
        prepareGradesSpinner();
        getExtras();
        prepareMasksFields();
        prepareBirthdayEvents();
        prepareForgetMyCep();
        prepareSalary();
        prepareCpfListener();

        // The change-password button only makes sense for an existing account.
        if (isNewUser()) {
            btChangePwd.setVisibility(View.GONE);
        } else {
            btChangePwd.setVisibility(View.VISIBLE);
        }

        // The autocomplete adapters start empty; the text watchers fill them as the user types.
        kadeCountryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<Country>());
        kadeCityAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, new ArrayList<City>());
        prepareCountryAutoComplete();
        prepareCityAutoComplete();
    }

    private void changeStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Picks the data source. load_candidate triggers an asynchronous fetch, while a serialized
     * candidate in the intent is shown at once. For a new user, the stored name is written into
     * the name field after either path has started.
     */
    private void getExtras() {
        loadCandidate = getIntent().getBooleanExtra("load_candidate", false);
        currentCandidate = (CandidateResource) getIntent().getSerializableExtra("candidate");

        if (loadCandidate) {
            loadCandidateFromDatabase();
        } else if (currentCandidate != null) {
            loadCandidateInfo();
        }

        if (isNewUser()) {
            loadFromPreferences();
        }
    }

    /**
     * The watcher fetches matching cities and successCallback replaces the adapter contents with
     * them. clearFields empties the city text and sends focus back to the country. Picking a
     * suggestion stores the City object for prepareCandidateToDatabase.
     */
    private void prepareCityAutoComplete() {
        acBornFromCity.setAdapter(kadeCityAdapter);

        bornFromCityTextWatcher = new BornFromCityTextWatcher(new BornFromCityCallBack() {
            @Override
            public void clearFields() {
                acBornFromCity.getText().clear();
                acBornFromCountry.requestFocus();
            }

            @Override
            public void successCallback(@NonNull List<City> list) {
                kadeCityAdapter.clear();
                kadeCityAdapter.addAll(list);
            }

            @Override
            public void failedCallback() {

            }
        });

        acBornFromCity.addTextChangedListener(bornFromCityTextWatcher);
        acBornFromCity.setOnItemClickListener((adapterView, view, position, l) -> {
            final City item = kadeCityAdapter.getItem(position);
            informedCity = item;
        });
    }

    /**
     * Picking a country passes its code to the city watcher so that city searches are made for
     * that country, then moves focus to the city field. Clearing the country drops the picked
     * city.
     */
    private void prepareCountryAutoComplete() {
        acBornFromCountry.setAdapter(kadeCountryAdapter);
        acBornFromCountry.addTextChangedListener(new BornFromCountryTextWatcher(new BornFromCountryCallBack() {
            @Override
            public void clearFields() {
                informedCity = null;
                acBornFromCity.getText().clear();
            }

            @Override
            public void successCallback(@NonNull List<Country> list) {
                kadeCountryAdapter.clear();
                kadeCountryAdapter.addAll(list);
            }

            @Override
            public void failedCallback() {

            }
        }));

        acBornFromCountry.setOnItemClickListener((adapterView, view, position, l) -> {
            if (bornFromCityTextWatcher != null)
                bornFromCityTextWatcher.setCountryCode(kadeCountryAdapter.getItem(position).getCode());

            acBornFromCity.requestFocus();
        });
    }

    /**
     * Like the CEP field, this listener replaces the ButterKnife focus binding and so calls
     * sendEvents itself. On focus loss, for a visitor who is not logged in and has a valid CPF and
     * birthday, it asks AccountRecovery whether the CPF is registered; the answer arrives in the
     * execute* callbacks.
     */
    private void prepareCpfListener() {
        etCpf.setOnFocusChangeListener((view, hasFocus) -> {
            sendEvents(view, hasFocus);
            if (hasFocus) return;
            if (Preferences.isCandidateLoggedIn()) return;
            if (!validateCpfAndBirthDay()) return;

            // Marks this as a check rather than a save, so executeNotExits does not store
            // anything.
            isSaving = false;

            String formattedBirthday = formatDateToRequest(etBirthday.getText().toString());
            String document = StringUtils.getStringWithoutSpecialChars(etCpf.getText().toString());

            AccountRecovery.Companion.checkIfUserAlreadyRegistered(document, formattedBirthday, this);
        });
    }

    /**
     * Converts the form's dd/MM/yyyy text to the request format, e.g. "05/03/1990" becomes
     * "1990-03-05". Returns null when parsing fails, which validateCpfAndBirthDay treats as an
     * invalid birthday.
     */
    private String formatDateToRequest(String currentDate) {
        SimpleDateFormat date = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");

        String formatedDate;

        try {
            formatedDate = newFormat.format(date.parse(currentDate));
        } catch (ParseException e) {
            e.printStackTrace();
            formatedDate = null;
        }

        return formatedDate;
    }

    /**
     * Save-path CPF check. A 404 means the CPF is free, and the save goes on only while isSaving
     * is true. A 504 shows a timeout. Any other code reads the body: a candidate with both email
     * and phone gets the "already registered" dialog with a help link, and one with only a name
     * gets the duplicate-CPF dialog.
     */
    private void checkIfUserAlreadyRegistered(String document, String birthday) {
        CandidateService service = new CandidateService();
        PrepareDialogs.showProgressDialog(this);
        service.checkIdentifier(document, birthday, new Callback<Candidate>() {
            @Override
            public void onResponse(@NotNull Call<Candidate> call, @NotNull Response<Candidate> response) {
                PrepareDialogs.hideProgressDialog();
                switch (response.code()) {
                    case 404:
                        if (isSaving) {
                            storeCandidate();
                        }
                        break;
                    case 504:
                        btDone.setEnabled(true);
                        analytics.trackEventWithPropertyAndValue("Timeout", "action", "Check profile");
                        SnackBarErrorMessagesProvider.showMessage(rootView, "socket_timout");
                        break;
                    default:
                        btDone.setEnabled(true);
                        Candidate resource = response.body();
                        // With no body or no candidate, the button is already re-enabled and
                        // nothing else happens.
                        if (resource == null || resource.candidateResource == null) return;
                        CandidateResource candidate = resource.candidateResource;

                        if (hasEmailAndPhone(candidate)) {
                            if (!isFinishing()) {
                                prepareDialogs.showCpfAlreadyRegisteredDialog(PersonalInfoActivity.this, candidate, index -> GlobalFunctions.openHelp(PersonalInfoActivity.this));
                            }
                        } else if (!candidate.name.isEmpty()) {
                            showAlreadyExistCpfDialog();
                        }
                        break;
                }
            }

            @Override
            public void onFailure(@NotNull Call<Candidate> call, @NotNull Throwable t) {
                // ErrorBundle maps the throwable to an app message key; the timeout key picks the
                // timeout snackbar, and any other key picks the generic create-candidate message.
                ErrorBundle error = ErrorBundle.adapt(t);

                PrepareDialogs.hideProgressDialog();
                btDone.setEnabled(true);
                if (error.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    SnackBarErrorMessagesProvider.showMessage(rootView, "socket_timout");
                } else {
                    SnackBarErrorMessagesProvider.showMessage(rootView, "create_candidate");
                }

                GlobalFunctions.handleNetworkException(PersonalInfoActivity.this, prepareDialogs, t);
            }
        });
    }


    /**
     * Called when a real grade is selected, so neither the high-school nor the university views
     * remain visible.
     */
    private void hideAllGradeViews() {
        for (View view : highSchoolViews) {
            view.setVisibility(View.GONE);
        }

        for (View view : universityViews) {
            view.setVisibility(View.GONE);
        }
    }

    private void showHighSchoolViews() {
        for (View view : highSchoolViews) {
            view.setVisibility(View.VISIBLE);
        }

        for (View view : universityViews) {
            view.setVisibility(View.GONE);
        }
    }


    private void showUniversityViews() {
        for (View view : highSchoolViews) {
            view.setVisibility(View.GONE);
        }

        for (View view : universityViews) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Only the name is carried over from the earlier signup steps.
     */
    private void loadFromPreferences() {
        etName.setText(Preferences.getString("el3_name"));
    }

    /**
     * Fetches the logged-in candidate and fills the form when a body arrives. A 504 response or a
     * socket-timeout failure swaps the form for the timeout container, whose button calls
     * reloadCandidate.
     */
    private void loadCandidateFromDatabase() {
        PrepareDialogs.showProgressDialog(this);

        service.showCandidate(new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                PrepareDialogs.hideProgressDialog();
                if (response.isSuccessful()) {
                    Candidate candidate = response.body();
                    if (candidate != null) {
                        currentCandidate = candidate.candidateResource;
                        loadCandidateInfo();
                    }
                } else if (response.code() == 504) {
                    containerPersonalInfo.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                ErrorBundle error = ErrorBundle.adapt(t);

                PrepareDialogs.hideProgressDialog();
                if (error.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    containerPersonalInfo.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                }

                GlobalFunctions.handleNetworkException(PersonalInfoActivity.this, prepareDialogs, t);
            }
        });
    }

    /**
     * Fills every section from currentCandidate. hideFields removes the signup-only fields,
     * changeButtonText relabels the button for an edit, and the keyboard is kept hidden so the
     * filled form opens without a focused field popping it up.
     */
    private void loadCandidateInfo() {
        loadProfilePhoto();
        loadSimpleFields();
        loadBirthdate();
        loadGender();
        hideFields();
        loadEducation();
        loadDriversLicenses();
        changeButtonText();
        loadSalary();
        loadMothersName();
        loadBornFrom();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Reads the picked image URI from preferences and scales the bitmap to fit inside 1200x1200
     * while keeping its aspect ratio. For example, 3000x2000 is scaled by 0.4 to 1200x800, and a
     * 600x400 image is enlarged to 1200x800.
     */
    private void loadProfilePhoto() {
        String imageUri = Preferences.getString("el3_profile_image");
        if (!imageUri.isEmpty()) {
            Uri uri = Uri.parse(imageUri);
            try {
                Bitmap imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                Matrix transform = new Matrix();
                transform.setRectToRect(new RectF(0, 0, imageBitmap.getWidth(), imageBitmap.getHeight()), new RectF(0, 0, 1200, 1200), Matrix.ScaleToFit.CENTER);
                Bitmap result = Bitmap.createBitmap(imageBitmap, 0, 0, imageBitmap.getWidth(), imageBitmap.getHeight(), transform, true);
                profileImage.setImageBitmap(result);
            } catch (IOException e) {
                // On a read failure the image view keeps its previous content, but
                // showImageOptions below still swaps the add button for the image.
                e.printStackTrace();
            }
            showImageOptions();
        }
    }

    private void loadMothersName() {
        if (!TextUtils.isEmpty(currentCandidate.getMotherName())) {
            etMothersName.setText(currentCandidate.getMotherName());
        }
    }

    /**
     * Only sets hints, never text, so informedCity stays null and born_from is not resent unless a
     * new city is picked. Splitting "Campinas, SP, Brasil" on commas gives a country hint of "
     * Brasil" and a city hint of "Campinas,  SP", since the spaces after the commas are kept.
     * Fewer than three parts leaves both hints unset.
     */
    private void loadBornFrom() {
        String bornFrom = currentCandidate.getBornFrom();

        if (TextUtils.isEmpty(bornFrom)) return;

        // Expected as "city, state, country"
        String[] bFParts = bornFrom.split(",");

        if (bFParts.length > 2) {

            if (!TextUtils.isEmpty(bFParts[2])) {
                acBornFromCountry.setHint(bFParts[2]);
            }

            if (!TextUtils.isEmpty(bFParts[0]) && !TextUtils.isEmpty(bFParts[1])) {
                acBornFromCity.setHint(String.format("%s, %s", bFParts[0], bFParts[1]));
            }
        }
    }

    /**
     * ELUtils maps the stored education key to a spinner position; the spinner's adapter must
     * already be set, which prepareGradesSpinner ensures.
     */
    private void loadEducation() {
        int selection = ELUtils.getEducationSpinnerPosition(currentCandidate.education);
        grade.setSelection(selection);
    }

    /**
     * performClick runs the bound showCategories handler so the category section is shown.
     * setChecked does not fire click listeners, so each letter is added to licenses here directly.
     * Letters outside A to E are ignored, and a null list leaves both radio buttons untouched.
     */
    private void loadDriversLicenses() {
        if (currentCandidate.getDriversLicense() != null) {
            if (currentCandidate.getDriversLicense().size() > 0) {
                haveDriversLicense.performClick();
                for (String currentLicense : currentCandidate.getDriversLicense()) {
                    switch (currentLicense) {
                        case "A":
                            licenses.add("A");
                            cbCategoryA.setChecked(true);
                            break;

                        case "B":
                            licenses.add("B");
                            cbCategoryB.setChecked(true);
                            break;

                        case "C":
                            licenses.add("C");
                            cbCategoryC.setChecked(true);
                            break;

                        case "D":
                            licenses.add("D");
                            cbCategoryD.setChecked(true);
                            break;

                        case "E":
                            licenses.add("E");
                            cbCategoryE.setChecked(true);
                            break;
                    }
                }
            } else {
                dontHaveDriversLicense.performClick();
            }
        }
    }

    /**
     * Opt-in, terms and password belong only to signup; when they are hidden, formValid still
     * checks the password and terms only for new users.
     */
    private void hideFields() {
        cbOptInWpp.setVisibility(View.GONE);
        llTerms.setVisibility(View.GONE);
        tvPassword.setVisibility(View.GONE);
        etPassword.setVisibility(View.GONE);
    }

    /**
     * A missing gender or "female" selects female; any other value selects male.
     */
    private void loadGender() {
        if (currentCandidate.gender == null) {
            rbFemale.setChecked(true);
            return;
        }
        if (currentCandidate.gender.equals("female")) {
            rbFemale.setChecked(true);
            rbMale.setChecked(false);
        } else {
            rbFemale.setChecked(false);
            rbMale.setChecked(true);
        }
    }

    /**
     * Converts the stored "1990-03-05" form into "05/03/1990" for display; on a parse failure the
     * field stays empty. isDateNotSet is not changed here.
     */
    private void loadBirthdate() {
        if (currentCandidate.birthdate != null && !currentCandidate.birthdate.isEmpty()) {
            String dateAsString = currentCandidate.birthdate;
            SimpleDateFormat fromUser = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat myFormat = new SimpleDateFormat("dd/MM/yyyy");

            try {
                Date date = fromUser.parse(dateAsString);
                String formatedDate = myFormat.format(date);
                etBirthday.setText(formatedDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadSimpleFields() {
        etName.setText(currentCandidate.name);
        loadPhone();
        loadZipcode();
        loadCPF();
        loadExcludeFromNotifications();
        etEmail.setText(currentCandidate.email);
    }

    /**
     * Shows the zip code through StringUtils.formatCep only when one is stored.
     */
    private void loadZipcode() {
        if (currentCandidate != null &&
                currentCandidate.addressApplicant != null &&
                currentCandidate.addressApplicant.zipCode != null &&
                !currentCandidate.addressApplicant.zipCode.isEmpty()) {
            etCep.setText(StringUtils.formatCep(currentCandidate.addressApplicant.zipCode));
        }
    }

    private void loadCPF() {
        if (currentCandidate.document != null && !currentCandidate.document.isEmpty()) {
            etCpf.setText(StringUtils.formatCpf(currentCandidate.document));
        }
    }

    private void loadPhone() {
        if (candidateHasPhone()) {
            etPhone.setText(StringUtils.formatPhone(currentCandidate.phone));
        }
    }

    /**
     * The checkbox is an opt-in while the stored flag is an exclusion, hence the inversion; a null
     * flag leaves the checkbox in its layout state.
     */
    private void loadExcludeFromNotifications() {
        Boolean excludeFromNotifications = currentCandidate.excludeFromNotifications;
        if(excludeFromNotifications != null) {
            cbOptInWpp.setChecked(!excludeFromNotifications);
        }
    }

    /**
     * setProgress keeps the value within the seek bar's range, and intValue drops any fraction.
     * The progress listener set in prepareSalary then updates the salary label.
     */
    private void loadSalary() {
        if (currentCandidate.getSalary() != null)
            sbSalary.setProgress(currentCandidate.getSalary().intValue());

        if (currentCandidate.getNegotiableSalary() != null) {

            if (currentCandidate.getNegotiableSalary()) {
                acceptNegotiableSalary.setChecked(true);
                dennyNegotiableSalary.setChecked(false);
            } else {
                acceptNegotiableSalary.setChecked(false);
                dennyNegotiableSalary.setChecked(true);
            }

        }
    }

    /**
     * Uses the platform Geocoder on the zip code and stores the first result's coordinates as
     * strings. When there is no result nothing is written, and setCandidatePreferences has already
     * cleared the old values just before this call.
     */
    private void calculateLatLng(String cep) {
        Geocoder earth = new Geocoder(this);
        try {
            List<Address> caps = earth.getFromLocationName(cep, 1);
            if (caps != null) {
                if (!caps.isEmpty()) {
                    String lat = String.valueOf(caps.get(0).getLatitude());
                    String lng = String.valueOf(caps.get(0).getLongitude());

                    Preferences.addString("el3_latitude", lat);
                    Preferences.addString("el3_longitude", lng);
                }
            }
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    /**
     * Accepts only 8 digits after removing the mask, e.g. "13010-000" becomes "13010000". It marks
     * the CEP valid at once, then asks the geocoding service. The answer arrives later and can
     * flip cepIsValid and set the coordinates and city, so a form validated before the reply sees
     * the earlier value.
     */
    private void isValidZipcode() {
        String postalCode = StringUtils.getStringWithoutSpecialChars(etCep.getText().toString());

        if (!postalCode.isEmpty() && postalCode.length() == 8) {
            cepIsValid = true;
            try {
                if (Integer.parseInt(postalCode) <= 512 && Integer.parseInt(postalCode) >= 99999) {
                    etCep.setError(getResources().getString(R.string.invalid_zipcode));
                    if (firstErrorField == null) firstErrorField = etCep;
                    cepIsValid = false;
                }
            } catch (Exception e) {
                cepIsValid = false;
                return;
            }
        } else {
            cepIsValid = false;
            return;
        }

        // Resolve the CEP to coordinates and city
        geocoisoService.geolocations(postalCode, new Callback<Geocoiso>() {
            @Override
            public void onResponse(@NotNull Call<Geocoiso> call, @NotNull Response<Geocoiso> response) {
                if (response.isSuccessful()) {
                    Geocoiso search = response.body();
                    Double latitude = search.resource.latitude;
                    Double longitude = search.resource.longitude;
                    // A reply without coordinates counts as an invalid CEP, just like an
                    // unsuccessful response.
                    if (latitude == null || longitude == null) {
                        etCep.setError(getResources().getString(R.string.invalid_zipcode));
                        if (firstErrorField == null) firstErrorField = etCep;

                        cepIsValid = false;
                        return;
                    }
                    validLatitude = latitude;
                    validLongitude = search.resource.longitude;
                    String id = search.resource.city;
                    if (id != null && !id.isEmpty()) {
                        city = search.resource.city;
                    }

                    // A good lookup clears any recorded first-error field, not just the CEP, so
                    // formValid's next run starts from a clean slate.
                    if (firstErrorField != null) firstErrorField = null;
                } else {
                    etCep.setError(getResources().getString(R.string.invalid_zipcode));
                    if (firstErrorField == null) firstErrorField = etCep;

                    cepIsValid = false;
                }
            }

            @Override
            public void onFailure(@NotNull Call<Geocoiso> call, @NotNull Throwable t) {
                // A timeout is only reported to Crashlytics and Sentry with the CEP, leaving
                // cepIsValid as set before the call; other errors go to the shared network
                // handler.
                ErrorBundle error = ErrorBundle.adapt(t);

                if (error.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    String message = "Geocoiso: error in " + postalCode;
                    Exception e = new Exception(message);
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }

                    Sentry.captureException(e);
                } else {
                    GlobalFunctions.handleNetworkException(PersonalInfoActivity.this, prepareDialogs, t);
                }
            }
        });
    }

    /**
     * Input masks for phone, CEP and CPF. Every reader strips them again with
     * getStringWithoutSpecialChars before validating or sending.
     */
    private void prepareMasksFields() {
        StringUtils.setPhoneTextWatcher(etPhone);
        StringUtils.setCEPTextWatcher(etCep);
        StringUtils.setCPFTextWatcher(etCpf);
    }

    /**
     * On a focusable EditText, the first tap gives focus instead of a click, so the focus listener
     * covers that tap and the click listener covers taps while the field already has focus.
     * onDateSet clears focus so the next tap opens the picker again.
     */
    private void prepareBirthdayEvents() {
        etBirthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNewUser()) {
                    analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.3");
                }
                DateDialog.getCalendar(PersonalInfoActivity.this, isDateNotSet, getFragmentManager(), true);
            }
        });

        etBirthday.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (isNewUser()) {
                        analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.3");
                    }
                    DateDialog.getCalendar(PersonalInfoActivity.this, isDateNotSet, getFragmentManager(), true);
                }
            }
        });
    }

    /**
     * Starts true and is changed only by isValidZipcode. formValid reads it last and, when false,
     * forces focus to the CEP field whatever was flagged before.
     */
    private boolean cepIsValid = true;

    /**
     * The label shows the current seek bar value through the wage_claim format string and is
     * refreshed on every change.
     */
    private void prepareSalary() {

        tvSalary.setText(getResources().getString(R.string.wage_claim, sbSalary.getProgress()));

        sbSalary.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvSalary.setText(getResources().getString(R.string.wage_claim, sbSalary.getProgress()));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    /**
     * Runs every check without stopping at the first failure, so all bad fields get an error at
     * once, but only the first one flagged is focused. It never resets isValid itself; callers do.
     * For example, a blank name and a bad email both show errors, and focus goes to the name.
     */
    private boolean formValid() {
        String name = etName.getText().toString().trim();
        if (name.isEmpty()) {
            etName.setError(getResources().getString(R.string.name_blank));
            if (firstErrorField == null) firstErrorField = etName;
            isValid = false;
        } else if (!FullNameValidator.isValidFullName(name)) {
            etName.setError(getResources().getString(R.string.name_invalid));
            if (firstErrorField == null) firstErrorField = etName;
            isValid = false;
        }

        String phone = StringUtils.getStringWithoutSpecialChars(etPhone.getText().toString());
        if (phone.isEmpty()) {
            etPhone.setError(getResources().getString(R.string.phone_blank));
            if (firstErrorField == null) firstErrorField = etPhone;
            isValid = false;
        }

        // A blank birthday fails both checks, and the second error message replaces the first; any
        // text other than exactly 10 characters, as in dd/MM/yyyy, is rejected.
        if (etBirthday.getText().toString().isEmpty()) {
            etBirthday.setError(getResources().getString(R.string.birthdate_blank));
            if (firstErrorField == null) firstErrorField = etBirthday;
            isValid = false;
        }
        if (etBirthday.getText().toString().length() != 10) {
            etBirthday.setError(getResources().getString(R.string.birthdate_invalid));
            if (firstErrorField == null) firstErrorField = etBirthday;
            isValid = false;
        }


        String cep = StringUtils.getStringWithoutSpecialChars(etCep.getText().toString());
        if (cep.isEmpty()) {
            etCep.setError(getResources().getString(R.string.cep_blank));
            if (firstErrorField == null) firstErrorField = etCep;
            isValid = false;
        }

        if (StringUtils.getStringWithoutSpecialChars(etCep.getText().toString()).length() != 8) {
            etCep.setError(getResources().getString(R.string.cep_invalid));
            if (firstErrorField == null) firstErrorField = etCep;
            isValid = false;
        }


        String cpf = StringUtils.getStringWithoutSpecialChars(etCpf.getText().toString());
        if (cpf.isEmpty()) {
            etCpf.setError(getResources().getString(R.string.document_blank));
            if (firstErrorField == null) firstErrorField = etCpf;
            isValid = false;
        }

        if (!CPFValidator.isValidCPF(cpf)) {
            etCpf.setError(getResources().getString(R.string.invalid_cpf));
            if (firstErrorField == null) firstErrorField = etCpf;
            isValid = false;
        }

        String email = etEmail.getText().toString();
        if (EmailValidator.isBlank(email)) {
            etEmail.setError(getResources().getString(R.string.email_blank));
            if (firstErrorField == null) firstErrorField = etEmail;
            isValid = false;
        }

        if (EmailValidator.isInvalid(email)) {
            etEmail.setError(getResources().getString(R.string.email_invalid));
            if (firstErrorField == null) firstErrorField = etEmail;
            isValid = false;
        }

        // Password and terms are required only during signup, matching hideFields for existing
        // candidates.
        if (isNewUser()) {

            if (etPassword.getText().toString().isEmpty()) {
                etPassword.setError(getResources().getString(R.string.password_blank));
                if (firstErrorField == null) firstErrorField = etPassword;
                isValid = false;
            }

            if (!cbAcceptTerms.isChecked()) {
                tvAcceptTermsText.setTextColor(getResources().getColor(R.color.red_joblist));
                isValid = false;
                SnackBarErrorMessagesProvider.showMessage(rootView, "accept_terms");
                if (firstErrorField == null) tvAcceptTermsText.requestFocus();
            }
        }

        // Accepted salary range is 800 to 10000 inclusive; for example, 750 shows the salary error
        // and 800 passes.
        if (sbSalary.getProgress() < 800 || sbSalary.getProgress() > 10000) {
            invalidSalary.setVisibility(View.VISIBLE);
            invalidSalary.requestFocus();
            isValid = false;
        } else {
            invalidSalary.setVisibility(View.GONE);
        }

        if (grade.getSelectedItemPosition() < 1) {
            invalidGrade.setVisibility(View.VISIBLE);
            grade.requestFocus();
            isValid = false;
        } else {
            invalidGrade.setVisibility(View.GONE);
        }

        if (!cepIsValid) {
            isValid = false;
            firstErrorField = etCep;
        }

        if (firstErrorField != null) {
            firstErrorField.requestFocus();
        }

        return isValid;
    }

    /**
     * Opens the CEP lookup page in a browser; without a browser, a toast is shown instead.
     */
    @OnClick(R.id.tv_dont_know_cep)
    public void searchCEP() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.buscacep.correios.com.br/sistemas/buscacep/")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, getString(R.string.msg_browser), Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
    }

    @OnClick(R.id.bt_done_personal_information)
    public void savePersonalInfo() {
        // The button stays disabled until one of the save paths re-enables it or the screen
        // finishes.
        btDone.setEnabled(false);
        long initialTime = SystemClock.elapsedRealtime();

        // Ignore repeated taps within the save interval
        if ((initialTime - lastSaveTime) < saveIntervalMs) {
            btDone.setEnabled(true);
            return;
        }

        lastSaveTime = initialTime;

        isSaving = true;

        // From here on, a "not registered" answer to the CPF check goes on to store the candidate.
        validateDocument();
    }

    /**
     * The server check runs only when the typed CPF differs from the saved one (or there is no
     * candidate), so an unchanged CPF saves directly. An empty CPF just runs formValid to show the
     * errors and re-enables the button.
     */
    private void validateDocument() {
        String document = StringUtils.getStringWithoutSpecialChars(etCpf.getText().toString());
        String formattedBirthday = formatDateToRequest(etBirthday.getText().toString());

        if (!document.isEmpty()) {
            if (currentCandidate == null || currentCandidate.document == null || !currentCandidate.document.equalsIgnoreCase(document)) {
                PrepareDialogs.showProgressDialog(this);
                checkIfUserAlreadyRegistered(document, formattedBirthday);
            } else {
                storeCandidate();
            }
        } else {
            if (!formValid()) {
                btDone.setEnabled(true);
            }
        }
    }

    private void storeCandidate() {
        // Reset before formValid, because validation only ever clears this flag.
        isValid = true;

        // An existing candidate is updated; otherwise a new user is signed up.
        if (formValid()) {
            if (currentCandidate != null) {
                updateCandidateInfo();
            } else if (isNewUser()) {
                createCandidateInfo();
            }
        } else {
            btDone.setEnabled(true);
        }
    }

    /**
     * Clears locally dismissed jobs, then builds the candidate from the form plus a single
     * interest taken from the earlier signup preferences. The position is the integer before the
     * first comma of the cleaned position preference. On success the login is stored, the push
     * token is sent, registration analytics fire, and the "know me from" dialog finishes the
     * screen with RESULT_OK when done.
     */
    private void createCandidateInfo() {
        PrepareDialogs.showProgressDialogNoCanceledOnTouch(this);
        DatabaseHelper.getInstance(PersonalInfoActivity.this).dropDismissedJobs();
        CandidateResource candidate = prepareCandidateToDatabase();
        candidate.interests = new ArrayList<>();
        InterestCandidate interestCandidate = new InterestCandidate();
        interestCandidate.sequence = 1;
        interestCandidate.position = Integer.parseInt(StringUtils.getStringWithoutSpecialChars(Preferences.getString("el3_position")).split(",")[0]);
        interestCandidate.category = Integer.parseInt(Preferences.getString("el3_category"));
        interestCandidate.experience = Preferences.getInt("el3_experience");
        candidate.interests.add(interestCandidate);
        candidate.password = etPassword.getText().toString();
        candidate.setSalary(sbSalary.getProgress());
        candidate.setNegotiableSalary(acceptNegotiableSalary.isChecked());
        candidate.origin = "android";

        if (!Preferences.getString("el3_facebook_id").isEmpty()) {
            candidate.facebook_id = Preferences.getString("el3_facebook_id");
        }
        service.signUpCandidate(candidate, new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {

                PrepareDialogs.hideProgressDialog();

                if (response.isSuccessful()) {

                    Candidate candidateResponse = response.body();
                    setCandidatePreferences(candidateResponse);
                    Preferences.setUserVisit(false);

                    if (FirebaseInstanceId.getInstance() != null) {
                        getTokenFirebase();
                    }

                    AppsFlyerAnalytics.completeRegistrationEvent(candidateResponse.candidateResource.user_id);
                    analytics.signup(candidateResponse);
                    analytics.trackEventWithUserID("CompleteRegistration", candidateResponse.candidateResource.user_id);

                    if (!activity.isFinishing()) {
                        PrepareDialogs prepareDialogs = new PrepareDialogs(new Dialog(activity), null);
                        prepareDialogs.showKnowMeFrom(new PrepareDialogsSimpleCallback() {
                            @Override
                            public void done() {
                                registerDone();
                            }
                        });
                    }
                } else {
                    btDone.setEnabled(true);
                    if (response.code() == 504) {
                        analytics.trackEventWithPropertyAndValue("Timeout", "action", "Personal info form");
                        SnackBarErrorMessagesProvider.showMessage(rootView, "socket_timout");
                    } else {
                        // The error body's "errors" value is turned into a string and handed to
                        // showError; an unreadable body is only reported to Crashlytics.
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errorMessage = jObjError.get("errors").toString();
                            showError(errorMessage);
                        } catch (Exception e) {
                            try {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                btDone.setEnabled(true);
                ErrorBundle error = ErrorBundle.adapt(t);

                PrepareDialogs.hideProgressDialog();

                if (error.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    SnackBarErrorMessagesProvider.showMessage(rootView, "socket_timout");
                    analytics.trackEventWithPropertyAndValue("Timeout", "action", "Personal info form");
                } else {
                    SnackBarErrorMessagesProvider.showMessage(rootView, "create_candidate");
                }
                GlobalFunctions.handleNetworkException(PersonalInfoActivity.this, prepareDialogs, t);
            }
        });
    }

    /**
     * Zero-pads single digits, e.g. 5 becomes "05" and 12 stays "12".
     */
    private String formatDay(int day) {
        if (day < 10) {
            return "0" + day;
        } else {
            return "" + day;
        }
    }

    /**
     * The picker's month is zero-based, so one is added before padding: 2 becomes "03", 8 becomes
     * "09", and 9 becomes "10".
     */
    private String formatMonth(int month) {
        if (month < 9) {
            return "0" + (month + 1);
        } else {
            return "" + (month + 1);
        }
    }

    /**
     * Builds the request body from the form. The birthday is sent as the displayed dd/MM/yyyy
     * text. The CEP coordinates go to a different address field for new and existing users, and
     * the city is sent only on signup. With neither licence button checked, no licence list is
     * set; with "have" checked, the shared licenses list itself is passed.
     */
    private CandidateResource prepareCandidateToDatabase() {
        CandidateResource candidate = new CandidateResource(true);

        String mothersName = etMothersName.getText().toString();

        candidate.name = etName.getText().toString();
        candidate.phone = StringUtils.getStringWithoutSpecialChars(etPhone.getText().toString());
        candidate.birthdate = etBirthday.getText().toString();
        candidate.document = StringUtils.getStringWithoutSpecialChars(etCpf.getText().toString());
        candidate.email = etEmail.getText().toString();
        candidate.education = ELUtils.getEducationKeyFromSpinner(grade.getSelectedItemPosition());
        candidate.excludeFromNotifications = !cbOptInWpp.isChecked();


        if (informedCity != null && !TextUtils.isEmpty(informedCity.toString())) {
            candidate.born_from = informedCity.toString();
        }

        if (!TextUtils.isEmpty(mothersName))
            candidate.mothers_name = mothersName;

        AddressApplicant address = new AddressApplicant();
        CoordinatesApplicant coordinates = new CoordinatesApplicant(validLatitude, validLongitude);
        if (isNewUser()) {
            address.geolocationApplicant = coordinates;
            address.city = city;
        } else {
            address.geolocationAttributes = coordinates;
        }
        address.zipCode = StringUtils.getStringWithoutSpecialChars(etCep.getText().toString());
        candidate.addressApplicant = address;
        // Gender is decided by comparing the checked button's label with the male string; no
        // checked button defaults to female.
        RadioButton genderButton = findViewById(genderGroup.getCheckedRadioButtonId());

        if (genderButton != null) {
            if (genderButton.getText().toString().equalsIgnoreCase(getResources().getString(R.string.male))) {
                candidate.gender = "male";
            } else {
                candidate.gender = "female";
            }
        } else {
            candidate.gender = "female";
        }

        if (dontHaveDriversLicense.isChecked()) {
            candidate.setDriversLicense(new ArrayList<>());
        } else if (haveDriversLicense.isChecked()) {
            candidate.setDriversLicense(licenses);
        }

        candidate.setSalary(sbSalary.getProgress());
        candidate.setNegotiableSalary(acceptNegotiableSalary.isChecked());
        return candidate;
    }

    /**
     * On success the screen records the candidate origin when it was fetched from the server, logs
     * analytics, refreshes the push token if needed and finishes with RESULT_OK. On failure the
     * button is re-enabled and a timeout or server message is shown.
     */
    private void updateCandidateInfo() {
        PrepareDialogs.showProgressDialog(PersonalInfoActivity.this);

        service.updateCandidate(prepareCandidateToDatabase(), new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                PrepareDialogs.hideProgressDialog();
                if (response.isSuccessful()) {
                    Candidate candidateResponse = response.body();
                    Intent intent = new Intent();

                    if (loadCandidate) {
                        Preferences.addString("el3_candidate_origin", "conversion_from_company");
                    }

                    analytics.signup(candidateResponse);
                    tryUpdateCandidateToken();

                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    btDone.setEnabled(true);
                    if (response.code() == 504) {
                        SnackBarErrorMessagesProvider.showMessage(rootView, "socket_timout");
                    } else {
                        try {
                            JSONObject jObjError = new JSONObject(response.errorBody().string());
                            String errorMessage = jObjError.get("errors").toString();
                            SnackBarErrorMessagesProvider.showMessage(rootView, errorMessage);
                        } catch (Exception e) {
                            try {
                                FirebaseCrashlytics.getInstance().recordException(e);
                            } catch (Exception ex) {
                                FirebaseCrashlytics.getInstance().recordException(ex);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                btDone.setEnabled(true);
                ErrorBundle error = ErrorBundle.adapt(t);

                PrepareDialogs.hideProgressDialog();
                if (error.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    SnackBarErrorMessagesProvider.showMessage(rootView, "socket_timout");
                } else {
                    SnackBarErrorMessagesProvider.showMessage(rootView, "update_candidate");
                }
                GlobalFunctions.handleNetworkException(PersonalInfoActivity.this, prepareDialogs, t);
            }
        });
    }

    /**
     * Both gender buttons only log an analytics step, and only for new users.
     */
    @OnClick({R.id.rb_female, R.id.rb_male})
    public void sendEventGender() {
        if (isNewUser()) {
            analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.4");
        }
    }

    /**
     * Logs a signup step label for each field as it gains focus, only for new users. The CEP and
     * CPF listeners also call it directly, because their own listeners replace this binding.
     */
    @OnFocusChange({R.id.et_email, R.id.et_name, R.id.et_password, R.id.et_cep, R.id.et_cpf, R.id.et_phone})
    public void sendEvents(View edit, boolean b) {
        if (!isNewUser()) return;

        if (b) {
            switch (edit.getId()) {
                case R.id.et_email:
                    analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.7");
                    break;
                case R.id.et_name:
                    analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.1");
                    break;
                case R.id.et_password:
                    analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.8");
                    break;
                case R.id.et_cep:
                    analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.5");
                    break;
                case R.id.et_cpf:
                    analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.6");
                    break;
                case R.id.et_phone:
                    analytics.trackEventWithPropertyAndValue("Signup Step", "step", "4.2");
                    break;
            }
        }
    }

    /**
     * The dialog content and behaviour come entirely from PrepareDialogs.
     */
    @OnClick(R.id.bt_change_pwd)
    public void changePassword() {
        new PrepareDialogs(dialog, null).showChangePasswordDialog(this);
    }

    /**
     * prepareDialogs fills the shared dialog first, so the recovery button can then be looked up
     * in it. The button opens the welcome chat in recovered-email mode and closes this task's
     * activities, and failures are only reported.
     */
    private void showEmailSentDialog() {
        PrepareDialogs.hideProgressDialog();
        prepareDialogs.emailSentDialog();

        TextView btAccessAccountRecovery = dialog.findViewById(R.id.bt_access_acount_recovery);
        btAccessAccountRecovery.setOnClickListener(v -> {
            Intent intent = new Intent(PersonalInfoActivity.this, WelcomeChatActivity.class);
            intent.putExtra("chattype", "emailrecovered");
            try {
                startActivity(intent);
                finishAffinity();
            } catch (Exception e) {
                try {
                    FirebaseCrashlytics.getInstance().recordException(e);
                } catch (Exception ex) {
                    FirebaseCrashlytics.getInstance().recordException(ex);
                }
            }
        });

        showDialog(dialog);
    }

    /**
     * After the SMS is sent, the dialog's button opens login and closes this task's activities.
     */
    private void showNewPasswordSentDialog() {
        PrepareDialogs.hideProgressDialog();
        prepareDialogs.newPasswordSentDialog();

        TextView btAccessPasswordRecovery = dialog.findViewById(R.id.bt_access_password_recovery);
        btAccessPasswordRecovery.setOnClickListener(v -> {
            startActivity(new Intent(PersonalInfoActivity.this, LoginActivity.class));
            finishAffinity();
        });

        showDialog(dialog);
    }

    /**
     * Shown when a CPF belongs to an account without both email and phone; its button dismisses
     * the dialog and opens help.
     */
    private void showAlreadyExistCpfDialog() {
        prepareDialogs.duplicatedCpfDialog();

        TextView btTalkToSupport = dialog.findViewById(R.id.bt_talk_to_support);

        btTalkToSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                GlobalFunctions.openHelp(PersonalInfoActivity.this);
            }
        });

        showDialog(dialog);
    }

    /**
     * Unlike the other duplicate dialogs, this one can be dismissed by tapping outside or by back.
     * Its buttons either send a new password by SMS to the typed phone or open help.
     */
    private void showDuplicatedPhoneDialog() {
        prepareDialogs.duplicatedPhoneDialog();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        TextView btRecoverPasswordPhone = dialog.findViewById(R.id.bt_recover_password_phone);
        TextView btTalkToSupport = dialog.findViewById(R.id.bt_talk_to_support);

        btRecoverPasswordPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendNewPasswordSms();
            }
        });

        btTalkToSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                GlobalFunctions.openHelp(PersonalInfoActivity.this);
            }
        });
        showDialog(dialog);
    }

    /**
     * Offers recovery by email to the typed address, or help.
     */
    private void showDuplicatedEmailDialog() {
        prepareDialogs.duplicatedEmailDialog();

        TextView btRecoverAccountEmail = dialog.findViewById(R.id.bt_recover_account_email);
        TextView btTalkToSupport = dialog.findViewById(R.id.bt_talk_to_support);

        btRecoverAccountEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                sendRecoverAccountEmail();
            }
        });

        btTalkToSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                GlobalFunctions.openHelp(PersonalInfoActivity.this);
            }
        });
        showDialog(dialog);
    }

    /**
     * Sends the unmasked phone to the forgot-password endpoint. On success
     * showNewPasswordSentDialog hides the progress dialog itself. A timeout is reported to
     * Crashlytics together with the phone, and other errors go to the shared handler.
     */
    private void sendNewPasswordSms() {
        dialog.dismiss();

        PrepareDialogs.showProgressDialog(this);

        LoginResource loginResource = new LoginResource();
        loginResource.phone = StringUtils.getStringWithoutSpecialChars(etPhone.getText().toString());

        analytics.trackEvent("Forgot Password Link");
        authService.forgetPassword(loginResource, new Callback<AuthCandidate>() {
            @Override
            public void onResponse(Call<AuthCandidate> call, Response<AuthCandidate> response) {
                if (response.isSuccessful()) {
                    showNewPasswordSentDialog();
                } else {
                    PrepareDialogs.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<AuthCandidate> call, Throwable t) {
                ErrorBundle error = ErrorBundle.adapt(t);

                PrepareDialogs.hideProgressDialog();
                if (error.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    String message = "PersonalInfo: SMS Recovery Account Timeout for phone " + loginResource.phone;
                    Exception e = new Exception(message);
                    try {
                        FirebaseCrashlytics.getInstance().recordException(e);
                    } catch (Exception ex) {
                        FirebaseCrashlytics.getInstance().recordException(ex);
                    }
                } else {
                    GlobalFunctions.handleNetworkException(PersonalInfoActivity.this, prepareDialogs, t);
                }
            }
        });
    }

    /**
     * Sends the typed email to the account-recovery endpoint, and on success shows the email-sent
     * dialog.
     */
    private void sendRecoverAccountEmail() {
        dialog.dismiss();

        PrepareDialogs.showProgressDialog(PersonalInfoActivity.this);

        LoginResource loginResource = new LoginResource();
        loginResource.setEmail(etEmail.getText().toString());
        analytics.trackEvent("Recover account with email");
        authService.recoverAccount(loginResource, new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    showEmailSentDialog();
                } else {
                    PrepareDialogs.hideProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                GlobalFunctions.handleNetworkException(PersonalInfoActivity.this, prepareDialogs, t);
            }
        });
    }

    /**
     * Chooses a reaction by substring. Any mention of "email" wins first, then a string containing
     * both "phone" and "taken"; for example, a message holding "phone" and "has already been
     * taken" opens the phone dialog. Anything else is passed to the snackbar provider as is.
     */
    private void showError(String errorMessage) {
        if (errorMessage.contains("email")) {
            showDuplicatedEmailDialog();
        } else if (errorMessage.contains("phone") && errorMessage.contains("taken")) {
            showDuplicatedPhoneDialog();
        } else {
            SnackBarErrorMessagesProvider.showMessage(rootView, errorMessage);
        }
    }

    /**
     * Called from the "know me from" dialog after signup.
     */
    private void registerDone() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Retry from the timeout view: the form is shown again and the fetch restarts.
     */
    @OnClick(R.id.bt_timout)
    public void reloadCandidate() {
        containerTimeout.setVisibility(View.GONE);
        containerPersonalInfo.setVisibility(View.VISIBLE);
        loadCandidateFromDatabase();
    }

    /**
     * Example: year 1990, month 2, day 5 gives "05/03/1990", the exact 10-character form that
     * formValid and formatDateToRequest expect.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        isDateNotSet = false;
        String date = formatDay(dayOfMonth) + "/" + formatMonth(monthOfYear) + "/" + year;
        etBirthday.setText(date);
        etBirthday.clearFocus();
    }

    /**
     * Stores login, user id and refresh token. Writing -1 to el3_new_user makes isNewUser false
     * from here on. The old coordinates are cleared before geocoding the new zip code, so none
     * remain if the geocoder finds nothing.
     */
    private void setCandidatePreferences(Candidate candidateResponse) {
        Preferences.storeLoginCandidate(candidateResponse.token, candidateResponse.candidateResource);
        Preferences.addString("el3_user_id", candidateResponse.candidateResource.user_id);
        Preferences.addInt("el3_new_user", -1);
        Preferences.setUserHasDocument();
        Preferences.cleanValue("el3_latitude");
        Preferences.cleanValue("el3_longitude");
        calculateLatLng(candidateResponse.candidateResource.addressApplicant.zipCode);
        Preferences.storeTokenRefresh(candidateResponse.refresh);
    }

    /**
     * Opens the terms-and-conditions page in a browser.
     */
    @OnClick(R.id.tv_term_conditions)
    public void goToTermsConditions() {
        startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.jobportal.example/pt-br/termos-condicoes/termos-e-condicoes-de-uso")));
    }

    /**
     * Keeps a reference for the signup callback, which checks isFinishing on it and builds a
     * dialog from it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        activity = this;
    }

    /**
     * Asks for storage read permission; once granted, it opens any image picker through
     * ACTION_GET_CONTENT, with results arriving in onActivityResult. A refusal does nothing.
     */
    @OnClick(R.id.ll_add_profile_photo)
    public void addProfilePicture() {
        new Permissive.Request(Manifest.permission.READ_EXTERNAL_STORAGE)
                .whenPermissionsGranted(
                        new PermissionsGrantedListener() {
                            @Override
                            public void onPermissionsGranted(String[] permissions) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                startActivityForResult(intent, PICK_PROFILE_PICTURE);
                            }
                        }
                )
                .whenPermissionsRefused(new PermissionsRefusedListener() {
                    @Override
                    public void onPermissionsRefused(String[] permissions) {

                    }
                })
                .execute(this);
    }

    /**
     * The picked URI is saved to preferences and then read back by loadProfilePhoto, which draws
     * it and hides the add button.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_PROFILE_PICTURE && resultCode == RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri imagemUri = data.getData();
                Preferences.addString("el3_profile_image", imagemUri.toString());
                loadProfilePhoto();
            }
        }
    }

    /**
     * Swaps the add-photo button for the image once a photo exists.
     */
    private void showImageOptions() {
        addProfilePicButton.setVisibility(View.GONE);
        profileImage.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the timeout result of the focus-loss CPF check and logs it under the same analytics
     * action as the save-path check.
     */
    @Override
    public void executeTimeout() {
        analytics.trackEventWithPropertyAndValue("Timeout", "action", "Check profile");
        SnackBarErrorMessagesProvider.showMessage(rootView, "socket_timout");
    }

    /**
     * A CPF registered to an account with contact data; the dialog is skipped if the screen is
     * already closing.
     */
    @Override
    public void executeAccountExits(@NotNull CandidateResource candidate) {
        if(!isFinishing()) {
            prepareDialogs.showCpfAlreadyRegisteredDialog(PersonalInfoActivity.this, candidate, index -> GlobalFunctions.openHelp(PersonalInfoActivity.this));
        }
    }

    /**
     * A CPF registered to an account without full contact data.
     */
    @Override
    public void executeAccountCPFExists() {
        showAlreadyExistCpfDialog();
    }

    /**
     * The CPF is free. A save goes on only if the check came from the save flow, so it never runs
     * after a plain focus-loss check.
     */
    @Override
    public void executeNotExits() {
        if (isSaving) {
            storeCandidate();
        }
    }

    /**
     * Hides any progress dialog and shows either the timeout or the generic create-candidate
     * message before the shared network handler runs.
     */
    @Override
    public void executeFailure(@NotNull Call<Candidate> call, @NotNull Throwable t) {
        ErrorBundle error = ErrorBundle.adapt(t);

        PrepareDialogs.hideProgressDialog();
        if(error.getAppMessage().equalsIgnoreCase("socket_timout")) {
            SnackBarErrorMessagesProvider.showMessage(rootView, "socket_timout");
        } else {
            SnackBarErrorMessagesProvider.showMessage(rootView, "create_candidate");
        }

        GlobalFunctions.handleNetworkException(PersonalInfoActivity.this, prepareDialogs, t);
    }

    /**
     * Lighter check used before the focus-loss CPF lookup. It resets isValid, flags CPF and
     * birthday errors and records the first bad field without moving focus. The birthday must be
     * 10 characters and parse as dd/MM/yyyy.
     */
    private boolean validateCpfAndBirthDay() {
        isValid = true;

        if (etCpf.getText().toString().isEmpty()) {
            etCpf.setError(getResources().getString(R.string.document_blank));
            if (firstErrorField == null) firstErrorField = etCpf;
            isValid = false;
        }

        if (!CPFValidator.isValidCPF(StringUtils.getStringWithoutSpecialChars(etCpf.getText().toString()))) {
            etCpf.setError(getResources().getString(R.string.invalid_cpf));
            if (firstErrorField == null) firstErrorField = etCpf;
            isValid = false;
        }

        if (etBirthday.getText().toString().isEmpty()) {
            etBirthday.setError(getResources().getString(R.string.birthdate_blank));
            if (firstErrorField == null) firstErrorField = etBirthday;
            isValid = false;
        }

        if (etBirthday.getText().toString().length() != 10 || formatDateToRequest(etBirthday.getText().toString()) == null) {
            etBirthday.setError(getResources().getString(R.string.birthdate_invalid));
            if (firstErrorField == null) firstErrorField = etBirthday;
            isValid = false;
        }

        return isValid;
    }
}
