/*
 * Builds one radio button per supported language code and checks the one that matches the stored
 * app language. When the selection changes to a different language, it saves the choice, posts
 * language change events and recreates the activity in the new language.
 */
package plus.spar.si.ui.myspar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.core.LocaleUtils;

import hu.spar.mobile.R;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import plus.spar.si.api.event.FaqLanguageChangedEvent;
import plus.spar.si.api.event.LandingLanguageChangedEvent;
import plus.spar.si.api.event.LanguageChangedEvent;
import plus.spar.si.ui.BaseFragment;

/**
 * Lets the user pick the app language. Each language is named in itself; picking one stores it
 * and recreates the screen in that language.
 */
public class LanguageChooserFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

	/**
	 * The order of this array sets the button ids: the code at index i gets id i + 1.
	 */
	private static final String[] LANGUAGES = {"hu", "en"};

	@Override
	public String getTitle(Context context) {
		return context.getString(R.string.my_spar_profile_select_language);
	}

	@Override
	protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		Context context = inflater.getContext();
		String current = LocaleUtils.getAppLanguage(context);
		RadioGroup group = new RadioGroup(context);
		for (int i = 0; i < LANGUAGES.length; i++) {
			Locale locale = new Locale(LANGUAGES[i]);
			RadioButton button = new RadioButton(context);
			// Ids start at 1, and onCheckedChanged maps them back with checkedId - 1; for example,
			// id 2 selects "en".
			button.setId(i + 1);
			button.setText(locale.getDisplayLanguage(locale));
			group.addView(button);
			if (LANGUAGES[i].equals(current)) {
				// The button is checked before the listener is attached, so the initial selection
				// does not trigger onCheckedChanged.
				group.check(button.getId());
			}
		}
		group.setOnCheckedChangeListener(this);
		return group;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		String language = LANGUAGES[checkedId - 1];
		FragmentActivity activity = getActivity();
		// Picking the language that is already set does nothing, so no events are posted and the
		// activity is not recreated.
		if (activity != null && !language.equals(LocaleUtils.getAppLanguage(activity))) {
			LocaleUtils.setAppLanguage(activity, language);
			EventBus.getDefault().post(new LanguageChangedEvent());
			// Sticky events remain posted, so subscribers that register later still receive them.
			EventBus.getDefault().postSticky(new FaqLanguageChangedEvent());
			EventBus.getDefault().postSticky(new LandingLanguageChangedEvent());
			activity.recreate();
		}
	}
}
