/*
 * Publishes the app's three launcher shortcuts and reports their use to the system
 * ShortcutManager. createShortcuts starts a coroutine that moves to the Default dispatcher and
 * replaces the dynamic shortcut list only if forced or if fewer than three exist. Each shortcut is
 * built from a deep-link path turned into an intent, with labels and icon resolved against the
 * application context. Failures while setting the list are logged and reported, never thrown to
 * the caller.
 */
package plus.spar.si.ui.utils

import android.content.Context
import android.content.pm.ShortcutInfo
import android.content.pm.ShortcutManager
import android.graphics.drawable.Icon
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.core.CrashReporter
import hu.spar.mobile.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import plus.spar.si.AppLogger
import plus.spar.si.SparApplication
import plus.spar.si.ui.DeepLinkingActivity

object ShortcutsManager {

    fun createShortcuts(force: Boolean) {
        // A new scope is made on each call and not kept, so the call returns at once and the work
        // cannot be cancelled from outside.
        val coroutineScope = CoroutineScope(Dispatchers.Main)

        coroutineScope.launch {
            createShortcutsOnDefault(force)
        }
    }

    private suspend fun createShortcutsOnDefault(force: Boolean) {
        withContext(Dispatchers.Default) {
            // With no ShortcutManager available, the block just returns and nothing is published.
            val shortcutManager = getShortcutManager() ?: return@withContext

            val defaultShortcutCount = 3

            // unless forced, existing shortcuts are kept once there are at least 3 of them
            if (force || shortcutManager.dynamicShortcuts.size < defaultShortcutCount) {
                try {
                    // Assigning replaces the whole dynamic list; an exception here leaves the
                    // previous shortcuts in place and is only logged and reported.
                    shortcutManager.dynamicShortcuts = buildShortcutInfos()
                } catch (e: Exception) {
                    AppLogger.logErrorWithException("Failed to set shortcuts!!!", e)
                    CrashReporter.recordException(e)
                }
            }
        }
    }

    /**
     * The three shortcuts get distinct ranks (3, 2, 1) to fix their relative order.
     */
    private fun buildShortcutInfos(): List<ShortcutInfo> =
        arrayListOf(
            createShortcut(
                id = "shoppinglists",
                deepLink = DeepLinkingActivity.buildShoppingListsLink(),
                shortLabel = R.string.shortcut_shopping_lists_short,
                longLabel = R.string.shortcut_shopping_lists_long,
                icon = R.drawable.ic_shortcut_shopping_lists,
                rank = 3
            ),
            createShortcut(
                id = "productsearch",
                deepLink = DeepLinkingActivity.buildProductSearchLink(),
                shortLabel = R.string.shortcut_product_search_short,
                longLabel = R.string.shortcut_product_search_long,
                icon = R.drawable.ic_shortcut_search,
                rank = 2
            ),
            createShortcut(
                id = "firstgiftcard",
                deepLink = DeepLinkingActivity.buildFirstGiftCardLink(),
                shortLabel = R.string.shortcut_first_gift_card_short,
                longLabel = R.string.shortcut_first_gift_card_long,
                icon = R.drawable.ic_shortcut_gift_card,
                rank = 1
            )
        )

    private fun createShortcut(
        id: String,
        deepLink: String,
        @StringRes shortLabel: Int,
        @StringRes longLabel: Int,
        @DrawableRes icon: Int,
        rank: Int,
    ): ShortcutInfo {
        // Labels are resolved once here, so a shortcut keeps the language that was active when it
        // was built until the next rebuild.
        val applicationContext: Context = SparApplication.getInstance()
        val shortLabelString: String = applicationContext.getString(shortLabel)
        val longLabelString: String = applicationContext.getString(longLabel)
        AppLogger.logInfo("ShortcutsManager::createShortcut: $id with shortLabel - $shortLabelString & longLabel - $longLabelString")

        return ShortcutInfo.Builder(applicationContext, id).setIntent(
            DeepLinkingActivity.createIntentFromPath(
                applicationContext,
                deepLink
            )
        )
            .setShortLabel(shortLabelString)
            .setLongLabel(longLabelString)
            .setIcon(Icon.createWithResource(applicationContext, icon))
            .setRank(rank)
            .build()
    }

    /**
     * Returns null when the service cannot be obtained; both callers check for null.
     */
    private fun getShortcutManager(): ShortcutManager? =
        ContextCompat.getSystemService(
            SparApplication.getInstance(),
            ShortcutManager::class.java
        )


    fun reportShortcutUsed(shortcutId: String) {
        // Does nothing when the ShortcutManager is missing.
        getShortcutManager()?.reportShortcutUsed(shortcutId)
    }

}
