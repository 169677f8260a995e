/*
 * Static helpers for images and raw bytes. They encode a Bitmap as PNG, decode a file into a
 * bitmap scaled to fit or cropped to fill a target size, download a URL's body, read a stream or a
 * file range into a byte array, and parse an int with a fallback. The helpers share no state
 * beyond the MAX_PIXELS constant. The download, stream and parse helpers turn caught exceptions
 * into a null result or the default value.
 */
package cn.meltavik.netcall.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ImageUtil {
    private static final String LOG_TAG = "SDK_Sample.Util";
    /**
     * 最大像素
     */
    private static final int MAX_PIXELS = 3840 * 720;

    /**
     * Encodes the whole bitmap into memory and returns those bytes. When isRecycleAutomatically is
     * true, the bitmap is recycled after compression, so the caller must not draw or reuse it
     * afterwards.
     */
    public static byte[] bitmapToPngBytes(final Bitmap bmp, final boolean isRecycleAutomatically) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (isRecycleAutomatically) {
            bmp.recycle();
        }

        byte[] buf = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buf;
    }

    /**
     * Works in two decode passes: a bounds-only pass that reads the size, then a subsampled full
     * decode, followed by exact scaling and, if needCrop is set, a centred crop. destHeight comes
     * before destWidth. Returns null when the file cannot be decoded or memory runs out.
     */
    public static Bitmap decodeScaledBitmap(
            final String filepath, final int destHeight, final int destWidth, final boolean needCrop) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap bitmap = null;
        try {
            // With inJustDecodeBounds set, only outWidth and outHeight are filled; the recycle
            // only guards the case where a bitmap comes back anyway.
            options.inJustDecodeBounds = true;
            bitmap = BitmapFactory.decodeFile(filepath, options);
            if (null != bitmap) {
                bitmap.recycle();
            }
            final double beforeWidth = options.outWidth * 1.0;
            final double beforeHeight = options.outHeight * 1.0;
            final double heightRatio = beforeHeight / destHeight;
            final double widthRatio = beforeWidth / destWidth;

            // Cropping takes the smaller ratio so the image still covers the target on both axes,
            // while fitting takes the larger. Example: a 4000x3000 source with destHeight 400 and
            // destWidth 800 gives heightRatio 7.5 and widthRatio 5, so ratio 5 when cropping and 7
            // (truncated) when fitting.
            int ratio = 1;
            if (needCrop) {
                ratio = (int) (heightRatio > widthRatio ? widthRatio : heightRatio);
            } else {
                ratio = (int) (heightRatio < widthRatio ? widthRatio : heightRatio);
            }

            options.inSampleSize = ratio;
            if (options.inSampleSize <= 1) {
                options.inSampleSize = 1;
            }
            // Source pixels divided by the sample size must not exceed MAX_PIXELS. Starting from
            // 1, a 4000x3000 source stops at 5: 12,000,000/4 = 3,000,000 is too many, and
            // 12,000,000/5 = 2,400,000 is not.
            while (options.outHeight * options.outWidth / options.inSampleSize > MAX_PIXELS) {
                options.inSampleSize++;
            }
            // target size keeps the aspect ratio, fitting (or covering when cropping) the destination
            int scaledWidth;
            int scaledHeight;
            // outWidth and outHeight still hold the source size here because the second decode has
            // not run yet. In the example, cropping gives 800x600 and fitting gives 533x400.
            if (needCrop) {
                if (heightRatio > widthRatio) {
                    scaledWidth = destWidth;
                    scaledHeight = (int) (destWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    scaledWidth = (int) (destHeight * 1.0 * options.outWidth / options.outHeight);
                    scaledHeight = destHeight;
                }
            } else {
                if (heightRatio < widthRatio) {
                    scaledWidth = destWidth;
                    scaledHeight = (int) (destWidth * 1.0 * options.outHeight / options.outWidth);
                } else {
                    scaledWidth = (int) (destHeight * 1.0 * options.outWidth / options.outHeight);
                    scaledHeight = destHeight;
                }
            }

            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(filepath, options);
            if (null == bitmap) {
                return null;
            }
            Bitmap scaleBitmap = null;
            scaleBitmap =
                    Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
            // createScaledBitmap answers the source itself when it already has that size
            if (null != scaleBitmap && scaleBitmap != bitmap) {
                bitmap.recycle();
                bitmap = scaleBitmap;
            }
            // Centres the crop window: the example's 800x600 bitmap is cut at x = 0, y = (600 -
            // 400) >> 1 = 100, giving 800x400.
            if (needCrop) {
                Bitmap croppedBitmap = null;
                croppedBitmap =
                        Bitmap.createBitmap(
                                bitmap,
                                (bitmap.getWidth() - destWidth) >> 1,
                                (bitmap.getHeight() - destHeight) >> 1,
                                destWidth,
                                destHeight);
                // createBitmap answers the source itself when the crop covers all of it
                if (null != croppedBitmap && croppedBitmap != bitmap) {
                    bitmap.recycle();
                    bitmap = croppedBitmap;
                } else {
                    return bitmap;
                }
            }
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }

    /**
     * Any failure or a non-200 response leaves inputStream null, and readStreamBytes then returns
     * null. Callers therefore get either bytes or null. The connection is closed after reading.
     */
    public static byte[] downloadBytes(final String url) {
        InputStream inputStream = null;
        HttpURLConnection conn = null;
        try {
            URL realUrl = new URL(url);
            conn = (HttpURLConnection) realUrl.openConnection();
            int responseCode = conn.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        byte[] bytes = readStreamBytes(inputStream);
        if (conn != null) {
            conn.disconnect();
        }
        return bytes;
    }

    /**
     * Copies one byte per read() call until end of stream; the stream is left open for the caller
     * to close.
     */
    public static byte[] readStreamBytes(InputStream inputStream) {
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            int result = inputStream.read();
            while (result != -1) {
                outputStream.write(result);
                result = inputStream.read();
            }
            byte[] buf = outputStream.toByteArray();
            outputStream.close();
            return buf;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Null or empty input, non-numeric text and values outside int range all yield defValue; "42"
     * gives 42, "4x" gives the default.
     */
    public static int parseIntOrDefault(final String str, final int defValue) {
        int ret = defValue;
        try {
            if (str != null && str.length() > 0) {
                ret = Integer.parseInt(str);
            }
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * length -1 means the whole file length, which passes the range check only when offset is 0. A
     * 100-byte file with offset 10 and length -1 gives end 110 > 100, so null. A zero length,
     * including -1 on an empty file, also returns null.
     */
    public static byte[] readFileBytes(final String pathFileName, final int offset, final int length) {
        if (null == pathFileName) {
            return null;
        }

        File path = new File(pathFileName);
        if (!path.exists()) {
            return null;
        }
        int inlength = length;
        if (inlength == -1) {
            inlength = (int) path.length();
        }
        final int endOffset = offset + inlength;
        if (offset < 0) {
            return null;
        } else if (inlength <= 0) {
            return null;
        } else if (endOffset > (int) path.length()) {
            return null;
        }

        byte[] buffer = null;
        try {
            RandomAccessFile randFile = new RandomAccessFile(pathFileName, "r");
            buffer = new byte[inlength];
            randFile.seek(offset);
            randFile.readFully(buffer);
            randFile.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return buffer;
    }
}
