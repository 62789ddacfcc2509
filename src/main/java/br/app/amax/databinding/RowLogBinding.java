/*
 * Gives typed access to a log row's menu button, description and title. The inflate overloads read
 * the row layout and pass its root to bind. bind finds the three children in turn and throws
 * NullPointerException naming the first missing ID. When all three are present, it returns the
 * holder with the root as a LinearLayout.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds row_log, one log file with its menu button.
 */
public final class RowLogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The row's menu button; bind requires it before it looks at either text view.
   */
  @NonNull
  public final ImageButton ibMore;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private RowLogBinding(@NonNull LinearLayout rootView, @NonNull ImageButton ibMore,
      @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ibMore = ibMore;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RowLogBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the row detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowLogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the row root; any attaching is done
    // by addView.
    View root = inflater.inflate(R.layout.row_log, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowLogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id always holds the ID being searched, so after a break it names the view that was not
      // found. For example, a missing ib_more stops the search before either text view is looked
      // up.
      id = R.id.ib_more;
      ImageButton ibMore = ViewBindings.findChildViewById(rootView, id);
      if (ibMore == null) {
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

      // This cast throws ClassCastException if the layout root is not a LinearLayout.
      return new RowLogBinding((LinearLayout) rootView, ibMore, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
