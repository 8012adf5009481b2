/*
 * Maps a Job to a type label from its nullable applicant flag, its schedule type and its invite
 * flag.
 */
package com.el.empregoligadobr.Utils.Constants

import com.el.empregoligadobr.Models.Resources.Britney.Job

object JobTypeIdentifier {

    @JvmStatic
    fun getJobType(job: Job): String {
        val obtainedApplicant: Boolean? = job.applicant
        // A null applicant falls through to the invite check, false yields "Bridge", and true
        // depends on scheduleType, with other values giving an empty string.
        return if (obtainedApplicant != null) {
            if (obtainedApplicant) {
                // Custom ou Auto
                if (job.scheduleType != null && job.scheduleType.equals("custom", ignoreCase = true))
                    "Custom"
                else if (job.scheduleType.equals("auto", ignoreCase = true))
                    "Auto"
                else
                    ""
            } else
                "Bridge"

        } else {
            if (job.isInvite)
                "Invite"
            else
                "Auto"
        }
    }
}
