/*
 * Lets the user pick one job position from the list fetched by LinnaeusService, with positions
 * grouped by category, and then returns or saves that choice. onCreate inflates and binds the
 * layout, then loadListInfo fetches positions. On success, generateHashMap groups them into
 * categoryPositionMap and prepareList builds one ExpandingItem per group; the click handlers all
 * share selectedItens and the areaName, position and category fields. The done button runs
 * selectInterest, which either returns the choice in a result Intent or, when the new_interest or
 * edit_interest extra is set, asks for experience time and saves through CandidateService. A
 * failed load can swap in the timeout container, whose refresh button runs loadListInfo again.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.diegodobelo.expandingview.ExpandingItem;
import com.diegodobelo.expandingview.ExpandingList;
import com.el.empregoligadobr.API.Services.CandidateService;
import com.el.empregoligadobr.API.Services.LinnaeusService;
import com.el.empregoligadobr.Activities.Base.BaseActivity;
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback;
import com.el.empregoligadobr.ELApplication;
import com.el.empregoligadobr.Models.Candidate;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.Models.Resources.Candidate.InterestCandidate;
import com.el.empregoligadobr.Models.Resources.Linnaeus.Category;
import com.el.empregoligadobr.Models.Resources.Linnaeus.Position;
import com.el.empregoligadobr.Models.Resources.Linnaeus.PositionCollection;
import com.el.empregoligadobr.Providers.SnackBarErrorMessagesProvider;
import com.el.empregoligadobr.R;
import com.el.empregoligadobr.Utils.Comparators.SortPositionByName;
import com.el.empregoligadobr.Utils.ErrorBundle;
import com.el.empregoligadobr.Utils.ImageBank;
import com.el.empregoligadobr.Utils.Preferences;
import com.el.empregoligadobr.Utils.PrepareDialogs;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InterestsActivity extends BaseActivity {

    /**
     * Root view inflated in onCreate, kept so Snackbars in callbacks that receive no View of their
     * own still have an anchor.
     */
    private View view;
    @BindView(R.id.ll_timeout)
    LinearLayout containerTimeout;
    @BindView(R.id.ll_container_positions)
    LinearLayout containerPositions;
    @BindView(R.id.bt_done_interests)
    Button doneButton;
    @BindView(R.id.lvAreas)
    ExpandingList expandingList;

    /**
     * Experience in months, computed from the dialog spinners and sent by saveCandidateInterest;
     * it stays 0 if the dialog step never runs.
     */
    private int totalExperience;
    /**
     * The activity as a Context, so the anonymous listeners can reach resources and the progress
     * dialog.
     */
    private Context _this;
    /**
     * The current choice; handlers only add while the list is empty, so it holds zero or one
     * entries, and its size decides whether the done button shows.
     */
    private final List<Position> selectedItens = new ArrayList<>();
    /**
     * areaName, position and category describe the last selected item; they are overwritten on
     * each selection and are not cleared when the item is deselected.
     */
    private String areaName;
    private int position;
    private int category;
    /**
     * Mode flags read from the launching Intent in prepareList; they decide which list variant is
     * built and what the done button leads to.
     */
    private boolean isNewInterest, isEditInterest, isNewCourse, isNewEmployment;
    /**
     * Maps a category name to its positions; filled by generateHashMap and read only through the
     * sorted copy in prepareList.
     */
    private Map<String, List<Position>> categoryPositionMap = new HashMap<>();
    /**
     * Label for the extra "others" group and for its placeholder position; set in onCreate before
     * the list is built.
     */
    private String other = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = LayoutInflater.from(InterestsActivity.this)
                .inflate(R.layout.activity_interests, null);
        setContentView(view);
        // Binding has to follow setContentView, because the bindings look views up under the
        // activity's window.
        ButterKnife.bind(this);
        _this = this;
        // Read before loadListInfo, since prepareList uses it when the response arrives.
        other = getResources().getString(R.string.others);
        prepareTollbar();
        loadListInfo();
    }

    /**
     * Shows the progress dialog and fetches positions asynchronously; prepareList hides the dialog
     * on success, and the error branches below hide it otherwise.
     */
    private void loadListInfo() {
        PrepareDialogs.showProgressDialog(this);
        LinnaeusService service = new LinnaeusService();
        service.getPositions(new Callback<PositionCollection>() {
            @Override
            public void onResponse(Call<PositionCollection> call, Response<PositionCollection> response) {
                if (response.isSuccessful()) {
                    PositionCollection positionCollection = response.body();
                    List<Position> list = positionCollection.collection.positionList;
                    generateHashMap(list);
                    prepareList();
                } else if (response.code() == 504) {
                    PrepareDialogs.hideProgressDialog();
                    containerPositions.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                    analytics.trackEventWithPropertyAndValue("Timeout", "action", "Taxonomy");
                } else {
                    PrepareDialogs.hideProgressDialog();
                    containerPositions.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PositionCollection> call, Throwable t) {
                ErrorBundle error = ErrorBundle.adapt(t);
                PrepareDialogs.hideProgressDialog();
                // Only when ErrorBundle maps the throwable to this app message does the timeout
                // panel appear; other failures leave the list container as it was and are only
                // recorded.
                if (error.getAppMessage().equalsIgnoreCase("socket_timout")) {
                    containerPositions.setVisibility(View.GONE);
                    containerTimeout.setVisibility(View.VISIBLE);
                }
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Sorts the list in place with SortPositionByName, then appends each position to its group, so
     * each group keeps the sorted order. For example, the sorted list [Baker(Food),
     * Driver(Transport), Cook(Food)] gives Food: [Baker, Cook] and Transport: [Driver].
     */
    private void generateHashMap(List<Position> positions) {
        Collections.sort(positions, new SortPositionByName());

        for (Position position : positions) {
            // Groups are keyed by category name, not id, so two categories with the same name
            // share one group.
            String key = position.getCategory().getName();

            if (categoryPositionMap.containsKey(key)) {
                List<Position> list = categoryPositionMap.get(key);
                list.add(position);
                categoryPositionMap.put(key, list);
            } else {
                List<Position> list = new ArrayList<>();
                list.add(position);
                categoryPositionMap.put(key, list);
            }
        }
    }

    /**
     * Reads the mode flags, then adds one expanding header per category. Each sub item under it
     * shows a position name and toggles that position as the selection.
     */
    private void prepareList() {

        isNewCourse = getIntent().getBooleanExtra("new_course", false);
        isNewInterest = getIntent().getBooleanExtra("new_interest", false);
        isEditInterest = getIntent().getBooleanExtra("edit_interest", false);
        isNewEmployment = getIntent().getBooleanExtra("new_employment", false);

        // The TreeMap copy orders the headers by the natural String order of category names; the
        // HashMap itself has no order. For example, "Administração" is shown before "Vendas".
        TreeMap<String, List<Position>> treeMap = new TreeMap<>(categoryPositionMap);

        for (String key : treeMap.keySet()) {
            final ExpandingItem expandingItem = expandingList.createNewItem(R.layout.expanding_layout);

            final List<Position> areaPositions = treeMap.get(key);

            // The icon comes from the first position's category id, since every entry in the group
            // shares the category name.
            Position item = areaPositions.get(0);
            int categoryId = item.getCategory().getId();

            ((TextView) expandingItem.findViewById(R.id.title)).setText(key);
            expandingItem.setIndicatorColorRes(R.color.white);
            expandingItem.setIndicatorIconRes(ImageBank.getAreaIconForJobsList(categoryId));
            expandingItem.createSubItems(areaPositions.size() + 1);

            for (int i = 0; i < areaPositions.size(); i++) {
                final View subItemView = expandingItem.getSubItemView(i);
                final Position subPosition = areaPositions.get(i);
                String positionName = subPosition.getName();

                ((TextView) subItemView.findViewById(R.id.sub_title)).setText(positionName);

                // Toggles selection. Tapping the chosen position clears it, and tapping another
                // while one is chosen only shows change_interest_message. For example: tap A (done
                // shows), tap B (message), tap A again (cleared, done hides).
                subItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedItens.contains(subPosition)) {
                            subItemView.setBackgroundDrawable(null);
                            selectedItens.remove(subPosition);
                        } else {
                            // This size check is what limits the selection to a single position.
                            if (selectedItens.size() < 1) {
                                selectedItens.add(subPosition);
                                subItemView.setBackgroundDrawable(_this.getResources().getDrawable(R.drawable.background_interest));

                                areaName = subPosition.getCategory().getName();
                                position = subPosition.getId();
                                category = subPosition.getCategory().getId();
                            } else {
                                Snackbar.make(v, ELApplication.getContext().getString(R.string.change_interest_message), Snackbar.LENGTH_LONG).show();
                            }
                        }
                        if (selectedItens.size() > 0) {
                            doneButton.setVisibility(View.VISIBLE);
                        } else {
                            doneButton.setVisibility(View.GONE);
                        }
                    }
                });

            }

            // In new_employment mode the sub items are removed and the header itself becomes the
            // choice: each expand or collapse toggles the category's first position.
            // selectInterest then sends that position's category as choosen_category.
            if (isNewEmployment) {
                expandingItem.removeAllSubItems();

                Position position = areaPositions.get(0);

                expandingItem.setStateChangedListener(new ExpandingItem.OnItemStateChanged() {
                    @Override
                    public void itemCollapseStateChanged(boolean isExpanded) {
                        if (selectedItens.contains(position)) {
                            expandingItem.setBackgroundDrawable(null);
                            selectedItens.remove(position);
                        } else {
                            if (selectedItens.size() < 1) {
                                selectedItens.add(position);
                                expandingItem.setBackgroundDrawable(_this.getResources().getDrawable(R.drawable.background_interest));

                                areaName = position.getCategory().getName();
                                // Qualified because the local variable position shadows the field
                                // here.
                                InterestsActivity.this.position = position.getId();
                                category = position.getCategory().getId();
                            } else {
                                // Anchored on the root view, because this state callback receives
                                // no View.
                                Snackbar.make(view, ELApplication.getContext().getString(R.string.change_interest_message), Snackbar.LENGTH_LONG).show();
                            }
                        }
                        if (selectedItens.size() > 0) {
                            doneButton.setVisibility(View.VISIBLE);
                        } else {
                            doneButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // The "others" group is added only for the new_course and new_employment modes. Selecting
        // it yields a placeholder position whose id and category id are both 0, so 0 is what gets
        // returned or saved.
        if (isNewCourse || isNewEmployment) {
            final ExpandingItem otherItem = expandingList.createNewItem(R.layout.expanding_layout);
            ((TextView) otherItem.findViewById(R.id.title)).setText(other);
            otherItem.createSubItems(2);
            otherItem.setIndicatorColorRes(R.color.white);
            // An id of -1 is passed for the icon, since this group has no real category id.
            otherItem.setIndicatorIconRes(ImageBank.getAreaIconForJobsList(-1));

            final View otherSubItemView = otherItem.getSubItemView(0);
            final Position otherPosition = new Position(0, other, new Category(0, other));
            ((TextView) otherSubItemView.findViewById(R.id.sub_title)).setText(other);

            otherSubItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedItens.contains(otherPosition)) {
                        otherSubItemView.setBackgroundDrawable(null);
                        selectedItens.remove(otherPosition);
                    } else {
                        if (selectedItens.size() < 1) {
                            selectedItens.add(otherPosition);
                            otherSubItemView.setBackgroundDrawable(_this.getResources().getDrawable(R.drawable.background_interest));

                            areaName = otherPosition.getCategory().getName();
                            position = otherPosition.getId();
                            category = otherPosition.getCategory().getId();
                        } else {
                            Snackbar.make(v, ELApplication.getContext().getString(R.string.change_interest_message), Snackbar.LENGTH_LONG).show();
                        }
                    }
                    if (selectedItens.size() > 0) {
                        doneButton.setVisibility(View.VISIBLE);
                    } else {
                        doneButton.setVisibility(View.GONE);
                    }
                }
            });

            // Same header-as-choice pattern as the categories above, now for the "others"
            // placeholder.
            if (isNewEmployment) {
                otherItem.removeAllSubItems();

                otherItem.setStateChangedListener(new ExpandingItem.OnItemStateChanged() {
                    @Override
                    public void itemCollapseStateChanged(boolean isExpanded) {
                        if (selectedItens.contains(otherPosition)) {
                            otherItem.setBackgroundDrawable(null);
                            selectedItens.remove(otherPosition);
                        } else {
                            if (selectedItens.size() < 1) {
                                selectedItens.add(otherPosition);
                                otherItem.setBackgroundDrawable(_this.getResources().getDrawable(R.drawable.background_interest));

                                areaName = otherPosition.getCategory().getName();
                                position = otherPosition.getId();
                                category = otherPosition.getCategory().getId();
                            } else {
                                Snackbar.make(view, ELApplication.getContext().getString(R.string.change_interest_message), Snackbar.LENGTH_LONG).show();
                            }
                        }
                        if (selectedItens.size() > 0) {
                            doneButton.setVisibility(View.VISIBLE);
                        } else {
                            doneButton.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // Hides the progress dialog from loadListInfo once every item exists.
        PrepareDialogs.hideProgressDialog();
    }

    private void prepareTollbar() {
        // Define a cor da barra de status.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // setStatusBarColor takes effect only while the window draws the system bar
            // backgrounds, so the flag has to be set first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * Reached only through the done button, which is visible only while selectedItens has one
     * entry, so get(0) is the current choice. Unless the isSearch extra is true, the ids are also
     * stored in Preferences as strings. In the interest modes this Intent is not used: the flow
     * goes on to the experience dialog, and saveCandidateInterest finishes with an empty result
     * Intent.
     */
    @OnClick(R.id.bt_done_interests)
    public void selectInterest() {
        final Intent intent = new Intent();
        // choosen_category is sent only in new_employment mode, where the choice was made by
        // tapping a header.
        if (isNewEmployment) {
            intent.putExtra("choosen_category", selectedItens.get(0).getCategory());
        }

        intent.putExtra("choosen_position", selectedItens.get(0));
        intent.putExtra("insterested_selected", selectedItens.get(0).getName());
        intent.putExtra("area_selected", areaName);
        intent.putExtra("position", position);
        intent.putExtra("category", category);
        if (!getIntent().getBooleanExtra("isSearch", false)) {
            Preferences.addString("el3_position", "");
            Preferences.addString("el3_position", String.valueOf(position));
            Preferences.addString("el3_category", "");
            Preferences.addString("el3_category", String.valueOf(category));
        }
        if (isNewInterest || isEditInterest) {
            showExperienceDialog();
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Opens the experience dialog built by PrepareDialogs. Only the bt_experience_time button is
     * acted on; it converts the spinner values to months, saves them, and starts the save or edit
     * request.
     */
    private void showExperienceDialog() {
        final Dialog dialog = new Dialog(this);

        PrepareDialogs prepareDialogs = new PrepareDialogs(dialog, null);
        prepareDialogs.timeExperienceDialog(new PrepareDialogsCallback() {
            @Override
            public void onButtonClicked(int buttonClicked) {
                switch (buttonClicked) {
                    case R.id.bt_experience_time:
                        Spinner spYearsTime = dialog.findViewById(R.id.sp_years_experience_time);
                        Spinner spMonthsTime = dialog.findViewById(R.id.sp_months_experience_time);

                        // Integer.parseInt expects the spinner items to be plain integer strings
                        // and throws NumberFormatException on anything else.
                        int years = Integer.parseInt(spYearsTime.getSelectedItem().toString());
                        int months = Integer.parseInt(spMonthsTime.getSelectedItem().toString());

                        // Years and months become total months; for example, 2 years and 3 months
                        // gives 27.
                        totalExperience = (years * 12) + months;
                        Preferences.addInt("el3_experience", totalExperience);
                        dialog.dismiss();

                        // The progress dialog stays visible until the callbacks of
                        // saveCandidateInterest or updateCandidateInterest hide it.
                        PrepareDialogs.showProgressDialog(_this);
                        if (isNewInterest) {
                            saveCandidateInterest();
                        }

                        if (isEditInterest) {
                            updateCandidateInterest();
                        }

                        break;
                }
            }
        });

        showDialog(dialog);
    }

    /**
     * An edit is done as a delete followed by a create. The old interest from the "interest" extra
     * is deleted by id; on success the stored sequences are compacted, and then the new interest
     * is saved. Nothing is sent when the extra is absent.
     */
    private void updateCandidateInterest() {
        final InterestCandidate interest = (InterestCandidate) getIntent().getSerializableExtra("interest");

        if (interest != null) {

            CandidateService service = new CandidateService();
            service.deleteInterest(interest.id, new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (response.isSuccessful()) {
                        // This must run before saveCandidateInterest, because chooseSequence reads
                        // the sequence string that it rewrites.
                        rearrangeSequences(interest.sequence);
                        saveCandidateInterest();
                    } else {
                        PrepareDialogs.hideProgressDialog();
                        SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    PrepareDialogs.hideProgressDialog();
                    SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                    FirebaseCrashlytics.getInstance().recordException(t);
                }
            });
        }
    }

    /**
     * The stored string lists the occupied slot digits. The deleted digit is removed and any
     * higher digits shift down by one. For example, "123" with 2 deleted becomes "13" and then
     * "12"; with 1 deleted it becomes "23", then "13", then "12".
     */
    private void rearrangeSequences(int sequence) {
        String sequencesAtMicroSystem = Preferences.getString("el3_existing_sequences");


        sequencesAtMicroSystem = sequencesAtMicroSystem.replace(String.valueOf(sequence), "");

        switch (sequence) {
            case 1:
                sequencesAtMicroSystem = sequencesAtMicroSystem.replace("2", "1");
                sequencesAtMicroSystem = sequencesAtMicroSystem.replace("3", "2");
                break;
            case 2:
                sequencesAtMicroSystem = sequencesAtMicroSystem.replace("3", "2");
                break;
            case 3:
                break;
        }

        Preferences.addString("el3_existing_sequences", sequencesAtMicroSystem);
    }

    /**
     * Sends one InterestCandidate built from the selection fields, the experience in months, the
     * candidate id from Preferences and the slot from chooseSequence. On success it finishes with
     * RESULT_OK.
     */
    private void saveCandidateInterest() {
        CandidateService service;
        CandidateResource resource = new CandidateResource(true);
        InterestCandidate interestCandidate;
        final ArrayList<InterestCandidate> interestList = new ArrayList<>();

        service = new CandidateService();

        interestCandidate = new InterestCandidate();
        interestCandidate.candidate_id = Preferences.getInt("el3_id");
        interestCandidate.category = category;
        interestCandidate.position = position;
        interestCandidate.experience = totalExperience;
        interestCandidate.sequence = chooseSequence();

        interestList.add(interestCandidate);
        resource.interests = interestList;

        service.updateCandidate(resource, new Callback<Candidate>() {
            @Override
            public void onResponse(Call<Candidate> call, Response<Candidate> response) {

                if (response.isSuccessful()) {
                    PrepareDialogs.hideProgressDialog();
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    PrepareDialogs.hideProgressDialog();
                    try {
                        // Shows the "errors" value from the JSON error body; if the body cannot be
                        // read or is not JSON, the generic update_candidate message is shown.
                        JSONObject jObjError = new JSONObject(response.errorBody().string());
                        SnackBarErrorMessagesProvider.showMessage(view, jObjError.get("errors").toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                        SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                    }
                }
            }

            @Override
            public void onFailure(Call<Candidate> call, Throwable t) {
                PrepareDialogs.hideProgressDialog();
                SnackBarErrorMessagesProvider.showMessage(view, "update_candidate");
                FirebaseCrashlytics.getInstance().recordException(t);
            }
        });
    }

    /**
     * Picks the slot from the stored digits: 1 if "1" is absent, 2 if "1" is present but "2" is
     * not, otherwise 3. For example, "13" gives 2, "2" gives 1 and "12" gives 3; the result is
     * never above 3.
     */
    private int chooseSequence() {
        int seq = 1;
        String sequenceNumber = "";
        sequenceNumber = Preferences.getString("el3_existing_sequences");

        if (sequenceNumber.contains("1")) {
            if (sequenceNumber.contains("2")) {
                seq = 3;
            } else {
                seq = 2;
            }
        }

        return seq;
    }

    /**
     * Called from the timeout panel's refresh button; it restores the list container before
     * fetching again.
     */
    @OnClick(R.id.bt_timeout_refresh)
    public void reloadProfile() {
        containerTimeout.setVisibility(View.GONE);
        containerPositions.setVisibility(View.VISIBLE);
        loadListInfo();
    }
}
