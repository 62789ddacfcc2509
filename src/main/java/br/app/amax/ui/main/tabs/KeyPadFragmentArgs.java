/*
 * Holds the keypad's optional phone number, read by fromBundle from the fragment's argument bundle
 * and never null once built.
 */
package br.app.amax.ui.main.tabs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

public class KeyPadFragmentArgs implements NavArgs {
  @NonNull
  private final String phoneNumber;

  private KeyPadFragmentArgs(@NonNull String phoneNumber) {
    this.phoneNumber = phoneNumber;
  }

  /**
   * A bundle without phoneNumber gives the default, an empty number.
   */
  @NonNull
  public static KeyPadFragmentArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(KeyPadFragmentArgs.class.getClassLoader());
    String phoneNumber = "";
    // Only a present key is read. An absent key keeps the empty string.
    if (bundle.containsKey("phoneNumber")) {
      phoneNumber = bundle.getString("phoneNumber");
      // A key that is present but holds null is rejected rather than treated like an absent key.
      if (phoneNumber == null) {
        throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
      }
    }
    return new KeyPadFragmentArgs(phoneNumber);
  }

  @NonNull
  public String getPhoneNumber() {
    return phoneNumber;
  }
}
