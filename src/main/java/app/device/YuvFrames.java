/*
 * Builds a YUV 4:2:0 buffer of width*height*3/2 bytes, filled with luma 16 and interleaved chroma
 * pairs of 128.
 */
package app.device;

/**
 * Yuv图像工具
 */
public class YuvFrames {
    public static byte[] createBlankYuv(int[] rgb, int width, int height) {
        int yStride = width * height;
        byte[] result = new byte[yStride * 3 / 2];
        int y = 0;
        int u = width * height;
        int pos = 0;
        for (int h = 0; h < height; h++) {
            for (int w = 0; w < width; w++) {
                result[y++] = (byte) 16;
                // For 4x2 pixels, Y fills bytes 0-7. The even pixels of row 0 then write 128 pairs
                // into bytes 8-11, and the length check keeps each pair inside the buffer.
                if (h % 2 == 0 && pos % 2 == 0 && u <= result.length - 2) {
                    result[u++] = (byte) 128;
                    result[u++] = (byte) 128;
                }
                pos++;
            }
        }
        return result;
    }
}
