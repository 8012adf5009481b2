/*
 * Turns a JSON error body from an application request into a localized user message, or null.
 * convertErrorObjectToStringMessage reads the "errors" object and picks a case by which key holds
 * a non-empty array. For the company block case it builds two time phrases through buildTimeText,
 * which hands a zero day count to getStringMessageForToday. Any exception while reading the JSON
 * is sent to Sentry and yields null.
 */
package com.el.empregoligadobr.API

import android.content.Context
import com.el.empregoligadobr.R
import com.el.empregoligadobr.Utils.Converters.DateConverter
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.sentry.Sentry
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone

class ErrorMessageFormatter {

    companion object {

        fun convertErrorObjectToStringMessage(context: Context, errors: String, company: String): String? {
            try {
                val error = JsonParser().parse(errors).asJsonObject.getAsJsonObject("errors")

                // nearly_schedulings is tested first, so it wins when both arrays are non-empty;
                // when neither is, control falls through to return null.
                when {
                    isArrayValid(error, "nearly_schedulings") ->
                        return context.getString(R.string.consecutive_apply)

                    isArrayValid(error, "period_blocking_by_company") -> {
                        val lastPeriodUsed = error["last_period_used"].asString
                        val nextPeriodAvailable = error["next_period_available"].asString

                        val dayPass = DateConverter.getDaysPassWithDate(lastPeriodUsed)
                        val daysLeft = DateConverter.getDaysLeftWithDate(nextPeriodAvailable)

                        val textDayPass = buildTimeText(context, dayPass, lastPeriodUsed, TimeType.LAST)
                        val textDaysLeft = buildTimeText(context, daysLeft, nextPeriodAvailable, TimeType.NEXT)

                        return String.format(context.getString(R.string.block_apply_company), textDayPass, textDaysLeft, company)
                    }
                }
            } catch (exception: Exception) {
                Sentry.captureException(exception)
            }

            return null
        }

        private fun buildTimeText(context: Context, days: Int, date: String, timeType: TimeType): String {

            var message: String

            // A zero count shows the time of day instead of a count. For LAST the sign picks the
            // word passed to days_ago: days = -3 gives "há" and 3, and days = 2 gives "em" and 2.
            // NEXT passes the raw count to in_days.
            when {
                days == 0 -> message = getStringMessageForToday(date, "", context)

                timeType == TimeType.LAST ->
                {
                    message = if (days > 0)
                        java.lang.String.format(context.getString(R.string.days_ago), "em", days)
                    else
                        java.lang.String.format(context.getString(R.string.days_ago), "há", days *-1)
                }

                else -> message = java.lang.String.format(context.getString(R.string.in_days), days)
            }

            return message
        }

        private fun getStringMessageForToday(dateString: String, message: String, context: Context): String {

                // The input is parsed as UTC while formattEx keeps the default zone, so the HH:mm
                // shown is the local time of that instant. On a parse failure the message argument
                // is returned unchanged.
                val formatt = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                val formattEx = SimpleDateFormat("HH:mm")
                formatt.timeZone = TimeZone.getTimeZone("UTC")
                var messageLocal = message

            try {
                val date = formatt.parse(dateString)
                messageLocal = java.lang.String.format(context.getString(R.string.today_at), formattEx.format(date))
            }

            catch (e: ParseException) {
                e.printStackTrace()
            }

            return messageLocal
        }

        private fun isArrayValid(json: JsonObject, key: String): Boolean {
            // A key holding a non-array value makes asJsonArray throw, which the caller's catch
            // turns into a Sentry report and a null result.
            return json[key] != null && json[key].asJsonArray.size() > 0
        }
    }
}
