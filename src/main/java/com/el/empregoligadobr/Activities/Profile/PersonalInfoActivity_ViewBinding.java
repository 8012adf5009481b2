/*
 * Binds the widgets of the personal-information screen into fields of a PersonalInfoActivity and
 * routes focus changes and clicks on them to the activity's handler methods, then undoes that
 * binding on unbind. The constructor looks up each widget by id under a root view, checks its type
 * and assigns it to the matching activity field. For widgets that carry a handler, the view is
 * also kept in a private field here so its listener can be detached later. Text inputs report
 * focus changes to sendEvents, while buttons, radio buttons, checkboxes and some text views
 * forward clicks through ButterKnife's debouncing listener. unbind may run once per instance; it
 * clears the activity's fields, removes every listener set here and drops the kept views.
 */
package com.el.empregoligadobr.Activities.Profile;

import android.view.View;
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

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;

/**
 * ButterKnife Unbinder for one activity instance. A non-null target means the bindings are live;
 * unbind sets it to null, and that null is what makes a second unbind fail.
 */
public class PersonalInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set once by the constructor and read back by unbind, which nulls it before clearing anything
   * else.
   */
  private PersonalInfoActivity target;

  /**
   * Views with a handler are kept in fields like this one so unbind can remove their listeners.
   * Widgets bound only to an activity field (etBirthday, grade, tvPassword and others) have no
   * entry here, because no listener is attached to them.
   */
  private View etNameView;

  private View etPhoneView;

  private View etCepView;

  private View etCpfView;

  private View rbMaleView;

  private View rbFemaleView;

  private View btDoneView;

  private View etPasswordView;

  private View etEmailView;

  private View addProfilePicButtonView;

  private View dontKnowCepView;

  private View tvAcceptTermsTextView;

  private View haveDriversLicenseView;

  private View dontHaveDriversLicenseView;

  private View cbCategoryAView;

  private View cbCategoryBView;

  private View cbCategoryCView;

  private View cbCategoryDView;

  private View cbCategoryEView;

  private View acceptNegotiableSalaryView;

  private View dennyNegotiableSalaryView;

  private View btChangePwdView;

  /**
   * Held only for its click listener; this view is never assigned to a field on the activity.
   */
  private View btTimeoutRefreshView;

  /**
   * Uses the window's decor view as the lookup root, so the activity's content view must already
   * be set when this runs. If it is not, the first required lookup throws.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(PersonalInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against an arbitrary root view. Every lookup is required, so a layout missing any listed
   * id, or giving it a different widget type, fails here instead of leaving a null field. The
   * anonymous listeners capture the final target parameter, not this.target, so they still reach
   * the activity until unbind removes them.
   */
  @UiThread
  public PersonalInfoActivity_ViewBinding(final PersonalInfoActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's findRequiredView throws IllegalStateException when no view with the id exists
    // under source. The quoted text names both the field and the method, and it is used only to
    // build that error message.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'etName' and method 'sendEvents'");
    // castView re-checks the same view against EditText and throws if the layout declares a
    // different widget type for et_name.
    target.etName = Utils.castView(view, R.id.et_name, "field 'etName'", EditText.class);
    etNameView = view;
    // sendEvents receives the view and its new focus state. That lets one method serve all six
    // inputs wired this way: name, phone, CEP, CPF, password and email.
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.sendEvents(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_phone, "field 'etPhone' and method 'sendEvents'");
    target.etPhone = Utils.castView(view, R.id.et_phone, "field 'etPhone'", EditText.class);
    etPhoneView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.sendEvents(p0, p1);
      }
    });
    // Bound for reading only. No listener is attached, so there is no view field to keep and
    // nothing to detach later.
    target.etBirthday = Utils.findRequiredViewAsType(source, R.id.et_birthday, "field 'etBirthday'", EditText.class);
    view = Utils.findRequiredView(source, R.id.et_cep, "field 'etCep' and method 'sendEvents'");
    target.etCep = Utils.castView(view, R.id.et_cep, "field 'etCep'", EditText.class);
    etCepView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.sendEvents(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_cpf, "field 'etCpf' and method 'sendEvents'");
    target.etCpf = Utils.castView(view, R.id.et_cpf, "field 'etCpf'", EditText.class);
    etCpfView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.sendEvents(p0, p1);
      }
    });
    target.grade = Utils.findRequiredViewAsType(source, R.id.sp_grade, "field 'grade'", Spinner.class);
    // Both gender radio buttons call sendEventGender with no arguments, so the handler cannot tell
    // from its parameters which button was clicked.
    view = Utils.findRequiredView(source, R.id.rb_male, "field 'rbMale' and method 'sendEventGender'");
    target.rbMale = Utils.castView(view, R.id.rb_male, "field 'rbMale'", RadioButton.class);
    rbMaleView = view;
    // The debouncing listener runs doClick for one click and ignores further clicks until
    // ButterKnife re-enables clicks on the main thread. A quick double tap therefore triggers the
    // handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEventGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_female, "field 'rbFemale' and method 'sendEventGender'");
    target.rbFemale = Utils.castView(view, R.id.rb_female, "field 'rbFemale'", RadioButton.class);
    rbFemaleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sendEventGender();
      }
    });
    // The done button triggers savePersonalInfo.
    view = Utils.findRequiredView(source, R.id.bt_done_personal_information, "field 'btDone' and method 'savePersonalInfo'");
    target.btDone = Utils.castView(view, R.id.bt_done_personal_information, "field 'btDone'", Button.class);
    btDoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePersonalInfo();
      }
    });
    target.tvPassword = Utils.findRequiredViewAsType(source, R.id.tv_password, "field 'tvPassword'", TextView.class);
    view = Utils.findRequiredView(source, R.id.et_password, "field 'etPassword' and method 'sendEvents'");
    target.etPassword = Utils.castView(view, R.id.et_password, "field 'etPassword'", EditText.class);
    etPasswordView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.sendEvents(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_email, "field 'etEmail' and method 'sendEvents'");
    target.etEmail = Utils.castView(view, R.id.et_email, "field 'etEmail'", EditText.class);
    etEmailView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View p0, boolean p1) {
        target.sendEvents(p0, p1);
      }
    });
    target.genderGroup = Utils.findRequiredViewAsType(source, R.id.rg_gender, "field 'genderGroup'", RadioGroup.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image_edit, "field 'profileImage'", ImageView.class);
    // The add-photo control is a LinearLayout, not a Button, yet it is bound as a clickable target
    // for addProfilePicture.
    view = Utils.findRequiredView(source, R.id.ll_add_profile_photo, "field 'addProfilePicButton' and method 'addProfilePicture'");
    target.addProfilePicButton = Utils.castView(view, R.id.ll_add_profile_photo, "field 'addProfilePicButton'", LinearLayout.class);
    addProfilePicButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProfilePicture();
      }
    });
    // A text view used as a link: clicking it calls searchCEP.
    view = Utils.findRequiredView(source, R.id.tv_dont_know_cep, "field 'dontKnowCep' and method 'searchCEP'");
    target.dontKnowCep = Utils.castView(view, R.id.tv_dont_know_cep, "field 'dontKnowCep'", TextView.class);
    dontKnowCepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchCEP();
      }
    });
    target.llTerms = Utils.findRequiredViewAsType(source, R.id.ll_terms, "field 'llTerms'", LinearLayout.class);
    target.cbAcceptTerms = Utils.findRequiredViewAsType(source, R.id.cb_accept_terms, "field 'cbAcceptTerms'", CheckBox.class);
    // Clicking the terms text calls goToTermsConditions, while the checkbox bound just above is
    // only read as a field.
    view = Utils.findRequiredView(source, R.id.tv_accept_terms, "field 'tvAcceptTermsText' and method 'goToTermsConditions'");
    target.tvAcceptTermsText = Utils.castView(view, R.id.tv_accept_terms, "field 'tvAcceptTermsText'", TextView.class);
    tvAcceptTermsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToTermsConditions();
      }
    });
    target.cbOptInWpp = Utils.findRequiredViewAsType(source, R.id.cb_optin_wpp, "field 'cbOptInWpp'", CheckBox.class);
    // Both license radio buttons pass the clicked view to showCategories, so that handler must
    // distinguish them by the view it receives.
    view = Utils.findRequiredView(source, R.id.rb_have_driver_license, "field 'haveDriversLicense' and method 'showCategories'");
    target.haveDriversLicense = Utils.castView(view, R.id.rb_have_driver_license, "field 'haveDriversLicense'", RadioButton.class);
    haveDriversLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCategories(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_dont_have_driver_license, "field 'dontHaveDriversLicense' and method 'showCategories'");
    target.dontHaveDriversLicense = Utils.castView(view, R.id.rb_dont_have_driver_license, "field 'dontHaveDriversLicense'", RadioButton.class);
    dontHaveDriversLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCategories(p0);
      }
    });
    target.tvDriversLicenseCategory = Utils.findRequiredViewAsType(source, R.id.tv_drivers_license, "field 'tvDriversLicenseCategory'", TextView.class);
    target.containerDriversLicenseCategories = Utils.findRequiredViewAsType(source, R.id.ll_drivers_license_category, "field 'containerDriversLicenseCategories'", LinearLayout.class);
    // All five category checkboxes, A through E, share addCategoryToList and pass the clicked
    // view. The handler therefore has to work out the category from that view and its current
    // checked state.
    view = Utils.findRequiredView(source, R.id.cb_category_a, "field 'cbCategoryA' and method 'addCategoryToList'");
    target.cbCategoryA = Utils.castView(view, R.id.cb_category_a, "field 'cbCategoryA'", CheckBox.class);
    cbCategoryAView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCategoryToList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_category_b, "field 'cbCategoryB' and method 'addCategoryToList'");
    target.cbCategoryB = Utils.castView(view, R.id.cb_category_b, "field 'cbCategoryB'", CheckBox.class);
    cbCategoryBView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCategoryToList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_category_c, "field 'cbCategoryC' and method 'addCategoryToList'");
    target.cbCategoryC = Utils.castView(view, R.id.cb_category_c, "field 'cbCategoryC'", CheckBox.class);
    cbCategoryCView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCategoryToList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_category_d, "field 'cbCategoryD' and method 'addCategoryToList'");
    target.cbCategoryD = Utils.castView(view, R.id.cb_category_d, "field 'cbCategoryD'", CheckBox.class);
    cbCategoryDView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCategoryToList(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cb_category_e, "field 'cbCategoryE' and method 'addCategoryToList'");
    target.cbCategoryE = Utils.castView(view, R.id.cb_category_e, "field 'cbCategoryE'", CheckBox.class);
    cbCategoryEView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCategoryToList(p0);
      }
    });
    target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tvSalary'", TextView.class);
    // The seek bar is bound without a listener here, so any change handling for it has to be set
    // up elsewhere.
    target.sbSalary = Utils.findRequiredViewAsType(source, R.id.seekbar_salary, "field 'sbSalary'", SeekBar.class);
    target.invalidSalary = Utils.findRequiredViewAsType(source, R.id.tv_invalid_salary, "field 'invalidSalary'", TextView.class);
    // Both salary-negotiation radio buttons, accept and deny, route to the same
    // acceptNegotiableSalary method with the clicked view.
    view = Utils.findRequiredView(source, R.id.rb_accept_negotiable_salary, "field 'acceptNegotiableSalary' and method 'acceptNegotiableSalary'");
    target.acceptNegotiableSalary = Utils.castView(view, R.id.rb_accept_negotiable_salary, "field 'acceptNegotiableSalary'", RadioButton.class);
    acceptNegotiableSalaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptNegotiableSalary(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_denny_negotiable_salary, "field 'dennyNegotiableSalary' and method 'acceptNegotiableSalary'");
    target.dennyNegotiableSalary = Utils.castView(view, R.id.rb_denny_negotiable_salary, "field 'dennyNegotiableSalary'", RadioButton.class);
    dennyNegotiableSalaryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.acceptNegotiableSalary(p0);
      }
    });
    target.invalidGrade = Utils.findRequiredViewAsType(source, R.id.tv_invalid_grade, "field 'invalidGrade'", TextView.class);
    // The scroll view and the timeout layout are bound as two separate containers. This lets the
    // activity switch which one is shown.
    target.containerPersonalInfo = Utils.findRequiredViewAsType(source, R.id.sv_personal_info, "field 'containerPersonalInfo'", ScrollView.class);
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_change_pwd, "field 'btChangePwd' and method 'changePassword'");
    target.btChangePwd = Utils.castView(view, R.id.bt_change_pwd, "field 'btChangePwd'", Button.class);
    btChangePwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changePassword();
      }
    });
    target.acBornFromCountry = Utils.findRequiredViewAsType(source, R.id.et_born_from_country, "field 'acBornFromCountry'", AutoCompleteTextView.class);
    target.acBornFromCity = Utils.findRequiredViewAsType(source, R.id.ac_born_from_city, "field 'acBornFromCity'", AutoCompleteTextView.class);
    target.etMothersName = Utils.findRequiredViewAsType(source, R.id.et_mothers_name, "field 'etMothersName'", EditText.class);
    // Looked up only to attach reloadCandidate, so the error text names only the method and no
    // activity field is assigned.
    view = Utils.findRequiredView(source, R.id.bt_timeout_refresh, "method 'reloadCandidate'");
    btTimeoutRefreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadCandidate();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalInfoActivity target = this.target;
    // A second call, or a call after a failed unbind, throws instead of clearing again, because
    // target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the field and listener cleanup below, so even if that cleanup
    // throws partway, a later call still reports the bindings as cleared.
    this.target = null;

    // Every activity field set in the constructor is nulled, including the ones without listeners.
    // After this the activity holds no references to the bound widgets, and its handlers must not
    // touch them.
    target.etName = null;
    target.etPhone = null;
    target.etBirthday = null;
    target.etCep = null;
    target.etCpf = null;
    target.grade = null;
    target.rbMale = null;
    target.rbFemale = null;
    target.btDone = null;
    target.tvPassword = null;
    target.etPassword = null;
    target.etEmail = null;
    target.genderGroup = null;
    target.profileImage = null;
    target.addProfilePicButton = null;
    target.dontKnowCep = null;
    target.llTerms = null;
    target.cbAcceptTerms = null;
    target.tvAcceptTermsText = null;
    target.cbOptInWpp = null;
    target.haveDriversLicense = null;
    target.dontHaveDriversLicense = null;
    target.tvDriversLicenseCategory = null;
    target.containerDriversLicenseCategories = null;
    target.cbCategoryA = null;
    target.cbCategoryB = null;
    target.cbCategoryC = null;
    target.cbCategoryD = null;
    target.cbCategoryE = null;
    target.tvSalary = null;
    target.sbSalary = null;
    target.invalidSalary = null;
    target.acceptNegotiableSalary = null;
    target.dennyNegotiableSalary = null;
    target.invalidGrade = null;
    target.containerPersonalInfo = null;
    target.containerTimeout = null;
    target.btChangePwd = null;
    target.acBornFromCountry = null;
    target.acBornFromCity = null;
    target.etMothersName = null;

    // Removing each listener breaks the link from the view to the activity captured by the
    // anonymous listener. Focus listeners are cleared with setOnFocusChangeListener and click
    // listeners with setOnClickListener, matching how each was added.
    etNameView.setOnFocusChangeListener(null);
    etNameView = null;
    etPhoneView.setOnFocusChangeListener(null);
    etPhoneView = null;
    etCepView.setOnFocusChangeListener(null);
    etCepView = null;
    etCpfView.setOnFocusChangeListener(null);
    etCpfView = null;
    rbMaleView.setOnClickListener(null);
    rbMaleView = null;
    rbFemaleView.setOnClickListener(null);
    rbFemaleView = null;
    btDoneView.setOnClickListener(null);
    btDoneView = null;
    etPasswordView.setOnFocusChangeListener(null);
    etPasswordView = null;
    etEmailView.setOnFocusChangeListener(null);
    etEmailView = null;
    addProfilePicButtonView.setOnClickListener(null);
    addProfilePicButtonView = null;
    dontKnowCepView.setOnClickListener(null);
    dontKnowCepView = null;
    tvAcceptTermsTextView.setOnClickListener(null);
    tvAcceptTermsTextView = null;
    haveDriversLicenseView.setOnClickListener(null);
    haveDriversLicenseView = null;
    dontHaveDriversLicenseView.setOnClickListener(null);
    dontHaveDriversLicenseView = null;
    cbCategoryAView.setOnClickListener(null);
    cbCategoryAView = null;
    cbCategoryBView.setOnClickListener(null);
    cbCategoryBView = null;
    cbCategoryCView.setOnClickListener(null);
    cbCategoryCView = null;
    cbCategoryDView.setOnClickListener(null);
    cbCategoryDView = null;
    cbCategoryEView.setOnClickListener(null);
    cbCategoryEView = null;
    acceptNegotiableSalaryView.setOnClickListener(null);
    acceptNegotiableSalaryView = null;
    dennyNegotiableSalaryView.setOnClickListener(null);
    dennyNegotiableSalaryView = null;
    btChangePwdView.setOnClickListener(null);
    btChangePwdView = null;
    // Last of the kept views. After this every private view field here is null.
    btTimeoutRefreshView.setOnClickListener(null);
    btTimeoutRefreshView = null;
  }
}
