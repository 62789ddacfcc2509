/*
 * View binding for activity_call. It inflates the layout or wraps an already inflated root, and
 * keeps only that root as a FrameLayout.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.app.amax.R;

/**
 * Binds activity_call, a FrameLayout stacking the call views; only the root is held.
 */
public final class ActivityCallBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityCallBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but not attached gives the root layout params from that parent.
    // With attachToParent true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_call, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCallBinding bind(@NonNull View rootView) {
    // Guards callers that pass null despite @NonNull, such as Java code, with a named exception.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new ActivityCallBinding((FrameLayout) rootView);
  }
}
