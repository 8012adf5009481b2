package com.el.empregoligadobr.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.el.empregoligadobr.Activities.Profile.InterestsActivity;
import com.el.empregoligadobr.R;

import org.junit.Test;

/**
 * Interests, courses and job history, opened from the profile tab.
 */
public class ProfileHistoryTest extends ProfileTestBase {

    /** In the picker: opens the area, taps the position, done, and gives the experience asked for. */
    static void pickInterest(InterestsActivity picker, String area, String position, int years, int months) {
        waitFor(() -> find(picker.getWindow().getDecorView(), area) != null);
        tap(picker, area);
        tap(picker, position);
        picker.findViewById(R.id.bt_done_interests).performClick();
        Dialog experience = dialogWith(R.id.bt_experience_time);
        ((Spinner) experience.findViewById(R.id.sp_years_experience_time)).setSelection(years);
        ((Spinner) experience.findViewById(R.id.sp_months_experience_time)).setSelection(months);
        clickInDialog(R.id.bt_experience_time);
        waitFor(picker::isFinishing);
    }

    @Test
    public void interestIsAddedAndEdited() {
        View profile = openProfile(JOAO, JOAO_PASSWORD);
        assertEquals(1, rows(profile, R.id.ll_container_interests_profile));
        profile.findViewById(R.id.bt_edit_interest).performClick();
        pickInterest(started(main, InterestsActivity.class), "Administrativo", "Recepcionista", 2, 3);
        backToProfile(profile, "João Pereira");
        waitFor(() -> rows(profile, R.id.ll_container_interests_profile) == 2);
        View added = find(profile, "Recepcionista");
        assertNotNull(added);
        System.out.println("exp " + text((View) added.getParent(), R.id.tv_interest_experience));

        View first = ((LinearLayout) profile.findViewById(R.id.ll_container_interests_profile)).getChildAt(0);
        first.findViewById(R.id.iv_edit_interest).performClick();
        pickInterest(started(main, InterestsActivity.class), "Vendas", "Vendedor", 0, 6);
        backToProfile(profile, "João Pereira");
        waitFor(() -> find(profile, "Vendedor") != null);
        assertEquals(2, rows(profile, R.id.ll_container_interests_profile));
        assertNotNull(find(profile, "Recepcionista"));
    }
}
