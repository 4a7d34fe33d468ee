/*
 * Declares a single refresh action for components that can reload their content.
 */
package app.mvp;

public interface Refreshable {
    void refresh();
}
