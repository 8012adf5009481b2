/*
 * Turns a job's schedule into display text. The period kind picks the schedule lines, and the
 * job's working hours always come last.
 */
package com.el.empregoligadobr.Controllers

import android.content.Context
import android.text.TextUtils
import com.el.empregoligadobr.ELApplication
import com.el.empregoligadobr.Models.Resources.Britney.Job
import com.el.empregoligadobr.Models.Resources.Britney.WorkingTime
import com.el.empregoligadobr.R
import com.el.empregoligadobr.Utils.Constants.Days

class JobController {
    companion object {
        /**
         * Checks ratio, then fixed, then part-time, in that order, so a job with more than one
         * flag uses the first. With no flag set the result is just working_hours.
         */
        fun getPeriod(context: Context, job: Job): String? {
            var periodStr = ""
            if (job.isPeriodRatio) {
                periodStr = if (job.period?.ratio.equals("to_combine", ignoreCase = true)) {
                    context.getString(R.string.to_combine)
                } else {
                    job.period.ratio
                }
            } else if (job.isPeriodFixed) {
                periodStr = "" + Days.convertENDayToPTDay(context, job.period?.startDay) + " - " +
                        Days.convertENDayToPTDay(context, job.period?.finishDay) + ';'
            } else if (job.isPartTime) {
                val wts: MutableList<WorkingTime> = job.working_times
                val builder = StringBuilder()
                if (wts.size > 1) {
                    // sortBy sorts the job's own mutable list in place, so the caller's Job keeps
                    // the new order too.
                    wts.sortBy { it.day }
                }
                for (workingTime in wts) {
                    builder.append(Days.convertENDayToPTDay(context, workingTime.day))
                    builder.append("\n")
                    builder.append(workingTime.start_hour)
                    builder.append(" ")
                    builder.append(workingTime.finish_hour)
                    builder.append("\n")
                    builder.append("\n")
                }
                // Each entry adds the day, a newline, the start and finish hours, and then a blank
                // line. An empty list falls back to the to-combine string.
                periodStr = if (!TextUtils.isEmpty(builder.toString())) {
                    builder.toString()
                } else {
                    ELApplication.getContext().getString(R.string.to_combine)
                }
            }
            // An empty period gives working_hours alone, with no leading newline.
            return if (periodStr != "") "${periodStr.plus("\n")}${job.working_hours}"
            else job.working_hours
        }
    }
}
