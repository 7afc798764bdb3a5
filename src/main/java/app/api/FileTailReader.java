/*
 * Reads a length-prefixed UTF-8 string stored at the very end of a file. The last two bytes hold
 * the data length in little-endian order, and that many bytes directly before them are decoded and
 * returned. readTailString does the file work and relies on readLittleEndianShort to turn the two
 * tail bytes into a number.
 */
package app.api;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class FileTailReader {
    /**
     * Returns null, after printing the stack trace, when the file can't be opened or read. This
     * includes a file shorter than two bytes and a stored length larger than the file, where the
     * seek offset turns negative or the read runs past the end.
     */
    public static String readTailString(String fileName) {
        RandomAccessFile randomAccessFile = null;
        try {
            File file = new File(fileName);
            randomAccessFile = new RandomAccessFile(file, "r");
            //获取文件字节数
            long fileLength = randomAccessFile.length();
            //文件尾部标识占用字节数
            byte[] sign = new byte[2];//2字节
            //跳至文件尾部标识
            randomAccessFile.seek(fileLength - sign.length);
            randomAccessFile.readFully(sign);
            //数据区大小
            int dataFlag = readLittleEndianShort(sign, 0) & 0xFFFF;
            // The mask makes the length unsigned, so it ranges from 0 to 65535; for example, tail
            // bytes 0x10 0x01 give 0x0110 = 272 bytes of data.
            byte[] data = new byte[dataFlag];
            //跳至数据区
            randomAccessFile.seek(fileLength - sign.length - data.length);
            randomAccessFile.readFully(data);
            String dataStr = new String(data, "utf-8");
            return dataStr;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The finally block closes the file on every path, including the successful return
            // above.
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
    /**
     * b[off] is the low byte and b[off+1] the high byte, so {0x34, 0x12} gives 0x1234; the array
     * must hold at least off+2 bytes. getShort(0) reads by absolute index, so the buffer position
     * left after the two puts doesn't matter.
     */
    public static short readLittleEndianShort(byte[] b, int off) {
        ByteBuffer byteBuffer = ByteBuffer.allocate(2);
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
        byteBuffer.put(b[off + 0]);
        byteBuffer.put(b[off + 1]);
        return byteBuffer.getShort(0);
    }
}
