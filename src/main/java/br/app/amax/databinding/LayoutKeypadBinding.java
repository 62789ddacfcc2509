/*
 * Gives typed access to the twelve keys of the dial keypad: digits 0 to 9, asterisk and number
 * sign. inflate builds the layout and passes it to bind. bind looks up the keys in the order 0
 * through 9, then asterisk, then number sign, and throws at the first missing one, so a returned
 * binding holds all twelve.
 */
package br.app.amax.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import br.app.amax.R;

/**
 * Binds layout_keypad. Each key is a FrameLayout whose first child is the TextView with its symbol.
 */
public final class LayoutKeypadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each key field is typed FrameLayout. Code that needs the key's text must go through the
   * container's child; casting the field to TextView would throw ClassCastException.
   */
  @NonNull
  public final FrameLayout tv0;

  @NonNull
  public final FrameLayout tv1;

  @NonNull
  public final FrameLayout tv2;

  @NonNull
  public final FrameLayout tv3;

  @NonNull
  public final FrameLayout tv4;

  @NonNull
  public final FrameLayout tv5;

  @NonNull
  public final FrameLayout tv6;

  @NonNull
  public final FrameLayout tv7;

  @NonNull
  public final FrameLayout tv8;

  @NonNull
  public final FrameLayout tv9;

  @NonNull
  public final FrameLayout tvAsterisk;

  @NonNull
  public final FrameLayout tvNumberSign;

  /**
   * Arguments follow field order: rootView, digits 0 to 9, asterisk, number sign. Because all
   * twelve share one type, swapping two would wire a key to the wrong field with no compile error.
   */
  private LayoutKeypadBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout tv0,
      @NonNull FrameLayout tv1, @NonNull FrameLayout tv2, @NonNull FrameLayout tv3,
      @NonNull FrameLayout tv4, @NonNull FrameLayout tv5, @NonNull FrameLayout tv6,
      @NonNull FrameLayout tv7, @NonNull FrameLayout tv8, @NonNull FrameLayout tv9,
      @NonNull FrameLayout tvAsterisk, @NonNull FrameLayout tvNumberSign) {
    this.rootView = rootView;
    this.tv0 = tv0;
    this.tv1 = tv1;
    this.tv2 = tv2;
    this.tv3 = tv3;
    this.tv4 = tv4;
    this.tv5 = tv5;
    this.tv6 = tv6;
    this.tv7 = tv7;
    this.tv8 = tv8;
    this.tv9 = tv9;
    this.tvAsterisk = tvAsterisk;
    this.tvNumberSign = tvNumberSign;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeypadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeypadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.layout_keypad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeypadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups follow key order, and the first null ends the block. With tv_3 and tv_7 both
      // absent, the break happens at tv_3 and the message names tv_3.
      id = R.id.tv_0;
      FrameLayout tv0 = ViewBindings.findChildViewById(rootView, id);
      if (tv0 == null) {
        break missingId;
      }

      id = R.id.tv_1;
      FrameLayout tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_2;
      FrameLayout tv2 = ViewBindings.findChildViewById(rootView, id);
      if (tv2 == null) {
        break missingId;
      }

      id = R.id.tv_3;
      FrameLayout tv3 = ViewBindings.findChildViewById(rootView, id);
      if (tv3 == null) {
        break missingId;
      }

      id = R.id.tv_4;
      FrameLayout tv4 = ViewBindings.findChildViewById(rootView, id);
      if (tv4 == null) {
        break missingId;
      }

      id = R.id.tv_5;
      FrameLayout tv5 = ViewBindings.findChildViewById(rootView, id);
      if (tv5 == null) {
        break missingId;
      }

      id = R.id.tv_6;
      FrameLayout tv6 = ViewBindings.findChildViewById(rootView, id);
      if (tv6 == null) {
        break missingId;
      }

      id = R.id.tv_7;
      FrameLayout tv7 = ViewBindings.findChildViewById(rootView, id);
      if (tv7 == null) {
        break missingId;
      }

      id = R.id.tv_8;
      FrameLayout tv8 = ViewBindings.findChildViewById(rootView, id);
      if (tv8 == null) {
        break missingId;
      }

      id = R.id.tv_9;
      FrameLayout tv9 = ViewBindings.findChildViewById(rootView, id);
      if (tv9 == null) {
        break missingId;
      }

      // The two symbol keys are checked after the digits, so a missing digit is reported before a
      // missing asterisk or number sign.
      id = R.id.tv_asterisk;
      FrameLayout tvAsterisk = ViewBindings.findChildViewById(rootView, id);
      if (tvAsterisk == null) {
        break missingId;
      }

      id = R.id.tv_number_sign;
      FrameLayout tvNumberSign = ViewBindings.findChildViewById(rootView, id);
      if (tvNumberSign == null) {
        break missingId;
      }

      // Reached only when all twelve lookups found their view; the root cast to LinearLayout
      // happens here.
      return new LayoutKeypadBinding((LinearLayout) rootView, tv0, tv1, tv2, tv3, tv4, tv5, tv6,
          tv7, tv8, tv9, tvAsterisk, tvNumberSign);
    }
    // Resolves the id left from the failed lookup into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
