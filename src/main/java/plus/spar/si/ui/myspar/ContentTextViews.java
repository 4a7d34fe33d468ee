package plus.spar.si.ui.myspar;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Scrolling text view for the screens that show one formatted text from the server.
 */
final class ContentTextViews {

	private ContentTextViews() {
	}

	static View create(Context context) {
		ScrollView scrollView = new ScrollView(context);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		TextView textView = new TextView(context);
		int padding = Math.round(16 * context.getResources().getDisplayMetrics().density);
		textView.setPadding(padding, padding, padding, padding);
		// Links in the text open when tapped.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
		scrollView.addView(textView);
		return scrollView;
	}

	static TextView textOf(View view) {
		return (TextView) ((ViewGroup) view).getChildAt(0);
	}
}
