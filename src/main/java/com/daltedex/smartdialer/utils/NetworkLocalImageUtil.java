/*
 * Downloads images over HTTP, caches them as PNG files under the app's files directory and reads
 * them back as bitmaps, optionally downsampled. Cached files are named by the URL-safe Base64 of
 * their URL inside LOCAL_IMG_DIR, so getLocalImageAbsPathPreDownloadFromNetwork and
 * saveNetworkImageToLocalIfNotExist must build that path the same way. Most helpers report failure
 * as null or false instead of throwing; getFileFromNetwork and saveFile let errors through.
 * readStream closes the stream it is given.
 */
package com.daltedex.smartdialer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.daltedex.base.tplog.TLog;
import com.daltedex.smartdialer.model.ModelManager;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkLocalImageUtil {

    public static final String LOCAL_IMG_DIR = "nt_img_dir_201612";
    /**
     * Decodes at full size with default options; returns null when the file is missing or cannot
     * be decoded.
     */
    public static Bitmap readFile(String path) {
        return readFile(path, (BitmapFactory.Options) null);
    }

    /**
     * Decodes twice. A bounds-only pass fills outWidth and outHeight without loading pixels, then
     * a second pass decodes with the computed inSampleSize. The file is reopened between passes
     * because the first pass has already consumed the stream. Returns null when the file is absent
     * or on I/O errors.
     */
    public static Bitmap readFile(String path, float pixel) {
        FileInputStream in = null;
        Bitmap bitmap = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                in = new FileInputStream(file);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(in, null, options);
                options.inSampleSize = calculateInSampleSize(options, pixel);
                options.inJustDecodeBounds = false;
                in.close();
                in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (FileNotFoundException notFound) {
            TLog.printStackTrace(notFound);
        } catch (IOException ioError) {
            TLog.printStackTrace(ioError);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    TLog.printStackTrace(closeError);
                }
            }

        }

        return bitmap;
    }

    /**
     * Passes the caller's options straight to the decoder, so null options mean a full-size
     * decode; the stream is always closed in finally.
     */
    public static Bitmap readFile(String path, BitmapFactory.Options options) {
        FileInputStream in = null;
        Bitmap bitmap = null;

        try {
            File file = new File(path);
            if (file.exists()) {
                in = new FileInputStream(file);
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
        } catch (FileNotFoundException notFound) {
            TLog.printStackTrace(notFound);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException closeError) {
                    TLog.printStackTrace(closeError);
                }
            }

        }

        return bitmap;
    }

    /**
     * Picks a downscale factor so that the smaller side lands near `pixel`. For example, a 2000-px
     * smaller side with pixel = 500 rounds to 4.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, float pixel) {
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        if (width > pixel || height > pixel) {
            if (width > height) {
                inSampleSize = Math.round((float) height / pixel);
            } else {
                inSampleSize = Math.round((float) width / pixel);
            }
        }

        // Clearing the lowest bit rounds down to an even factor. For example 1500 / 500 = 3
        // becomes 2, and a ratio that rounds to 1 becomes 0, which the decoder treats as no
        // downscaling.
        inSampleSize &= -2;
        return inSampleSize;
    }

    /**
     * Deletes only when the file exists; the result of delete is ignored.
     */
    public static void clearResource(String absPath) {
        File file = new File(absPath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns the open response stream only on HTTP 200; any other status closes it and yields
     * null, and the caller must close a returned stream. Errors propagate, including those
     * getInputStream raises for error statuses. The connect timeout is 5 s and the read timeout 20
     * s.
     */
    public static InputStream getFileFromNetwork(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(20000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return inStream;
        }
        inStream.close();
        return null;
    }

    /**
     * Same request as getFileFromNetwork, but it buffers the whole body through readStream. Any
     * exception is logged and gives null.
     */
    public static byte[] getImageFromNetwork(String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("GET");
            InputStream inStream = conn.getInputStream();
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return readStream(inStream);
            }
            inStream.close();
        } catch (Exception e) {
            TLog.printStackTrace(e);
        }
        return null;
    }

    /**
     * The file name is the URL-safe Base64 of the URL on one line, so the same URL always maps to
     * the same file in the folder. This path matches the one saveNetworkImageToLocalIfNotExist
     * writes.
     */
    public static String getLocalImageAbsPathPreDownloadFromNetwork(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl))
            return null;
        String base64Key = Base64.encodeToString(imageUrl.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        String dirPath = ModelManager.getContext().getFilesDir().getPath() + File.separator + LOCAL_IMG_DIR;
        return dirPath + File.separator + base64Key;
    }

    /**
     * Copies in 1 KB chunks until end of stream and always closes the input stream, which can't be
     * reused afterwards. An EOFException ends the read quietly and keeps what was read so far.
     */
    public static byte[] readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        try {
            while ((len = inputStream.read(buffer)) != -1) {
                bout.write(buffer, 0, len);
            }
        } catch (EOFException ignore) {
        } finally {
            bout.close();
            inputStream.close();
        }
        return bout.toByteArray();
    }

    /**
     * Images are always written as PNG at quality 100. The return value comes from
     * Bitmap.compress; the file is deleted when that fails or throws.
     */
    public static boolean saveFile(Bitmap bitmap, File file) throws IOException {
        boolean ret = false;
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
        try {
            ret = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            bos.flush();
        } finally {
            // The stream is closed before the delete so the file is no longer held open.
            bos.close();
            if (!ret) {
                file.delete();
            }
        }
        return ret;
    }

    /**
     * Writes to a caller-chosen path, creates missing parent folders and overwrites any existing
     * file. Any failure ends as false, including a null download, where imageData.length throws
     * inside the try.
     */
    public static boolean saveNetworkImageToLocal(String imageUrl, String fileAbsPath) {
        boolean ret = false;
        try {
            byte[] imageData = NetworkLocalImageUtil.getImageFromNetwork(imageUrl);
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);

            File file = new File(fileAbsPath);
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file = new File(fileAbsPath);
            }
            ret = NetworkLocalImageUtil.saveFile(bitmap, file);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * 1. base64编码作为文件名获取绝对路径
     * 2. 如果文件已经存在,则无需下载
     * 3. 确保目录是合法存在的
     * 4. 文件不存在进行下载并保存
     */
    public static boolean saveNetworkImageToLocalIfNotExist(String imageUrl) {
        if (TextUtils.isEmpty(imageUrl))
            return false;
        boolean ret = false;
        String fileAbsPath;
        File file;
        byte[] imageData;
        try {
            String base64Key = Base64.encodeToString(imageUrl.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
            String dirPath = ModelManager.getContext().getFilesDir().getPath() + File.separator + LOCAL_IMG_DIR;
            File dirFile = new File(dirPath);
            if (!dirFile.exists())
                dirFile.mkdirs();
            fileAbsPath = dirPath + File.separator + base64Key;
            file = new File(fileAbsPath);
            // False here also means the image is already cached, so callers that need the file
            // should check that it exists rather than rely on the result.
            if (file.exists()) {
                return false;
            }
            imageData = NetworkLocalImageUtil.getImageFromNetwork(imageUrl);
            if (imageData == null)
                return false;
            // A body the decoder cannot read gives a null bitmap; saveFile then throws, deletes
            // the file it opened, and this method returns false.
            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
            ret = NetworkLocalImageUtil.saveFile(bitmap, file);
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    /**
     * Copies the stream into the file in 4 KB chunks and leaves the input stream open for the
     * caller. Any exception returns false. If the file cannot be opened, fos stays null, the close
     * in finally fails too, and the result is still false.
     */
    public static boolean saveZipFile(File file, InputStream inputStream) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);

            byte[] buffer = new byte[4096];
            int len = 0;
            while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, len);
            }
            fos.flush();
        } catch (Exception e) {
            TLog.printStackTrace(e);
            return false;
        } finally {
            try {
                fos.close();
            } catch (Exception e) {
                TLog.printStackTrace(e);
                return false;
            }
        }
        return true;
    }
}
