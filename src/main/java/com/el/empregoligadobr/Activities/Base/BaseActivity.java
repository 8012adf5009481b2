package com.el.empregoligadobr.Activities.Base;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.el.empregoligadobr.Utils.Analytics.Analytics;

/**
 * Base for activities that need analytics or dialogs that only show while the activity is alive.
 */
public class BaseActivity extends AppCompatActivity {


    public Analytics analytics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        analytics = new Analytics(this);
    }

    public void showDialog(Dialog dialog) {
        // A dialog is only shown while the activity is not finishing, so late callbacks do not show it.
        if (!isFinishing()) {
            dialog.show();
        }
    }
}
