/*
 * Binds the call-init layout, which exposes no child views, so the binding holds only its root.
 * inflate adds the layout into parent and binds parent; bind only rejects a null view.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import br.app.amax.R;

public final class ViewCallInitBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private ViewCallInitBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCallInitBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_call_init, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCallInitBinding bind(@NonNull View rootView) {
    // This binding looks up no children, so a null root is the only failure it can report.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ViewCallInitBinding(rootView);
  }
}
