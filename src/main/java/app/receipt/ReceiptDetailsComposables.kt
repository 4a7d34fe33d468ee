/*
 * Supplies a 12dp-tall, full-width blank gap between lazy list items, exposed as a LazyItemScope
 * lambda that fits item() content.
 */
package app.receipt

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ReceiptDetailsComposables {
    object SpacerComposable {
        @Composable
        fun LazyItemScope.renderSpacer()
        {
            Spacer(modifier = Modifier
                .height(12.dp)
                .fillMaxWidth())
        }
    }

    /**
     * apply puts the object in scope so its member extension renderSpacer can run on this
     * receiver.
     */
    val spacerContent: @Composable LazyItemScope.() -> Unit = {
        SpacerComposable.apply {
            renderSpacer()
        }
    }
}
