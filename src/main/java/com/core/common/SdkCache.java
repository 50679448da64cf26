/*
 * File cache for assets, downloads, bitmaps and encoded text, keyed by the md5 of a name such as a
 * URL. makeValid must run first: it stores the context, creates the internal directory and, when
 * storage is mounted, the external one, and builds the executor that runs downloads. Every read
 * and write maps its name through makeName, so the same name and storage flag reach the same file.
 * Downloads go to a temporary file that is renamed into place. Most methods print or swallow
 * exceptions and return null or false.
 */
package com.core.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Environment;

import com.core.async.AsyncExecutor;
import com.core.network.Request;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

/**
 * 文件缓存
 */
public class SdkCache {

    private Context context;
    private String internalCacheDir;
    private String externalCacheDir;
    private AsyncExecutor executor;
    private static final SdkCache instance = new SdkCache();

    public static SdkCache cache() {
        return instance;
    }

    public void makeValid(final Context context) {
        this.context = context;
        // With storage unmounted, external requests fall back to the internal directory, but they
        // still use the external layout with its two-character subfolder.
        internalCacheDir = context.getFilesDir() + SdkEnv.CACHE_DIR;
        ensureDirectory(internalCacheDir);
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            externalCacheDir = Environment.getExternalStorageDirectory() + SdkEnv.CACHE_DIR;
            ensureDirectory(externalCacheDir);
        } else {
            externalCacheDir = internalCacheDir;
        }
        executor = new AsyncExecutor(3);
    }

    private static void ensureDirectory(String path) {
        File cacheDir = new File(path);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        if (!cacheDir.isDirectory()) { // Oops! Someone created a file instead? Go away!
            cacheDir.delete();
            cacheDir.mkdirs();
        }
    }

    /**
     * 根据唯一标识符，生成本地读取地址。
     *
     * @param name  用来生成本地路径的名字，一般为url
     */
    public String makeUri(String name, boolean isExternal) {
        return "file://" + makeName(name, isExternal);
    }

    /**
     * 根据唯一标识符，生成本地读取地址。
     *
     * @param name  用来生成本地路径的名字，一般为url
     */
    public String makeName(String name, boolean isExternal) {
        // External names are split after the first two characters of the digest: a digest starting
        // 3f becomes <external dir>3f/<rest>. Internal names put the whole digest directly after
        // the internal directory.
        String md5 = SdkEnv.md5(name);
        return isExternal ? (externalCacheDir + md5.substring(0, 2) + "/" + md5.substring(2)) : (internalCacheDir + md5);
    }

    /**
     * 从assets中读取文件，写入到目标缓存文件中。
     *
     * @param name 缓存文件标识名
     */
    public void cacheAsset(String name, boolean isExternal) {
        // The whole asset is read into one buffer sized by available(), written over any existing
        // cache file, and synced to disk before closing.
        try {
            final InputStream is = openAsset(name);
            final byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            final FileOutputStream fos = openCacheOutput(makeName(name, isExternal));
            fos.write(buffer);
            fos.getFD().sync();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1. 生成本地缓存路径
     * 2. 如果本地路径文件存在，则回调 CacheCallback
     * 3. 如果本地路径文件不存在，发起网络请求下载，下载成功后，回调 CacheCallback
     *
     * @param id       唯一标识一个动作，回传
     * @param requestUrl 网络地址
     * @param external   是否存放在外部存储
     */
    public void cacheUrl(final int id, final String requestUrl, final boolean external, final CacheCallback callback) {
        final String path = makeName(requestUrl, external);
        // A cached file is reported at once on the calling thread. Otherwise the download runs on
        // the executor, and the callback comes from the request's onSuccess or onFailure.
        if (fileExists(path)) {
            callback.onSuccess(id, path);
        } else {
            executor.execute(new Request(requestUrl) {
                @Override
                public void onSuccess(HttpURLConnection conn) throws IOException {
                    final InputStream inputStream = conn.getInputStream();
                    // A failed write or rename reports onFailure even though the HTTP request
                    // succeeded.
                    if (cacheInputStream(url, inputStream, external)) {
                        callback.onSuccess(id, path);
                    } else {
                        callback.onFailure(id);
                    }
                }

                @Override
                public void onFailure(int responseCode, String error) {
                    super.onFailure(responseCode, error);
                    callback.onFailure(id);
                }
            });
        }
    }

    /**
     * 1. 生成本地缓存路径
     * 2. 如果本地路径文件不存在，发起网络请求下载
     *
     * @param requestUrl 网络地址
     * @param external   是否存放在外部存储
     * @return 本地路径
     */
    public String cacheUrl(final String requestUrl, final boolean external) {
        // Returns the path at once even when the download is only queued, so callers must check
        // has before reading. The write result is ignored.
        final String path = makeName(requestUrl, external);
        if (!fileExists(path)) {
            executor.execute(new Request(requestUrl) {
                @Override
                public void onSuccess(HttpURLConnection conn) throws IOException {
                    final InputStream inputStream = conn.getInputStream();
                    cacheInputStream(url, inputStream, external);
                }
            });
        }
        return path;
    }

    public void cache(String name, byte[] buffer, boolean isExternal) {
        try {
            final FileOutputStream fos = openCacheOutput(makeName(name, isExternal));
            fos.write(buffer);
            fos.getFD().sync();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void cacheBitmap(String name, Bitmap image, boolean isExternal) {
        try {
            FileOutputStream fos = openCacheOutput(makeName(name, isExternal));
            image.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.getFD().sync();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @return 是否操作成功
     */
    public boolean cacheInputStream(String name, InputStream is, boolean isExternal) {
        boolean ret = false;
        try {
            // The body is written to destPath plus .td and renamed only after a full sync, so a
            // partial download is not visible under the real name that fileExists checks. A failed
            // rename returns false.
            final String destPath = makeName(name, isExternal), tempPath = destPath + ".td";
            FileOutputStream fos = openCacheOutput(tempPath);
            try {
                final byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) {
                    fos.write(buf, 0, len);
                }
                fos.getFD().sync();
            } finally {
                fos.close();
            }
            ret = new File(tempPath).renameTo(new File(destPath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static FileOutputStream openCacheOutput(String str) throws FileNotFoundException {
        // Creates missing parent folders, which external names need for their two-character
        // subfolder.
        final File file = new File(str), dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new FileOutputStream(file);
    }

    private static boolean fileExists(String path) {
        return new File(path).exists();
    }

    public boolean has(String filePath, boolean isExternal) {
        return (new File(makeName(filePath, isExternal))).exists();
    }

    /**
     * 读取加密的文本文件并解密
     */
    public String readSecureText(String name, boolean asset, boolean isExternal) {
        String ret = null;
        try {
            // A missing cache file makes openCache return null; the exception that follows is
            // caught and null is returned.
            final InputStream is = asset ? openAsset(name) : openCache(name, isExternal);
            ret = decodeSecureStream(is);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    private static String decodeSecureStream(InputStream is) throws IOException {
        DataInputStream dis = new DataInputStream(is);
        // Stream layout: one salt byte, an int count of leading bytes to adjust, an int payload
        // length, then the payload.
        int salt = dis.readByte(), head = dis.readInt(), length = dis.readInt();
        final byte[] buffer = new byte[length];
        dis.read(buffer);
        int i = 0, b;
        // 只有前 head 个字节需要减去 salt
        while (i < length) {
            b = buffer[i];
            // For salt 3, head 2 and payload bytes 10, 20, 30, the loop yields 7, 17, 30. head is
            // decremented on every pass, including passes past the adjusted range.
            buffer[i++] = (byte) (head-- > 0 && (b + salt <= 255 || b < 128) ? (b - salt) : b);
        }
        dis.close();
        // The bytes are decoded with the platform default charset, and surrounding whitespace is
        // trimmed.
        return new String(buffer).trim();
    }

    public static String readSecureText(InputStream inputStream) {
        String ret = null;
        try {
            final InputStream is = inputStream;
            ret = decodeSecureStream(is);
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 通过传入的bitmap读取文件
     *
     * @param filePath 文件路径
     * @param bitmap   如果传入的bitmap != null，直接使用该bitmap读图片，可以提升程序的性能。在API >= 11之后可用
     */
    public Bitmap readBitmap(final String filePath, final Bitmap bitmap, boolean isExternal) {
        Bitmap b;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // From Honeycomb on, the given bitmap is offered for reuse through inBitmap; below
            // that it is recycled, so the caller must not use it afterwards. Any exception or
            // error during decoding returns null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                options.inBitmap = bitmap;
            } else {
                bitmap.recycle();
            }
            b = BitmapFactory.decodeFile(makeName(filePath, isExternal), options);
        } catch (Exception | Error e) {
            b = null;
        }
        return b;
    }

    public FileInputStream openCache(String path, boolean isExternal) {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(makeName(path, isExternal));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stream;
    }

    public InputStream openAsset(String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is;
    }

    public String readText(String filePath, boolean isAsset, boolean isExternal) {
        String ret = null;
        try {
            final InputStream is = isAsset ? openAsset(filePath) : openCache(filePath, isExternal);
            // The content is read in one call into a buffer sized by available() and decoded with
            // the default charset. A missing file or asset leads to null.
            final byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            ret = new String(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    public static String readText(InputStream is) {
        String ret = null;
        try {
            final BufferedReader bufReader = new BufferedReader(new InputStreamReader(is));
            final StringBuilder sBuilder = new StringBuilder();
            String line;
            // Lines are joined without their line breaks, so lines a and b read back as ab.
            while ((line = bufReader.readLine()) != null) {
                sBuilder.append(line);
            }
            bufReader.close();
            ret = sBuilder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * onSuccess receives the caller's id and the local path; onFailure receives only the id.
     */
    public interface CacheCallback {
        void onSuccess(int id, String path);

        void onFailure(int id);
    }
}
