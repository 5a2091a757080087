/*
 * Binds the default_layout views into a parent view group given by the caller. inflate attaches
 * the layout's content to parent and binds against parent, so getRoot is that same group. bind
 * needs a ConstraintLayout with ID default_container and a ProgressBar with ID
 * default_progress_bar, and throws NullPointerException naming the first ID it cannot find.
 */
package com.ma.loader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ma.loader.R;

import java.util.Objects;

public final class DefaultLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout defaultContainer;

  @NonNull
  public final ProgressBar defaultProgressBar;

  private DefaultLayoutBinding(@NonNull View rootView,
      @NonNull ConstraintLayout defaultContainer, @NonNull ProgressBar defaultProgressBar) {
    this.rootView = rootView;
    this.defaultContainer = defaultContainer;
    this.defaultProgressBar = defaultProgressBar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DefaultLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Runs before inflation, so a null parent gives a NullPointerException with message parent
    // instead of a failure inside the inflater.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.default_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static DefaultLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.default_container;
      ConstraintLayout defaultContainer = ViewBindings.findChildViewById(rootView, id);
      if (defaultContainer == null) {
        break missingId;
      }

      id = R.id.default_progress_bar;
      ProgressBar defaultProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (defaultProgressBar == null) {
        break missingId;
      }

      return new DefaultLayoutBinding(rootView, defaultContainer, defaultProgressBar);
    }
    // id holds default_container or default_progress_bar, whichever lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
