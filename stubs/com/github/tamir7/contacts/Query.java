// Stand-in for the library com.github.tamir7.contacts (not served by any registry): only the
// members ContactsManager uses, reading the ContactsContract tables through the ContentResolver.
package com.github.tamir7.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads every contact with its name parts, company and phone numbers from the Data table.
 */
public final class Query {

    private final Context context;

    Query(Context context) {
        this.context = context;
    }

    public List<Contact> find() {
        String[] projection = {Data.CONTACT_ID, Data.MIMETYPE, Data.DISPLAY_NAME, Data.PHOTO_URI,
                Data.DATA1, Data.DATA2, Data.DATA3};
        String selection = Data.MIMETYPE + " IN (?, ?, ?)";
        String[] selectionArgs = {StructuredName.CONTENT_ITEM_TYPE, Organization.CONTENT_ITEM_TYPE,
                Phone.CONTENT_ITEM_TYPE};
        Map<Long, Contact> contacts = new LinkedHashMap<>();
        Cursor c = context.getContentResolver().query(Data.CONTENT_URI, projection, selection, selectionArgs, null);
        if (c == null) {
            return new ArrayList<>();
        }
        try {
            while (c.moveToNext()) {
                long id = c.getLong(c.getColumnIndexOrThrow(Data.CONTACT_ID));
                Contact contact = contacts.get(id);
                if (contact == null) {
                    contact = new Contact(id, c.getString(c.getColumnIndexOrThrow(Data.DISPLAY_NAME)),
                            c.getString(c.getColumnIndexOrThrow(Data.PHOTO_URI)));
                    contacts.put(id, contact);
                }
                String mimeType = c.getString(c.getColumnIndexOrThrow(Data.MIMETYPE));
                if (StructuredName.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.givenName = c.getString(c.getColumnIndexOrThrow(StructuredName.GIVEN_NAME));
                    contact.familyName = c.getString(c.getColumnIndexOrThrow(StructuredName.FAMILY_NAME));
                } else if (Organization.CONTENT_ITEM_TYPE.equals(mimeType)) {
                    contact.companyName = c.getString(c.getColumnIndexOrThrow(Organization.COMPANY));
                } else {
                    String number = c.getString(c.getColumnIndexOrThrow(Phone.NUMBER));
                    int typeColumn = c.getColumnIndexOrThrow(Phone.TYPE);
                    if (number != null) {
                        contact.phoneNumbers.add(new PhoneNumber(number,
                                PhoneNumber.Type.fromValue(c.isNull(typeColumn) ? Phone.TYPE_OTHER : c.getInt(typeColumn))));
                    }
                }
            }
        } finally {
            c.close();
        }
        return new ArrayList<>(contacts.values());
    }
}
