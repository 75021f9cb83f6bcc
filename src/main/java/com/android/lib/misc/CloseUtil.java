/*
 * Closes cursors and streams, logging IOExceptions instead of throwing them. closeCloseable
 * dispatches on the runtime type to the stream helpers and ignores null and any other Closeable
 * kind.
 */
package com.android.lib.misc;

import android.database.Cursor;
import android.os.Build;

import com.android.lib.app.AppUtil;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CloseUtil {
	public static void closeCursor(Cursor c) {
		// A cursor is closed only below SDK 14, because the branch for SDK 16 and up goes through
		// closeCloseable, whose Cursor case checks the same limit.
		if (Build.VERSION.SDK_INT >= 16) {
			closeCloseable(c);
		} else {
			if (Build.VERSION.SDK_INT < 14) {
				c.close();
			}
		}
	}

	public static void closeCloseable(Closeable obj) {
		if (obj instanceof Cursor) {
			Cursor c = (Cursor) obj;
			if (Build.VERSION.SDK_INT < 14) {
				c.close();
			}
		} else if (obj instanceof InputStream) {
			InputStream is = (InputStream) obj;
			closeInputStream(is);

		} else if (obj instanceof OutputStream) {
			closeaOutputStream((OutputStream) obj);
		}

	}

	public static void closeaOutputStream(OutputStream os) {

		try {
			try {
				// The inner finally closes the stream even if flush throws, and either IOException
				// is logged.
				os.flush();
			} finally {
				os.close();
			}
		} catch (IOException e) {
			AppUtil.print(e);
		}
	}

	// inputSream是否为null由外面决定
	public static void closeInputStream(InputStream is) {
		try {

			is.close();

		} catch (IOException e) {
			AppUtil.print(e);
		}
	}

}
