/*
 * Base class for screens that show a single block of loaded text. It builds a padded TextView
 * inside a ScrollView. When showData receives the loader's result, it asks the subclass's textOf
 * for a string and renders it as spanned text. Subclasses supply both the loader and that
 * conversion.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.core.ViewUtils;
import app.mvp.DataLoaderPresenter;
import app.mvp.DataView;

import plus.spar.si.ui.DataLoaderFragment;

/**
 * A screen that shows one formatted text, scrolling, from what its loader delivers.
 */
abstract class ContentTextFragment<T extends DataLoaderPresenter, D> extends DataLoaderFragment<T> implements DataView<D> {

	/**
	 * Null before the view is created and after onDestroyView; showData assumes it is set.
	 */
	private TextView tvContent;

	protected abstract String textOf(D data);

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Context context = inflater.getContext();
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		tvContent = new TextView(context);
		// 16 dp converted to whole pixels, for example 32 px at density 2.
		int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
		tvContent.setPadding(padding, padding, padding, padding);
		// Links in the text open when tapped.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
		scrollView.addView(tvContent);
		return scrollView;
	}

	@Override
	public void showData(D data) {
		tvContent.setText(ViewUtils.toSpanned(textOf(data)));
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Dropping the reference lets the old view be garbage-collected while the fragment itself
		// lives on.
		tvContent = null;
	}
}
