/*
 * Binds the cards_layout views into a view group supplied by the caller. inflate attaches the
 * inflated views to that parent and binds against the parent, so the binding's root is the
 * caller's group, not a view it created. bind looks up six children in a fixed order, each
 * required, and throws NullPointerException with the resource name of the first one missing.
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

public final class CardsLayoutBinding implements ViewBinding {
  /**
   * Holds whatever view bind received. It is typed only as View because it may be any parent
   * passed to inflate.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView bubi;

  @NonNull
  public final ConstraintLayout cardsContainer;

  @NonNull
  public final Guideline guideLine;

  @NonNull
  public final ImageView heards;

  @NonNull
  public final ImageView kresti;

  @NonNull
  public final ImageView piki;

  private CardsLayoutBinding(@NonNull View rootView, @NonNull ImageView bubi,
      @NonNull ConstraintLayout cardsContainer, @NonNull Guideline guideLine,
      @NonNull ImageView heards, @NonNull ImageView kresti, @NonNull ImageView piki) {
    this.rootView = rootView;
    this.bubi = bubi;
    this.cardsContainer = cardsContainer;
    this.guideLine = guideLine;
    this.heards = heards;
    this.kresti = kresti;
    this.piki = piki;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CardsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    Objects.requireNonNull(parent, "parent");
    // With a non-null root and no attach flag, LayoutInflater adds the inflated content to parent,
    // which is why bind then runs on parent.
    inflater.inflate(R.layout.cards_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static CardsLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup, so after a break it still names the child not found. The
      // order here decides which ID the error reports when several are missing.
      id = R.id.bubi;
      ImageView bubi = ViewBindings.findChildViewById(rootView, id);
      if (bubi == null) {
        break missingId;
      }

      id = R.id.cards_container;
      ConstraintLayout cardsContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardsContainer == null) {
        break missingId;
      }

      id = R.id.guideLine;
      Guideline guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.heards;
      ImageView heards = ViewBindings.findChildViewById(rootView, id);
      if (heards == null) {
        break missingId;
      }

      id = R.id.kresti;
      ImageView kresti = ViewBindings.findChildViewById(rootView, id);
      if (kresti == null) {
        break missingId;
      }

      id = R.id.piki;
      ImageView piki = ViewBindings.findChildViewById(rootView, id);
      if (piki == null) {
        break missingId;
      }

      return new CardsLayoutBinding(rootView, bubi, cardsContainer, guideLine, heards, kresti, piki);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
