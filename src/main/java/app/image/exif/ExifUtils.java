package app.image.exif;

import android.graphics.BitmapFactory;
import android.media.ExifInterface;

public class ExifUtils {

    /**
     * 获取Exif信息的方向
     * @param data EXIF信息中orientation的值
     * @return 获取图片旋转角度
     */
    public static int exifOrientationToDegrees (int data) {
        // Any value other than the three rotation codes, including the mirrored orientations, maps
        // to 0.
        int rotate = 0;

        if (data == ExifInterface.ORIENTATION_ROTATE_90) {
            rotate = 90;
        } else if (data == ExifInterface.ORIENTATION_ROTATE_180) {
            rotate = 180;
        } else if (data == ExifInterface.ORIENTATION_ROTATE_270) {
            rotate = 270;
        }

        return rotate;
    }

    /**
     *  read Exif orientation
     *  e.g.
     *      ORIENTATION_NORMAL = 1; // Normal 1 的竖立.
     *      ORIENTATION_ROTATE_90 = 6; //旋转90度 6 顺时针旋转90度
     *      ORIENTATION_ROTATE_270 = 8; //旋转270度 8 顺时针旋转270度
     *      ORIENTATION_ROTATE_180 = 3; //旋转180度 3 顺时针旋转180度
     *
     * @param bytes jpeg的bytes
     * @return 图片旋转角度
     */
    public static int readExifOrientation(byte[] bytes) {

        if (bytes == null) {
            return 0;
        }

        int offset = 0; // 偏移至APP1

        int length = 0; // APP1字段长度
        // The loop test consumes the 0xFF prefix; the offset + 3 bound keeps the marker byte and
        // its two length bytes inside the array.
        while (offset + 3 < bytes.length && (bytes[offset++] & 0xFF) == 0xFF) {
            int marker = bytes[offset] & 0xFF;

            // Check if the marker is a padding.
            if (marker == 0xFF) {
                // offset now points at the repeated 0xFF, which the loop test consumes as the next
                // prefix.
                continue;
            }
            offset++;

            // Check if the marker is SOI or TEM.
            if (marker == 0xD8 || marker == 0x01) {
                continue;
            }
            // Check if the marker is EOI or SOS.
            if (marker == 0xD9 || marker == 0xDA) {
                break;
            }

            // Get the length and check if it is reasonable.
            length = pack(bytes, offset, 2, false);
            // The length field counts its own two bytes, so anything under 2 is malformed; the
            // whole segment must also fit in the buffer.
            if (length < 2 || offset + length > bytes.length) {
                return 0;
            }

            // Break if the marker is EXIF in APP1.
            if (marker == 0xE1 && length >= 8 &&
                    pack(bytes, offset + 2, 4, false) == 0x45786966 &&
                    pack(bytes, offset + 6, 2, false) == 0) {
                // Skips the length field and the six identifier bytes, so offset points at the
                // TIFF header and length covers only TIFF data.
                offset += 8;
                length -= 8;
                break;
            }

            // Skip other markers.
            offset += length;
            length = 0;
        }

        // Also reached when no matching APP1 segment was found, since length was reset to 0; the
        // TIFF header alone takes 8 bytes.
        if (length <= 8) {
            return 0;
        }

        int tag = pack(bytes, offset, 4, false);

        boolean littleEndian;
        if (tag == 0x49492A00) {
            // 16进制数49 49 2A 00，下回将此类字节序列简称为（49 49 2A 00），表示字节流的高低位是相反的
            // 4D 4D 00 2A是大端字节序，高字节低存放。
            // 49 49 2A 00是小端字节序，低字节低存放。
            littleEndian = true;
        } else if (tag == 0x4D4D002A) {
            littleEndian = false;
        } else {
            return 0;
        }

        // Get the offset and check if it is reasonable.
        int count = pack(bytes, offset + 4, 4, littleEndian) + 2;
        // The IFD offset is relative to the TIFF header, and the +2 also skips the entry count, so
        // values below 10 point inside the header. Example: an offset of 8 gives count 10, landing
        // on the first entry.
        if (count < 10 || count > length) {
            return 0;
        }
        offset += count;
        length -= count;


        // Get the count and go through all the elements.
        count = pack(bytes, offset - 2, 2, littleEndian);
        // Each entry is 12 bytes: tag 2, type 2, count 4, value 4. Scanning stops once fewer than
        // 12 bytes remain.
        while (count-- > 0 && length >= 12) {
            // Get the tag and check if it is orientation.
            tag = pack(bytes, offset, 2, littleEndian);
            if (tag == 0x0112) {
                // A SHORT value is stored in the first two bytes of the value field, at entry
                // offset 8.
                int orientation = pack(bytes, offset + 8, 2, littleEndian);
                switch (orientation) {
                    case 1:
                        return 0;
                    case 3:
                        return 180;
                    case 6:
                        return 90;
                    case 8:
                        return 270;
                }
                // Mirrored or unknown values fall through to 0.
                return 0;
            }
            offset += 12;
            length -= 12;
        }
        return 0;
    }
    /**
     * Needs outWidth and outHeight already filled in. Returns the largest power of two that keeps
     * both halved sides at or above the request. Example: 4000x3000 asking 1000x1000 gives halves
     * 2000x1500; 1500/2 < 1000, so the result is 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight
                    && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
    /**
     * Reads length bytes as an unsigned big-endian number; little-endian starts at the last byte
     * and walks back. With length 4 the int turns negative when the top byte is 0x80 or more.
     */
    public static int pack(byte[] bytes, int offset, int length, boolean littleEndian) {
        int step = 1;
        if (littleEndian) {
            offset += length - 1;
            step = -1;
        }

        int value = 0;
        while (length-- > 0) {
            value = (value << 8) | (bytes[offset] & 0xFF);
            offset += step;
        }
        return value;
    }
}
