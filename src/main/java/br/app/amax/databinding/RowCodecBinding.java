/*
 * Gives typed access to a codec row's switch and title. Both inflate overloads read the row layout
 * and hand its root to bind. bind finds the switch, then the title, and builds the holder only
 * when both exist; otherwise it throws, naming the first ID it could not find.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Binds row_codec, a codec name with its on/off switch.
 */
public final class RowCodecBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Assigning the lookup result to this type throws ClassCastException if the view under s_checker
   * is not a SwitchMaterial.
   */
  @NonNull
  public final SwitchMaterial sChecker;

  @NonNull
  public final TextView tvTitle;

  private RowCodecBinding(@NonNull LinearLayout rootView, @NonNull SwitchMaterial sChecker,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.sChecker = sChecker;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowCodecBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowCodecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The row is added by hand after inflating, so the inflater returns the row itself and not the
    // parent.
    View root = inflater.inflate(R.layout.row_codec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowCodecBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The switch is searched first, so a layout lacking both views reports s_checker.
      id = R.id.s_checker;
      SwitchMaterial sChecker = ViewBindings.findChildViewById(rootView, id);
      if (sChecker == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new RowCodecBinding((LinearLayout) rootView, sChecker, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
