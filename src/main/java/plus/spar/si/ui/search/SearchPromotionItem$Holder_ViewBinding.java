/*
 * Binds the name and description fields of SearchPromotionItem.Holder on top of the price fields
 * that the parent binding sets. On unbind it clears them in reverse order.
 */
package plus.spar.si.ui.search;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.recyclerview.BaseMiniPriceLayoutHolder_ViewBinding;

public class SearchPromotionItem$Holder_ViewBinding extends BaseMiniPriceLayoutHolder_ViewBinding {
  private SearchPromotionItem.Holder target;

  @UiThread
  public SearchPromotionItem$Holder_ViewBinding(SearchPromotionItem.Holder target, View source) {
    // The parent constructor runs first and binds the price layout fields that this holder
    // inherits.
    super(target, source);

    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchPromotionItem.Holder target = this.target;
    // A second unbind throws here, before the parent's unbind is reached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvDescription = null;

    // The parent's fields are released last, after this class's own fields are nulled.
    super.unbind();
  }
}
