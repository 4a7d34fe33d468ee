package plus.spar.si.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.core.KeyboardUtils;

import hu.spar.mobile.R;

import java.util.Collection;
import java.util.Stack;

import plus.spar.si.AppLogger;
import plus.spar.si.ui.BaseFragment;

/**
 * Provides logic of a virtual back stack for child fragments.
 */
public class FragmentStackFragment extends BaseFragment {

	/**
	 * A list containing the names of all the fragment that are currently used on the back stack.
	 */
	private Stack<String> backStackNames;

	/**
	 * Replaces the child fragment with the given one.
	 *
	 * @param fragment The fragment that will replace the child fragment.
	 */
	public void replaceChildFragment(BaseFragment fragment) {
		KeyboardUtils.hideKeyboard(getActivity());

		// The pushed name must stay one-to-one with the manager's back stack entries;
		// popChildFragment pops it again.
		backStackNames.push(fragment.getClass().getName());

		// After state is saved, commit() throws. Allowing state loss lets navigation proceed, but
		// the transaction may be lost if the activity is later restored.
		if(getChildFragmentManager().isStateSaved()) {
			AppLogger.logInfo("FragmentStackFragment - addToBackStack commitAllowingStateLoss");
			getChildFragmentManager().beginTransaction()
					.replace(R.id.child_fragment_placeholder, fragment, "FragmentStackFragment.childFragment")
					.addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			AppLogger.logInfo("FragmentStackFragment - addToBackStack commit");
			getChildFragmentManager().beginTransaction()
					.replace(R.id.child_fragment_placeholder, fragment, "FragmentStackFragment.childFragment")
					.addToBackStack(null)
					.commit();
		}

		// Runs the transaction now, so getCurrentChildFragment and the back stack count reflect
		// the new child on return.
		getChildFragmentManager().executePendingTransactions();
	}

	/**
	 * Adds the given fragment on top of the current child fragment.
	 *
	 * @param fragment The fragment that will be added.
	 */
	public void addChildFragment(BaseFragment fragment) {
		KeyboardUtils.hideKeyboard(getActivity());

		backStackNames.push(fragment.getClass().getName());

		// The previous child stays in the container underneath, and both children carry the same
		// tag.
		if(getChildFragmentManager().isStateSaved()) {
			AppLogger.logInfo("FragmentStackFragment - addToBackStackWithoutReplace commitAllowingStateLoss");
			getChildFragmentManager().beginTransaction()
					.add(R.id.child_fragment_placeholder, fragment, "FragmentStackFragment.childFragment")
					.addToBackStack(null)
					.commitAllowingStateLoss();
		} else {
			AppLogger.logInfo("FragmentStackFragment - addToBackStackWithoutReplace commit");
			getChildFragmentManager().beginTransaction()
					.add(R.id.child_fragment_placeholder, fragment, "FragmentStackFragment.childFragment")
					.addToBackStack(null)
					.commit();
		}

		getChildFragmentManager().executePendingTransactions();
	}

	/**
	 * Method used for returning the number of entries on the back stack.
	 *
	 * @return the number of entries
	 */
	public int getBackStackEntryCount() {
		// The child manager can't be queried before attachment, so this reports 0.
		if (!isAdded()) {
			return 0;
		}

		return getChildFragmentManager().getBackStackEntryCount();
	}

	/**
	 * Returns a list containing the names of all the fragment that are currently used on the back stack.
	 *
	 * @return the list of fragments
	 */
	public Stack<String> getBackStackNames() {
		return backStackNames;
	}

	/**
	 * Method used for returning the current child fragment.
	 *
	 * @return The current child fragment.
	 */
	@SuppressWarnings("WeakerAccess")
	public BaseFragment getCurrentChildFragment() {
		try {
			return (BaseFragment) getChildFragmentManager().findFragmentByTag("FragmentStackFragment.childFragment");
		} catch (IllegalStateException e) {
			return null;
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_stack, container, false);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		backStackNames = new Stack<>();

		// Restores the names written by onSaveInstanceState, so the list matches the back stack
		// the child manager restores.
		if (savedInstanceState != null) {
			//noinspection unchecked
			backStackNames.addAll((Collection<? extends String>) savedInstanceState.getSerializable("FragmentStackFragment.backStackEntryNames"));
		}
	}

	/**
	 * Removes the top fragment from the back stack.
	 *
	 * @return  <code>true</code>, if successful
	 */
	@SuppressWarnings("UnusedReturnValue")
	public boolean popChildFragment() {
		KeyboardUtils.hideKeyboard(getActivity());
		// Throws EmptyStackException on an empty stack. The name is removed even if
		// popBackStackImmediate returns false.
		backStackNames.pop();

		return getChildFragmentManager().popBackStackImmediate();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		@SuppressWarnings("ConstantConditions") BaseFragment fragmentStackChild = getCurrentChildFragment();
		// Assumes a child exists; with no child or no attachment, this throws
		// NullPointerException.
		fragmentStackChild.setHiddenChild(hidden);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Stack is Serializable, so it can go into the Bundle as-is.
		savedInstanceState.putSerializable("FragmentStackFragment.backStackEntryNames", backStackNames);
	}
}
