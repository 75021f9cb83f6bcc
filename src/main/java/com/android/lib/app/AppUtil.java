/*
 * Static helpers for an Android app, all reached through AppMain.getApp(): package, version and
 * process queries, resource and color lookups, size formatting, and a logging layer. Every logging
 * method first asks allowDebug, which on its first call reads the package's signing signature,
 * keeps its hash in a static field and caches whether output is allowed; setDebug clears that
 * cache. Output goes to Logger when isOpenLogger is set, otherwise to android.util.Log or
 * printStackTrace. Most query methods catch exceptions, pass them to print, and return a fallback
 * such as 0, "", null or transparent instead of throwing.
 */
package com.android.lib.app;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.util.List;

import com.android.lib.misc.logger.Logger;

@SuppressWarnings("deprecation")
public class AppUtil {

	// 发布版的签名
	private static final int ONLINE_SIGNTURE_HASH = -904303284;

	// 测试版的签名
	private static final int DEBUG_SIGNATURE_HASH = 1677571727;

	/**
	 * Consulted by allowDebug only when the signature hash equals ONLINE_SIGNTURE_HASH.
	 */
	private static boolean is_defult_debug = false;

	/**
	 * Cached answer of allowDebug. It starts true and is left unchanged when the hash matches
	 * neither constant, so an unrecognised or unreadable signature keeps logging on.
	 */
	private static boolean debug_has_enabled = true;

	/**
	 * Set before the signature is read, so that print calls made during the read return the cached
	 * value instead of re-entering the check.
	 */
	private static boolean debug_has_checked = false;

	/**
	 * No method here changes it, so all output goes through Logger unless it is set elsewhere.
	 */
	private static boolean isOpenLogger = true;

	/**
	 * Written by getPackageSignatures as a side effect and read by allowDebug.
	 */
	private static int app_signature_hash = 0;

    /**
     * 返回当前程序版本号
     */
    public static int appVersionCode() {
        try {
            // Returns 0 when the lookup fails.
            int version = AppMain.getApp().getPackageManager().getPackageInfo(AppMain.getApp().getPackageName(), 0).versionCode;
            return version;
        } catch (Exception e) {
            print(e);
        }
        return 0;
    }

    /**
     * 返回当前程序版本名
     */
    public static String appVersionName() {
        try {
            String versionName = AppMain.getApp().getPackageManager().getPackageInfo(AppMain.getApp().getPackageName(), 0).versionName;
            return versionName;
        } catch (Exception e) {
            print(e);
        }
        return "";
    }

    /**
     * 返回程序的名称
     */
    public static String appName() {
        String name = null;
        try {
            // When the manifest label is a literal string rather than a resource, labelRes is 0,
            // the lookup throws, and the method returns "".
            name = AppMain.getApp().getString(AppMain.getApp().getApplicationInfo().labelRes);
        } catch (Exception e) {
            print(e);
        }
        return name == null ? "" : name;
    }

    /**
     * 程序包名
     */
    public static String packageName() {
        String name = null;
        try {
            name = AppMain.getApp().getPackageName();
        } catch (Exception e) {
            print(e);
        }
        return name == null ? "" : name;
    }

    /**
     * 获取程序在Manifest文件中设置的meta信息
     */
    public static String getMetaData(String key) {
        try {
            ApplicationInfo info = AppMain.getApp().getPackageManager().getApplicationInfo(AppMain.getApp().getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the resulting exception is
            // caught and "" is returned. Non-string values are converted, e.g. an integer 5
            // becomes "5".
            Object obj = info.metaData.get(key);
            return obj == null ? "" : String.valueOf(obj);
        } catch (Exception e) {
            print(e);
        }
        return "";
    }

    /**
     * 是否安装某个程序
     */
    public static boolean hasAppInstall(final String packname) {
        if (TextUtils.isEmpty(packname)) {
            return false;
        }
        try {
            // The flag also finds packages that were uninstalled with their data kept. A missing
            // package throws NameNotFoundException, which means false.
            AppMain.getApp().getPackageManager().getApplicationInfo(packname, PackageManager.MATCH_UNINSTALLED_PACKAGES);
            return true;
        } catch (NameNotFoundException e) {
        }
        return false;
    }

    /**
     * 返回当前进程名字
     */
    public static String getCurrentProcessName() {
        RunningAppProcessInfo app = getCurrentProcessInfo();
        if (app == null) {
            return "";
        }
        String name = app.processName == null ? "" : app.processName;
        return name;
    }

    /**
     * 判断程序是否运行在remote进程中
     */
    public static boolean currentProcessIsRemoteProcess() {
        String n = getCurrentProcessName();
        if (n.length() < 1) {
            return false;
        }
        // Matches processes named like "com.example:remote"; the main process has no suffix and
        // gives false.
        return n.endsWith(":remote") ? true : false;
    }

    public static RunningAppProcessInfo getCurrentProcessInfo() {
        try {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) AppMain.getApp().getSystemService(Context.ACTIVITY_SERVICE);
            // Matched by pid, not by name. If the list is null, the exception is caught and null
            // is returned.
            for (RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    return appProcess;
                }
            }
        } catch (Exception e) {
            print(e);
        }
        return null;
    }

    /**
     * 判断程序是否推至后台运行中
     */
    public static boolean isBackgroundRunning() {
        String processName = packageName();
        ActivityManager activityManager = (ActivityManager) AppMain.getApp().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) AppMain.getApp().getApplicationContext().getSystemService(Context.KEYGUARD_SERVICE);
        if (activityManager == null) {
            return false;
        }
        List<RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();
        for (RunningAppProcessInfo process : processList) {
            // Compares against the package name, so only the main process is examined and a
            // ":remote" process never matches.
            if (process.processName.equals(processName)) {
                boolean isBackground = process.importance == RunningAppProcessInfo.IMPORTANCE_BACKGROUND && process.importance != RunningAppProcessInfo.IMPORTANCE_VISIBLE;
                boolean isLockedState = keyguardManager.inKeyguardRestrictedInputMode();
                // True when the process is at background importance or the keyguard is restricting
                // input, so a locked screen counts as background.
                return isBackground || isLockedState;
            }
        }
        return false;
    }

    /**
     * 是否主线程
     */
    public static boolean isRuninMainThread() {
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }

    /*************************************************************************************************************
     * 打印调试信息
     *************************************************************************************************************/
	public static void print(Throwable e) {
		if (e == null || allowDebug() == false) {
			return;
		}
		if (e instanceof Throwable) {
		    if(isOpenLogger){
		        Logger.e(e);
		    }else{
		        e.printStackTrace();
		    }
		}
	}

	public static void print(String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		verbose(msg);
	}

	public static void printBrief(String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		if (isOpenLogger) {
            // Uses no tag, unlike printBrief(Object, String).
            Logger.set(0).setShowThreadInfo(false).v(msg);
		} else {
			verbose(msg);
		}
	}

	public static void printBrief(Object obj, String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		// Tag rule shared by the tagged methods: a String argument is used as the tag, any other
		// object gives its simple class name, and null keeps the default.
		String className = "android_lib_tag";
		if (obj != null && obj instanceof String) {
			className = (String) obj;
		} else if (obj != null) {
			className = getClassName(obj);
		}
		if (isOpenLogger) {
            Logger.set(className, 0).setShowThreadInfo(false).v(msg);
		} else {
			verbose(className, msg);
		}
	}

	public static void verbose(String tag, String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		if (isOpenLogger) {
			if (tag == null) {
				tag = "android_lib_tag";
			}
            Logger.set(tag).v(msg);
		} else {
			if (tag == null) {
				tag = "android_lib_tag";
			}
			// Reached only when isOpenLogger is false. The null tag from verbose(String) is
			// replaced by the default tag.
			Log.v(tag, msg);
		}
	}

	public static void verbose(String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		verbose(null, msg);
	}

	public static void error(Object obj, String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		String className = "android_lib_tag";
		if (obj != null && obj instanceof String) {
			className = (String) obj;
		} else if (obj != null) {
			className = getClassName(obj);
		}
		if (isOpenLogger) {
            Logger.set(className).e(msg);
		} else {
			Log.e(className, msg);
		}
	}

	public static void errorBrief(Object obj, String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		String className = "android_lib_tag";
		if (obj != null && obj instanceof String) {
			className = (String) obj;
		} else if (obj != null) {
			className = getClassName(obj);
		}
		if (isOpenLogger) {
            Logger.set(className, 0).setShowThreadInfo(false).e(msg);
		} else {
			Log.e(className, msg);
		}
	}

	public static void print(Object obj, String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		String className = "android_lib_tag";
		if (obj != null && obj instanceof String) {
			className = (String) obj;
		} else if (obj != null) {
			className = getClassName(obj);
		}
		verbose(className, msg);
	}

	public static void printJson(String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		// Passes an empty tag, which is not null and so is not replaced by the default tag.
		printJson("", msg);
	}

	public static void printJson(String tag, String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		if (isOpenLogger) {
            Logger.json(tag, msg);
		} else {
			verbose(tag, msg);
		}
	}

	public static void printXml(String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		// Same empty-tag rule as printJson.
		printXml("", msg);
	}

	public static void printXml(String tag, String msg) {
		if (msg == null || allowDebug() == false) {
			return;
		}
		if (isOpenLogger) {
            Logger.xml(tag, msg);
		} else {
			verbose(tag, msg);
		}
	}

	public static String getClassName(Object obj) {
		if (obj == null) {
			return "";
		}
		try {
			String className;
			// A Class argument is named by itself rather than as java.lang.Class.
			if (obj instanceof Class) {
				className = ((Class<?>) obj).getName();
			} else {
				className = obj.getClass().getName();
			}
			// Keeps the text after the last dot, e.g. "com.android.lib.app.AppUtil" gives
			// "AppUtil"; a nested class keeps its "$" form, such as "Outer$Inner".
			className = className.split("\\.")[className.split("\\.").length - 1];
			return className;
		} catch (Exception e) {
			print(e);
		}
		return "";
	}

	public static boolean allowDebug() {
		if (debug_has_checked) {
			return debug_has_enabled;
		}
		debug_has_checked = true;
		// fills app_signature_hash
		getAppSignatures();
		// The result is fixed until setDebug clears debug_has_checked.
		if (app_signature_hash == DEBUG_SIGNATURE_HASH) {
			debug_has_enabled = true;
		} else if (app_signature_hash == ONLINE_SIGNTURE_HASH) {
			if (is_defult_debug) {
				debug_has_enabled = true;
			} else {
				debug_has_enabled = false;
			}
		}
		return debug_has_enabled;
	}

	public static boolean setDebug(boolean debug) {
		// Forces the next allowDebug call to read the signature again, so a new value takes effect
		// at once.
		debug_has_checked = false;
		is_defult_debug = debug;
		return is_defult_debug;
	}

	public static boolean getDebug() {
		return is_defult_debug;
	}

	public static String getAppSignatures() {
		String signa = null;
		try {
			// Called by allowDebug for its side effect on app_signature_hash; the returned string
			// is a decimal hash or "".
			signa = getPackageSignatures(packageName());
		} catch (Exception e) {
			print(e);
		}
		return signa == null ? "" : signa;
	}

	/**
	 * 获取指定包名的签名信息
	 * 
	 * @return 如果没有找到指定的包信息，返回空指针，否则返回包所包含签名的哈希信息
	 */
	private static String getPackageSignatures(final String packageName) {
		if (TextUtils.isEmpty(packageName)) {
			return null;
		}

		PackageInfo packageInfo = null;
		try {
			packageInfo = AppMain.getApp().getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
		} catch (NameNotFoundException e) {
			// A missing package is logged and ends in null below.
			print(e);
		}
		if (packageInfo == null) {
			return null;
		}
		Signature[] signatures = packageInfo.signatures;
		if (signatures == null || signatures.length == 0) {
			return null;
		}
		String shaString = "";
		for (Signature signature : signatures) {
			// With several signatures, the last one's hash is both stored and returned.
			app_signature_hash = signature.hashCode();
			shaString = String.valueOf(app_signature_hash);
		}
		return shaString;
	}

    public static String getString(int resid)
    {
        try {
            return AppMain.getApp().getString(resid);
        } catch (Exception e) {
            print(e);
        }
        return "";
    }

    public static int getColor(int resid)
    {
        try {
            return AppMain.getApp().getResources().getColor(resid);
        } catch (Exception e) {
            print(e);
        }
        return Color.TRANSPARENT;
    }

    public static int getArgbColor(int resid)
    {
        int nToColor = getColor(resid);
        int nRed = Color.red(nToColor);
        int nBlue = Color.blue(nToColor);
        int nGreen =  Color.green(nToColor);
        // Splits the resolved color and rebuilds it in ARGB order with the same alpha, so a failed
        // lookup still yields transparent.
        return Color.argb(Color.alpha(nToColor), nRed, nGreen, nBlue);
    }

    public static Drawable getDrawable(int resid)
    {
        try {
            return AppMain.getApp().getResources().getDrawable(resid);
        } catch (Exception e) {
            print(e);
        }
        // Falls back to a platform transparent drawable so callers receive a Drawable.
        return AppMain.getApp().getResources().getDrawable(android.R.drawable.screen_background_dark_transparent);
    }

    public static int parseColor(String sharpColor)
    {
        if(TextUtils.isEmpty(sharpColor)){
            return 0;
        }
        if(sharpColor.charAt(0)!='#'){
            return 0;
        }
        // Keeps only the last six characters, so "#80FF0000" becomes "FF0000" and its alpha is
        // dropped; Color.rgb always makes the result opaque. Callers must pass at least six hex
        // digits, otherwise substring or parseInt throws.
        sharpColor = sharpColor.substring(sharpColor.length() - 6, sharpColor.length());
        int nRed = Integer.parseInt(sharpColor.substring(0, 2), 16);
        int nGreen = Integer.parseInt(sharpColor.substring(2, 4), 16);
        int nBlue = Integer.parseInt(sharpColor.substring(4, 6), 16);
        return Color.rgb(nRed, nGreen, nBlue);
    }

    /**
     * 某个类的start Result Code
     */
    public static int getActivityResultCode(Class<?> cls)
    {
        // Keeps the low 16 bits of the class hash, giving a value from 0 to 65535; e.g. hash
        // 0x12345678 gives 0x5678, which is 22136. Different classes can produce the same code.
        return getClassHashCode(cls)&0xffff;
    }

    /**
     * 某个类的HashCode
     */
    public static int getClassHashCode(Class<?> cls)
    {
        int nResultCode = 0;
        if(cls!=null){
            // A null class gives 0.
            nResultCode +=cls.hashCode();
        }
       return nResultCode;
    }

    /**
     * 返回文件尺寸大小
     */
    public static String getStringSize(long size){
        if(size<1){
            return "0 Byte";
        }
        float nNewSize = 0;
        String szCompany = "";
        // Thresholds are powers of 1024. For example, 512 gives "512.0 Bytes" because the float is
        // printed with ".0".
        if(size<1024){
            nNewSize = size;
            szCompany = "Bytes";
        }else if(size<1048576){
            // Multiplying and dividing by 100 cancel, so the value is rounded up to a whole
            // number: 1500 / 1024 = 1.46, which gives "2.0 KB".
            nNewSize = (float)Math.ceil(size / 1024f * 100f / 100f);
            szCompany = "KB";
        }else if(size<1073741824){
            // Rounds up to two decimals: 1500000 bytes is 1.4305 MB, times 100 is 143.05, ceil
            // gives 144, and that gives "1.44 MB".
            nNewSize = (float)(Math.ceil(100f*( size / 1024f / 1024f))/100);
            szCompany = "MB";
        }else{
            // Same two-decimal rounding up as MB; sizes of 1024 GB and beyond still stay in GB.
            nNewSize = (float)(Math.ceil(100f*( size / 1024f / 1024f / 1024f))/100);
            szCompany = "GB";
        }
        return nNewSize+" "+szCompany;
    }
}
