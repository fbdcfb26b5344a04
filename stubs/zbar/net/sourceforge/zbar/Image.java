/*
 * Stand-in for ZBar's Java binding (its native library can't load on this host): a frame of
 * the given size; "Y800" reads the first width*height bytes as 8-bit grey.
 */
package net.sourceforge.zbar;

public class Image {
    final int width;
    final int height;
    final String format;
    byte[] data;

    public Image(int width, int height, String format) {
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setData(byte[] data) {
        this.data = data;
    }
}
