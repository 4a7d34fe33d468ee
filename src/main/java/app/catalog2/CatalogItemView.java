/*
 * Loading view for a catalog item that supplies its share text.
 */
package app.catalog2;

import app.mvp.LoadingView;

public interface CatalogItemView extends LoadingView {
	String getShareText();
}
