/*
 * Carries the required contact id for the contact info screen, read once from the argument bundle.
 */
package br.app.amax.ui.main.tabs.contacts;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

public class ContactInfoFragmentArgs implements NavArgs {
  private final long id;

  private ContactInfoFragmentArgs(long id) {
    this.id = id;
  }

  @NonNull
  public static ContactInfoFragmentArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(ContactInfoFragmentArgs.class.getClassLoader());
    // Bundle.getLong gives 0 for an absent key, so the key must be checked first or a missing id
    // would read as 0.
    if (!bundle.containsKey("id")) {
      throw new IllegalArgumentException("Required argument \"id\" is missing and does not have an android:defaultValue");
    }
    return new ContactInfoFragmentArgs(bundle.getLong("id"));
  }

  public long getId() {
    return id;
  }
}
