/*
 * Binds a ProfileFragment to the views of its inflated layout, and later releases them. The
 * constructor looks up each required view by id and writes it into the fragment's field of the
 * same name. For clickable views it also attaches a debounced listener that calls a method on the
 * fragment. The field names and types must match those declared on ProfileFragment, because the
 * binder writes them directly. Calls must come in order: one constructor call, then at most one
 * unbind. After unbind every bound field is null, and calls on those fields throw
 * NullPointerException until a new binding is made.
 */
package com.el.empregoligadobr.Activities.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.TagLayout;
import com.txusballesteros.widgets.FitChart;

/**
 * Connects the ProfileFragment fields and click methods to the views of fragment_profile. Each
 * click view is kept, named after its id, so that unbind can remove its listener.
 */
public class ProfileFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that null is how a second unbind is
   * detected and rejected.
   */
  private ProfileFragment target;

  /**
   * Holds the same object as the fragment's addPictureBox field. It is kept here only so unbind
   * can detach the listener; the fields down to viewBtEditInterest work the same way.
   */
  private View viewLlAddPicture;

  private View viewFlChangePicture;

  private View viewFlChangeVideo;

  private View viewFlRemoveVideo;

  private View viewLlShowResume;

  private View viewBtEditInterest;

  /**
   * From this field down, the kept views have no matching fragment field, so this reference is the
   * binder's only handle on each one.
   */
  private View viewBtCloseCompletionResume;

  private View viewBtEditExperience;

  private View viewBtEditPersonalInfo;

  private View viewBtShowMoreResumeInfo;

  private View viewBtCompleteResumeDialog;

  private View viewBtInformationMissing;

  private View viewFlAddVideo;

  private View viewBtTimeoutReload;

  /**
   * Must run on the main thread because it reads and changes views. source is the root that is
   * searched. Fields are assigned one by one, so a missing or mistyped view throws partway
   * through, and the fields set before it stay set on the fragment.
   */
  @UiThread
  public ProfileFragment_ViewBinding(final ProfileFragment target, View source) {
    // The click listeners below capture the target parameter rather than this field.
    this.target = target;

    // Reused for each clickable view. It holds the untyped result of findRequiredView until
    // castView checks the type, and it is then stored in the matching kept field.
    View view;
    // Each lookup throws if the id is missing from the layout or the view has another type.
    target.contentProfile = Utils.findRequiredViewAsType(source, R.id.content_profile, "field 'contentProfile'", FrameLayout.class);
    target.containerTimeout = Utils.findRequiredViewAsType(source, R.id.ll_timeout, "field 'containerTimeout'", LinearLayout.class);
    target.fitChart = Utils.findRequiredViewAsType(source, R.id.pieChart, "field 'fitChart'", FitChart.class);
    target.llContentAll = Utils.findRequiredViewAsType(source, R.id.ll_content_all, "field 'llContentAll'", LinearLayout.class);
    target.cvInterests = Utils.findRequiredViewAsType(source, R.id.cv_interests, "field 'cvInterests'", CardView.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.iv_profile_image, "field 'profileImage'", ImageView.class);
    // A view that is both a field and a click target is first fetched untyped. That way the same
    // instance can be cast into the field and also kept for unbind. The description names both
    // uses so the exception message says what failed.
    view = Utils.findRequiredView(source, R.id.ll_add_picture, "field 'addPictureBox' and method 'uploadImage'");
    target.addPictureBox = Utils.castView(view, R.id.ll_add_picture, "field 'addPictureBox'", LinearLayout.class);
    viewLlAddPicture = view;
    // The listener captures the target parameter, so clearing the field in unbind does not stop it
    // calling the fragment; only removing the listener does. DebouncingOnClickListener keeps one
    // gate shared by all its instances. The gate closes on a click and reopens when a task posted
    // to the main thread runs, so a rapid second tap on any bound view is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadImage();
      }
    });
    // The add-picture box and this change-picture overlay both call uploadImage, so a tap on
    // either has the same effect.
    view = Utils.findRequiredView(source, R.id.fl_change_picture, "field 'changePictureButton' and method 'uploadImage'");
    target.changePictureButton = Utils.castView(view, R.id.fl_change_picture, "field 'changePictureButton'", FrameLayout.class);
    viewFlChangePicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.uploadImage();
      }
    });
    // change_video and remove_video are both FrameLayouts, each bound to its own handler,
    // changeVideo or removeVideo.
    view = Utils.findRequiredView(source, R.id.fl_change_video, "field 'change_video' and method 'changeVideo'");
    target.change_video = Utils.castView(view, R.id.fl_change_video, "field 'change_video'", FrameLayout.class);
    viewFlChangeVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_remove_video, "field 'remove_video' and method 'removeVideo'");
    target.remove_video = Utils.castView(view, R.id.fl_remove_video, "field 'remove_video'", FrameLayout.class);
    viewFlRemoveVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeVideo();
      }
    });
    // ll_add_video is bound only as a field. The tap that calls recordVideo is on fl_add_video,
    // which is bound further down with no field.
    target.ll_add_video = Utils.findRequiredViewAsType(source, R.id.ll_add_video, "field 'll_add_video'", LinearLayout.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name_profile, "field 'tvName'", TextView.class);
    target.tvPercentage = Utils.findRequiredViewAsType(source, R.id.tv_percentage_resume, "field 'tvPercentage'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone_profile, "field 'tvPhone'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tv_email_profile, "field 'tvEmail'", TextView.class);
    target.tvBirthdate = Utils.findRequiredViewAsType(source, R.id.tv_birthdate_profile, "field 'tvBirthdate'", TextView.class);
    target.tvGender = Utils.findRequiredViewAsType(source, R.id.tv_gender_profile, "field 'tvGender'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address_profile, "field 'tvAddress'", TextView.class);
    target.tvCPF = Utils.findRequiredViewAsType(source, R.id.tv_cpf_profile, "field 'tvCPF'", TextView.class);
    target.tvEducation = Utils.findRequiredViewAsType(source, R.id.tv_education_profile, "field 'tvEducation'", TextView.class);
    target.tvLicensesCategories = Utils.findRequiredViewAsType(source, R.id.tv_licenses_categories, "field 'tvLicensesCategories'", TextView.class);
    target.tvMessageResumeCompletion = Utils.findRequiredViewAsType(source, R.id.tv_message_resume_completion, "field 'tvMessageResumeCompletion'", TextView.class);
    target.tvTitleResumeCompletion = Utils.findRequiredViewAsType(source, R.id.tv_title_resume_completion, "field 'tvTitleResumeCompletion'", TextView.class);
    // Tapping the show-resume row calls showResume. The row is also kept as llShowResume so the
    // fragment can change it.
    view = Utils.findRequiredView(source, R.id.ll_show_resume, "field 'llShowResume' and method 'showResume'");
    target.llShowResume = Utils.castView(view, R.id.ll_show_resume, "field 'llShowResume'", LinearLayout.class);
    viewLlShowResume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showResume();
      }
    });
    target.incompleteProfile = Utils.findRequiredViewAsType(source, R.id.ll_incomplete_profile, "field 'incompleteProfile'", LinearLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.sv_scroll, "field 'scrollView'", ScrollView.class);
    target.tvMotherName = Utils.findRequiredViewAsType(source, R.id.tv_mother_name, "field 'tvMotherName'", TextView.class);
    target.tvBornFrom = Utils.findRequiredViewAsType(source, R.id.tv_born_from, "field 'tvBornFrom'", TextView.class);
    target.tvLabelEmployers = Utils.findRequiredViewAsType(source, R.id.tv_label_employers, "field 'tvLabelEmployers'", TextView.class);
    target.tvEmptyEmployers = Utils.findRequiredViewAsType(source, R.id.tv_empty_employers, "field 'tvEmptyEmployers'", TextView.class);
    target.tvSalary = Utils.findRequiredViewAsType(source, R.id.tv_salary, "field 'tvSalary'", TextView.class);
    target.containerEmployers = Utils.findRequiredViewAsType(source, R.id.ll_container_employers, "field 'containerEmployers'", LinearLayout.class);
    target.tvLabelCourses = Utils.findRequiredViewAsType(source, R.id.tv_label_courses, "field 'tvLabelCourses'", TextView.class);
    target.tvEmptyCourses = Utils.findRequiredViewAsType(source, R.id.tv_empty_courses, "field 'tvEmptyCourses'", TextView.class);
    target.containerCourses = Utils.findRequiredViewAsType(source, R.id.ll_container_courses, "field 'containerCourses'", LinearLayout.class);
    target.tvEmptyInterests = Utils.findRequiredViewAsType(source, R.id.tv_empty_interests, "field 'tvEmptyInterests'", TextView.class);
    target.containerInterests = Utils.findRequiredViewAsType(source, R.id.ll_container_interests_profile, "field 'containerInterests'", LinearLayout.class);
    // castView checks that bt_edit_interest is a Button before it is stored in btEditInterest. A
    // layout that changes it to another widget type fails here.
    view = Utils.findRequiredView(source, R.id.bt_edit_interest, "field 'btEditInterest' and method 'editInterest'");
    target.btEditInterest = Utils.castView(view, R.id.bt_edit_interest, "field 'btEditInterest'", Button.class);
    viewBtEditInterest = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editInterest();
      }
    });
    target.tvEmptySkills = Utils.findRequiredViewAsType(source, R.id.tv_empty_skills, "field 'tvEmptySkills'", TextView.class);
    target.tagLayout = Utils.findRequiredViewAsType(source, R.id.tag_layout, "field 'tagLayout'", TagLayout.class);
    target.completionResumeCard = Utils.findRequiredViewAsType(source, R.id.cv_completion_resume, "field 'completionResumeCard'", CardView.class);
    target.cvProfessionalHistory = Utils.findRequiredViewAsType(source, R.id.cv_professional_history, "field 'cvProfessionalHistory'", CardView.class);
    target.containerEducation = Utils.findRequiredViewAsType(source, R.id.ll_container_education, "field 'containerEducation'", LinearLayout.class);
    target.start_test_disc = Utils.findRequiredViewAsType(source, R.id.start_test_disc, "field 'start_test_disc'", ConstraintLayout.class);
    target.iv_profile_video_thumb = Utils.findRequiredViewAsType(source, R.id.iv_profile_video_thumb, "field 'iv_profile_video_thumb'", ImageView.class);
    target.tv_video_description = Utils.findRequiredViewAsType(source, R.id.tv_video_description, "field 'tv_video_description'", TextView.class);
    target.tv_title_video_description = Utils.findRequiredViewAsType(source, R.id.tv_title_video_description, "field 'tv_title_video_description'", TextView.class);
    // From here on the clickable views have no fragment field. Only their presence is checked, not
    // their type, and the description names only the method.
    view = Utils.findRequiredView(source, R.id.bt_close_completion_resume, "method 'closeCompletionResume'");
    viewBtCloseCompletionResume = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeCompletionResume();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_edit_experience, "method 'editJobExperience'");
    viewBtEditExperience = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editJobExperience();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_edit_personal_info, "method 'editPersonalInfo'");
    viewBtEditPersonalInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPersonalInfo();
      }
    });
    // This second button calls the same handler as bt_edit_personal_info just above, so both taps
    // run editPersonalInfo.
    view = Utils.findRequiredView(source, R.id.bt_show_more_resume_info, "method 'editPersonalInfo'");
    viewBtShowMoreResumeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editPersonalInfo();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_complete_resume_dialog, "method 'goCompleteProfile'");
    viewBtCompleteResumeDialog = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goCompleteProfile();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_information_missing, "method 'goToInformationsMissing'");
    viewBtInformationMissing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToInformationsMissing();
      }
    });
    // fl_add_video is the tap target for recording. Only ll_add_video, bound earlier, is exposed
    // to the fragment as a field.
    view = Utils.findRequiredView(source, R.id.fl_add_video, "method 'recordVideo'");
    viewFlAddVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recordVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_timeout_reload, "method 'reloadProfile'");
    viewBtTimeoutReload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reloadProfile();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field the constructor set on the fragment is nulled here, so the fragment no longer
    // holds views from a torn-down hierarchy.
    target.contentProfile = null;
    target.containerTimeout = null;
    target.fitChart = null;
    target.llContentAll = null;
    target.cvInterests = null;
    target.profileImage = null;
    target.addPictureBox = null;
    target.changePictureButton = null;
    target.change_video = null;
    target.remove_video = null;
    target.ll_add_video = null;
    target.tvName = null;
    target.tvPercentage = null;
    target.tvPhone = null;
    target.tvEmail = null;
    target.tvBirthdate = null;
    target.tvGender = null;
    target.tvAddress = null;
    target.tvCPF = null;
    target.tvEducation = null;
    target.tvLicensesCategories = null;
    target.tvMessageResumeCompletion = null;
    target.tvTitleResumeCompletion = null;
    target.llShowResume = null;
    target.incompleteProfile = null;
    target.scrollView = null;
    target.tvMotherName = null;
    target.tvBornFrom = null;
    target.tvLabelEmployers = null;
    target.tvEmptyEmployers = null;
    target.tvSalary = null;
    target.containerEmployers = null;
    target.tvLabelCourses = null;
    target.tvEmptyCourses = null;
    target.containerCourses = null;
    target.tvEmptyInterests = null;
    target.containerInterests = null;
    target.btEditInterest = null;
    target.tvEmptySkills = null;
    target.tagLayout = null;
    target.completionResumeCard = null;
    target.cvProfessionalHistory = null;
    target.containerEducation = null;
    target.start_test_disc = null;
    target.iv_profile_video_thumb = null;
    target.tv_video_description = null;
    target.tv_title_video_description = null;

    // Each kept view loses its listener and is then dropped. Without this, taps on views still on
    // screen would keep calling the fragment's methods. Each listener also captures the fragment,
    // so every kept view would keep it reachable.
    viewLlAddPicture.setOnClickListener(null);
    viewLlAddPicture = null;
    viewFlChangePicture.setOnClickListener(null);
    viewFlChangePicture = null;
    viewFlChangeVideo.setOnClickListener(null);
    viewFlChangeVideo = null;
    viewFlRemoveVideo.setOnClickListener(null);
    viewFlRemoveVideo = null;
    viewLlShowResume.setOnClickListener(null);
    viewLlShowResume = null;
    viewBtEditInterest.setOnClickListener(null);
    viewBtEditInterest = null;
    viewBtCloseCompletionResume.setOnClickListener(null);
    viewBtCloseCompletionResume = null;
    viewBtEditExperience.setOnClickListener(null);
    viewBtEditExperience = null;
    viewBtEditPersonalInfo.setOnClickListener(null);
    viewBtEditPersonalInfo = null;
    viewBtShowMoreResumeInfo.setOnClickListener(null);
    viewBtShowMoreResumeInfo = null;
    viewBtCompleteResumeDialog.setOnClickListener(null);
    viewBtCompleteResumeDialog = null;
    viewBtInformationMissing.setOnClickListener(null);
    viewBtInformationMissing = null;
    viewFlAddVideo.setOnClickListener(null);
    viewFlAddVideo = null;
    viewBtTimeoutReload.setOnClickListener(null);
    viewBtTimeoutReload = null;
  }
}
