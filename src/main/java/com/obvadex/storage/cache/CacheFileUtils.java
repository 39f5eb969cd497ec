/*
 * Manages an on-disk cache of one asset file: where it lives, which version and MD5 a properties
 * config records for it, and whether it may be used. extractAsset copies the bundled asset into a
 * per-version folder under the cache root. readConfig loads path, version and MD5 from a
 * properties file in that root. getValidConfig accepts that config only when the version is above
 * defaultVersion and the file's MD5 matches, and deletes a mismatched file. resolveCacheRoot picks
 * the root, and every hash goes through one shared static MessageDigest.
 */
package com.obvadex.storage.cache;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.obvadex.storage.CacheFileNames;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Properties;
import java.util.UUID;

public class CacheFileUtils {
    /**
     * Baseline version: the bundled asset is written under a folder of this number, and a recorded
     * config must exceed it to be used.
     */
    public static int defaultVersion = 170;

    /**
     * Created once in the static block; if MD5 is unavailable the exception is printed and this
     * stays null.
     */
    public static MessageDigest digest;

    static {
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断文件可用性
     */
    public static CacheConfig getValidConfig(Context context) {
        // Returns the config only if it passes isInvalid, its version is above 170, the file
        // exists and its MD5 equals the recorded one; for example version 171 with a matching hash
        // returns the config, while version 170 returns null.
        CacheConfig config = readConfig(context);
        if (!config.isInvalid()) {
            File cache = new File(config.path);
            //有效缓存判断
            if (config.version > defaultVersion && cache.exists()) {
                //利用MD5校验值判断
                String cacheMd5 = null;
                try {
                    //获取文件的md5值
                    cacheMd5 = md5OfFile(cache);
                    // A mismatch deletes the file so it is not checked again, and the method falls
                    // through to null; an IO error while hashing is caught below and also gives
                    // null.
                    if (config.md5.equals(cacheMd5)) {
                        // md5相同表示一致，可以使用文件缓存
                        return config;
                    } else {
                        // 如果md5验证不同，需要删除文件
                        cache.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }


    /**
     * 读取配置文件中记录的缓存文件路径、版本和md5值
     *
     * @return 缓存配置
     */
    public static CacheConfig readConfig(Context context) {

        // Missing keys give an empty path and MD5 and a version of 170, which isInvalid rejects
        // because of the empty strings.
        CacheConfig config = new CacheConfig();
        // 缓存目录下的配置文件
        File configFile = new File(ensureCacheRoot(context), CacheFileNames.configFileName);
        // 获取配置文件读取对象
        Properties properties = loadProperties(configFile.getAbsolutePath());
        //读取缓存文件存放的路径
        config.path = properties.getProperty(CacheFileNames.keyPath, "");
        //读取缓存版本值
        try {
            // Integer.valueOf throws NumberFormatException for a non-numeric value; it is caught
            // so version stays 0 and the MD5 is still read.
            config.version = Integer.valueOf(properties.getProperty(CacheFileNames.keyVersion,
                    "" + defaultVersion));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        //读取缓存文件的md5校验值
        config.md5 = properties.getProperty(CacheFileNames.keyMd5, "");
        return config;
    }


    /**
     * 获取sdk的缓存目录
     *
     * @return 缓存目录
     */
    public static File ensureCacheRoot(Context context) {
        // 先获取SDK的缓存目录
        File cacheRoot = resolveCacheRoot(context);
        // 不存在就创建
        if (!cacheRoot.exists()) {
            // Needed because resolveCacheRoot does not create the directory on its
            // pickWritableRoot branch.
            cacheRoot.mkdirs();
        }
        return cacheRoot;
    }


    /**
     * 读取Properties文件实体类
     */
    public static Properties loadProperties(String path) {
        // Never returns null: on any error the result is an empty or partly filled Properties.
        return loadPropertiesFile(new File(path));
    }

    /**
     * A missing file is created empty, with its parent directories, before loading, so the first
     * read of a new config leaves an empty file on disk and returns no keys.
     */
    public static Properties loadPropertiesFile(File propertiesFile) {
        Properties prop = new Properties();
        try {
            if (!propertiesFile.exists()) {
                if (!propertiesFile.getParentFile().exists()) {
                    propertiesFile.getParentFile().mkdirs();
                }
                propertiesFile.createNewFile();
            }
            fillProperties(prop, propertiesFile);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return prop;
    }

    /**
     * 从文件加载配置项
     *
     * @param prop : Properties文件对象
     * @param file : 配置文件对象
     */
    public static void fillProperties(Properties prop, File file) {
        // The stream is closed in finally whether or not load succeeds; a load error is printed
        // and leaves prop as far as it got.
        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
            prop.load(is);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 创建一个唯一的目录缓存根目录
     */
    public static File pickWritableRoot(Context context) {

        // 是否具有sd卡写入权限
        boolean external = context.getPackageManager().checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
        // With write permission, the external storage root is tried first and kept only if a test
        // directory can be made in it and more than 30 MB is free; otherwise the app cache
        // directory is used.
        File cacheRoot = null;
        if (external) {
            String path = Environment.getExternalStorageDirectory().getPath();
            cacheRoot = new File(path);
            cacheRoot = createUniqueDir(cacheRoot);
            if (cacheRoot != null) {
                if(!isSpaceAvailable()){
                    //如果sd卡存储小于30M不使用sd卡存储
                    cacheRoot = null;
                }
            }
        }
        if (cacheRoot == null) {
            cacheRoot = context.getCacheDir();
        }
        return cacheRoot;
    }

    /**
     * 判断sd卡可用空间是否充足
     *
     * @return true 空间大于30M
     */
    public static boolean isSpaceAvailable() {
        // 1024 * 1024 * 30 = 31457280 bytes; exactly that amount counts as not enough.
        return getAvailableBytes() > 1024 * 1024 * 30;
    }


    /**
     * Free space is available blocks times block size, e.g. 10000 blocks of 4096 bytes give
     * 40960000 bytes; unmounted storage or a StatFs error gives 0.
     */
    public static long getAvailableBytes() {
        if (isExternalMounted()) {
            try {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                return availableBlocks * blockSize;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Only the MEDIA_MOUNTED state counts; read-only or any other state, or an exception, gives
     * false.
     */
    public static boolean isExternalMounted() {
        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment
                    .getExternalStorageState())) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 这是一个实体类：存储当前缓存文件存放的位置路径、版本，<br/>
     * 以及用来验证缓存文件真实性的MD5校验值。
     */
    public static final class CacheConfig {

        /**
         * 缓存文件存放的路径
         */
        public String path;

        /**
         * 当前缓存的版本号
         */
        public int version;

        /**
         * 当前缓存的md5值
         */
        public String md5;

        /**
         * A config is usable only with a positive version and a non-empty MD5 and path;
         * readConfig's defaults for missing keys fail this.
         */
        public boolean isInvalid() {
            return version <= 0 || TextUtils.isEmpty(md5) || TextUtils.isEmpty(path);
        }
    }


    /**
     * 将Assets中的文件拷贝到缓存目录，如果已经存在的指定版本缓存文件长度不一致，就删除重新拷贝
     */
    public static File extractAsset(Context context) {
        // Returns the destination file even when copying failed, and null if the versioned file
        // could not be resolved.
        File dstFile = null;
        InputStream inputStream = null;
        try {
            dstFile = getVersionedFile(context, defaultVersion);
            inputStream = context.getAssets().open(CacheFileNames.assetDir + "/" + CacheFileNames.assetFileName);
            //当前版本文件已经存在但长度不一致，就先删除再拷贝
            if (dstFile.exists() && dstFile.length() != inputStream.available()) {
                // available() on the asset stream is taken as its length; a cached copy of a
                // different size is deleted and written again.
                dstFile.delete();
            }
            // 如果没有就将数据写到当前版本文件
            if (!dstFile.exists()) {
                // copyStream closes both streams; when the file already exists, the input is
                // closed here instead.
                copyStream(inputStream, new FileOutputStream(dstFile));
            } else {
                inputStream.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The asset stream is still open if the destination could not be opened.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ignored) {
                }
            }
        }
        return dstFile;
    }

    /**
     * 数据源拷贝到目的地，出错时关闭两个流后继续抛出异常
     */
    public static void copyStream(InputStream in, OutputStream out) {
        // Copies in 1024-byte chunks until read returns -1; an IOException is rethrown unchecked
        // after the finally block closes the output and then the input.
        byte[] temp = new byte[1024];
        try {
            int i = 0;
            while ((i = in.read(temp)) != -1) {
                out.write(temp, 0, i);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 获取指定版本的缓存文件
     */
    public static File getVersionedFile(Context context, int version) {
        // The folder name is the version number, e.g. version 170 gives the asset file name inside
        // a "170" folder under the root; mkdirs also creates a missing root.
        File versionedDir = new File(resolveCacheRoot(context), "" + version);
        if (!versionedDir.exists()) {
            versionedDir.mkdirs();
        }
        return new File(versionedDir, CacheFileNames.assetFileName);
    }


    /**
     * 根据getPackageName() 判断是否启用内部存储
     */
    public static File resolveCacheRoot(Context context) {
        File cacheRoot;
        // Two package-name checks, one exact and one substring, route the root through
        // pickWritableRoot; every other app gets a folder under its internal files directory,
        // created here.
        if (context.getPackageName().equals("com.renren.mobile.android") || context.getPackageName().contains("com.obvadex.firsthot")) {
            cacheRoot = pickWritableRoot(context);
            cacheRoot = new File(cacheRoot, CacheFileNames.cacheDirName);
        } else {
            cacheRoot = new File(context.getFilesDir().getAbsolutePath(), CacheFileNames.cacheDirName);
            if (!cacheRoot.exists()) {
                cacheRoot.mkdirs();
            }
        }
        return cacheRoot;
    }

    /**
     * 检查目录是否可写，可写时返回该目录
     */
    public static File createUniqueDir(File base) {
        //随机生成一个测试目录
        File cacheDir = new File(base, "" + UUID.randomUUID());
        // A random UUID name keeps the probe from hitting an existing entry, so mkdirs shows
        // whether the base accepts new directories.
        if (cacheDir.exists()) {
            cacheDir.delete();
        }
        // 缓存目录创建不成功
        if (!cacheDir.mkdirs()) {
            // Null tells pickWritableRoot the base is not writable, so it falls back to the
            // internal cache directory.
            return null;
        }
        //创建成功 删除模拟文件夹
        cacheDir.delete();
        // On success the probe directory has been removed again and the base itself is returned as
        // an absolute file.
        return base.getAbsoluteFile();
    }


    public static String md5ForPath(String path) {
        return md5OfFile(new File(path));
    }


    /**
     * Maps the whole file read-only and feeds it to the shared digest; digest() returns 16 bytes
     * and resets the digest for the next call, giving a 32-character lower-case hex string. IO
     * errors are rethrown unchecked.
     */
    public static String md5OfFile(File file) {
        try {
            FileChannel fileChannel = null;
            try {
                fileChannel = new FileInputStream(file).getChannel();
                MappedByteBuffer byteBuffer = fileChannel.map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                digest.update(byteBuffer);
                return toHex(digest.digest());
            } finally {
                if (fileChannel != null) {
                    fileChannel.close();
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * The 16 lower-case hex digits.
     */
    public static char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Convert a byte[] to a hex String.
     */
    public static String toHex(byte[] a) {
        return toHex(a, 0, a.length);
    }

    /**
     * Convert a byte[] to a hex String.
     */
    public static String toHex(byte[] a, int start, int length) {
        // Each byte becomes two characters, so the buffer is sized length * 2 up front.
        StringBuffer sb = new StringBuffer(length * 2);
        for (int i = start, end = start + length; i < end; i++) {
            appendHexByte(a[i], sb);
        }
        return sb.toString();
    }

    /**
     * Appends a byte as two hex digits.
     *
     * @see #toHex(byte[])
     */
    public static void appendHexByte(byte b, StringBuffer sb) {
        // Masking before the shift keeps the byte's sign from spreading: for 0xA7 (-89), b & 0xf0
        // is 0xA0, shifted to 10, giving 'a', and b & 0xf is 7, so the result is "a7".
        char c1 = HEX_DIGITS[(b & 0xf0) >> 4];
        char c2 = HEX_DIGITS[b & 0xf];
        sb.append(c1).append(c2);
    }


    /**
     * 判断是否有充足的空间 存放
     *
     * @param size byte
     * @return true 有充足的空间
     */
    public static boolean hasSpaceAbove(long size) {
        // Measures external storage only; when it is not mounted the available count is 0, so any
        // non-negative size gives false.
        return getAvailableBytes() > size;
    }

    /**
     * 不声明受检异常而抛出原异常
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the checked exception is thrown as is without a throws
        // clause; the RuntimeException return type lets callers write throw sneakyThrow(e) so the
        // compiler treats that path as ending.
        throw (T) thrown;
    }

}
