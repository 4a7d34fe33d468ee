/*
 * Binds the views of the news details layout into NewsDetailsFragment's fields on top of the base
 * fragment's bindings, and clears them on unbind.
 */
package plus.spar.si.ui.landing;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import hu.spar.mobile.R;

import plus.spar.si.ui.BaseFragment_ViewBinding;
import plus.spar.si.ui.controls.NetworkImageView;
import plus.spar.si.ui.controls.SparTextView;

public class NewsDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
  private NewsDetailsFragment target;

  @UiThread
  public NewsDetailsFragment_ViewBinding(NewsDetailsFragment target, View source) {
    // The base class binds its own fields first; this class then adds the news details views.
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is missing from source.
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", SparTextView.class);
    target.youtubeStub = Utils.findRequiredViewAsType(source, R.id.youtube_view_stub, "field 'youtubeStub'", ViewStub.class);
    target.ivNews = Utils.findRequiredViewAsType(source, R.id.img_news, "field 'ivNews'", NetworkImageView.class);
  }

  @Override
  public void unbind() {
    NewsDetailsFragment target = this.target;
    // Calling unbind a second time fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.youtubeStub = null;
    target.ivNews = null;

    // This class clears its own fields before the base class clears its fields.
    super.unbind();
  }
}
