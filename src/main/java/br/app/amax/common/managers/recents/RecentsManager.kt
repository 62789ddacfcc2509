/*
 * Builds the recent-calls list from the SIP call-log content provider and keeps a saved set of
 * missed-call ids. getCallLogs reads the raw rows. update turns them into one Recent per number
 * and header date on a background coroutine and publishes the list through recentsLiveData.
 * getRecentsList returns one number's calls on the calling thread. The missed-call ids are loaded
 * from preferences when the instance is created and are saved again after every change.
 */
package br.app.amax.common.managers.recents

import android.content.ContentValues
import android.database.DatabaseUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.app.amax.App
import br.app.amax.R
import br.app.amax.common.managers.contacts.ContactsManager
import br.app.amax.common.managers.recents.models.Recent
import br.app.amax.common.utils.PrefUtil
import br.app.amax.common.utils.StringUtils
import java.util.LinkedList
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.welrivel.api.SipManager
import org.welrivel.sdk.AbtoPhone
import org.welrivel.utils.CallLog
import org.welrivel.utils.Log

class RecentsManager {

    /**
     * Written only by update's coroutine through postValue and exposed read-only as
     * recentsLiveData.
     */
    private val mutableRecentsLiveData = MutableLiveData<List<Recent>>()
    /**
     * Distinct missed-call ids; adding an id already present leaves the count unchanged.
     */
    private val missedCalls = HashSet<Int>()
    val recentsLiveData: LiveData<List<Recent>>
        get() = mutableRecentsLiveData

    init {
        initMissedCallsMap()
    }

    companion object {
        /**
         * Lazily created shared instance; creating it runs init, which loads the saved missed-call
         * ids.
         */
        val manager: RecentsManager by lazy { RecentsManager() }
    }

    fun update() {
        val manager = ContactsManager.manager
        // Runs off the calling thread, so update returns before the list is rebuilt.
        GlobalScope.launch {
            val missedString = "${App.app.getString(R.string.missed)} ∙ "
            val incomingString = "${App.app.getString(R.string.incoming)} ∙ "
            val outgoingString = "${App.app.getString(R.string.outgoing)} ∙ "

            val list = ArrayList<Recent>()

            for (callLog in getCallLogs(100)) {
                val isIncoming = callLog.isIncoming
                val number = StringUtils.getNumberFromSipContact(callLog.number)
                val time = StringUtils.formatMessageRecentHeader(AbtoPhone.getContext(), callLog.date.time)

                // Keeps only the first row for each number and header-date pair, so three calls to
                // one number under the same header give a single entry.
                val contains = list.firstOrNull { it.number == number && it.headerDate == time }
                if (contains == null) {
                    val contact = manager.findContact(number)
                    val img: String?
                    val id: Long
                    val name = if (contact != null) {
                        img = contact.image
                        id = contact.id
                        contact.name
                    } else {
                        img = null
                        id = -1
                        number
                    }

                    val duration = callLog.duration
                    val imgResId: Int
                    val status: String

                    if (isIncoming) {
                        // An incoming call with zero duration counts as missed; every outgoing
                        // call is labelled outgoing whatever its duration.
                        if (duration == 0L) {
                            imgResId = R.drawable.ic_incoming_missed_call
                            status = missedString
                        } else {
                            imgResId = R.drawable.ic_incoming_call
                            status = incomingString
                        }
                    } else {
                        imgResId = R.drawable.ic_upcoming_call
                        status = outgoingString
                    }

                    list.add(Recent(callLog._id,
                            name,
                            number,
                            status + StringUtils.formatRecentTime(callLog.date),
                            time,
                            img,
                            imgResId,
                            id)
                    )
                }
            }
            // postValue is needed from a background thread; each call replaces the whole list.
            mutableRecentsLiveData.postValue(list)
        }
    }

    /**
     * Scans the first 100 log rows on the calling thread and keeps every call to the request's
     * number, including repeats under the same header date.
     */
    fun getRecentsList(numberRequest: String): ArrayList<Recent> {
        val numberClean = StringUtils.minifyNumberWithoutSip(numberRequest)
        val missedString = App.app.getString(R.string.missed)
        val incomingString = App.app.getString(R.string.incoming)
        val outgoingString = App.app.getString(R.string.outgoing)

        val list = ArrayList<Recent>()

        for (callLog in getCallLogs(100)) {
            val isIncoming = callLog.isIncoming
            val number = StringUtils.getNumberFromSipContact(callLog.number)
            val time = StringUtils.formatMessageRecentHeader(AbtoPhone.getContext(), callLog.date.time)

            // Matches only when the log's number equals the minified request exactly.
            if (number == numberClean) {

                val duration = callLog.duration
                val imgResId: Int
                val status: String

                if (isIncoming) {
                    if (duration == 0L) {
                        imgResId = R.drawable.ic_incoming_missed_call
                        status = missedString
                    } else {
                        imgResId = R.drawable.ic_incoming_call
                        status = incomingString
                    }
                } else {
                    imgResId = R.drawable.ic_upcoming_call
                    status = outgoingString
                }

                // Puts the status in the name slot, passes no image and leaves out the last
                // argument that update passes.
                list.add(Recent(callLog._id,
                        status,
                        number,
                        StringUtils.formatRecentTime(callLog.date),
                        time,
                        null,
                        imgResId))
            }
        }

        return list
    }

    /**
     * Reads rows in the provider's default order with no projection or filter; a limit of zero or
     * less reads every row.
     */
    private fun getCallLogs(limit: Int): List<CallLog> {
        val calls = LinkedList<CallLog>()
        val values = ContentValues()
        val c = App.app.contentProvider.query(SipManager.CALLLOG_URI, null, null, null, null)

        if (c != null) {
            try {
                if (c.count > 0) {
                    var i = 0
                    c.moveToFirst()
                    // The loop checks i after moving to the next row, so with limit 100 and 150
                    // rows it stops once the 100th row has been added.
                    do {
                        // values is reused, and each row's columns are copied into it before a
                        // CallLog is built from it.
                        DatabaseUtils.cursorRowToContentValues(c, values)
                        calls += CallLog(values)
                        i++
                    } while (c.moveToNext() && (limit <= 0 || i < limit))
                }
            } catch (ex: Exception) {
                // A failure in the middle of the read is logged, and the rows read before it are
                // still returned.
                Log.e("getCallLog", "Error on getting recent calls", ex)
            } finally {
                c.close()
            }
        }
        return calls
    }

    private fun initMissedCallsMap() {
        try {
            // If the preference is null, !! throws and the catch leaves the set empty.
            val missedCallsString = PrefUtil.missedCalls!!
            if (missedCallsString.isNotEmpty()) {
                val arr = missedCallsString.split(";")
                // the last entry is empty because of the trailing separator
                for (i in 0 until arr.size - 1) {
                    // A non-numeric entry throws and stops parsing, but the ids added before it
                    // are kept.
                    missedCalls += arr[i].toInt()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addMissedCallId(id: Int) {
        // update only starts the refresh, so the rebuild can finish after the id has been stored.
        update()
        missedCalls += id
        saveMissedCalls()
    }

    private fun saveMissedCalls() {
        // Each id is written with a trailing ';' in set order, e.g. {3, 7} becomes "3;7;", which
        // is the format initMissedCallsMap parses; an empty set saves an empty string.
        var str = ""
        missedCalls.forEach {
            str += "$it;"
        }
        PrefUtil.setMissedCalls(str)
    }

    fun clearMissedCalls() {
        missedCalls.clear()
        saveMissedCalls()
    }

    fun getMissedCallsCount(): Int = missedCalls.size
}
