/*
 * Binds a row_setting layout: a LinearLayout root containing an inner LinearLayout, a
 * SwitchMaterial toggle, a description and a title. inflate creates the tree and passes it to
 * bind. bind looks up the four children in order and either returns a populated holder or throws,
 * naming the missing ID.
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

public final class RowSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLay;

  @NonNull
  public final SwitchMaterial sChecker;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private RowSettingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLay,
      @NonNull SwitchMaterial sChecker, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rootLay = rootLay;
    this.sChecker = sChecker;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // rootLay is searched for among the root's descendants, so it is a separate inner
      // LinearLayout and not the same object that getRoot() returns.
      id = R.id.root_lay;
      LinearLayout rootLay = ViewBindings.findChildViewById(rootView, id);
      if (rootLay == null) {
        break missingId;
      }

      id = R.id.s_checker;
      // The switch is typed as SwitchMaterial. If the view with this ID is of another class, the
      // assignment throws ClassCastException instead of returning null.
      SwitchMaterial sChecker = ViewBindings.findChildViewById(rootView, id);
      if (sChecker == null) {
        break missingId;
      }

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new RowSettingBinding((LinearLayout) rootView, rootLay, sChecker, tvDescription,
          tvTitle);
    }
    // The message concatenates the resource name, so a missing description view reports its
    // tv_description entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
