/*
 * Scroll view whose top fading edge strength is always zero, so the fade shows only at the bottom.
 */
package plus.spar.si.ui.controls;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView that only fades at the bottom
 */
public class BottomFadingSparScrollView extends SparScrollView
{
	public BottomFadingSparScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected float getTopFadingEdgeStrength()
	{
		return 0f;
	}
}
