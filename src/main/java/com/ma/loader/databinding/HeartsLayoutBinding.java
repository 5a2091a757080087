/*
 * Binds the hearts_layout views into a parent supplied by the caller. inflate attaches the
 * layout's content to parent and then binds against that parent, so the binding's root is the
 * caller's group. bind looks up four heart ImageViews, a Guideline and the hearts_container in
 * turn. All six are required, and it throws NullPointerException with the resource name of the
 * first one missing.
 */
package com.ma.loader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ma.loader.R;

import java.util.Objects;

public final class HeartsLayoutBinding implements ViewBinding {
  /**
   * Set to the view given to bind; after inflate, this is the caller's parent, not a view created
   * by this binding.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView heart1;

  @NonNull
  public final ImageView heart2;

  @NonNull
  public final ImageView heart3;

  @NonNull
  public final ImageView heart4;

  @NonNull
  public final Guideline heartGuideLine;

  @NonNull
  public final ConstraintLayout heartsContainer;

  private HeartsLayoutBinding(@NonNull View rootView, @NonNull ImageView heart1,
      @NonNull ImageView heart2, @NonNull ImageView heart3, @NonNull ImageView heart4,
      @NonNull Guideline heartGuideLine, @NonNull ConstraintLayout heartsContainer) {
    this.rootView = rootView;
    this.heart1 = heart1;
    this.heart2 = heart2;
    this.heart3 = heart3;
    this.heart4 = heart4;
    this.heartGuideLine = heartGuideLine;
    this.heartsContainer = heartsContainer;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static HeartsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // Attaches because root is non-null and no flag is passed. The new views become children of
    // parent, where bind then finds them.
    inflater.inflate(R.layout.hearts_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static HeartsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run heart1 to heart4, then the guideline, then the container. id is updated first
      // each time, so the error after a break names the ID that failed.
      id = R.id.heart1;
      ImageView heart1 = ViewBindings.findChildViewById(rootView, id);
      if (heart1 == null) {
        break missingId;
      }

      id = R.id.heart2;
      ImageView heart2 = ViewBindings.findChildViewById(rootView, id);
      if (heart2 == null) {
        break missingId;
      }

      id = R.id.heart3;
      ImageView heart3 = ViewBindings.findChildViewById(rootView, id);
      if (heart3 == null) {
        break missingId;
      }

      id = R.id.heart4;
      ImageView heart4 = ViewBindings.findChildViewById(rootView, id);
      if (heart4 == null) {
        break missingId;
      }

      id = R.id.heart_guideLine;
      Guideline heartGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (heartGuideLine == null) {
        break missingId;
      }

      id = R.id.hearts_container;
      ConstraintLayout heartsContainer = ViewBindings.findChildViewById(rootView, id);
      if (heartsContainer == null) {
        break missingId;
      }

      return new HeartsLayoutBinding(rootView, heart1, heart2, heart3, heart4, heartGuideLine,
          heartsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
