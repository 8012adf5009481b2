/*
 * Runs the Play Core in-app review by requesting review info and then launching the flow inside
 * that request's completion listener, reporting to the given callback.
 */
package com.el.empregoligadobr.Utils.Review

import android.app.Activity
import android.content.Context
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.tasks.RuntimeExecutionException

class ReviewManagerUtil(val context: Context) {
    private var manager: ReviewManager = ReviewManagerFactory.create(context)

    fun showReview(callBack: ReviewManagerInterface) {
        val task = manager.requestReviewFlow()
        task.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val reviewInfo: ReviewInfo = task.result
                // The cast requires the context to be an Activity, and any other Context throws
                // here.
                val flow = manager.launchReviewFlow(context as Activity, reviewInfo)
                // Reports success on any completion of the launched flow, not only a successful
                // one.
                flow.addOnCompleteListener { _ -> callBack.success() }
            } else {
                callBack.failed((task.exception as RuntimeExecutionException).errorCode)
            }
        }
    }
}
