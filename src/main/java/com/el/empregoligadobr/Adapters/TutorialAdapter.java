/*
 * Supplies a list of tutorial fragments to a FragmentStatePagerAdapter and reports each requested
 * step to Analytics.
 */
package com.el.empregoligadobr.Adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.el.empregoligadobr.Utils.Analytics.Analytics;

import java.util.List;

public class TutorialAdapter extends FragmentStatePagerAdapter {

    private List<Fragment> fragments;
    Analytics analytics;

    public TutorialAdapter(FragmentManager supportFragmentManager, List<Fragment> fragments, Analytics analytics) {
        super(supportFragmentManager);
        this.fragments = fragments;
        this.analytics = analytics;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls getItem only when it must create the fragment for a
        // page. A step revisited while its fragment is still kept is therefore not reported again.
        // Position 0 is sent as "0".
        analytics.trackEventWithPropertyAndValue("Tutorial Step", "step", String.valueOf(position));

        return fragments.get(position);
    }
}
