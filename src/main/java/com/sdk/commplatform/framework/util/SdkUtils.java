/*
 * Keeps the SDK package file that the app loads, under an app-private "plugin" directory with
 * "sdk", "cache" and "download" subfolders. init runs once per process. It first refreshes the
 * cache copy from the bundled raw resource, then either installs the bundled package when no
 * installed copy exists, or replaces the installed copy with the cache or the download package
 * when version rules allow. Each package carries an AES-encrypted properties entry that readConfig
 * decodes into dynamic, static and optional multi-channel static versions, and compareVersion
 * orders them. The update helpers record what they replaced in the shared public buffers and
 * flags.
 */
package com.sdk.commplatform.framework.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.sdk.commplatform.framework.aes.AES;
import com.sdk.commplatform.framework.aes.AESKEY;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.jar.JarFile;

public final class SdkUtils {
    private static final String TAG = SdkUtils.class.getSimpleName();
    /**
     * Set by init and read by the update helpers when they rebuild the target path, so init must
     * run before any of them.
     */
    private static volatile String sdkName = null;
    /**
     * Stays null until init has chosen the installed package; once it is set, later init calls
     * return at once.
     */
    private static volatile File sdkFile = null;
    /**
     * Path of the encrypted properties entry inside each package, read by both readConfig and
     * readConfigGA.
     */
    private static String configEntryPath = "res/raw/config.properties";
    /**
     * Filled only when a cache package replaces the installed one, as "oldStatic|oldDynamic;
     * newStatic|newDynamic", for example "3|1.0.1; 3|1.0.2".
     */
    public static StringBuffer installPkgBuffer = null;
    /**
     * Set true after a cache package has been copied over the installed one, and false if that
     * copy threw.
     */
    public static Boolean isUpdateFromInstallPkgSuccess = false;
    /**
     * Filled like installPkgBuffer, but only when a download package replaces the installed one.
     */
    public static StringBuffer downloadBuffer = null;
    /**
     * Set true after a download package has been copied over the installed one, and false if that
     * copy threw.
     */
    public static Boolean isUpdateFromDownloadSuccess = false;

    /**
     * Dynamic version of the cache package, recorded during init; the download checks refuse a
     * download whose dynamic version is lower than this one.
     */
    public static String cacheFileDynamicVersion = "";

    /**
     * Root for every other folder here; it is created on demand, so each getter can be called in
     * any order.
     */
    private static File getPluginDir(Context context) {
        File dir = context.getDir("plugin", Context.MODE_PRIVATE);

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    /**
     * Holds the installed package that init selects.
     */
    private static File getSdkDir(Context context) {
        File dir = new File(getPluginDir(context), "sdk");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    private static File getSdkFile(Context context, String sdkFile) {
        return new File(getSdkDir(context), sdkFile);
    }

    /**
     * Holds the package copied from the raw resource on each first init; it is the source for the
     * cache update check.
     */
    private static File getCacheDir(Context context) {
        File dir = new File(getPluginDir(context), "cache");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    private static File getCacheFile(Context context, String cacheFile) {
        return new File(getCacheDir(context), cacheFile);
    }

    /**
     * A package placed here is only picked up by the next init that finds an installed package and
     * no accepted cache update.
     */
    public static File getDownloadSdkDir(Context context) {
        File dir = new File(getPluginDir(context), "download");

        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir;
    }

    public static File getDownloadSdkFile(Context context, String downloadFile) {
        return new File(getDownloadSdkDir(context), downloadFile);
    }

    /**
     * The name depends on sdk alone; for example "pay" gives "pay.apk", whatever channel is
     * passed.
     */
    private static String buildApkName(String sdk, String channel) {
        return sdk + ".apk";
    }

    /**
     * Returns an empty path until init has assigned sdkFile.
     */
    public static String getSDKFilePath() {
        return sdkFile != null ? sdkFile.getAbsolutePath() : "";
    }

    /**
     * May throw IOException only from copySdkFromRaw; a failure to copy into the cache is printed
     * and ignored.
     */
    public static void init(Context context, String sdk, String channel) throws IOException {
        // Runs at most once per process, because later calls see the file chosen by the first one.
        if (sdkFile != null) {
            return;
        }
        sdkName = sdk;

        // This path uses the bare sdk name without ".apk", so it is a different file from the one
        // that copyRawSdkToCache writes next.
        File cacheFile = getCacheFile(context, sdk);
        if (cacheFile.exists()) {
            cacheFile.delete(); //初始化时删除缓存目录下的sdk
        }

        //初始化时重新复制一份
        try {
            // Overwrites cache/<sdk>.apk with the bundled package, so the cache check below always
            // compares the bundled package against the installed one.
            copyRawSdkToCache(context, sdkName, channel);
            Log.d(TAG, "copyCacheSdkFromRaw");
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Both paths use the same name, so the update helpers overwrite the exact file that
        // sdkFile points to.
        File sdkfile = getSdkFile(context, buildApkName(sdk, channel));
        File cachefile = getCacheFile(context, buildApkName(sdk, channel));
        // First run, or the installed copy was removed: install the bundled package and skip all
        // version checks.
        if (!sdkfile.exists()) {        //sdk文件不存在，复制raw下sdk文件
            Log.d(TAG, "sdk file is not exists, copySdkFromRaw");
            copySdkFromRaw(context, sdkName, channel);
            sdkFile = getSdkFile(context, buildApkName(sdk, channel));
            // Records the bundled package's dynamic version for later download checks in this
            // process.
            if (cachefile.exists()){
                ArrayList<String> cacheInfo = readConfig(cachefile.getAbsolutePath());
                cacheFileDynamicVersion = cacheInfo.get(0);
            }
        } else {
            /**
             * sdk文件存在，
             * cache下更新包版本比sdk版本高就自动更新
             * download下更新包版本不低于cache版本且静态版号一致就自动更新
             */
            sdkFile = sdkfile;
            Log.d(TAG, "sdk file is exists");
            cachefile = getCacheFile(context, buildApkName(sdk, channel));
            // Yields zero entries when the channel resource is missing or unreadable, and one
            // entry otherwise, so only the two branches below can apply.
            ArrayList<String> channelInfo = readChannelConfig(context);
            boolean isSuccess =  false;
            if (cachefile.exists()) {
                Log.d(TAG, "cache sdk file is exists");
                Log.d(TAG, "check cache sdk file with sdk file");
                // A successful cache replacement ends init here, so the download package is not
                // looked at and the final log line is not written.
                if (channelInfo.size() == 0) {  //旧的静态版本判断逻辑
                    isSuccess = updateFromCacheFile(context,cachefile,sdkfile);
                    Log.d(TAG, "static old verion");
                } else if (channelInfo.size() == 1) {
                    isSuccess = updateFromCacheFileWithChannel(context,cachefile,sdkfile,channelInfo.get(0));
                    Log.d(TAG, "static channel verion");
                }
                if (isSuccess){
                    sdkFile = getSdkFile(context, buildApkName(sdk, channel));
                    return;
                }
            } else {
                Log.d(TAG, "cache sdk file is not exists");
            }

            // Reached when there is no cache package or the cache update was refused or failed;
            // cacheFileDynamicVersion may already hold the cache version from the step above.
            File downloadfile = getDownloadSdkFile(context, buildApkName(sdk, channel));
            if (downloadfile.exists()) {
                Log.d(TAG, "download sdk file is exists");
                Log.d(TAG, "check download sdk file with sdk file");
                if (channelInfo.size() == 0) {
                    isSuccess = updateFromDownloadFile(context,downloadfile, sdkFile);
                } else if (channelInfo.size() == 1) {
                    isSuccess = updateFromDownloadFileWithChannel(context, downloadfile, sdkFile,channelInfo.get(0));
                }
                if (isSuccess){
                    sdkFile = getSdkFile(context, buildApkName(sdk, channel));
                }
            } else {
                Log.d(TAG, "download sdk file is not exists");
            }
        }
        // Runs only when init did not return early after a cache update.
        Log.i(TAG, "SDK: " + sdk + ", file: " + sdkFile.getAbsolutePath());
    }

    /**
     * 检查完缓存更新包后强制覆盖安装包（用于版本号不一致情况）
     * @param context
     * @param cachefile 缓存文件
     * @param sdkfile 安装文件
     * @return true符合条件并已执行覆盖、false不符合覆盖条件或覆盖失败
     */
    private static boolean updateFromCacheFile(Context context, File cachefile, File sdkfile) {

        boolean isSuccess = false;
        OutputStream out = null;
        InputStream is = null;
        // readConfig returns fewer than two entries when a package cannot be opened or decrypted,
        // and the checks below then leave the installed file alone.
        ArrayList<String> cacheInfo = readConfig(cachefile.getAbsolutePath());
        ArrayList<String> sdkInfo = readConfig(sdkfile.getAbsolutePath());
        boolean cacheHigh = false;
        // Also records the cache dynamic version so a later download check can compare against it.
        if (cacheInfo.size()>1 && sdkInfo.size()>1) {
            cacheHigh = compareVersion(cacheInfo.get(0), sdkInfo.get(0));
            cacheFileDynamicVersion = cacheInfo.get(0);
        }
        // Replaces when the cache static version is higher, or when the static versions are equal
        // and the dynamic one is higher. For example, static 3 with dynamic 1.0.2 against static 3
        // with dynamic 1.0.1 passes, while static 2 against static 3 never does.
        if ((cacheInfo.size()>1 && sdkInfo.size()>1) &&
                (compareVersion(cacheInfo.get(1), sdkInfo.get(1)) ||
                        (cacheInfo.get(1).equals(sdkInfo.get(1)) && cacheHigh))) {
            Log.d(TAG, "cacheFileVersion Higher");
            //删除sdk文件
            sdkfile.delete();
            // The installed file is deleted before the copy, so if the copy fails the catch block
            // also removes the partial file and nothing is left at the installed path.
            Log.d(TAG, "delete sdkFile");
            // Builds the same path that init passed in, because buildApkName ignores the channel.
            sdkfile = new File(getSdkDir(context), buildApkName(sdkName, ""));
            installPkgBuffer = new StringBuffer();
            installPkgBuffer.append(sdkInfo.get(1)).append("|").append(sdkInfo.get(0)).append("; ")
                    .append(cacheInfo.get(1)).append("|").append(cacheInfo.get(0));
            try {
                out = new FileOutputStream(sdkfile);
                is = new FileInputStream(cachefile);
                copyStream(is, out);
                Log.d(TAG, "copyStream cacheFile to sdkFile");

                // The cache copy is consumed only after a complete copy, so a failed copy keeps it
                // for another attempt.
                cachefile.delete();
                Log.d(TAG, "delete cacheFile");

                isUpdateFromInstallPkgSuccess = true;
            } catch (Exception e) {
                // Also drops the partial target, so no half-written package stays installed.
                isUpdateFromInstallPkgSuccess = false;
                sdkfile.delete();
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The result mirrors the shared flag, so callers can read either of them.
            isSuccess = isUpdateFromInstallPkgSuccess;
        }
        return isSuccess;
    }

    /**
     * 检查缓存更新包时对比版本号，符合条件则覆盖复制安装包
     * @param context
     * @param cacheFile 缓存文件
     * @param sdkFile 安装文件
     * @param sdkChannel 应用渠道号
     * @return true符合条件并已执行覆盖、false不符合覆盖条件或覆盖失败
     */
    private static boolean updateFromCacheFileWithChannel(Context context, File cacheFile, File sdkFile, String sdkChannel) {
        boolean isSuccess = false;
        OutputStream out = null;
        InputStream is = null;
        ArrayList<String> cacheInfo = readConfig(cacheFile.getAbsolutePath());
        ArrayList<String> sdkInfo = readConfig(sdkFile.getAbsolutePath());
        // Without both dynamic and static versions, no update is tried and cacheFileDynamicVersion
        // is left unchanged.
        if (cacheInfo.size()>1 && sdkInfo.size()>1) {
            boolean cacheHigh = compareVersion(cacheInfo.get(0), sdkInfo.get(0));
            cacheFileDynamicVersion = cacheInfo.get(0);
            boolean cacheStaticVersionHigh = false;
            boolean cacheStaticVersionMatchChannel = false;
            // When the cache package lists a multi-channel static version, a substring match on
            // the app's channel decides the outcome, and the plain static comparison is skipped,
            // so cacheStaticVersionHigh stays false.
            if (cacheInfo.size()>2){    //有多渠道包组合静态版号
                String cacheStaticVersionExt = cacheInfo.get(2);
                Log.d(TAG, "cacheStaticVersionExt = " + cacheStaticVersionExt);

                if (cacheStaticVersionExt != null && sdkChannel != null){
                    cacheStaticVersionMatchChannel = cacheStaticVersionExt.contains(sdkChannel);
                    Log.d(TAG,"cacheStaticVersionExt.contains() = " + cacheStaticVersionMatchChannel);
                }
            }else{  //没有多渠道组合静态版号
                // Reached only when the package has no channel list, so the old rule of a higher
                // static version applies.
                cacheStaticVersionHigh = compareVersion(cacheInfo.get(1), sdkInfo.get(1));
            }
            // Replaces on a higher static version, or on a higher dynamic version when either the
            // channel matched or, failing that, the static versions are equal. For example, a
            // channel list "A,B" with app channel "B" and dynamic 1.1 against 1.0 passes even if
            // the static versions differ.
            if ( cacheStaticVersionHigh || (!cacheStaticVersionMatchChannel && (cacheInfo.get(1).equals(sdkInfo.get(1)) && cacheHigh))
                    ||(cacheStaticVersionMatchChannel && cacheHigh)) {
                Log.d(TAG, "cacheFileVersion Higher");
                //删除sdk文件
                sdkFile.delete();
                Log.d(TAG, "delete sdkFile");
                // The same installed path again, because the name is independent of the channel.
                sdkFile = new File(getSdkDir(context), buildApkName(sdkName, ""));
                //清空历史记录
                installPkgBuffer = new StringBuffer();
                installPkgBuffer.append(sdkInfo.get(1)).append("|").append(sdkInfo.get(0)).append("; ");
                // When a channel is known, the record names it in place of the cache static
                // version.
                if (sdkChannel == null) {
                    installPkgBuffer.append(cacheInfo.get(1));
                } else {
                    installPkgBuffer.append(sdkChannel);
                }
                installPkgBuffer.append("|").append(cacheInfo.get(0));
                try {
                    out = new FileOutputStream(sdkFile);
                    is = new FileInputStream(cacheFile);
                    copyStream(is, out);
                    Log.d(TAG, "copyStream cacheFile to sdkFile");

                    cacheFile.delete();
                    Log.d(TAG, "delete cacheFile");

                    isUpdateFromInstallPkgSuccess = true;
                } catch (Exception e) {
                    // As in the old-rule path, the installed file is already gone, so the partial
                    // copy is deleted as well.
                    isUpdateFromInstallPkgSuccess = false;
                    sdkFile.delete();
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                isSuccess = isUpdateFromInstallPkgSuccess;
            }
        }
        return isSuccess;
    }

    /**
     * 检查下载更新包时强制覆盖安装包（用于版本号不一致情况）
     * @param context
     * @param downloadFile 下载文件
     * @param sdkFile 安装文件
     * @return true符合条件并已执行覆盖、false不符合覆盖条件或覆盖失败
     */
    private static boolean updateFromDownloadFile(Context context, File downloadFile, File sdkFile) {
        boolean isSuccess = false;
        OutputStream out = null;
        InputStream is = null;
        ArrayList<String> downloadInfo = readConfig(downloadFile.getAbsolutePath());
        ArrayList<String> sdkInfo = readConfig(sdkFile.getAbsolutePath());
        Boolean cacheHigh = false;
        if (downloadInfo.size()>1 && sdkInfo.size()>1) {
            // True only when the recorded cache dynamic version is strictly higher than the
            // download's, which blocks the download from going backwards. For example, cache 1.0.3
            // against download 1.0.2 blocks it.
            cacheHigh = compareVersion(cacheFileDynamicVersion, downloadInfo.get(0));
        }
        // Requires equal static versions; the download's dynamic version only needs to be at least
        // the cache one, so equal versions still replace.
        if ((downloadInfo.size()>1 && sdkInfo.size()>1) &&
                (downloadInfo.get(1).equals(sdkInfo.get(1)) && !cacheHigh)) {
            Log.d(TAG, "downloadFileVersion Higher");

            //删除sdk文件
            sdkFile.delete();
            Log.d(TAG, "delete sdkFile");

            sdkFile = new File(getSdkDir(context), buildApkName(sdkName, ""));
            // A new buffer replaces any earlier download record.
            downloadBuffer = new StringBuffer();
            downloadBuffer.append(sdkInfo.get(1)).append("|").append(sdkInfo.get(0)).append("; ")
                    .append(downloadInfo.get(1)).append("|").append(downloadInfo.get(0));
            try {
                out = new FileOutputStream(sdkFile);
                is = new FileInputStream(downloadFile);
                copyStream(is, out);
                Log.d(TAG, "copyStream downloadFile to sdkFile");

                // The download is removed only after a full copy.
                downloadFile.delete();
                Log.d(TAG, "delete downloadFile");

                isUpdateFromDownloadSuccess = true;
            } catch (Exception e) {
                // A failed copy leaves no installed package at that path, because the old one was
                // deleted first.
                isUpdateFromDownloadSuccess = false;
                sdkFile.delete();
                e.printStackTrace();
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            isSuccess = isUpdateFromDownloadSuccess;
        }
        return isSuccess;
    }

    /**
     * 检查下载更新包时对比版本号，符合条件则覆盖复制安装包
     * @param context
     * @param downloadFile 下载文件
     * @param sdkFile 安装文件
     * @param sdkChannel 应用渠道号
     * @return true符合条件并已执行覆盖、false不符合覆盖条件或覆盖失败
     */
    private static boolean updateFromDownloadFileWithChannel(Context context,File downloadFile,File sdkFile,String sdkChannel) {
        boolean isSuccess = false;
        OutputStream out = null;
        InputStream is = null;
        ArrayList<String> downloadInfo = readConfig(downloadFile.getAbsolutePath());
        ArrayList<String> sdkInfo = readConfig(sdkFile.getAbsolutePath());
        Boolean cacheHigh = false;
        // Needs only the dynamic version for this check; the size check that follows still
        // requires two entries before any replacement.
        if (downloadInfo.size()>0){
             cacheHigh = compareVersion(cacheFileDynamicVersion,downloadInfo.get(0));
        }
        // A download whose dynamic version is below the recorded cache version is never used,
        // whatever its channel says.
        if ((downloadInfo.size()>1 && sdkInfo.size()>1) && !cacheHigh ) {
            boolean downloadStaticVersionMatchChannel = false;
            // Without a channel list in the download, the match stays false and only equal static
            // versions allow a replacement.
            if (downloadInfo.size()>2){     //有多渠道包组合静态版号
                String downloadStaticVersionExt = downloadInfo.get(2);
                Log.d(TAG,"downloadStaticVersionExt = " + downloadStaticVersionExt);

                if (downloadStaticVersionExt != null && sdkChannel != null){
                    downloadStaticVersionMatchChannel = downloadStaticVersionExt.contains(sdkChannel);
                    Log.d(TAG,"downloadStaticVersionExt.contains() = " + downloadStaticVersionMatchChannel);
                }
            }
            // In effect, it replaces when the channel list contains the app's channel or when the
            // static versions are equal.
            if ( downloadStaticVersionMatchChannel || (!downloadStaticVersionMatchChannel && downloadInfo.get(1).equals(sdkInfo.get(1))) ) {
                Log.d(TAG, "downloadFileVersion Higher");
                //删除sdk文件
                sdkFile.delete();
                Log.d(TAG, "delete sdkFile");
                sdkFile = new File(getSdkDir(context), buildApkName(sdkName, ""));
                downloadBuffer = new StringBuffer();
                // Same record format as the other helpers, with the app's channel in place of the
                // new static version when one is known.
                downloadBuffer.append(sdkInfo.get(1)).append("|").append(sdkInfo.get(0)).append("; ");
                if (sdkChannel == null) {
                    downloadBuffer.append(downloadInfo.get(1));
                } else {
                    downloadBuffer.append(sdkChannel);
                }
                downloadBuffer.append("|").append(downloadInfo.get(0));
                try {
                    out = new FileOutputStream(sdkFile);
                    is = new FileInputStream(downloadFile);
                    copyStream(is, out);
                    Log.d(TAG, "copyStream downloadFile to sdkFile");

                    downloadFile.delete();
                    Log.d(TAG, "delete downloadFile");

                    isUpdateFromDownloadSuccess = true;
                } catch (Exception e) {
                    isUpdateFromDownloadSuccess = false;
                    sdkFile.delete();
                    e.printStackTrace();
                } finally {
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                isSuccess = isUpdateFromDownloadSuccess;
            }
        }

        return isSuccess;
    }

    /**
     * Same result as compareVersion.
     */
    private static boolean isVersionHigher(String firstVersion, String secondVersion){
        return compareVersion(firstVersion,secondVersion);
    }

    /**
     * Returns true only when both versions split into the same number of parts and the first
     * differing part is numerically larger in firstVersion. For example, "1.2.10" against "1.2.9"
     * is true, "1.2" against "1.2.0" is false because the lengths differ, and equal versions are
     * false.
     */
    private static boolean compareVersion(String firstVersion, String secondVersion) {
        String[] firstVersionArray = new String[0];
        String[] secondVersionArray = new String[0];
        // A null version becomes an empty array, so any comparison that involves null is false.
        if (firstVersion != null){
            // The character class splits on '.', '|' or the full-width '。', so "1|2" and "1.2"
            // split the same way.
            firstVersionArray = firstVersion.split("[.|。]");
        }
        if (secondVersion != null){
            secondVersionArray = secondVersion.split("[.|。]");
        }
        Log.i(TAG,"version1List = "+firstVersionArray.toString());
        Log.i(TAG,"version2List = "+secondVersionArray.toString());
        Log.i(TAG,"version1List.length = "+firstVersionArray.length);
        Log.i(TAG,"version2List.length = "+secondVersionArray.length);

        // Different part counts are never ordered, and the method falls through to false.
        if (firstVersionArray.length == secondVersionArray.length && firstVersionArray.length>0) {
            for (int i = 0; i < firstVersionArray.length; i++) {
                // Integer.valueOf throws NumberFormatException on a non-numeric part, and the
                // caller sees that exception.
                if (Integer.valueOf(firstVersionArray[i]) > Integer.valueOf(secondVersionArray[i])) {
                    Log.i(TAG,"compareVersion version1 higher version2");
                    return true;
                } else if (Integer.valueOf(firstVersionArray[i]) < Integer.valueOf(secondVersionArray[i])) {
                    // A lower part ends the scan, because later parts cannot make the first
                    // version higher.
                    break;
                }
            }
        }
        Log.i(TAG,"compareVersion version1 belower version2");
        return false;
    }

    /**
     * 复制aar中raw目录下的sdk文件到sdk目录
     */
    private static void copySdkFromRaw(Context context, String sdk, String channel) throws IOException {
        InputStream is = null;
        FileOutputStream fs = null;
        try {
            String sdkFileName = buildApkName(sdk, channel);
            Resources res = context.getResources();
            // Looks up the raw resource "gamesdk" by name at run time, so the resource only has to
            // exist in the final app package.
            int rawId = res.getIdentifier("gamesdk", "raw", context.getPackageName());
            is = res.openRawResource(rawId);
            // Overwrites any file already at the installed path.
            File cacheFile = new File(getSdkDir(context), sdkFileName);
            fs = new FileOutputStream(cacheFile);
            copyStream(is, fs);
        } finally {
            FileUtil.closeStream(is);
            FileUtil.closeStream(fs);
        }
    }

    /**
     * 删除旧的缓存sdk后，重新复制raw目录下的sdk文件到cache目录
     */
    private static void copyCacheSdkFromRaw(Context context, String sdk, String channel) {
        // Deletes the extension-less name while the copy writes "<sdk>.apk", the same sequence
        // init performs at its start.
        File cacheFile = getCacheFile(context, sdk);
        if (cacheFile.exists()) {
            cacheFile.delete();
        }
        try {
            // Copies using the sdkName field rather than the sdk argument.
            copyRawSdkToCache(context, sdkName, channel);
            Log.d(TAG, "copyCacheSdkFromRaw");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制aar中raw目录下的sdk文件到cache目录
     * @param context
     * @param sdk
     * @param channel
     * @throws IOException
     */
    private static void copyRawSdkToCache(Context context, String sdk, String channel) throws IOException {
        InputStream is = null;
        FileOutputStream fs = null;
        try {
            String sdkFileName = buildApkName(sdk, channel);
            Resources res = context.getResources();
            int rawId = res.getIdentifier("gamesdk", "raw", context.getPackageName());
            is = res.openRawResource(rawId);
            // Writes the cache package whose versions init later compares with the installed one.
            File cacheFile = new File(getCacheDir(context), sdkFileName);
            fs = new FileOutputStream(cacheFile);
            copyStream(is, fs);
        } finally {
            FileUtil.closeStream(is);
            FileUtil.closeStream(fs);
        }
    }

    /**
     * Copies in blocks of 1024 bytes until end of stream; it neither flushes nor closes, so
     * callers own both streams.
     */
    private static void copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] buf = new byte[1024];
        int len;

        while ((len = is.read(buf)) != -1) {
            os.write(buf, 0, len);
        }
    }

    /**
     * Reads one byte per call until end of stream and returns everything read as one array.
     */
    private static byte[] readStreamBytes(InputStream is) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        int b;

        while ((b = is.read()) != -1) {
            bos.write(b);
        }
        return bos.toByteArray();
    }

    /**
     * Returns the channel static version from the encrypted raw resource "channel" as a list with
     * zero or one entry, which init uses to pick between the channel rules and the old rules.
     */
    public static ArrayList<String> readChannelConfig(Context context) {
        InputStream file = null;
        Properties config = new Properties();
        ArrayList<String> staticVersion = new ArrayList<String>();
        try {
            Resources res = context.getResources();
            // An unknown resource name gives 0 here, and openRawResource then throws
            // Resources.NotFoundException, which the catch below turns into an empty list.
            int rawId = res.getIdentifier("channel", "raw", context.getPackageName());
            file = context.getResources().openRawResource(rawId);

                // Decrypts the whole resource as one block with the AES helper and the third key
                // accessor, then parses the UTF-8 text as properties.
                String channelConfigText = AES.aes128decryptString(
                        readStreamBytes(file), AESKEY.getKey3());
                ByteArrayInputStream configStream = new ByteArrayInputStream(
                        channelConfigText.getBytes("UTF-8"));
                config.load(configStream);
                String channelVersion = config.getProperty("CurrentSdkStaticVersion");
                // A missing property leaves the list empty, the same as a read failure.
                if (channelVersion != null) {
                    staticVersion.add(channelVersion);
                }
                Log.i(TAG, "CurrentSdkStaticVersion = " + channelVersion);
        } catch (Exception e) {
            Log.e(TAG, "readChannelConfig exception ", e);
        } finally {
            if (file != null) {
                try {
                    file.close();
                } catch (IOException e) {
                    Log.e(TAG, "e = ", e);
                }
            }
        }
        // Callers expect this list to be either empty or a single entry.
        return staticVersion;
    }

    /**
     * 读取文件版本号 索引0为动态版本号，索引1为静态版本号，（索引2为打出多包的静态版本号）
     * @param filePath 待读取版本号的文件路径
     * @return 版本号
     */
    private static ArrayList<String> readConfig(String filePath) {
        // Entries are added in a fixed order (dynamic, static, then channel list if present), so a
        // failure partway yields a shorter list and callers test its size.
        ArrayList<String> version = new ArrayList<String>();
        Log.d(TAG, "readConfig filePath = " + filePath);
        Properties config = new Properties();
        JarFile zipFile = null;
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        int len;
        byte[] buffer = new byte[1024];
        try {
            // Opens the package as a zip archive to reach the config entry without installing it.
            zipFile = new JarFile(filePath);
            is = zipFile.getInputStream(zipFile.getEntry(configEntryPath));
            bos = new ByteArrayOutputStream();
            // Stops on a read of 0 or -1 bytes, which gathers the whole entry before decryption.
            while ((len = is.read(buffer)) > 0){
                bos.write(buffer, 0, len);
            }
            ByteArrayInputStream configStream = new ByteArrayInputStream(
                    AES.aes128decrypt(bos.toByteArray(), AESKEY.getKey2()));
            config.load(configStream);
            String sdkVersion = config.getProperty("SdkVersion");
            Log.d(TAG, "readConfig SdkVersion = " + sdkVersion);
            // Properties.getProperty returns null for a missing key, so index 0 or 1 may hold null
            // even when the list has the full size.
            version.add(sdkVersion);

            String staticVersion = config.getProperty("SdkStaticVersion");
            Log.d(TAG, "readConfig SdkStaticVersion = " + staticVersion);
            version.add(staticVersion);

            String staticVersionExt = config.getProperty("SdkStaticVersionExt");
            Log.d(TAG, "readConfig SdkStaticVersionExt = " + staticVersionExt);
            // Index 2 exists only when the package declares a multi-channel static version, which
            // the channel rules test with size() > 2.
            if (staticVersionExt != null) {
                version.add(staticVersionExt);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Returns at most three entries: the dynamic version, the static version and an optional
        // channel list.
        return version;
    }

    /**
     * 读取GA配置 索引0为GATrackId，索引1为GAAccount
     * @param filePath 待读取配置的文件路径
     * @return GA配置
     */
    public static ArrayList<String> readConfigGA(String filePath) {
        // Reads the same encrypted config entry as readConfig, but returns the tracking id at
        // index 0 and the account at index 1.
        ArrayList<String> GAInfo = new ArrayList<String>();
        Log.d(TAG, "readConfigGA filePath = " + filePath);
        Properties config = new Properties();
        JarFile zipFile = null;
        ByteArrayOutputStream bos = null;
        InputStream is = null;
        int len;
        byte[] buffer = new byte[1024];
        try {
            // Uses the same zip read and decryption as readConfig, so a package that readConfig
            // can decode is decoded here as well.
            zipFile = new JarFile(filePath);
            is = zipFile.getInputStream(zipFile.getEntry(configEntryPath));
            bos = new ByteArrayOutputStream();
            while ((len = is.read(buffer)) > 0){
                bos.write(buffer, 0, len);
            }
            ByteArrayInputStream configStream = new ByteArrayInputStream(
                    AES.aes128decrypt(bos.toByteArray(), AESKEY.getKey2()));
            config.load(configStream);
            String GATrackId = config.getProperty("GATrackId");
            Log.d(TAG, "readConfig GATrackId = " + GATrackId);
            // Either value may be null when the key is absent, since getProperty returns null for
            // a missing key.
            GAInfo.add(GATrackId);

            String GAAccount = config.getProperty("GAAccount");
            Log.d(TAG, "readConfig GAAccount = " + GAAccount);
            GAInfo.add(GAAccount);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Comes back empty or partial on any failure, so callers must check the size before
        // reading either index.
        return GAInfo;
    }
}
