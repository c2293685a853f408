/*
 * Decodes a Base64 string and writes the bytes to the file at destPath. It returns true on success
 * or when the file already exists. Bytes are copied in 1 KB chunks, and closeStreams releases the
 * streams in the finally block.
 */
package app.event;

import android.util.Base64;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileExtractor {

    public static boolean extractResource(String source, String destPath) {
        File physicalFile = new File(destPath);
        // An existing file is kept as it is and counted as success, without comparing its contents
        // with source.
        if (physicalFile.exists()) {
            return true;
        }

        BufferedOutputStream outputStream = null;
        BufferedInputStream inputStream = null;
        FileOutputStream fileOutputStream = null;

        try {
            {
                // Malformed Base64 makes decode throw IllegalArgumentException, which the catch
                // below turns into a false result.
                byte[] resourceData = Base64.decode(source, Base64.NO_WRAP);
                final ByteArrayInputStream bais = new ByteArrayInputStream(resourceData);
                inputStream = new BufferedInputStream(bais);

                // A destPath with no parent gives null here, and the resulting exception is caught
                // below. The mkdirs result is not checked, so a failure shows up when the
                // FileOutputStream is opened.
                final File parentDir = physicalFile.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                // 将解码后的数据写入目标文件
                fileOutputStream = new FileOutputStream(physicalFile);
                outputStream = new BufferedOutputStream(fileOutputStream);

                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }
                outputStream.flush();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // The file did not exist before this call, so a partly written one is removed.
            physicalFile.delete();
        } finally {
            // 释放资源
            closeStreams(inputStream, fileOutputStream, outputStream);
        }

        return false;
    }

    /**
     * Each stream is closed only if it was opened. The first IOException skips the remaining
     * closes.
     */
    public static void closeStreams(BufferedInputStream inputStream, FileOutputStream fileOutputStream, BufferedOutputStream outputStream) {
        try {
            if (inputStream != null) {
                inputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
