/*
 * Stands in for the framework PdfRenderer under Robolectric, keeping per file one PDFBox document
 * and one PDFRenderer that every page reaches through its owner. The constructor reads the
 * descriptor's bytes and parses them. openPage builds a real Page object whose shadow records the
 * owning renderer and the page index. Page sizes and rendering then read that shared document.
 * close releases the document and then the stream, and the finalizers do nothing, so close is the
 * only release.
 */
package start;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.awt.image.BufferedImage;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Android's PdfRenderer, whose native part Robolectric lacks (it fails on Java 17), rendering the
 * pages with PDFBox on the JVM: a page is drawn on white to fill the bitmap, as Android draws it
 * when no transform is given. Registered in robolectric.properties.
 */
@Implements(PdfRenderer.class)
public class ShadowPdfRenderer {
    /**
     * The framework object this shadow backs; it is passed to each new Page so the page's shadow
     * can extract this shadow again.
     */
    @RealObject
    private PdfRenderer real;
    private FileInputStream input;
    private PDDocument document;
    private PDFRenderer renderer;

    @Implementation
    protected void __constructor__(ParcelFileDescriptor input) throws IOException {
        // The stream is kept in a field so that close can shut the file through it.
        this.input = new FileInputStream(input.getFileDescriptor());
        // The whole file is read into memory before PDFBox parses it, so the document does not
        // depend on the stream's position afterwards.
        document = Loader.loadPDF(this.input.readAllBytes());
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected int getPageCount() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected PdfRenderer.Page openPage(int index) {
        // Robolectric runs the Page constructor with these parameter types, which reaches
        // ShadowPage.__constructor__ with this renderer and the index.
        return Shadow.newInstance(PdfRenderer.Page.class, new Class<?>[] {PdfRenderer.class, int.class},
                new Object[] {real, index});
    }

    /** Closes the file through its stream: closing the ParcelFileDescriptor itself fails on Java 17 here. */
    @Implementation
    protected void close() throws IOException {
        document.close();
        input.close();
    }

    /**
     * Does nothing, so garbage collection releases nothing; only close does.
     */
    @Implementation
    protected void finalize() {
    }

    @Implements(PdfRenderer.Page.class)
    public static class ShadowPage {
        /**
         * The renderer's shadow, whose document and renderer every call of this page uses.
         */
        private ShadowPdfRenderer owner;
        private int index;

        @Implementation
        protected void __constructor__(PdfRenderer renderer, int index) {
            this.owner = Shadow.extract(renderer);
            this.index = index;
        }

        /**
         * The page's media box in PDF points, looked up afresh on each call.
         */
        private PDRectangle box() {
            return owner.document.getPage(index).getMediaBox();
        }

        @Implementation
        protected int getWidth() {
            // The cast truncates, so a width of 595.3 points reports 595.
            return (int) box().getWidth();
        }

        @Implementation
        protected int getHeight() {
            return (int) box().getHeight();
        }

        @Implementation
        protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) throws IOException {
            // The scale makes the rendered width match the bitmap: a 1190-pixel bitmap over a
            // 595-point page gives scale 2. The height follows the same scale, and destClip,
            // transform and renderMode are not read.
            BufferedImage image = owner.renderer.renderImage(index, destination.getWidth() / box().getWidth(), ImageType.RGB);
            // Taking the smaller of each size crops whichever is larger, so rounding in the
            // rendered image cannot write past the bitmap.
            int width = Math.min(destination.getWidth(), image.getWidth());
            int height = Math.min(destination.getHeight(), image.getHeight());
            // getRGB returns the pixels row by row with a stride of width, the layout setPixels
            // copies into the bitmap's top-left corner.
            destination.setPixels(image.getRGB(0, 0, width, height, null, 0, width), 0, width, 0, 0, width, height);
        }

        @Implementation
        protected void close() {
        }

        @Implementation
        protected void finalize() {
        }
    }
}
