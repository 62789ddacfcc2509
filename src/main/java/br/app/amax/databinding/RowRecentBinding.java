/*
 * Holds typed references to a row_recent layout rooted at a FrameLayout: a call button, two images
 * and three text views. inflate creates the tree and delegates to bind, which resolves all six
 * children in a fixed order. Construction fails fast with a NullPointerException if any of them is
 * absent. The constructor is private, so every instance comes from bind with non-null fields.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

public final class RowRecentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton ibAudioCall;

  @NonNull
  public final ImageView ivPhoto;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvIcon;

  @NonNull
  public final TextView tvName;

  private RowRecentBinding(@NonNull FrameLayout rootView, @NonNull ImageButton ibAudioCall,
      @NonNull ImageView ivPhoto, @NonNull ImageView ivStatus, @NonNull TextView tvDate,
      @NonNull TextView tvIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ibAudioCall = ibAudioCall;
    this.ivPhoto = ivPhoto;
    this.ivStatus = ivStatus;
    this.tvDate = tvDate;
    this.tvIcon = tvIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowRecentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent layout params until
    // some caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.row_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowRecentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This ID is spelled differently from the call button ID used by the number row. Each layout
      // must define the exact ID that its binding looks up.
      id = R.id.ibAudioCall;
      ImageButton ibAudioCall = ViewBindings.findChildViewById(rootView, id);
      if (ibAudioCall == null) {
        break missingId;
      }

      id = R.id.iv_photo;
      ImageView ivPhoto = ViewBindings.findChildViewById(rootView, id);
      if (ivPhoto == null) {
        break missingId;
      }

      id = R.id.iv_status;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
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

      // The cast requires the row_recent root to be a FrameLayout. Any other root type fails here
      // with ClassCastException even when all six children are present.
      return new RowRecentBinding((FrameLayout) rootView, ibAudioCall, ivPhoto, ivStatus, tvDate,
          tvIcon, tvName);
    }
    // getResourceName turns the int ID into its package:type/name form. The exception message
    // therefore shows a readable name such as the tv_name entry instead of a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
