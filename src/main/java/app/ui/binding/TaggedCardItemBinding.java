/*
 * Binds a tagged card whose MaterialCardView root also fills the card field, with a border view, a
 * tag image, tag and title texts and a ViewStub. bind casts the root first, then looks up the five
 * children by ID in order. It throws a NullPointerException naming the first missing one;
 * otherwise the constructor stores every view for direct access.
 */
package app.ui.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import hu.spar.mobile.R;

import plus.spar.si.ui.controls.RoundishNetworkImageView;
import plus.spar.si.ui.controls.SparTextView;

public final class TaggedCardItemBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView root;

  @NonNull
  public final MaterialCardView card;

  /**
   * Typed as plain View; callers must cast to use anything beyond View methods.
   */
  @NonNull
  public final View imgBorder;

  @NonNull
  public final RoundishNetworkImageView ivTag;

  /**
   * Refers to the stub object; inflating a ViewStub replaces it in its parent, so after that this
   * field no longer points at a view on screen.
   */
  @NonNull
  public final ViewStub preferentialLayoutStub;

  @NonNull
  public final SparTextView tvTag;

  @NonNull
  public final SparTextView tvTitle;

  private TaggedCardItemBinding(@NonNull MaterialCardView root, @NonNull MaterialCardView card,
      @NonNull View imgBorder, @NonNull RoundishNetworkImageView ivTag,
      @NonNull ViewStub preferentialLayoutStub, @NonNull SparTextView tvTag,
      @NonNull SparTextView tvTitle) {
    this.root = root;
    this.card = card;
    this.imgBorder = imgBorder;
    this.ivTag = ivTag;
    this.preferentialLayoutStub = preferentialLayoutStub;
    this.tvTag = tvTag;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return root;
  }

  @NonNull
  public static TaggedCardItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its ID, which is reported below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a MaterialCardView throws
      // ClassCastException immediately, whatever children it has.
      MaterialCardView card = (MaterialCardView) rootView;

      id = R.id.img_border;
      View imgBorder = ViewBindings.findChildViewById(rootView, id);
      if (imgBorder == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      RoundishNetworkImageView ivTag = ViewBindings.findChildViewById(rootView, id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.preferential_layout_stub;
      ViewStub preferentialLayoutStub = ViewBindings.findChildViewById(rootView, id);
      if (preferentialLayoutStub == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      SparTextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      id = R.id.tv_title;
      SparTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // rootView is passed both as root and as card, so getRoot() and card return the same object.
      return new TaggedCardItemBinding((MaterialCardView) rootView, card, imgBorder, ivTag,
          preferentialLayoutStub, tvTag, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name of the absent child, e.g. one ending in
    // id/iv_tag.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
