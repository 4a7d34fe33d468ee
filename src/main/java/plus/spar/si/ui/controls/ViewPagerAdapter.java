package plus.spar.si.ui.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

/**
 * Simple adapter for setting multiple view types for a ViewPager.
 */
public class ViewPagerAdapter extends PagerAdapter {
	/**
	 * Pages follow insertion order; each factory yields the page at its index.
	 */
	private ArrayList<ViewFactory> viewFactories;

	/**
	 * Creates a simple adapter.
	 */
	public ViewPagerAdapter() {
		viewFactories = new ArrayList<>();
	}

	/**
	 * Adds a factory that creates a view in the pager.
	 */
	public void addViewFactory(@NonNull ViewFactory factory) {
		viewFactories.add(factory);
	}

	@Override
	public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
		// The page object is the view itself, matching isViewFromObject.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return viewFactories.size();
	}

	@Override
	public int getItemPosition(@NonNull Object object) {
		//Always return POSITION_NONE to always reinitialize whole adapter
		return POSITION_NONE;
	}

	@NonNull
	@Override
	public Object instantiateItem(@NonNull ViewGroup container, int position) {
		// A fresh view is built on every instantiate, because destroyItem removed the old one from
		// the container.
		View view = viewFactories.get(position).createView(LayoutInflater.from(container.getContext()), container);
		// The tag records the page index the view was created for.
		view.setTag(position);
		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
		return view == object;
	}

	/**
	 * The factory to create a view
	 */
	public interface ViewFactory {
		/**
		 * Creates a view instance
		 */
		View createView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);
	}
}
