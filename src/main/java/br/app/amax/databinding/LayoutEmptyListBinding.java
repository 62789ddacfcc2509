/*
 * Wraps the empty-list layout, whose root is its only bound view, so bind needs no child lookups
 * and has no missing-id path. Other bindings call bind on an included instance they have already
 * found by id.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import br.app.amax.R;

/**
 * The layout root is itself the l_empty_list view, so rootView and lEmptyList are the same object.
 */
public final class LayoutEmptyListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lEmptyList;

  private LayoutEmptyListBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout lEmptyList) {
    this.rootView = rootView;
    this.lEmptyList = lEmptyList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEmptyListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEmptyListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the returned View is the layout root itself.
    View root = inflater.inflate(R.layout.layout_empty_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEmptyListBinding bind(@NonNull View rootView) {
    // A null root fails here with a NullPointerException naming the parameter, because the
    // @NonNull annotation alone does not stop null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout throws ClassCastException.
    LinearLayout lEmptyList = (LinearLayout) rootView;

    return new LayoutEmptyListBinding((LinearLayout) rootView, lEmptyList);
  }
}
