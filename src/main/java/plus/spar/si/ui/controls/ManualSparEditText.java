package plus.spar.si.ui.controls;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;

import app.core.KeyboardUtils;

import hu.spar.mobile.R;

/**
 * This class is to be used with shopping list items that are added manually.
 *
 * It uses different max lines and input type while focused than while unfocused.
 */
public class ManualSparEditText extends SparEditText
{

	//region Constructors
	public ManualSparEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	//endregion

	//region Methods
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect)
	{
		super.onFocusChanged(focused, direction, previouslyFocusedRect);

		// Focused and unfocused states use separate max line counts from resources.
		setMaxLines(getResources().getInteger(focused ? R.integer.shopping_list_details_item_title_edit_max_lines : R.integer.shopping_list_details_item_title_max_lines));
		// Multi-line input applies only while unfocused. Both states keep sentence capitalization.
		setInputType(focused ? InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES : InputType.TYPE_CLASS_TEXT
				| InputType.TYPE_TEXT_FLAG_MULTI_LINE
				| InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

		if(focused)
		{
			// Show keyboard
			KeyboardUtils.showKeyboard(this);
		}
	}

	//endregion

}
