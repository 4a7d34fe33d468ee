@file:JvmName("PdfPageItem")

package plus.spar.si.ui.receipts

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Renders one PDF page into [bitmap] off the main thread, at [pageWidthPx] wide. [pageRatio] and
 * [pageHeightPx] take the page's measured shape. When the page cannot be rendered, [usePdfView]
 * is set so the viewer falls back to PDFView. Leaving the effect cancels the render.
 */
fun launchRenderJob(
    scope: CoroutineScope,
    index: Int,
    mutex: Mutex,
    file: File,
    pageCount: Int,
    renderer: State<PdfRenderer?>,
    pageWidthPx: Int,
    pageRatio: MutableFloatState,
    pageHeightPx: MutableIntState,
    bitmap: MutableState<Bitmap?>,
    usePdfView: MutableState<Boolean>,
    listState: State<*>,
    effectScope: DisposableEffectScope
): DisposableEffectResult {
    val job = scope.launch(Dispatchers.IO) {
        val currentRenderer = renderer.value
        if (pageHeightPx.intValue > 0 && index < pageCount && currentRenderer != null) {
            // PdfRenderer allows one open page at a time; closing the renderer takes the same lock.
            mutex.withLock {
                currentRenderer.openPage(index).use { page ->
                    val mul = pageWidthPx.toFloat() / page.width.toFloat()
                    val rendered = Bitmap.createBitmap((page.width * mul).toInt(), (page.height * mul).toInt(), Bitmap.Config.ARGB_8888)
                    page.render(rendered, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    pageRatio.floatValue = page.width.toFloat() / page.height.toFloat()
                    pageHeightPx.intValue = (pageWidthPx.toFloat() / pageRatio.floatValue).toInt()
                    scope.launch(Dispatchers.Main) {
                        bitmap.value = rendered
                    }
                }
            }
        } else {
            usePdfView.value = true
        }
    }
    return with(effectScope) { onDispose { job.cancel() } }
}
