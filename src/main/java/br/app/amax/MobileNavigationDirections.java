/*
 * Supplies a navigation action toward the login destination; the private constructor keeps the
 * class static-only.
 */
package br.app.amax;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

public class MobileNavigationDirections {
  private MobileNavigationDirections() {
  }

  public static NavDirections actionGlobalToLoginFragment() {
    return new ActionOnlyNavDirections(R.id.action_global_to_loginFragment);
  }
}
