/*
 * Reads a file's length through a FileChannel and formats byte counts as text with a unit of B,
 * KB, MB or GB, each followed by three spaces. getFileSize returns "0B   " for a missing path or a
 * directory.
 */
package app.event;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;

public class FileSizeUtils {

    public static String getFileSize(String filePath) {
        long fileS = 0;

        FileInputStream fis = null;
        FileChannel fc = null;
        try {
            File f = new File(filePath);
            if (f.exists() && f.isFile()) {
                fis = new FileInputStream(f);
                fc = fis.getChannel();
                fileS = fc.size();
            }
        } catch (IOException e) {
            // Failures are ignored; the method still formats and returns whatever size was read,
            // 0 if none.
        } finally {
            // 由于内部使用了流，要进行关闭
            if (fc != null) {
                try {
                    fc.close();
                } catch (IOException e) {
                    // FileChannel资源关闭发生异常
                }
            }

            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    // FileInputStream资源关闭发生异常
                }
            }
        }

        return formatFileSize(fileS);
    }

    public static String formatFileSize(long fileS) {
        DecimalFormat df = new DecimalFormat("0.00");
        String fileSizeString = "";
        // Units are powers of 1024, and the largest one reached is chosen. For 1536 bytes, the
        // integer division 1536/1024 gives 1, so KB is picked, and 1536/1024f = 1.5 formats as
        // "1.50KB   ".
        if (fileS / (1024 * 1024 * 1024) >= 1) {
            fileSizeString = df.format((float) fileS / (1024 * 1024 * 1024)) + "GB   ";
        } else if (fileS / (1024 * 1024) >= 1) {
            fileSizeString = df.format((float) fileS / (1024 * 1024)) + "MB   ";
        } else if (fileS / 1024 >= 1) {
            fileSizeString = df.format((float) fileS / 1024) + "KB   ";
        } else {
            // Below 1024 the raw count is printed with no decimals, for example "512B   ".
            fileSizeString = fileS + "B   ";
        }

        return fileSizeString;
    }

}
