package com.el.empregoligadobr.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.el.empregoligadobr.Callbacks.KnowledgeTestCallBack;
import com.el.empregoligadobr.Models.Resources.Britney.Job;
import com.el.empregoligadobr.Models.Resources.Britney.KnowledgeTestBritney;
import com.el.empregoligadobr.Models.Resources.Candidate.CandidateResource;
import com.el.empregoligadobr.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.InterruptedIOException;

/**
 * Helpers shared by many screens: request failures, help and support, routes and the knowledge
 * test decision.
 */
public class GlobalFunctions {

    private static final int REQUEST_SMS = 17;

    /**
     * Common ending of a failed request. The progress dialog goes away; no connection shows the
     * interceptor's message in a dialog; a timeout is left to the screen, which shows its own
     * timeout panel or message; anything else is reported to Crashlytics.
     */
    public static void handleNetworkException(Context context, PrepareDialogs prepareDialogs, Throwable throwable) {
        PrepareDialogs.hideProgressDialog();
        if (throwable instanceof NetworkCheckerInterceptor.NetworkException) {
            if (prepareDialogs != null && isValidContext(context) && context instanceof Activity) {
                prepareDialogs.showDefaultInfoDialog(context, context.getString(R.string.ops_title), throwable.getMessage());
            }
        } else if (throwable != null && !(throwable instanceof InterruptedIOException)) {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        }
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * False for null and for an activity (or a wrapper of one, such as a dialog's context) that is
     * finishing or destroyed, where showing a window would fail.
     */
    public static boolean isValidContext(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null || base == context) break;
            context = base;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return context != null;
    }

    /**
     * Decides what the apply flow does with the job's test. The app keeps no record of earlier
     * results, so a test with a link is always shown; a test without a link cannot be taken and
     * does not hold the application back.
     */
    public static void knowledgeTest(Context context, PrepareDialogs prepareDialogs, Job job, KnowledgeTestCallBack callBack) {
        KnowledgeTestBritney test = job.getMainTest();
        if (test == null || isNullOrEmpty(test.url)) {
            callBack.passTest();
        } else {
            callBack.showTest();
        }
    }

    /**
     * For a candidate who can reach neither the e-mail nor the phone of the account: an e-mail to
     * support with what identifies the account.
     */
    public static void openAccountRecover(Activity activity, CandidateResource candidate) {
        String body = activity.getString(R.string.account_recover_email_body,
                valueOrEmpty(candidate.name), valueOrEmpty(candidate.document), valueOrEmpty(candidate.birthdate),
                valueOrEmpty(candidate.email), valueOrEmpty(candidate.phone));
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.support_email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.account_recover_email_subject));
        intent.putExtra(Intent.EXTRA_TEXT, body);
        startIfHandled(activity, intent);
    }

    /**
     * Opens the help and support page.
     */
    public static void openHelp(Context context) {
        startIfHandled(context, new Intent(Intent.ACTION_VIEW, Uri.parse(context.getString(R.string.help_url))));
    }

    /**
     * Asks for the SMS permissions, so the code of a password reset can be read, unless granted.
     */
    public static void requestPermissionSMS(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECEIVE_SMS) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS}, REQUEST_SMS);
        }
    }

    /**
     * The context must be an Activity (see PrepareDialogs.partTimeInfoDialog).
     */
    public static void showPartTimeInfoDialog(Context context, PrepareDialogs prepareDialogs) {
        prepareDialogs.partTimeInfoDialog(context);
    }

    /**
     * Route by public transport from where the person is to the address, in the maps app or, when
     * there is none, in the browser.
     */
    public static void startMapRouteWithTrasitMode(Context context, String address) {
        if (isNullOrEmpty(address)) return;
        Uri uri = Uri.parse("https://www.google.com/maps/dir/?api=1&travelmode=transit&destination=" + Uri.encode(address));
        startIfHandled(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    private static void startIfHandled(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private static String valueOrEmpty(String value) {
        return value != null ? value : "";
    }
}
