/*
 * Builds the navigation step from the compose screen to a conversation. The number goes into a
 * fresh bundle under "number", which ChatFragmentArgs.fromBundle reads back, paired with the
 * action_chat id.
 */
package br.app.amax.ui.main.tabs.chats;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.app.amax.R;

public class ComposeChatFragmentDirections {
  private ComposeChatFragmentDirections() {
  }

  /**
   * A null number throws IllegalArgumentException in the constructor, not here.
   */
  @NonNull
  public static NavDirections actionChat(@NonNull String number) {
    return new ActionChat(number);
  }

  /**
   * Opens the conversation with number.
   */
  public static class ActionChat implements NavDirections {
    private final String number;

    private ActionChat(@NonNull String number) {
      // Java callers can ignore @NonNull, so a null is refused before it could reach the bundle.
      if (number == null) {
        throw new IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.");
      }
      this.number = number;
    }

    @Override
    public int getActionId() {
      return R.id.action_chat;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      // A new bundle on each call keeps callers from changing one another's arguments.
      Bundle result = new Bundle();
      result.putString("number", number);
      return result;
    }
  }
}
