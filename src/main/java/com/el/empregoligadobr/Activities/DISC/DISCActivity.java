package com.el.empregoligadobr.Activities.DISC;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.el.empregoligadobr.R;

/**
 * Hosts the DISC test and shows TestFormFragment in R.id.content_fragment.
 */
public class DISCActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disc);

        // This runs on every onCreate, including recreation, so any restored fragment in the
        // container is replaced by a new TestFormFragment.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_fragment, new TestFormFragment());
        fragmentTransaction.commit();
    }

}
