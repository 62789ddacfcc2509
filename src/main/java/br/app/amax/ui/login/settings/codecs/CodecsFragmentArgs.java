/*
 * Holds the codecs screen's one required flag, isAudio, read from a fragment's argument bundle.
 * fromBundle is the only way to build one, and getIsAudio reads it.
 */
package br.app.amax.ui.login.settings.codecs;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

public class CodecsFragmentArgs implements NavArgs {
  private final boolean isAudio;

  private CodecsFragmentArgs(boolean isAudio) {
    this.isAudio = isAudio;
  }

  @NonNull
  public static CodecsFragmentArgs fromBundle(@NonNull Bundle bundle) {
    bundle.setClassLoader(CodecsFragmentArgs.class.getClassLoader());
    // Bundle.getBoolean gives false for an absent key, so without this check a missing flag would
    // pass silently as false.
    if (!bundle.containsKey("isAudio")) {
      throw new IllegalArgumentException("Required argument \"isAudio\" is missing and does not have an android:defaultValue");
    }
    return new CodecsFragmentArgs(bundle.getBoolean("isAudio"));
  }

  public boolean getIsAudio() {
    return isAudio;
  }
}
