package app.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Text watcher whose callbacks all default to nothing; override only the ones needed.
 */
public abstract class TextChangeListener implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
