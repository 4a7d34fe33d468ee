/*
 * Gathers exposed-content stacks delivered by new intents into one stack kept in a field, lowers
 * the saved counter for each incoming stack's first entry, removes the item the fragment is
 * showing and returns the rest as the activity result. The hosted fragment sets a first result
 * from its own arguments, and a later intent can overwrite it.
 */
package plus.spar.si.ui.promo;

import android.content.Intent;
import android.os.Bundle;

import hu.spar.mobile.R;

import app.mvp.FragmentPlaceholderActivity;

import java.util.HashMap;
import java.util.Map;

import plus.spar.si.api.SettingsManager;
import plus.spar.si.api.landing.News;
import plus.spar.si.api.promo.ExposedContent;
import plus.spar.si.api.promo.ExposedContentStack;
import plus.spar.si.ui.BaseFragment;
import plus.spar.si.ui.utils.FilterUtils;

/**
 * Activity showing exposed content. Collects the {@link ExposedContentStack}s it receives and returns
 * the content that is not currently shown as its result.
 */
public class ExposedContentActivity extends FragmentPlaceholderActivity {

    private ExposedContentStack stack = null;

    @Override
    protected String getToolbarTitle() {
        return getString(R.string.do_not_miss);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        if (intent == null) return;

        Bundle arguments = intent.getBundleExtra("FragmentPlaceHolderActivity.arguments");

        if (arguments == null) return;

        // Record a visit of the exposed content
        ExposedContentStack newStack = arguments.getParcelable("ExposedContentAcivity.argExposedContentStack");
        // Intents without a stack change neither the counters nor the result.
        if (newStack == null) return;

        decrementCounter(newStack);

        // On the first stack, the one given to the fragment at creation becomes the base, so its
        // items are kept together with the new ones.
        if (stack == null) {
            ExposedContentStack fragmentStack = arguments.getParcelable("ExposedContentFragment.argExposedContentStack");

            if (fragmentStack != null) {
                // Add any further items to our stack
                stack = fragmentStack;
                stack.addToStack(newStack);
            } else {
                stack = newStack;
            }
        } else {
            stack.addToStack(newStack);
        }

        News visibleNews = ((ExposedContentFragment) getFragment()).getModalNews();
        // "-1" means no item is visible.
        String visibleId = visibleNews != null ? visibleNews.getId() : "-1";

        stack = FilterUtils.removeVisibleContent(stack, visibleId);

        // An empty stack sets no result, so any earlier result stays in place.
        if (stack.getExposedContents().isEmpty()) return;

        Intent i = new Intent();
        i.putExtra("ExposedContentFragment.resultExposedContentStack", stack);
        setResult(RESULT_OK, i);
    }

    @Override
    protected BaseFragment createFragment() {
        return new ExposedContentFragment();
    }

    /**
     * Uses the first entry in iteration order, so the stack needs at least one entry. The counter
     * saved for that id is the stack's value minus one, except that zero is saved unchanged: 3 is
     * saved as 2, and 0 stays 0.
     */
    private void decrementCounter(ExposedContentStack stack) {
        Map.Entry<ExposedContent, Integer> first = stack.getExposedContents().entrySet().iterator().next();
        ExposedContent content = first.getKey();
        int counter = first.getValue();

        HashMap<String, Integer> exposedContentCounters = SettingsManager.getExposedContentCounters();
        exposedContentCounters.put(content.getId(), counter == 0 ? counter : counter - 1);

        SettingsManager.setExposedContentCounters(exposedContentCounters);
    }

}
