// Stand-in for ZBar's Java API: scans an image as ZBar does, line by line (every Y-density-th row and every
// X-density-th column, both directions), decoding each line with ZXing's linear-barcode readers for the enabled
// symbologies; a symbol's quality is the number of lines that read it.
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.oned.MultiFormatOneDReader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public class ImageScanner {
    private static final int ENABLE = 0;
    private static final int X_DENSITY = 256;
    private static final int Y_DENSITY = 257;
    private static final Map<Integer, BarcodeFormat> FORMATS = new LinkedHashMap<>();

    static {
        FORMATS.put(Symbol.EAN8, BarcodeFormat.EAN_8);
        FORMATS.put(Symbol.UPCE, BarcodeFormat.UPC_E);
        FORMATS.put(Symbol.UPCA, BarcodeFormat.UPC_A);
        FORMATS.put(Symbol.EAN13, BarcodeFormat.EAN_13);
        FORMATS.put(Symbol.I25, BarcodeFormat.ITF);
        FORMATS.put(Symbol.DATABAR, BarcodeFormat.RSS_14);
        FORMATS.put(Symbol.DATABAR_EXP, BarcodeFormat.RSS_EXPANDED);
        FORMATS.put(Symbol.CODABAR, BarcodeFormat.CODABAR);
        FORMATS.put(Symbol.CODE39, BarcodeFormat.CODE_39);
        FORMATS.put(Symbol.CODE93, BarcodeFormat.CODE_93);
        FORMATS.put(Symbol.CODE128, BarcodeFormat.CODE_128);
    }

    /**
     * Only the linear symbologies in FORMATS can be enabled or decoded here. ZBar itself also
     * reads QR codes, but enabling QR through setConfig leaves it switched off in this stub.
     */
    private final Set<Integer> enabled = new TreeSet<>(FORMATS.keySet());
    private int xDensity = 1;
    private int yDensity = 1;
    private List<Symbol> results = Collections.emptyList();

    public void setConfig(int symbology, int config, int value) {
        if (config == X_DENSITY) xDensity = value;
        else if (config == Y_DENSITY) yDensity = value;
        else if (config == ENABLE) {
            for (int type : symbology == Symbol.NONE ? FORMATS.keySet() : Collections.singleton(symbology)) {
                if (value != 0 && FORMATS.containsKey(type)) enabled.add(type);
                else enabled.remove(type);
            }
        }
    }

    public int scanImage(Image image) {
        Map<String, Symbol> found = new LinkedHashMap<>();
        if (!enabled.isEmpty() && image.getData() != null) {
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            List<BarcodeFormat> formats = new ArrayList<>();
            for (int type : enabled) formats.add(FORMATS.get(type));
            hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
            MultiFormatOneDReader reader = new MultiFormatOneDReader(hints);
            int w = image.getWidth();
            int h = image.getHeight();
            byte[] data = image.getData();
            scanLines(new PlanarYUVLuminanceSource(data, w, h, 0, 0, w, h, false), yDensity, reader, hints, found);
            if (xDensity > 0) {
                byte[] columns = new byte[w * h];
                for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) columns[x * h + y] = data[y * w + x];
                scanLines(new PlanarYUVLuminanceSource(columns, h, w, 0, 0, h, w, false), xDensity, reader, hints, found);
            }
        }
        results = new ArrayList<>(found.values());
        return results.size();
    }

    private void scanLines(LuminanceSource source, int density, MultiFormatOneDReader reader, Map<DecodeHintType, ?> hints, Map<String, Symbol> found) {
        if (density <= 0) return;
        GlobalHistogramBinarizer binarizer = new GlobalHistogramBinarizer(source);
        BitArray row = new BitArray(source.getWidth());
        for (int y = density / 2; y < source.getHeight(); y += density) {
            try {
                row = binarizer.getBlackRow(y, row);
            } catch (Exception e) {
                continue;
            }
            for (int pass = 0; pass < 2; pass++) {
                if (pass == 1) row.reverse();
                try {
                    Result result = reader.decodeRow(y, row, hints);
                    int type = typeOf(result.getBarcodeFormat());
                    Symbol symbol = found.computeIfAbsent(type + ":" + result.getText(), k -> new Symbol(type, result.getText()));
                    symbol.quality++;
                    break;
                } catch (Exception ignored) {
                    // no symbol on this line in this direction
                }
            }
        }
    }

    private static int typeOf(BarcodeFormat format) {
        for (Map.Entry<Integer, BarcodeFormat> entry : FORMATS.entrySet()) {
            if (entry.getValue() == format) return entry.getKey();
        }
        return Symbol.NONE;
    }

    public SymbolSet getResults() {
        return new SymbolSet(results);
    }
}
