/*
 * Builds the navigation action that leaves the extension list for the keypad. The static factory
 * wraps the number in an action object. That object supplies the action ID and packs the number
 * into a Bundle each time arguments are requested.
 */
package br.app.amax.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import br.app.amax.R;

public class RamaisListFragmentDirections {
  private RamaisListFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionRamaisListFragmentToKeyPadFragment(@NonNull String phoneNumber) {
    // Goes through the private constructor, which rejects a null number.
    return new ActionRamaisListFragmentToKeyPadFragment(phoneNumber);
  }

  /**
   * Opens the keypad with phoneNumber typed in.
   */
  public static class ActionRamaisListFragmentToKeyPadFragment implements NavDirections {
    private final String phoneNumber;

    private ActionRamaisListFragmentToKeyPadFragment(@NonNull String phoneNumber) {
      // The annotation does not stop Java callers from passing null, so this fails fast instead of
      // putting null in the Bundle.
      if (phoneNumber == null) {
        throw new IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.");
      }
      this.phoneNumber = phoneNumber;
    }

    @Override
    public int getActionId() {
      return R.id.action_ramaisListFragment_to_keyPadFragment;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      // The value is stored under the key phoneNumber, so the receiving screen must read that same
      // key.
      result.putString("phoneNumber", phoneNumber);
      return result;
    }
  }
}
