// Stand-in for the library com.github.tamir7.contacts (not served by any registry): only the
// members ContactsManager uses, reading the ContactsContract tables through the ContentResolver.
package com.github.tamir7.contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * One aggregated contact. Fields not stored for the contact are null.
 */
public final class Contact {

    private final long id;
    private final String displayName;
    private final String photoUri;
    String givenName;
    String familyName;
    String companyName;
    final List<PhoneNumber> phoneNumbers = new ArrayList<>();

    Contact(long id, String displayName, String photoUri) {
        this.id = id;
        this.displayName = displayName;
        this.photoUri = photoUri;
    }

    public long getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public List<PhoneNumber> getPhoneNumbers() {
        return phoneNumbers;
    }
}
