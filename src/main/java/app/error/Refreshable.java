/*
 * Single-method contract for anything that can be asked to refresh.
 */
package app.error;

public interface Refreshable {

    void refresh();
}
