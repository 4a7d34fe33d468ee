package app.main.listener

/**
 * Single no-argument callback asking the implementer to update.
 */
interface Refreshable {
    fun update()
}
