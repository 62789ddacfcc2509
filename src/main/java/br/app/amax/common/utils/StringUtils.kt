/*
 * Converts between JSON arrays and boolean arrays, reformats build stamps, strips phone numbers
 * down to bare digits, and renders call durations, initials and message dates as display text. The
 * date methods share four English-locale formatter instances held by the object instead of
 * building new ones on each call. The number helpers chain: the first two both go through
 * getNumberFromSipContact before punctuation is removed. updateAppName reaches into the private
 * fields of Resources through reflection and logs the outcome instead of returning it.
 */
package br.app.amax.common.utils

import android.content.Context
import android.content.res.Resources
import android.util.Log
import br.app.amax.R
import java.lang.reflect.Field
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.json.JSONArray

object StringUtils {
    /**
     * Month names always come out in English, whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("MMMM dd", Locale.ENGLISH)
    private val fullDateFormat = SimpleDateFormat("MMMM dd, yyyy", Locale.ENGLISH)
    private val hourFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
    private val deteFormat = SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH)

    /**
     * Each element goes through getBoolean, so an element that is not a boolean, or a
     * "true"/"false" string, throws JSONException.
     */
    fun JSONArrayToBoolArray(jarray: JSONArray): BooleanArray {
        val barray = BooleanArray(jarray.length())
        for (i in 0 until jarray.length()){
            barray[i] = jarray.getBoolean(i)
        }
        return barray
    }

    /**
     * Inverse of JSONArrayToBoolArray: true, false becomes "[true,false]".
     */
    fun barrayToString(barray: BooleanArray): String{
        val jarray = JSONArray()
        for (boolean in barray){
            jarray.put(boolean)
        }
        return jarray.toString()
    }

    /**
     * Takes an eight-digit year-month-day stamp, returns it with dots between the parts, or null
     * when parsing fails.
     */
    fun formatBuildDate(buildDate: String): String? {
        val sdf = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        val newFormat = SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH)
        try {
            val date = sdf.parse(buildDate)
            return newFormat.format(date!!)
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        return null
    }

    fun minifyNumberWithoutSip(number: String): String {
        // Only input without the substring "sip" is minified; input containing it is returned as
        // it was given.
        return if (!number.contains("sip")) minifyNumberWithSip(number) else number
    }

    /**
     * Example: "+55 (11) 9999-0000" becomes "551199990000".
     */
    fun minifyNumberWithSip(number: String): String {
        return getNumberFromSipContact(number)
            .replace("(", "")
            .replace(")", "")
            .replace(" ", "")
            .replace("-", "")
            .replace("+", "")
            .replace(",", "")
    }

    // Extracts the user part between ':' and '@' of a SIP address, if present
    fun getNumberFromSipContact(original: String): String {
        // The predicate also trims control characters, not just spaces.
        var result: String = original.trim { it <= ' ' }
        var startIndex = result.indexOf(":")
        val endIndex = result.indexOf("@")
        // Cuts only when ':' comes before '@'. For example, "sip:1234@host" gives "1234". With no
        // '@', endIndex is -1 and the string is kept.
        if (startIndex >= 0 && startIndex < endIndex) {
            result = result.substring(startIndex + 1, endIndex)
        }
        return result
    }

    /**
     * Only the seconds are padded. For example, 125 gives "2:05", and 3600 gives "60:00".
     */
    fun getTime(durationSeconds: Int): String {
        val minutes = durationSeconds / 60
        val seconds = durationSeconds % 60
        return if (seconds < 10) {
            "$minutes:0$seconds"
        } else "$minutes:$seconds"
    }

    fun getCurrentDate(): String {
        // Underscores separate the time parts, so the result has no colons.
        val format = SimpleDateFormat("MMMM dd, yyyy HH_mm_ss", Locale.ENGLISH)
        return format.format(Date())
    }

     fun getIconText(name: String): String {
         val split = name.split(" ")
         // One word gives its first two letters, such as "Al" to "AL". Several words give the
         // first letter of each of the first two, such as "John Smith" to "JS".
         return when (split.size) {
             1 -> {
                 if (split[0].length > 1) {
                     split[0].substring(0, 2).uppercase(Locale.getDefault())
                 } else split[0].substring(0, 1).uppercase(Locale.getDefault())
             }
             else -> ("${split[0][0]}${split[1][0]}").uppercase(Locale.getDefault())
         }
    }

    fun formatMessageRecentHeader(context: Context, timestamp: Long): String {
        val messageDate = Calendar.getInstance()
        messageDate.time = Date(timestamp)
        val today: Calendar = Calendar.getInstance()
        val messageDayOfYear = messageDate.get(Calendar.DAY_OF_YEAR)
        val todayDayOfYear = today.get(Calendar.DAY_OF_YEAR)

        // Earlier years are checked first, so a message from the last day of the previous year
        // gets the full date, not "yesterday".
        return when {
            messageDate.get(Calendar.YEAR) < today.get(Calendar.YEAR) -> fullDateFormat.format(
                Date(
                    timestamp
                )
            )

            messageDayOfYear < todayDayOfYear -> {
                // Day-of-year arithmetic, reached only within the current year.
                if (messageDayOfYear == todayDayOfYear - 1) {
                    return context.getString(R.string.yesterday)
                }
                dateFormat.format(Date(timestamp))
            }

            else -> {
                context.getString(R.string.today)
            }
        }
    }

    fun formatRecentTime(date: Date): String {
        return hourFormat.format(date)
    }

    fun formatMessageTime(timestamp: Long): String {
        val messageDate = Calendar.getInstance()
        messageDate.time = Date(timestamp)
        val today: Calendar = Calendar.getInstance()
        return when {
            // Both day-of-year and year must match; otherwise the short month date is shown with
            // no time.
            messageDate.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) && messageDate.get(
                Calendar.YEAR
            ) == today.get(Calendar.YEAR) -> {
                "Today " + hourFormat.format(Date(timestamp))
            }
            else -> {
                deteFormat.format(Date(timestamp))
            }
        }
    }

    // Overwrites the cached app_name string through reflection on the Resources internals
    fun updateAppName(context: Context, newAppName: String) {
        Log.d("StringUtils", "Updating app name to: $newAppName")
        val resources: Resources = context.resources
        val configuration = resources.configuration
        context.createConfigurationContext(configuration)
        // getIdentifier returns 0 when no such resource exists, which selects the error branch.
        val resId = resources.getIdentifier("app_name", "string", context.packageName)
        if (resId != 0) {
            try {
                val f: Field = Resources::class.java.getDeclaredField("mStringBlocks")
                f.isAccessible = true
                // The resource id is used directly as the array index.
                val strings = f[resources] as Array<Any>
                strings[resId] = newAppName
                Log.d("StringUtils", "App name updated successfully.")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("StringUtils", "Failed to update app name: ${e.message}")
            }
        } else {
            Log.e("StringUtils", "app_name string resource not found.")
        }
    }
}
