/*
 * Shows a user-facing error dialog for a failed job-related request and records the raw error text
 * with Sentry. The error string is formatted using the job's company name, with a default message
 * when formatting returns null. The dialog's button is labeled from see_more_jobs and runs the
 * optional callback.
 */
package com.el.empregoligadobr.Utils

import android.content.Context

import com.el.empregoligadobr.API.ErrorMessageFormatter
import com.el.empregoligadobr.Callbacks.PrepareDialogsCallback
import com.el.empregoligadobr.Models.Resources.Britney.Job
import com.el.empregoligadobr.R

import io.sentry.Sentry

import java.io.IOException

class ErrorMessenger {

    companion object {
        fun showErrorMessage(context: Context, errorString: String, job: Job, prepareDialogs: PrepareDialogs, callback: PrepareDialogsCallback?) {

            // Attached before formatting, so the raw text is recorded even if formatting throws.
            Sentry.setExtra("errorString", errorString)

            try {
                // An IOException anywhere in this block skips the dialog entirely; it is only sent
                // to Sentry and printed.
                var errorMessage = ErrorMessageFormatter.convertErrorObjectToStringMessage(context, errorString, job.company.name)
                if (errorMessage == null) {
                    errorMessage = context.resources.getString(R.string.default_error_message)
                }

                prepareDialogs.showDefaultInfoCustomCallbackDialog(
                    context,
                    context.resources.getString(R.string.ops_title),
                    errorMessage,
                    context.resources.getString(R.string.see_more_jobs), callback
                )
            } catch (exception: IOException) {
                Sentry.captureException(exception)
                exception.printStackTrace()
            }
        }
    }

}
