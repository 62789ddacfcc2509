/*
 * Binds the status layout: a status view, a name text and a status text. inflate attaches the
 * layout into parent and binds parent; bind looks up the three views in order and throws a
 * NullPointerException naming the first absent ID.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

public final class ViewStatusBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Held as a plain View, so callers get no widget-specific methods from this field.
   */
  @NonNull
  public final View ivStatus;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvStatus;

  private ViewStatusBinding(@NonNull View rootView, @NonNull View ivStatus,
      @NonNull TextView tvName, @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.tvName = tvName;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_status, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewStatusBinding bind(@NonNull View rootView) {
    // Keeps the ID of the lookup in progress; after a break it names the missing view for the
    // message below.
    int id;
    missingId: {
      id = R.id.iv_status;
      View ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      return new ViewStatusBinding(rootView, ivStatus, tvName, tvStatus);
    }
    // Example: if iv_status is found but tv_name is not, id is R.id.tv_name here and the message
    // ends with that ID's resource name; tv_status is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
