/*
 * Carries the values that one PDF page render needs and, when invoked, passes them all to
 * PdfPageItem.launchRenderJob along with the invocation's argument, returning whatever that call
 * returns. The fields are fixed at construction, but the Compose state objects among them are the
 * caller's own instances. As a result, the render job and the UI read and write the same zoom,
 * current page, bitmap and loading state.
 */
package plus.spar.si.ui.receipts;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import java.io.File;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.sync.Mutex;

public final class PdfViewerEffect implements Function1 {
    public final CoroutineScope scope;
    public final int index;
    public final Mutex mutex;
    public final File file;
    public final int pageCount;
    public final State pageState;
    public final int pageOffset;
    public final MutableFloatState zoom;
    public final MutableIntState currentPage;
    public final MutableState bitmap;
    public final MutableState loading;
    public final State listState;

    public PdfViewerEffect(CoroutineScope scope, int index, Mutex mutex, File file, int pageCount, State pageState, int pageOffset, MutableFloatState zoom, MutableIntState currentPage, MutableState bitmap, MutableState loading, State listState) {
        this.scope = scope;
        this.index = index;
        this.mutex = mutex;
        this.file = file;
        this.pageCount = pageCount;
        this.pageState = pageState;
        this.pageOffset = pageOffset;
        this.zoom = zoom;
        this.currentPage = currentPage;
        this.bitmap = bitmap;
        this.loading = loading;
        this.listState = listState;
    }

    @Override
    public final Object invoke(Object obj) {
        Object result;
        // The argument is cast to DisposableEffectScope, so invoking with any other type throws
        // ClassCastException.
        result = PdfPageItem.launchRenderJob(this.scope, this.index, this.mutex, this.file, this.pageCount, this.pageState, this.pageOffset, this.zoom, this.currentPage, this.bitmap, this.loading, this.listState, (DisposableEffectScope) obj);
        return result;
    }
}
