/*
 * Shows a receipt PDF as a zoomable, pannable list of page bitmaps drawn by the platform
 * PdfRenderer, with a PDFView from the barteksc library as a fallback. The renderer is opened off
 * the main thread inside produceState. Page rendering and renderer closing share one Mutex. Each
 * page item renders once on an IO job, records the page's aspect ratio and pixel height, and then
 * passes the bitmap to a Coil request keyed by file and page index. showReceiptDetails wraps the
 * viewer in the app theme and fades it in once a file is present.
 */
package plus.spar.si.ui.receipts

import android.graphics.Bitmap
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.rememberTransformableState
import androidx.compose.foundation.gestures.transformable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.Coil
import coil.compose.rememberAsyncImagePainter
import coil.memory.MemoryCache
import coil.request.ImageRequest
import com.github.barteksc.pdfviewer.PDFView
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import si.garratia.inuit.android.log.Logger
import plus.spar.si.ui.BaseFragment
import app.ui.theme.SparTheme.SparThemeContent as AppTheme
import app.ui.theme.ThemeColors

/**
 * Lays out the pages of one file; fragment is used only to show its error view when the file
 * cannot be opened, and verticalArrangement spaces the page cards.
 */
@Composable
private fun PdfViewer(
    modifier: Modifier = Modifier,
    fragment: BaseFragment,
    file: File,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp)
) {

    // Tied to the composition; the opening job is launched here, so it is cancelled when the
    // viewer leaves composition.
    val coroutineScope = rememberCoroutineScope()
    val mutex = remember { Mutex() }
    val context = LocalContext.current
    // Keyed on file and starting at null, so pageCount is 0 and the list holds only the bottom
    // spacer until a renderer is published; a new file restarts the producer and disposes the old
    // one.
    val renderer by produceState<PdfRenderer?>(null, file) {
        var opened: PdfRenderer? = null
        // The result is kept in opened, which both the publishing coroutine and the dispose block
        // read only after joining this job.
        val openJob = coroutineScope.launch(Dispatchers.IO) {

            val pdfRenderer = try {
                val fileDescriptor = ParcelFileDescriptor.open(
                    file, ParcelFileDescriptor.MODE_READ_ONLY
                )
                PdfRenderer(fileDescriptor)
            } catch (e: Exception) {
                Logger.d("ReceiptDetailsFragment - failed creating PdfRenderer", e)
                withContext(Dispatchers.Main) {
                    fragment.showErrorView(e)
                }
                null
            }

            opened = pdfRenderer
        }
        // Publishes only after the IO job ends, so value becomes either the opened renderer or
        // null.
        launch {
            openJob.join()
            value = opened
        }
        // Closing takes the same mutex as page rendering, so the renderer is never closed while a
        // page is open on it. It waits for the opening to finish and closes what this producer opened.
        awaitDispose {
            // A fresh IO scope is used because the composition scopes may already be cancelled at
            // disposal, which would stop the close from running.
            CoroutineScope(Dispatchers.IO).launch {
                openJob.join()
                val currentRenderer = opened
                mutex.withLock {
                    currentRenderer?.close()
                }
            }
        }
    }
    // Scope for the per-page render jobs and for posting finished bitmaps back to the main thread.
    val coroutineScope2 = rememberCoroutineScope()
    val context2 = LocalContext.current
    val imageLoader = Coil.imageLoader(context2)

    // Zoom and pan are shared by the gesture handler and the list's graphicsLayer; both start at
    // identity.
    val scale = remember { mutableFloatStateOf(1f) }
    val panOffset = remember { mutableStateOf(Offset.Zero) }

    BoxWithConstraints(
        modifier = modifier.padding(top = 1.dp),
        contentAlignment = Alignment.Center
    ) {

        // Holds the box width in pixels and is the target bitmap width; the next value holds the
        // box height and seeds each page's height.
        val pageMaxDimensionInPx = with(LocalDensity.current) { this@BoxWithConstraints.maxWidth.toPx().toInt() }
        val pageMaxDimension = with(LocalDensity.current) { this@BoxWithConstraints.maxHeight.toPx().toInt() }
        // Recomputed when the renderer changes, and 0 while it is null.
        val pageCount by remember(renderer) { derivedStateOf { renderer?.pageCount ?: 0 } }

        // Switches the whole viewer to the PDFView branch once a page job declines to render;
        // nothing here sets it back.
        var isPDF : MutableState<Boolean> = remember { mutableStateOf(false) }

        // Zoom is clamped to 1–5. Pan is bounded by half the extra size: at scale 2 in a 1000 px
        // wide box, extraWidth is 1000 and x stays within -500..500. At scale 1 both bounds are 0,
        // so there is no panning. Deltas are multiplied by scale, so a drag moves further at
        // higher zoom.
        val transformState = rememberTransformableState { zoomChange, panChange, _ ->
            scale.floatValue = (scale.floatValue * zoomChange).coerceIn(1f, 5f)

            val extraWidth = (scale.floatValue - 1) * constraints.maxWidth
            val extraHeight = (scale.floatValue - 1) * constraints.maxHeight

            val maxX = extraWidth / 2
            val maxY = extraHeight / 2

            panOffset.value = Offset(
                x = (panOffset.value.x + scale.floatValue * panChange.x).coerceIn(-maxX, maxX),
                y = (panOffset.value.y + scale.floatValue * panChange.y).coerceIn(-maxY, maxY)
            )
        }

        if (isPDF.value){
            Column(
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                ElevatedCard(
                    modifier = Modifier.padding(12.dp),
                    elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                ) {
                    // The view is built once by the factory and loads the file itself,
                    // independently of PdfRenderer.
                    AndroidView(
                        factory = { context ->
                            val pdfView = PDFView(context, null).apply {
                                // Указываем путь к файлу PDF
                                fromFile(file).load()
                            }
                            pdfView
                        },
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }
        }

        else {
            // The whole list is scaled and translated as one layer, and the pinch and drag
            // gestures are read on it.
            LazyColumn(
                modifier = Modifier
                    .graphicsLayer {
                        scaleX = scale.floatValue
                        scaleY = scale.floatValue
                        translationX = panOffset.value.x
                        translationY = panOffset.value.y
                    }
                    .transformable(state = transformState),
                verticalArrangement = verticalArrangement
            ) {
                // The key combines file path and page index, so items stay stable across
                // recompositions.
                items(
                    pageCount,
                    key = { pageIndex -> "$file-$pageIndex" },
                    contentType = { "Bills" }
                ) { pageIndex ->

                    val cacheKey = MemoryCache.Key("$file-$pageIndex")
                    // Per-item bitmap state, starting null; a non-null value switches the item
                    // from placeholder to image.
                    val imageResult =
                        remember {
                            imageLoader.memoryCache?.get(cacheKey)
                            mutableStateOf<Bitmap?>(null)
                        }
                    // Width-to-height ratio of the page, 1 until rendered, so the placeholder
                    // starts square.
                    val scalePage = remember { mutableFloatStateOf(1f) }
                    // Pixel height for the Coil request, seeded with the box height and replaced
                    // by the rendered page's height.
                    val pageMaxDimensionLazy = remember { mutableIntStateOf(pageMaxDimension) }

                    if (imageResult.value == null) {
                        // Keyed on file and page. onDispose cancels the job if the item leaves
                        // composition before it finishes.
                        DisposableEffect(file, pageIndex) {
                            val job = coroutineScope2.launch(Dispatchers.IO) {
                                // Reads the renderer at launch time; a non-positive height seed or
                                // an out-of-range index sends the viewer to the PDFView branch
                                // instead.
                                val currentRenderer = renderer
                                if (pageMaxDimensionLazy.intValue > 0
                                    && pageIndex < (currentRenderer?.pageCount ?: 0)
                                ) {
                                    // The lock is held from openPage through render, so the
                                    // dispose block cannot close the renderer in the middle of a
                                    // page, and PdfRenderer allows only one open page at a time.
                                    mutex.withLock {
                                        currentRenderer?.let { pdfRenderer ->
                                            pdfRenderer.openPage(pageIndex).use { page ->
                                                val mul =
                                                    (pageMaxDimensionInPx.toFloat() / page.width.toFloat())
                                                page.render(
                                                    page.width * mul,
                                                    page.height * mul,
                                                ) { bitmap ->
                                                    scalePage.floatValue =
                                                        page.width.toFloat() / page.height.toFloat()
                                                    // Full-width pixel height of the page: 1080 /
                                                    // (612/792) ≈ 1397, matching the bitmap.
                                                    pageMaxDimensionLazy.intValue =
                                                        (pageMaxDimensionInPx.toFloat() / scalePage.floatValue).toInt()
                                                    // The state write is posted to the main thread,
                                                    // which switches this item to the image branch.
                                                    coroutineScope2.launch(Dispatchers.Main) {
                                                        imageResult.value = bitmap
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    isPDF.value = true
                                }
                            }
                            onDispose { job.cancel() }
                        }
                        // White placeholder at the current aspect ratio, shown while the page is
                        // still rendering.
                        Box(
                            modifier = Modifier
                                .background(color = ThemeColors.getWhite())
                                .aspectRatio(scalePage.floatValue)
                                .fillMaxWidth()
                                .padding(12.dp)
                        )
                    } else {
                        val imageBitmap = imageResult.value
                        // The rendered bitmap goes through Coil as data, sized to its own pixels
                        // and stored under the file-and-page key.
                        val request = ImageRequest.Builder(context)
                            .size(
                                pageMaxDimensionInPx,
                                pageMaxDimensionLazy.intValue
                            )
                            .memoryCacheKey(cacheKey)
                            .data(imageBitmap)
                            .build()
                        ElevatedCard(
                            modifier = Modifier.padding(12.dp),
                            elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
                        ) {
                            // Uses the same aspect ratio as the placeholder, so the item keeps its
                            // size when the image replaces it.
                            Image(
                                painter = rememberAsyncImagePainter(model = request),
                                contentDescription = null,
                                modifier = Modifier
                                    .background(color = ThemeColors.getWhite())
                                    .aspectRatio(scalePage.floatValue)
                                    .fillMaxWidth()
                                    .padding(0.dp),
                                contentScale = ContentScale.Fit
                            )
                        }
                    }
                }
                // Trailing spacer, so the last card is not flush with the bottom edge.
                item (
                    key = "BottomPadding",
                    contentType = "Padding"
                ) {
                    Spacer(modifier = Modifier.padding(8.dp))
                }
            }
        }
    }
}

// Функция для отображения информации о чеке
@Composable
fun showReceiptDetails(fragment: BaseFragment, file: File?) {

    // Starts false so the first frame is hidden; the LaunchedEffect below flips it, and that
    // change triggers the fade-in.
    val isVisible = remember { mutableStateOf(false) }

    AppTheme {
        // Visible only when a file exists; the fade lasts 400 ms after a 50 ms delay.
        AnimatedVisibility(
            visible = isVisible.value && file != null,
            enter = fadeIn(animationSpec = tween(durationMillis = 400, delayMillis = 50))
        ) {
            // The visible condition does not narrow the type inside the content lambda, so the
            // null check is repeated here.
            if (file != null) {
                PdfViewer(fragment = fragment, file = file)
            }
        }
    }

    // With a constant key, this runs once each time the composable enters composition.
    LaunchedEffect(true) {
        isVisible.value = true
    }
}

/**
 * Renders this page into a new bitmap of the given size and hands it over.
 */
private inline fun PdfRenderer.Page.render(width: Float, height: Float, onRendered: (Bitmap) -> Unit) {
    // The sizes are truncated; if either becomes 0, createBitmap throws IllegalArgumentException.
    val bitmap = Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888)
    // With no clip and no transform, PdfRenderer scales the page to fill the whole bitmap.
    render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
    // The callback runs synchronously while the page is still open, before the caller's use block
    // closes it.
    onRendered(bitmap)
}
