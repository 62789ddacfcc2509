/*
 * Carries the contact id and number for a recent call's detail screen. fromBundle reads both from
 * the argument bundle, and the two getters expose them unchanged.
 */
package br.app.amax.ui.main.tabs.recents;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

public class RecentInfoFragmentArgs implements NavArgs {
  private final long contactId;

  @NonNull
  private final String number;

  private RecentInfoFragmentArgs(long contactId, @NonNull String number) {
    this.contactId = contactId;
    this.number = number;
  }

  /**
   * Reads the bundle keys "contact_id" (-1 when absent) and "number" (required).
   */
  @NonNull
  public static RecentInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(RecentInfoFragmentArgs.class.getClassLoader());
    // The -1 applies only when the key is absent. A present key is taken as it is, even 0.
    long contactId = -1L;
    if (bundle.containsKey("contact_id")) {
      contactId = bundle.getLong("contact_id");
    }
    // contact_id is read before this check, but a missing number still fails the whole call, so no
    // half-filled holder is built.
    if (!bundle.containsKey("number")) {
      throw new IllegalArgumentException("Required argument \"number\" is missing and does not have an android:defaultValue");
    }
    String number = bundle.getString("number");
    // A present but null number is refused too, so getNumber never returns null.
    if (number == null) {
      throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
    }
    return new RecentInfoFragmentArgs(contactId, number);
  }

  public long getContactId() {
    return contactId;
  }

  @NonNull
  public String getNumber() {
    return number;
  }
}
