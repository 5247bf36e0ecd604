/*
 * Static helpers shared across the SDK with no state of their own. They cover the clock, path and
 * input-format checks, reading an asset as text (VerificationManager loads its JSON config this
 * way), launching an APK install, MD5 hex digests, stream copying, recursive deletion, refreshing
 * a stored user's token and starting the downloader. readAssetFile and writeStream both close
 * their streams on every path, and readAssetFile does it through closeQuietly.
 */
package com.mk.game.lib.core.base.constant;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.downloader.MKDownloaderConfig;
import com.mk.game.download.DownloadHelper;
import com.mk.game.download.DownloadManager;
import com.mk.game.sdk.database.UserDao;
import com.mk.game.account.UserAccount;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * 公用工具类
 */

public class CommonUtil {

    /**
     * Source-retention marker for platform ints such as VerificationCallback.onPlatform's
     * parameter. It is dropped at compile time and restricts no values itself.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginPlatform{

    }

    /**
     * 获取当前Unix时间戳，UTC+0，单位：秒。
     *
     * @return Unix 时间戳
     */
    public static long currentUnixTime() {
        try {
            // Integer division truncates, so 1,234,999 ms gives 1,234 s.
            return System.currentTimeMillis() / 1000;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MKGameSDK", "TimeUtil unixTime, " + e.getMessage());
            return 19970701;
        }
    }


    //判断文件是否存在
    public static boolean fileExists(String path) {
        // A null or empty path returns false without touching the file system.
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        try {
            File file = new File(path);
            if (file.exists()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }


    /**
     * 判断是不是手机号格式。
     *
     * @param phoneNumber 手机号。
     */
    public static boolean isPhoneNumber(String phoneNumber) {
        // matches() must cover the whole string, so only a '1' followed by exactly ten digits, 11
        // characters in all, passes. "12345678901" is true, and anything with a prefix, spaces or
        // an extra digit is false. A null argument throws NullPointerException from matcher.
        return Pattern.compile("1\\d{10}").matcher(phoneNumber).matches();
    }
    /**
     * 判断是不是纯数字
     *
     * @param num 数字。
     */
    public static boolean isDigits(String num) {
        // The '*' also accepts zero digits, so "" returns true while "12a" returns false. Null
        // throws from matcher.
        return Pattern.compile("[0-9]*").matcher(num).matches();
    }


    /**
     * 执行安装
     *
     * @param context 上下文
     */
    public static void installApk(Context context, Uri uri) {
        // uri.getPath() is treated as a local file path, so the uri must point to a file on disk
        // or the method logs and returns.
        File file = new File(uri.getPath());
        if (!file.exists()) {
            Log.e("MKGameSDK", "apk file not exists");
            return;
        }
        Intent intent = new Intent();
        //执行动作
        intent.setAction(Intent.ACTION_VIEW);

        //执行的数据类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //临时添加一个读取权限
            Uri uriForFile = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
            // From Android N on, the file is shared through a FileProvider content URI with
            // authority packageName + ".fileProvider" and a temporary read grant. getUriForFile
            // throws IllegalArgumentException if no provider with that authority is configured for
            // the file's location.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        }
        // NEW_TASK is required because the context may not be an Activity, and starting an
        // activity from such a context without this flag fails.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 关闭流
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored. An IOException from close is rethrown wrapped in RuntimeException, so
        // the caller sees it unchecked.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                throw new RuntimeException("IOException occurred. ", ioe);
            }
        }
    }

    /**
     * 返回文字
     */
    public static StringBuilder readAssetFile(Context context, String fileName) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder("");
        String nextLine;
        try {
            reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            while ((nextLine = reader.readLine()) != null) {
                // A separator is added only once the builder already holds text, so lines "a" and
                // "b" give "a\r\nb" with no trailing separator. Empty lines before the first
                // non-empty one leave no trace.
                if (!builder.toString().equals("")) {
                    builder.append("\r\n");
                }
                builder.append(nextLine);
            }
        } catch (IOException e) {
            // ignore
        } finally {
            closeQuietly(reader);
        }
        // After an IOException the text read so far is returned, which is empty when the asset
        // cannot be opened at all.
        return builder;
    }

    /**
     * 不可逆加密
     */
    public static String md5(String string) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // The string is hashed as UTF-8 bytes, and a null argument throws
            // NullPointerException, which the catch below does not handle.
            md.update(string.getBytes("UTF-8"));
            byte[] byteData = md.digest();
            StringBuilder hexStringBuffer = new StringBuilder();
            for (int i = 0; i < byteData.length; i++) {
                String hex = Integer.toHexString(0xff & byteData[i]);
                // Each byte becomes two lowercase hex characters, with a leading '0' for values
                // under 16 (0x0a becomes "0a"), giving a 32-character result. If the algorithm or
                // encoding is unavailable, the result is "".
                if (hex.length() == 1) {
                    hexStringBuffer.append('0');
                    hexStringBuffer.append(Integer.toHexString(0xff & byteData[i]));
                } else {
                    hexStringBuffer.append(Integer.toHexString(0xff & byteData[i]));
                }
            }
            return hexStringBuffer.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            // ignore
            return "";
        }
    }

    /**
     * Looks up the user by uid in the local UserDao, then stores the new token and the current
     * time in milliseconds. An unknown uid changes nothing.
     */
    public static void updateAccessToken(String uid, String token) {
        Context context = ApplicationContextHelper.getInstance().getContext();
        UserDao userDao = new UserDao(context);
        UserAccount account = userDao.getUserById(uid);
        if (account != null) {
            Log.d("MKGameSDK", "updateUserAccessTokenByUserId uid:" + uid);
            account.setToken(token);
            account.setTime(System.currentTimeMillis());
            userDao.updateUser(account);
        }
    }

    /**
     * Builds a config with all builder defaults, then initializes DownloadManager before calling
     * DownloadHelper.init.
     */
    public static void initDownloader(Context context) {

        MKDownloaderConfig downloadConfig = new MKDownloaderConfig.Builder()
                .build();

        DownloadManager.getInstance().init(context, downloadConfig);
        DownloadHelper.init();
    }

    /**
     * 深度删除文件或文件夹
     */
    public static void deleteRecursively(File fileOrDirectory) {
        // Depth-first: children are deleted before their directory, because File.delete does not
        // remove a non-empty directory. Failed deletions and exceptions are ignored, so some files
        // may remain without any signal.
        try {
            if (fileOrDirectory.exists() && fileOrDirectory.isDirectory()) {
                File[] files = fileOrDirectory.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        deleteRecursively(files[i]);
                    }
                }
            }
            fileOrDirectory.delete();
        } catch (Exception ignore) {

        }
    }

    /**
     * 将输入流写入文件
     * @param inputStream 输入流
     * @param filePath 文件路径
     */
    public static boolean writeStream(InputStream inputStream, String filePath) {
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(filePath);
            File parentDir = file.getParentFile();
            // Missing parent directories are created first, and the method returns false if that
            // fails.
            if (!parentDir.exists()) {
                if (!parentDir.mkdirs()) {
                    Log.e("MKGameSDK", "创建文件夹失败：" + parentDir.getAbsolutePath());
                    return false;
                }
            }


                // FileOutputStream truncates an existing file, so any previous content at filePath
                // is replaced.
                fileOutputStream = new FileOutputStream(file);
                byte[] buff = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(buff)) != -1) {
                    fileOutputStream.write(buff, 0, len);
                }
                inputStream.close();
                fileOutputStream.flush();
                fileOutputStream.close();
                return true;

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The caller's input stream is closed on every path, including failure, so the caller
            // must not reuse it. Closing a stream that is already closed is a no-op here.
            try {
                inputStream.close();
                if(fileOutputStream!=null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }

}
