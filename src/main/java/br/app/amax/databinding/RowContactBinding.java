/*
 * Wraps a contact row's call button, photo, icon text and name in one holder. The inflate
 * overloads read the row layout and defer to bind, which searches the four IDs in a fixed order.
 * It throws NullPointerException naming the first missing one, and otherwise returns the holder
 * with the root cast to LinearLayout.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds row_contact, one contact of the contacts list.
 */
public final class RowContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The button for starting an audio call; it is the first view bind requires.
   */
  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final TextView tvName;

  private RowContactBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibAudioCall,
      @NonNull ImageView ivPhoto, @NonNull TextView tvIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ibAudioCall = ibAudioCall;
    this.ivPhoto = ivPhoto;
    this.tvIcon = tvIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row is built detached and uses default layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params here; attaching happens in the next step, so bind
    // receives the row root.
    View root = inflater.inflate(R.layout.row_contact, parent, false);
    if (attachToParent) {
      // Throws a NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowContactBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run button, photo, icon, name. For example, a layout lacking only tv_icon fails on
    // tv_icon, and tv_name is never searched.
    missingId: {
      id = R.id.ib_audio_call;
      ImageButton ibAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (ibAudioCall == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.tv_icon;
      TextView tvIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // The row's root must be a LinearLayout, or this cast throws ClassCastException.
      return new RowContactBinding((LinearLayout) rootView, ibAudioCall, ivPhoto, tvIcon, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
