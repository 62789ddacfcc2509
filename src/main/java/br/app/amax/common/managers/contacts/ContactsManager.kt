/*
 * Keeps an in-memory, name-sorted list of the device's phone contacts and publishes it through
 * LiveData; searches and lookups run against that list. The list is built on a background
 * coroutine from the contacts library, and contacts that resolve to the same name are merged into
 * one entry holding all their numbers. Contact photos are decoded from content URIs off the main
 * thread, scaled and cropped to a circle, then handed back on the main thread; list-sized photos
 * are cached by URI. One shared instance comes from the lazy companion property, and creating it
 * starts the first load.
 */
package br.app.amax.common.managers.contacts

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import android.provider.ContactsContract
import android.provider.MediaStore
import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.LiveData
import br.app.amax.App
import br.app.amax.common.BaseLiveData
import br.app.amax.common.managers.contacts.models.PhoneContact
import br.app.amax.common.managers.contacts.models.PhoneContactFull
import br.app.amax.common.utils.PermissionUtil
import br.app.amax.common.utils.StringUtils
import br.app.amax.common.utils.dp
import com.github.tamir7.contacts.Contacts
import com.github.tamir7.contacts.PhoneNumber
import java.io.IOException
import java.util.Collections
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class ContactsManager {

    /**
     * Starts as an empty list, and updateContacts swaps in a whole new list rather than editing
     * the current one.
     */
    protected var contactsLiveData: BaseLiveData<MutableList<PhoneContact>> = BaseLiveData(mutableListOf())
    /**
     * Keyed by photo URI. Values are the 55 dp circular list icons, or null for a URI that failed
     * to load.
     */
    private val images = Collections.synchronizedMap(hashMapOf<String, Bitmap?>())

    /**
     * Both dp sizes are converted to pixels once, when the instance is built: 55 dp for list icons
     * and 150 dp for the call screen.
     */
    private var iconDpSize = App.app.dp(55).toInt()
    private var iconCallDpSize = App.app.dp(150).toInt()

    companion object {
        val manager: ContactsManager by lazy { ContactsManager() }
    }

    /**
     * The library must be initialized before updateContacts queries it, so these two steps keep
     * this order.
     */
    init {
        Contacts.initialize(App.app)

        updateContacts()
    }

    open fun updateContacts() {
        // Without the permission the list is emptied at once by setting the value directly; no
        // background work starts.
        if (!PermissionUtil.checkPermission(Manifest.permission.READ_CONTACTS)) {
            contactsLiveData.value = mutableListOf()
            return
        }
        // The load runs in GlobalScope, so it is tied to no lifecycle, and each call starts its
        // own independent load.
        GlobalScope.launch {
            val contacts = mutableListOf<PhoneContact>()
            val query = Contacts.getQuery().find()

            for (contact in query) {

                var name: String? = contact.displayName
                val firstName = contact.givenName
                val lastName = contact.familyName
                val company = contact.companyName

                // The name comes from the display name, then the given name, family name and
                // company. For example, an empty display name, no given name and family name
                // "Silva" gives "Silva". A contact with none of these is skipped.
                if (TextUtils.isEmpty(name)) {
                    if (!TextUtils.isEmpty(firstName)) {
                        name = firstName
                    } else if (!TextUtils.isEmpty(lastName)) {
                        name = lastName
                    } else if (!TextUtils.isEmpty(company)) {
                        name = company
                    } else {
                        name = null
                    }
                }

                if (name == null) {
                    continue
                }

                val id = contact.id
                val image = contact.photoUri

                // A contact with no phone numbers adds no entry.
                for (phone in contact.phoneNumbers) {
                    val number = phone.number
                    val type = fromValue(phone.type)

                    var haveAdded = false

                    // Entries are merged by exact name, not by id: two separate contacts both
                    // named "Ana" become one entry that keeps the first one's id. A photo from a
                    // later contact fills in only where the entry has none yet.
                    for (it in contacts) {
                        if (it.name != name) {
                            continue
                        }

                        it.addNumber(type, number)

                        if (it.image == null && image != null) {
                            it.image = image
                        }

                        haveAdded = true

                        break
                    }

                    if (haveAdded) {
                        continue
                    }

                    contacts.add(PhoneContact(id, name, image, type, number))
                }

            }

            // Sorting uses plain String order, which is case-sensitive, so names starting with a
            // lowercase letter sort after all the uppercase ones.
            if (contacts.size > 1) {
                contacts.sortBy { it.name }
            }

            var lastHeaderKey = ""

            for (contact in contacts) {
                // The name is never empty here, because each fallback was checked for emptiness. A
                // name whose first character is not a letter goes under "#": "2Pac" gives "#" and
                // "ana" gives "a".
                val firstChar = contact.name[0].let { if (!it.isLetter()) "#" else it.toString() }
                if (lastHeaderKey != firstChar) {
                    lastHeaderKey = firstChar
                }
                contact.headerKey = lastHeaderKey
            }

            // postValue is used because this code runs on a background coroutine.
            contactsLiveData.postValue(contacts)
        }
    }

    fun getContactsLiveData(): LiveData<MutableList<PhoneContact>> {
        return contactsLiveData
    }

    /**
     * Flattens the list into one row per number, so an entry with three numbers gives three rows
     * sharing its id, name and photo.
     */
    private fun getContactsFull() : ArrayList<PhoneContactFull> {
        val list = arrayListOf<PhoneContactFull>()

        for (contact in contactsLiveData.value()) {
            for (number in contact.numbers) {
                list.add(PhoneContactFull(contact.id, contact.name, number.number, contact.image))
            }
        }

        return list
    }


    @Suppress("DuplicatedCode")
    fun getContactsFullByQuery(query: String)  : ArrayList<PhoneContactFull> {

        if (query.isEmpty()) {
            return getContactsFull()
        }
        val contacts = arrayListOf<PhoneContactFull>()
        // Both sides are lowercased with the default locale before a substring match on the name.
        // The number is matched as stored, without normalizing, so "+55" matches only numbers
        // saved with that prefix.
        val newQuery = query.lowercase(Locale.getDefault())

        for (contact in getContactsFull()) {
            val name = contact.name.lowercase(Locale.getDefault())

            if (name.contains(newQuery)) {
                contacts.add(contact)
                continue
            }

            val number = contact.number

            if (number.contains(newQuery)) {
                contacts.add(contact)
                continue
            }
        }

        return contacts
    }

    /**
     * Returns whole entries, keeping one when any of its numbers contains the query. An empty
     * query returns the current list object itself.
     */
    @Suppress("DuplicatedCode")
    fun getContactsByQuery(query: String) : List<PhoneContact> {

        if (query.isEmpty()) {
            return contactsLiveData.value()
        }
        val contacts = mutableListOf<PhoneContact>()
        val newQuery = query.lowercase(Locale.getDefault())

        for (contact in contactsLiveData.value()) {
            val name = contact.name.lowercase(Locale.getDefault())

            if (name.contains(newQuery)) {
                contacts.add(contact)
                continue
            }

            val isFind = contact.numbers.any { it.number.contains(newQuery) }

            if (isFind) {
                contacts.add(contact)
            }
        }

        return contacts
    }

    /**
     * The decoded photo is scaled to the icon size before cropping, so cropBitmap skips its own
     * rescale. The callback always runs on the main thread, with null on failure.
     */
    fun loadImage(uri: String, result: (Bitmap?) -> Unit) {
        GlobalScope.launch {
            // The cache stores null results too, so a URI that failed once is never decoded again.
            // The map is shared by background coroutines, so it is synchronized.
            val image = if (images.containsKey(uri)) {
                images[uri]
            } else {
                loadImage(uri)?.let { bitmap ->
                    cropBitmap(Bitmap.createScaledBitmap(bitmap, iconDpSize, iconDpSize, true), iconDpSize).also {
                        images[uri] = it
                    }
                }
            }

            withContext(Dispatchers.Main) {
                result(image)
            }
        }
    }

    /**
     * Loads the photo into a list row's view. The row may be recycled before the load ends, so the
     * photo is set only while the view still shows this image: a row bound to no image sets its
     * tag to null.
     */
    fun loadImage(uri: String, view: ImageView) {
        view.tag = uri
        loadImage(uri) { if (view.tag == uri) view.setImageBitmap(it) }
    }

    /**
     * Returns the photo at its decoded size, uncropped and uncached.
     */
    fun loadImageContactInfo(uri: String, result: (Bitmap?) -> Unit) {
        GlobalScope.launch {
            val image = loadImage(uri)

            withContext(Dispatchers.Main) {
                result(image)
            }
        }
    }

    /**
     * Scales and crops to the 150 dp call size on every call. The result is not cached.
     */
    fun loadCallImage(uri: String, result: (Bitmap?) -> Unit) {
        GlobalScope.launch {
            val image = loadImage(uri).let { bitmap ->
                if (bitmap == null) null else
                    cropBitmap(
                        Bitmap.createScaledBitmap(
                            bitmap,
                            iconCallDpSize,
                            iconCallDpSize,
                            true
                        ), iconCallDpSize
                    )
            }

            withContext(Dispatchers.Main) {
                result(image)
            }
        }
    }

    /**
     * A bitmap with zero width or height counts as a failure. Only IOException is caught here; any
     * other exception is left to the calling coroutine.
     */
    private fun loadImage(uri: String): Bitmap? {
        var bitmap: Bitmap?
        try {
            bitmap = MediaStore.Images.Media.getBitmap(
                App.app.contentResolver,
                Uri.parse(uri)
            )

            if (bitmap.width == 0 || bitmap.height == 0) {
                bitmap = null
            }
        } catch (ex: IOException) {
            ex.printStackTrace()
            bitmap = null
        }

        return bitmap
    }

    /**
     * Both numbers go through StringUtils.minifyNumberWithSip before comparing. Because the list
     * is sorted, the first match in name order is returned.
     */
    fun findContact(phoneNumber: String) : PhoneContact? {
        val minimalizePhoneNumber = StringUtils.minifyNumberWithSip(phoneNumber)
        return contactsLiveData.value().find {
            it.numbers.firstOrNull { number ->
                StringUtils.minifyNumberWithSip(number.number) == minimalizePhoneNumber
            } != null
        }
    }

    /**
     * Only the id kept by a merged entry is found; the ids of contacts merged into it are not.
     */
    fun findContact(id: Long) : PhoneContact? {
        return contactsLiveData.value().find { it.id == id }
    }

    /**
     * A white disc is drawn first, then SRC_IN keeps the bitmap's pixels only where the disc is,
     * leaving the corners transparent. For size 55 the disc has centre 27.5, 27.5 and radius 27.5.
     */
    private fun cropBitmap(bmp: Bitmap, size: Int): Bitmap {
        val bmp = if (bmp.width != size || bmp.height != size) Bitmap.createScaledBitmap(bmp, size, size, false) else bmp
        val output = Bitmap.createBitmap(bmp.width, bmp.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        val paint = Paint()
        val rect = Rect(0, 0, bmp.width, bmp.height)

        paint.isAntiAlias = true
        paint.isFilterBitmap = true
        paint.isDither = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = Color.WHITE
        canvas.drawCircle(bmp.width / 2f, bmp.height / 2f, bmp.width / 2f, paint)
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bmp, rect, rect, paint)
        return output
    }

    /**
     * Any phone type not listed here maps to 1.
     */
    private fun fromValue(value: PhoneNumber.Type): Int {
        return when (value) {
            PhoneNumber.Type.CUSTOM -> 0
            PhoneNumber.Type.MOBILE -> 2
            PhoneNumber.Type.WORK -> 3
            PhoneNumber.Type.WORK_MOBILE -> 17
            else -> 1
        }
    }

    /**
     * Asks the contacts provider directly and does not use the cached list. The given number is
     * returned when the permission is missing, the query returns null or nothing matches.
     */
    fun getContactName(context: Context, phoneNumber: String): String {
        if (!PermissionUtil.checkPermission(PermissionUtil.CONTACTS)) {
            return phoneNumber
        }

        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber))
        val cr = context.contentResolver
        val cursor = cr.query(uri, arrayOf(ContactsContract.PhoneLookup.DISPLAY_NAME), null, null, null) ?: return phoneNumber

        var contactName: String? = null
        if (cursor.moveToFirst()) {
            contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME))
        }

        // The cursor is closed on the success path before returning.
        if (!cursor.isClosed) {
            cursor.close()
        }

        if (contactName != null) {
            return contactName
        }


        return phoneNumber
    }
}
