// Stand-in for the library com.github.tamir7.contacts (not served by any registry): only the
// members ContactsManager uses, reading the ContactsContract tables through the ContentResolver.
package com.github.tamir7.contacts;

import android.content.Context;

/**
 * Entry point: initialize once with a context, then build queries.
 */
public final class Contacts {

    private static Context context;

    private Contacts() {
    }

    public static void initialize(Context context) {
        Contacts.context = context.getApplicationContext();
    }

    public static Query getQuery() {
        if (context == null) {
            throw new IllegalStateException("Contacts.initialize(context) was not called");
        }
        return new Query(context);
    }
}
