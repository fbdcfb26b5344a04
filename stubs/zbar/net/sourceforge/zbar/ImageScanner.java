/*
 * Stand-in for ZBar's Java binding (its native library can't load on this host). It decodes
 * for real by handing the grey frame to ZXing, for the symbologies that setConfig enables.
 * ZXing has no scan density, so X_DENSITY and Y_DENSITY are accepted and not used.
 */
package net.sourceforge.zbar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public class ImageScanner {
    private final EnumSet<BarcodeFormat> enabled = EnumSet.noneOf(BarcodeFormat.class);
    private SymbolSet results = new SymbolSet();

    /**
     * Symbology 0 stands for all of them.
     */
    public void setConfig(int symbology, int config, int value) {
        if (config != Config.ENABLE) {
            return;
        }
        EnumSet<BarcodeFormat> formats = symbology == 0
                ? EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39)
                : EnumSet.of(symbology == Symbol.QRCODE ? BarcodeFormat.QR_CODE
                        : symbology == Symbol.CODE128 ? BarcodeFormat.CODE_128 : BarcodeFormat.CODE_39);
        if (value != 0) {
            enabled.addAll(formats);
        } else {
            enabled.removeAll(formats);
        }
    }

    /**
     * Returns how many symbols were found.
     */
    public int scanImage(Image image) {
        results = new SymbolSet();
        if (enabled.isEmpty() || !"Y800".equals(image.format)) {
            return 0;
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data,
                image.width, image.height, 0, 0, image.width, image.height, false);
        Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, enabled);
        try {
            results.add(new Symbol(new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(source)), hints).getText()));
        } catch (ReaderException e) {
            // nothing readable in this frame
        }
        return results.size();
    }

    public SymbolSet getResults() {
        return results;
    }
}
