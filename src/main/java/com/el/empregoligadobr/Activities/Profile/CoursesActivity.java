/*
 * Edits one course entry of a candidate's profile, either creating a new one or updating the one
 * passed in the launching intent under "course". onCreate inflates the form and calls getExtras,
 * which fills the fields from an existing course and then wires the position and date listeners.
 * The position comes back from InterestsActivity through onActivityResult. Dates come from a
 * picker through onDateSet, and an optional certificate image goes through the cropper into the
 * multipart image field. The save button runs validateForm, then createNewCourse or updateCourse,
 * which send prepareCourse's snapshot of the form through CandidateService and close the screen on
 * success.
 */
package com.el.empregoligadobr.Activities.Profile;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.API.Services.LinnaeusService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Models.Resources.Candidate.CourseCandidate;
import com.el.empregoligadobr.Models.Resources.Linnaeus.Category;
import com.el.empregoligadobr.Models.Resources.Linnaeus.Position;
import com.el.empregoligadobr.Models.Resources.Linnaeus.PositionCollection;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.DateDialog;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.el.empregoligadobr.Utils.RequestCodes;
import com.github.jksiezni.permissive.Permissive;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import io.sentry.Sentry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CoursesActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener {

   @BindView(R.id.bt_save_course)
   Button btSaveCourse;
   @BindView(R.id.et_courses_code)
   EditText etCode;
   @BindView(R.id.et_courses_institution)
   EditText etInstitution;
   @BindView(R.id.et_courses_position)
   EditText etPosition;
   @BindView(R.id.et_courses_name)
   EditText etCourseName;
   @BindView(R.id.et_courses_id)
   EditText etId;
   @BindView(R.id.et_since_course)
   TextInputLayout etSince;
   @BindView(R.id.et_until_course)
   TextInputLayout etUntil;
   @BindView(R.id.rb_course_done)
   RadioButton rbCourseDone;
   @BindView(R.id.rb_course_running)
   RadioButton rbCourseRunning;
   @BindView(R.id.tv_until_course)
   TextView tvUntil;
   @BindView(R.id.ll_image_uploaded)
   LinearLayout containerImageUploaded;
   @BindView(R.id.ll_upload_photo)
   LinearLayout btUploadImage;
   @BindView(R.id.tv_request_focus_courses)
   EditText requestFocusCourses;
   @BindView(R.id.sv_container_course)
   ScrollView containerCourse;
   @BindView(R.id.ll_timeout)
   LinearLayout containerTimeout;
   /**
    * Initialised to today when the activity is built; month is zero-based as in Calendar.
    * onDateSet overwrites these, so both date pickers share one remembered date and choosing the
    * start date seeds the end date picker.
    */
   Calendar calendar = Calendar.getInstance();
   boolean dateNotSet = true;
   int day = calendar.get(Calendar.DAY_OF_MONTH);
   int month = calendar.get(Calendar.MONTH);
   int year = calendar.get(Calendar.YEAR);
   /**
    * One Dialog shared with prepareDialogs, so deletePhoto can show and dismiss the same instance
    * that PrepareDialogs fills.
    */
   private Dialog dialog;
   /**
    * Null means a new course is being created; persistCourse picks create or update on this alone.
    */
   private CourseCandidate course = null;
   /**
    * The date field whose focus opened the picker, used once by onDateSet and then cleared.
    */
   private EditText dateOpened;
   private EditText nextFocus;
   private CandidateService candidateService;
   private InputStream inputStream = null;
   private Position position;
   /**
    * Pending certificate upload; null means no new image is sent with the request.
    */
   private MultipartBody.Part image = null;
   private PrepareDialogs prepareDialogs;
   private View root;
   private String other = "";
   /**
    * Passed to updateCourse; set when the certificate is removed in deletePhoto and reset by
    * prepareImage once a new image is chosen.
    */
   private boolean destroyImage = false;
   /**
    * Registered as a field initialiser because registerForActivityResult must be called before the
    * activity reaches the started state.
    */
   private final ActivityResultLauncher<CropImageContractOptions> cropImage = registerForActivityResult(
      new CropImageContract(), this::onCropImageResult);

   /**
    * If storage read permission is already granted the cropper starts at once; otherwise storage
    * and camera are requested together and a refusal does nothing. Any exception is reported to
    * Sentry instead of crashing the screen.
    */
   @OnClick({ R.id.ll_upload_photo, R.id.tv_cv_course })
   public void choosePhoto() {
      try {
         if (Permissive.checkPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            startCameraWithoutUri();
         } else {
            Permissive.Request request = new Permissive.Request(Manifest.permission.READ_EXTERNAL_STORAGE,
                  Manifest.permission.CAMERA);
            request.whenPermissionsGranted(strings -> startCameraWithoutUri())
               .whenPermissionsRefused(strings -> { })
               .execute(this);
         }
      } catch (Exception e) {
         Sentry.captureException(e);
      }
   }

   @OnClick(R.id.tv_delete_cv)
   public void deletePhoto() {
      // Swaps the uploaded-certificate panel back to the upload button and drops the pending part,
      // so a later update sends destroyImage as true.
      prepareDialogs.deletePhotoCourseDialog(buttonId -> {
         switch (buttonId) {
            case R.id.bt_cancel_exit:
               image = null;
               destroyImage = true;
               containerImageUploaded.setVisibility(View.GONE);
               btUploadImage.setVisibility(View.VISIBLE);
               break;
            case R.id.bt_confirm_exit:
               dialog.dismiss();
               break;
            default:
               break;
         }
      });
      showDialog(dialog);
   }

   /**
    * Reads the stream in 1024-byte chunks until read returns -1; a 2500-byte image takes three
    * reads of 1024, 1024 and 452. On an IOException the bytes read so far are returned rather than
    * failing.
    */
   public byte[] getBytes(InputStream inputStream) {
      ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
      int bufferSize = 1024;
      byte[] buffer = new byte[bufferSize];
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
    * Loads the whole cropped image into memory and hands it to prepareImage, which hides the
    * progress dialog shown here.
    */
   public void handleCropImageResult(Uri uriImage) {
      PrepareDialogs.hideProgressDialog();
      try {
         inputStream = this.getContentResolver().openInputStream(uriImage);
         PrepareDialogs.showProgressDialog(this);
         prepareImage(getBytes(inputStream));
         inputStream.close();
      } catch (Exception e) {
         FirebaseCrashlytics.getInstance().recordException(e);
      }
   }

   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Only the InterestsActivity request is handled; a cancelled result or one without a
      // "choosen_position" extra leaves the current position unchanged.
      if (requestCode == RequestCodes.INTERESTS) {
         if (resultCode == RESULT_OK) {
            if (data != null) {
               Bundle bundle = data.getExtras();
               if (bundle != null) {
                  if (bundle.getSerializable("choosen_position") != null) {
                     position = (Position) bundle.getSerializable("choosen_position");
                     if (position != null) {
                        etPosition.setText(position.getName());
                     }
                  }
               }
            }
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // The inflated root is kept so snackbars in the callbacks can attach to it.
      root = LayoutInflater.from(this).inflate(R.layout.activity_courses, null);
      setContentView(root);
      ButterKnife.bind(this);
      other = getResources().getString(R.string.others);
      dialog = new Dialog(this);
      prepareDialogs = new PrepareDialogs(dialog, null);
      setTitle(R.string.courses_screen_label);
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowHomeEnabled(true);
      getExtras();
   }

   /**
    * Only a successful crop reaches handleCropImageResult; cancellation and failure are just
    * logged, leaving any earlier image in place.
    */
   public void onCropImageResult(CropImageView.CropResult result) {
      if (result.isSuccessful()) {
         Uri uriContent = result.getUriContent();
         Objects.requireNonNull(uriContent);
         handleCropImageResult(uriContent);
      } else if (result.equals(CropImage.CancelledResult.INSTANCE)) {
         FirebaseCrashlytics.getInstance().log("Course cropping certificate image was cancelled by the user");
      } else {
         FirebaseCrashlytics.getInstance().log("Course cropping certificate image failed");
      }
   }

   @Override
   public void onDateSet(DatePickerDialog view, int year, int month, int day) {
      // Stored so the next picker opens at this date, and dateNotSet goes false so
      // DateDialog.getCalendar is told a date was already chosen.
      this.day = day;
      this.month = month;
      this.year = year;
      dateNotSet = false;
      // The month arrives zero-based and formatMonth adds one, so day 5, month 2 of year 2000
      // becomes "05/03/2000", matching the pattern checked in validateForm.
      String date = String.format("%s/%s/%d", formatDay(day), formatMonth(this.month), year);
      // Focus is moved away from the date field so that tapping it again produces a new focus
      // gain, which is what reopens the picker.
      if (dateOpened != null) {
         dateOpened.setText(date);
         dateOpened.clearFocus();
         dateOpened = null;
         nextFocus.requestFocus();
      }
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      switch (item.getItemId()) {
         case android.R.id.home:
            finish();
            return true;
         default:
            return super.onOptionsItemSelected(item);
      }
   }

   /**
    * Bound to both radio buttons; loadCourse also reaches it through performClick.
    */
   @OnClick({ R.id.rb_course_done, R.id.rb_course_running })
   public void onRadioButtonClicked(RadioButton radioButton) {
      boolean checked = radioButton.isChecked();
      switch (radioButton.getId()) {
         // Finished courses show the end date and either the upload button or the existing
         // certificate, keeping whichever was showing.
         case R.id.rb_course_done:
            if (checked) {
               tvUntil.setVisibility(View.VISIBLE);
               etUntil.setVisibility(View.VISIBLE);
               if (containerImageUploaded.getVisibility() == View.VISIBLE) {
                  btUploadImage.setVisibility(View.GONE);
                  containerImageUploaded.setVisibility(View.VISIBLE);
               } else {
                  btUploadImage.setVisibility(View.VISIBLE);
                  containerImageUploaded.setVisibility(View.GONE);
               }
            }
            break;
         // Running courses have no end date and no certificate, so both are hidden and any pending
         // image is dropped.
         case R.id.rb_course_running:
            if (checked) {
               tvUntil.setVisibility(View.GONE);
               etUntil.setVisibility(View.GONE);
               btUploadImage.setVisibility(View.GONE);
               containerImageUploaded.setVisibility(View.GONE);
               image = null;
            }
            break;
      }
   }

   @OnClick(R.id.bt_save_course)
   public void persistCourse() {
      if (course != null) {
         if (validateForm()) {
            updateCourse();
         }
      } else {
         if (validateForm()) {
            createNewCourse();
         }
      }
   }

   /**
    * Shown after a timeout while loading positions; it restores the form and repeats the whole
    * getExtras path, including the position lookup.
    */
   @OnClick(R.id.tv_timeout_reload)
   public void reloadCourse() {
      containerTimeout.setVisibility(View.GONE);
      containerCourse.setVisibility(View.VISIBLE);
      getExtras();
   }

   /**
    * Opens the stored certificate address in whatever app handles ACTION_VIEW; new courses and
    * courses without a photo do nothing.
    */
   @OnClick(R.id.tv_show_certificate)
   public void showCertificate() {
      if (course != null) {
         if (course.getPhoto() != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(course.getPhoto()));
            startActivity(intent);
         }
      }
   }

   /**
    * image may be null, in which case the course is created without a certificate. On success the
    * screen closes; a socket timeout or HTTP 504 shows the timeout message, and any other error
    * shows the generic update message.
    */
   private void createNewCourse() {
      PrepareDialogs.showProgressDialog(this);
      candidateService.createCourse(image, prepareCourse(), new Callback<Void>() {
         @Override
         public void onFailure(@NonNull Call<Void> call, @NonNull Throwable throwable) {
            ErrorBundle err = ErrorBundle.adapt(throwable);
            PrepareDialogs.hideProgressDialog();
            if (err.getAppMessage().equalsIgnoreCase("socket_timout")) {
               SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
            } else {
               SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
            }

            FirebaseCrashlytics.getInstance().recordException(throwable);
         }

         @Override
         public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
            PrepareDialogs.hideProgressDialog();
            if (response.isSuccessful()) {
               finish();
            } else {
               PrepareDialogs.hideProgressDialog();
               if (response.code() != 504) {
                  SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
               } else {
                  SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
               }
            }
         }
      });
   }

   // Converts a yyyy-MM-dd date into dd/MM/yyyy.
   private String formatDate(String internalDate) {
      // A missing date shows as an empty field; a present value is assumed to have three
      // dash-separated parts, which are reversed.
      if (internalDate == null) {
         return "";
      } else {
         String[] dateComponent = internalDate.split("-");
         return dateComponent[2] + "/" + dateComponent[1] + "/" + dateComponent[0];
      }
   }

   /**
    * Pads single-digit days, so 7 gives "07" and 12 gives "12".
    */
   private String formatDay(int day) {
      if (day < 10) {
         return "0" + day;
      } else {
         return day + "";
      }
   }

   /**
    * Takes a zero-based month and returns it one-based and padded: 8 gives "09", 9 gives "10", 11
    * gives "12".
    */
   private String formatMonth(int month) {
      if (month < 9) {
         return "0" + (++month);
      } else {
         return ++month + "";
      }
   }

   private void getExtras() {
      Intent intent = getIntent();
      Bundle extras = intent.getExtras();
      // With no "course" extra the form stays empty for a new entry; the listeners are wired in
      // either case.
      if (extras != null) {
         if (extras.getSerializable("course") != null) {
            course = (CourseCandidate) extras.getSerializable("course");
            loadCourse();
         }
      }
      prepareLayoutItens();
   }

   private void loadCourse() {
      etInstitution.setText(course.getInstitution());
      etCourseName.setText(course.getName());
      etCode.setText(course.getCode());
      // Position id 0 means the localized "others" entry, built locally with category 0; any other
      // id needs the full list fetched from LinnaeusService to find its name and category.
      if (course.getPosition() != null) {
         if (course.getPosition() != 0) {
            loadPositions();
         } else {
            position = new Position(0, other, new Category(0, other));
            etPosition.setText(position.getName());
         }
      }
      etSince.getEditText().setText(formatDate(course.getStartDate()));
      // performClick runs onRadioButtonClicked, so the end date and certificate views get the
      // right visibility before they are filled below.
      if (course.isStudying()) {
         rbCourseRunning.performClick();
      } else {
         rbCourseDone.performClick();
         if (course.getEndDate() != null) {
            etUntil.getEditText().setText(formatDate(course.getEndDate()));
         }
         // Runs after the done click so it overrides that handler, which would otherwise leave the
         // upload button showing.
         if (course.getPhoto() != null) {
            btUploadImage.setVisibility(View.GONE);
            containerImageUploaded.setVisibility(View.VISIBLE);
         }
      }
      btSaveCourse.setText(R.string.update_course);
   }

   /**
    * The progress dialog stays up until searchPositionInList finishes. A 504 or socket timeout
    * swaps the form for the timeout panel; other failures just hide the dialog and leave the
    * position empty.
    */
   private void loadPositions() {
      PrepareDialogs.showProgressDialog(this);
      LinnaeusService linnaeusService = new LinnaeusService();
      linnaeusService.getPositions(new Callback<PositionCollection>() {
         @Override
         public void onResponse(@NonNull Call<PositionCollection> call, @NonNull Response<PositionCollection> response) {
            if (response.isSuccessful()) {
               List<Position> positions = response.body().collection.positionList;
               searchPositionInList(positions);
            } else {
               PrepareDialogs.hideProgressDialog();
               if (response.code() == 504) {
                  containerCourse.setVisibility(View.GONE);
                  containerTimeout.setVisibility(View.VISIBLE);
               }
            }
         }

         @Override
         public void onFailure(@NonNull Call<PositionCollection> call, @NonNull Throwable throwable) {
            ErrorBundle err = ErrorBundle.adapt(throwable);
            PrepareDialogs.hideProgressDialog();
            if (err.getAppMessage().equalsIgnoreCase("socket_timout")) {
               containerCourse.setVisibility(View.GONE);
               containerTimeout.setVisibility(View.VISIBLE);
            }

            FirebaseCrashlytics.getInstance().recordException(throwable);
         }
      });
   }

   /**
    * Builds a fresh CourseCandidate from the form on each save; position must be non-null, which
    * validateForm guarantees before either save path calls this. Dates are sent as the dd/MM/yyyy
    * text shown in the fields.
    */
   private CourseCandidate prepareCourse() {
      CourseCandidate course = new CourseCandidate();
      course.setName(etCourseName.getText().toString());
      course.setInstitution(etInstitution.getText().toString());
      course.setStartDate(etSince.getEditText().getText().toString());
      course.setCode(etCode.getText().toString());
      course.setCategory(position.getCategory().getId());
      course.setPosition(position.getId());
      course.setSequence(1);
      // If neither button is checked, studying and the end date are not set here.
      if (rbCourseRunning.isChecked()) {
         course.setStudying(true);
         course.setEndDate(null);
      }
      if (rbCourseDone.isChecked()) {
         course.setStudying(false);
         course.setEndDate(etUntil.getEditText().getText().toString());
      }
      return course;
   }

   private void prepareImage(byte[] bytesImage) {
      // The bytes go up as a form part named "photo" with the fixed file name "image.jpg" and type
      // image/jpeg, whatever format the cropper produced.
      image = MultipartBody.Part.createFormData("photo", "image.jpg",
         RequestBody.create(MediaType.parse("image/jpeg"), bytesImage));
      PrepareDialogs.hideProgressDialog();
      destroyImage = false;
      btUploadImage.setVisibility(View.GONE);
      containerImageUploaded.setVisibility(View.VISIBLE);
   }

   /**
    * Creates the service used by both save paths and wires the listeners; reloadCourse calls this
    * again through getExtras.
    */
   private void prepareLayoutItens() {
      candidateService = new CandidateService();
      // The position can't be typed; a click or a focus gain opens InterestsActivity, whose result
      // arrives in onActivityResult.
      etPosition.setOnClickListener(v -> {
         Intent intent = new Intent(this, InterestsActivity.class);
         intent.putExtra("new_course", true);
         startActivityForResult(intent, RequestCodes.INTERESTS);
      });

      etPosition.setOnFocusChangeListener((view, hasFocus) -> {
         if (hasFocus) {
            Intent intent = new Intent(this, InterestsActivity.class);
            intent.putExtra("new_course", true);
            startActivityForResult(intent, RequestCodes.INTERESTS);
            nextFocus = requestFocusCourses;
         }
      });

      // TYPE_NULL keeps the soft keyboard away, so the only way to fill the date is the picker
      // opened on focus.
      etSince.getEditText().setInputType(InputType.TYPE_NULL);
      etSince.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
         EditText text = (EditText) view;
         if (hasFocus) {
            DateDialog.getCalendar(this, dateNotSet, this.getFragmentManager(), false, year, month, day);
            dateOpened = text;
            nextFocus = requestFocusCourses;
         }
      });

      etUntil.getEditText().setInputType(InputType.TYPE_NULL);
      etUntil.getEditText().setOnFocusChangeListener((view, hasFocus) -> {
         EditText text = (EditText) view;
         if (hasFocus) {
            DateDialog.getCalendar(this, dateNotSet, this.getFragmentManager(), false, year, month, day);
            dateOpened = text;
            nextFocus = requestFocusCourses;
         }
      });
   }

   /**
    * Compares every entry with the course's position id; if several match the last one wins, and
    * with no match position keeps its previous value.
    */
   private void searchPositionInList(List<Position> positions) {
      for (Position p : positions) {
         if (course.getPosition().intValue() == p.getId()) {
            position = p;
            etPosition.setText(position.getName());
         }
      }
      PrepareDialogs.hideProgressDialog();
   }

   /**
    * No source URI is given, so the cropper library itself lets the user pick the image before
    * cropping.
    */
   private void startCameraWithoutUri() {
      CropImageContractOptions cropImageOptions = new CropImageContractOptions(null, new CropImageOptions());
      cropImage.launch(cropImageOptions);
   }

   /**
    * Like createNewCourse, but targets the existing course id and passes destroyImage so the
    * server can drop the stored certificate when no replacement is sent.
    */
   private void updateCourse() {
      PrepareDialogs.showProgressDialog(this);
      candidateService.updateCourse(course.getId(), image, prepareCourse(), destroyImage,
         new Callback<Void>() {
            @Override
            public void onFailure(@NonNull Call<Void> call, @NonNull Throwable throwable) {
               ErrorBundle err = ErrorBundle.adapt(throwable);
               PrepareDialogs.hideProgressDialog();
               if (err.getAppMessage().equalsIgnoreCase("socket_timout")) {
                  SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
               } else {
                  SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
               }

               FirebaseCrashlytics.getInstance().recordException(throwable);
            }

            @Override
            public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {
               PrepareDialogs.hideProgressDialog();
               if (response.isSuccessful()) {
                  finish();
               } else {
                  PrepareDialogs.hideProgressDialog();
                  if (response.code() != 504) {
                     SnackBarErrorMessagesProvider.showMessage(root, "update_candidate");
                  } else {
                     SnackBarErrorMessagesProvider.showMessage(root, "socket_timout");
                  }
               }
            }
         });
   }

   /**
    * Checks every rule rather than stopping at the first failure, so all errors show at once; only
    * the first failing field, in check order, gets focus.
    */
   private boolean validateForm() {
      boolean valid = true;
      EditText focus = null;
      // Only the shape is checked: two digits, slash, two digits, slash, four digits.
      Pattern pattern = Pattern.compile("\\d{2}\\/\\d{2}\\/\\d{4}");
      if (etCourseName.getText().toString().isEmpty()) {
         etCourseName.setError(getResources().getString(R.string.course_name_blank));
         valid = false;
         focus = etCourseName;
      }
      if (position == null) {
         etPosition.setError(getResources().getString(R.string.course_position_blank));
         valid = false;
         if (focus == null) {
            focus = etPosition;
         }
      }
      if (etSince.getEditText().getText().toString().isEmpty()) {
         etSince.setError(getResources().getString(R.string.course_start_date_blank));
         valid = false;
         if (focus == null) {
            focus = requestFocusCourses;
         }
      }
      if (etSince.getEditText().getText().toString().isEmpty()) {
         etSince.setError(getResources().getString(R.string.course_start_date_blank));
         valid = false;
         if (focus == null) {
            focus = requestFocusCourses;
         }
      }
      if (!etSince.getEditText().getText().toString().isEmpty()) {
         if (!pattern.matcher(etSince.getEditText().getText().toString()).matches()) {
            etSince.setError(getResources().getString(R.string.course_start_date_invalid_format));
            valid = false;
            if (focus == null) {
               focus = requestFocusCourses;
            }
         }
      }
      // End date rules apply only to finished courses; running ones skip them entirely.
      if (rbCourseDone.isChecked()) {
         if (etUntil.getEditText().getText().toString().isEmpty()) {
            etUntil.setError(getResources().getString(R.string.course_end_date_blank));
            valid = false;
            if (focus == null) {
               focus = etUntil.getEditText();
            }
         }
         if (!etUntil.getEditText().getText().toString().isEmpty()) {
            if (!pattern.matcher(etUntil.getEditText().getText().toString()).matches()) {
               etUntil.setError(getResources().getString(R.string.course_end_date_invalid_format));
               valid = false;
               if (focus == null) {
                  focus = requestFocusCourses;
               }
            }
         }
         if (!etUntil.getEditText().getText().toString().isEmpty()) {
            // Both texts are parsed as dd/MM/yyyy. If the start date is empty or unparsable, parse
            // throws and the end date gets the invalid value error; an end before the start gets
            // the same error with the start date appended.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            String fromInOption = etSince.getEditText().getText().toString();
            String toInOption = etUntil.getEditText().getText().toString();
            try {
               Date fromInOption_date = sdf.parse(fromInOption);
               Date toInOption_date = sdf.parse(toInOption);
               if (toInOption_date.before(fromInOption_date)) {
                  etUntil.setError(
                     getResources().getString(R.string.course_end_date_invalid_value) + fromInOption);
                  valid = false;
                  if (focus == null) {
                     focus = requestFocusCourses;
                  }
               }
            } catch (ParseException e) {
               etUntil.setError(
                  getResources().getString(R.string.course_end_date_invalid_value));
               valid = false;
               if (focus == null) {
                  focus = requestFocusCourses;
               }
            }
         }
      }

      // Several branches focus requestFocusCourses rather than the faulty date field, which keeps
      // the picker from opening just because validation failed.
      if (focus != null) {
         focus.requestFocus();
      }

      return valid;
   }
}
