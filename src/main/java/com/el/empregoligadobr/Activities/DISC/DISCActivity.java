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

        // This runs only on the first onCreate; on recreation the restored fragment in the
        // container is kept.
        if (savedInstanceState == null) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_fragment, new TestFormFragment());
            fragmentTransaction.commit();
        }
    }

}
