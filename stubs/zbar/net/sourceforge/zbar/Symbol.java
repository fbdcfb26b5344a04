/*
 * Stand-in for ZBar's Java binding (its native library can't load on this host): one decoded
 * symbol, with the symbology ids that CameraScanner enables.
 */
package net.sourceforge.zbar;

public class Symbol {
    public static final int CODE39 = 39;
    public static final int QRCODE = 64;
    public static final int CODE128 = 128;

    private final String data;

    Symbol(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
