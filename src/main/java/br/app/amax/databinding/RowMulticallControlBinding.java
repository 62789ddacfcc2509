/*
 * Holds typed references to a calls-sheet row's icon, info text and title. inflate reads the row
 * layout and hands its root to bind. bind searches icon, info and title in that order. It returns
 * the holder only when all three exist; otherwise it throws NullPointerException naming the first
 * ID that is missing.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds row_multicall_control, one row of the calls sheet.
 */
public final class RowMulticallControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Must be an ImageView; a different view type under iv_icon throws ClassCastException in bind.
   */
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvTitle;

  private RowMulticallControlBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivIcon,
      @NonNull TextView tvInfo, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvInfo = tvInfo;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowMulticallControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the row comes back detached, with default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowMulticallControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the row itself; the optional attach is done by
    // addView.
    View root = inflater.inflate(R.layout.row_multicall_control, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowMulticallControlBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // For example, a layout with iv_icon and tv_title but no tv_info breaks here with id set to
      // tv_info, and tv_title is never searched.
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tv_info;
      TextView tvInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvInfo == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so any other root type throws ClassCastException.
      return new RowMulticallControlBinding((LinearLayout) rootView, ivIcon, tvInfo, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
