// Stand-in for the library com.github.tamir7.contacts (not served by any registry): only the
// members ContactsManager uses, reading the ContactsContract tables through the ContentResolver.
package com.github.tamir7.contacts;

import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * A contact's phone number and its kind.
 */
public final class PhoneNumber {

    public enum Type {
        CUSTOM, HOME, MOBILE, WORK, WORK_MOBILE, OTHER;

        static Type fromValue(int value) {
            switch (value) {
                case Phone.TYPE_CUSTOM: return CUSTOM;
                case Phone.TYPE_HOME: return HOME;
                case Phone.TYPE_MOBILE: return MOBILE;
                case Phone.TYPE_WORK: return WORK;
                case Phone.TYPE_WORK_MOBILE: return WORK_MOBILE;
                default: return OTHER;
            }
        }
    }

    private final String number;
    private final Type type;

    PhoneNumber(String number, Type type) {
        this.number = number;
        this.type = type;
    }

    public String getNumber() {
        return number;
    }

    public Type getType() {
        return type;
    }
}
