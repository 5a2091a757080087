/*
 * Binds the balls_layout views into an existing parent rather than creating a separate root.
 * inflate adds the layout's views directly to parent and then binds against parent itself, so
 * getRoot returns the caller's view group. bind finds the balls_container and circular children
 * below it, and fails with a NullPointerException naming the first absent ID.
 */
package com.ma.loader.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ma.loader.CircleSeekBar;
import com.ma.loader.R;

import java.util.Objects;

public final class BallsLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout ballsContainer;

  @NonNull
  public final CircleSeekBar circular;

  private BallsLayoutBinding(@NonNull View rootView,
      @NonNull ConstraintLayout ballsContainer, @NonNull CircleSeekBar circular) {
    this.rootView = rootView;
    this.ballsContainer = ballsContainer;
    this.circular = circular;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static BallsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, so a null parent fails at once with the message parent. The
    // two-argument inflate below always attaches to parent, and there is no option to skip that.
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.balls_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static BallsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.balls_container;
      ConstraintLayout ballsContainer = ViewBindings.findChildViewById(rootView, id);
      if (ballsContainer == null) {
        break missingId;
      }

      id = R.id.circular;
      CircleSeekBar circular = ViewBindings.findChildViewById(rootView, id);
      if (circular == null) {
        break missingId;
      }

      return new BallsLayoutBinding(rootView, ballsContainer, circular);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
