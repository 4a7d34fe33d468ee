/*
 * A SwitchCompat that hands its XML attributes to TypefaceApplier to pick a font. It receives the
 * loaded typeface through onTypefaceLoaded and applies it, except in the layout editor's edit
 * mode.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import typeface.TypefaceApplier;
import typeface.TypefaceListener;

/**
 * Typeface switch with special font setting support.
 */
public class TypefaceSwitch extends SwitchCompat implements TypefaceListener {

	public TypefaceSwitch(Context context, AttributeSet attrs) {
		super(context, attrs);

		initFont(context, attrs, 0);
	}

	private void initFont(Context context, AttributeSet attrs, int defStyle) {
		TypefaceApplier.applyFromAttributes(this, context, attrs, defStyle, 0);
	}

	@Override
	public void onTypefaceLoaded(@NonNull Typeface typeface) {
		if (isInEditMode()) {
			//Don't set the font in edit mode.
			return;
		}
		setTypeface(typeface);
	}
}
