/*
 * Base fragment that creates an Analytics object for subclasses in onCreate, so it is null before
 * that, and shows a dialog only while the fragment is attached.
 */
package com.el.empregoligadobr.Activities.Fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.el.empregoligadobr.Utils.Analytics.Analytics;

public class BaseFragment extends Fragment {


    public Analytics analytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = new Analytics(getActivity());
    }

    public void showDialog(Dialog dialog) {
        if (isAdded()) {
            dialog.show();
        }
    }
}
