/*
 * Carries the number of the conversation to open. ChatFragment reads it through navArgs, and the
 * number becomes the title when the view model's init gives no name.
 */
package br.app.amax.ui.main.tabs.chats.chat;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

public class ChatFragmentArgs implements NavArgs {
  @NonNull
  private final String number;

  private ChatFragmentArgs(@NonNull String number) {
    this.number = number;
  }

  @NonNull
  public static ChatFragmentArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(ChatFragmentArgs.class.getClassLoader());
    // Unlike the keypad's number, this one has no default, so a bundle without the key is refused.
    if (!bundle.containsKey("number")) {
      throw new IllegalArgumentException("Required argument \"number\" is missing and does not have an android:defaultValue");
    }
    String number = bundle.getString("number");
    // A key mapped to null is refused as well, so getNumber never returns null.
    if (number == null) {
      throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
    }
    return new ChatFragmentArgs(number);
  }

  @NonNull
  public String getNumber() {
    return number;
  }
}
