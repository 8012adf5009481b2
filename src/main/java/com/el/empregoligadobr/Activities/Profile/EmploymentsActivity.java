/*
 * Builds one job entry from a form and sends it through CandidateService.updateCandidate. onCreate
 * wires the fields. The area arrives through onActivityResult into position. Both date fields
 * share a single onDateSet, told apart by dateOpened. position, startDate and endDate hold the
 * chosen values, while the EditTexts only display them. A tap on save runs validateForm, and only
 * if it passes does saveEmployment build the entry with prepareEmployment.
 */
package com.el.empregoligadobr.Activities.Profile;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.EmploymentCandidate;
import com.el.empregoligadobr.Models.Resources.Linnaeus.Position;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.DateDialog;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.GlobalFunctions;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for adding one job to the candidate's history: company, area (chosen in
 * InterestsActivity with "new_employment"), start date and either an end date or "current job".
 * The job is sent as the only entry of the candidate's employments, which the backend adds to
 * the ones already stored; on success the screen closes and JobExperienceActivity reloads the list.
 */
public class EmploymentsActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

    /**
     * Request code matched in onActivityResult; results for any other code are ignored.
     */
    private static final int REQUEST_AREA = 12;

    private EditText etCompany;
    private EditText etArea;
    private EditText etSince;
    private EditText etUntil;
    private CheckBox cbCurrent;
    /**
     * Content root that the error snackbars attach to.
     */
    private View root;
    /**
     * Only passed to GlobalFunctions.handleNetworkException on failure; the progress dialog itself
     * uses the static PrepareDialogs calls.
     */
    private PrepareDialogs prepareDialogs;

    /**
     * Null until an area is picked. validateForm rejects the form while it is null, which lets
     * prepareEmployment dereference it safely.
     */
    private Position position;
    /**
     * The date field whose picker is open; onDateSet writes into it.
     */
    private EditText dateOpened;
    /**
     * Chosen dates as year-month-day, the format the backend stores.
     */
    private String startDate;
    /**
     * Null while no end date is picked, and reset to null whenever the current-job box is checked.
     */
    private String endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_employments);
        root = findViewById(android.R.id.content);
        etCompany = findViewById(R.id.et_employment_company);
        etArea = findViewById(R.id.et_employment_area);
        etSince = findViewById(R.id.et_employment_since);
        etUntil = findViewById(R.id.et_employment_until);
        cbCurrent = findViewById(R.id.cb_employment_current);
        Button btSave = findViewById(R.id.bt_save_employment);
        prepareDialogs = new PrepareDialogs(new Dialog(this), null);

        setTitle(R.string.employment_screen_title);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        etArea.setOnClickListener(v -> {
            Intent intent = new Intent(this, InterestsActivity.class);
            intent.putExtra("new_employment", true);
            startActivityForResult(intent, REQUEST_AREA);
        });
        // Each field reopens its picker on its own stored date, so editing a chosen date starts
        // from that date.
        etSince.setOnClickListener(v -> openDatePicker(etSince, startDate));
        etUntil.setOnClickListener(v -> openDatePicker(etUntil, endDate));
        // A current job has no end date.
        cbCurrent.setOnCheckedChangeListener((button, checked) -> {
            etUntil.setVisibility(checked ? View.GONE : View.VISIBLE);
            // Clearing on check means that unchecking later shows an empty field, and validateForm
            // then asks for a new end date.
            if (checked) {
                etUntil.setText("");
                etUntil.setError(null);
                endDate = null;
            }
        });
        btSave.setOnClickListener(v -> {
            if (validateForm()) {
                saveEmployment();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a position, is ignored and keeps any area chosen
        // before.
        if (requestCode == REQUEST_AREA && resultCode == RESULT_OK && data != null
                && data.getSerializableExtra("choosen_position") != null) {
            // For a new employment the picker returns a category, as its first position.
            position = (Position) data.getSerializableExtra("choosen_position");
            // The field shows the category's name, not the position's own name.
            etArea.setText(position.getCategory().getName());
            etArea.setError(null);
        }
    }

    /**
     * Opens on the field's date, or today when it has none.
     */
    private void openDatePicker(EditText field, String date) {
        dateOpened = field;
        Calendar calendar = Calendar.getInstance();
        boolean dateNotSet = date == null;
        // A stored value with month 07 splits into its three numbers, and the month becomes
        // Calendar month 6 because Calendar months start at 0.
        if (!dateNotSet) {
            String[] parts = date.split("-");
            calendar.set(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[2]));
        }
        // The picker gets the fields of calendar, which is today unless a stored date was applied.
        // dateNotSet tells DateDialog which case applies.
        DateDialog.getCalendar(this, dateNotSet, getFragmentManager(), false,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {
        // dateOpened is cleared after each pick, so a callback that arrives with no field open
        // writes nothing.
        if (dateOpened == null) return;
        // The month arrives zero-based.
        String date = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day);
        // This is an identity check: any field other than etSince is treated as the end date.
        if (dateOpened == etSince) {
            startDate = date;
        } else {
            endDate = date;
        }
        dateOpened.setText(String.format(Locale.ROOT, "%02d/%02d/%04d", day, month + 1, year));
        dateOpened.setError(null);
        dateOpened = null;
    }

    /**
     * Every failing field gets its own error. Year-month-day dates compare as text.
     */
    private boolean validateForm() {
        boolean valid = true;
        // A company made only of spaces counts as blank, and the same trim is applied when the
        // entry is built.
        if (etCompany.getText().toString().trim().isEmpty()) {
            etCompany.setError(getString(R.string.employment_company_blank));
            valid = false;
        }
        if (position == null) {
            etArea.setError(getString(R.string.employment_area_blank));
            valid = false;
        }
        if (startDate == null) {
            etSince.setError(getString(R.string.employment_start_date_blank));
            valid = false;
        }
        if (!cbCurrent.isChecked()) {
            if (endDate == null) {
                etUntil.setError(getString(R.string.employment_end_date_blank));
                valid = false;
            } else if (startDate != null && endDate.compareTo(startDate) < 0) {
                etUntil.setError(getString(R.string.employment_end_date_before_start));
                valid = false;
            }
        }
        return valid;
    }

    private EmploymentCandidate prepareEmployment() {
        EmploymentCandidate employment = new EmploymentCandidate();
        employment.setCompanyName(etCompany.getText().toString().trim());
        // Both the category id and the position id come from the single Position returned by the
        // area picker.
        employment.setCategory(position.getCategory().getId());
        employment.setPosition(position.getId());
        employment.setStartDate(startDate);
        employment.setWorking(cbCurrent.isChecked());
        // endDate is already null while the box is checked; this line sends null in that case
        // regardless.
        employment.setEndDate(cbCurrent.isChecked() ? null : endDate);
        return employment;
    }

    /**
     * A 504 or a timeout shows the timeout message, server errors their text, anything else
     * "update_candidate".
     */
    private void saveEmployment() {
        // Only employments is filled in; the other parts of the resource are left as the
        // constructor sets them.
        CandidateResource resource = new CandidateResource(true);
        List<EmploymentCandidate> employments = new ArrayList<>();
        employments.add(prepareEmployment());
        resource.employments = employments;

        PrepareDialogs.showProgressDialog(this);
        new CandidateService().updateCandidate(resource, new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {
                PrepareDialogs.hideProgressDialog();
                if (response.isSuccessful()) {
                    // The empty Intent carries only the success code for the caller.
                    setResult(RESULT_OK, new Intent());
                    finish();
                } else if (response.code() == 504) {
                    SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
                } else {
                    String message = "update_candidate";
                    try {
                        // Takes the body's errors value as text, such as a JSON object or array
                        // printed whole. A missing body, invalid JSON or a missing key throws
                        // here, and the general message stays.
                        message = new JSONObject(response.errorBody().string()).get("errors").toString();
                    } catch (Exception e) {
                        // No readable errors in the body: the general message stays.
                    }
                    SnackBarErrorMessagesProvider.showMessage(root, message);
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                // The adapted app message decides between the timeout snackbar and the general
                // one. Both paths still go on to handleNetworkException.
                ErrorBundle errorBundle = ErrorBundle.adapt(t);
                PrepareDialogs.hideProgressDialog();
                if (errorBundle.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
                } else {
                    SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                }
                GlobalFunctions.handleNetworkException(EmploymentsActivity.this, prepareDialogs, t);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
