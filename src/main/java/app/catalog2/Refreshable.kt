/*
 * Contract for anything that can be told to reload its content.
 */
package app.catalog2

interface Refreshable {
    fun refresh()
}
