/*
 * Supplies the two navigation actions the settings screen can take. Opening the codecs screen
 * carries one boolean argument. Opening the logs screen carries only its action ID.
 */
package br.app.amax.ui.login.settings;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import br.app.amax.R;

public class SettingsFragmentDirections {
  private SettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionCodecs(boolean isAudio) {
    // Returns a fresh action each time; the flag is fixed when the action is constructed.
    return new ActionCodecs(isAudio);
  }

  @NonNull
  public static NavDirections actionLogs() {
    // The logs screen needs no arguments, so the plain action-only form is enough.
    return new ActionOnlyNavDirections(R.id.action_logs);
  }

  /**
   * Opens the audio (isAudio true) or the video codecs.
   */
  public static class ActionCodecs implements NavDirections {
    private final boolean isAudio;

    private ActionCodecs(boolean isAudio) {
      this.isAudio = isAudio;
    }

    @Override
    public int getActionId() {
      return R.id.action_codecs;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle result = new Bundle();
      // The receiving screen must read the flag under the key isAudio.
      result.putBoolean("isAudio", isAudio);
      return result;
    }
  }
}
