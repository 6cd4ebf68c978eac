/*
 * Writes Android log lines whose tag names the calling class, method and source line. Each public
 * level method (d, e, v, i, w, with or without a Throwable) returns early when DEBUGABLE is off.
 * It then finds its caller's frame through OtherUtils, turns that frame into a tag with
 * generateTag, joins its arguments with makeMsg and passes both to the matching android.util.Log
 * call. customTagPrefix is shared mutable state that every tag picks up when it is non-empty.
 */
package com.raltavan.utils;

import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Array;

/**
 * log util
 *
 */
public class Logger {
	/**
	 * Any non-empty value is put in front of every tag, followed by a colon; an empty value leaves
	 * tags without a prefix.
	 */
	public static String customTagPrefix = "";

	private Logger() {
	}

	private static final boolean DEBUGABLE = true;
	private static final String SPLITTER = " ";

	/**
	 * Null arguments are skipped with no separator. An array's elements are appended back to back
	 * with nothing between them, and any other argument uses toString. A space follows each
	 * non-null argument, so d("id", new int[]{1, 2}, null) logs "id 12 " with a trailing space.
	 */
	private static String makeMsg(final Object... msg) {
		final StringBuilder stringBuilder = new StringBuilder();

		for (final Object object : msg) {
			if (object != null) {
				if (object.getClass().isArray()) {
					for (int i = 0, size = Array.getLength(object); i < size; ++i) {
						stringBuilder.append(Array.get(object, i));
					}
				} else {
					stringBuilder.append(object.toString());
				}
			} else {
				continue;
			}
			stringBuilder.append(SPLITTER);
		}

		return stringBuilder.toString();
	}

	/**
	 * Creates tag.
	 */
	private static String generateTag(final StackTraceElement traceElement) {
		String tag = "%s.%s(L:%d)";
		String callerClazzName = traceElement.getClassName();
		callerClazzName = callerClazzName.substring(callerClazzName.lastIndexOf(".") + 1);
		tag = String.format(tag, callerClazzName, traceElement.getMethodName(), traceElement.getLineNumber());
		if (!TextUtils.isEmpty(customTagPrefix)) {
			tag = customTagPrefix + ":" + tag;
		}
		return tag;
	}

	public static void d(final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);
		Log.d(tag, makeMsg(msg));
	}

	public static void e(final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);
		Log.e(tag, makeMsg(msg));
	}

	public static void v(final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);

		Log.v(tag, makeMsg(msg));
	}

	public static void i(final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);

		Log.i(tag, makeMsg(msg));
	}

	public static void w(final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);

		Log.w(tag, makeMsg(msg));
	}

	/**
	 * The Throwable comes first so the varargs message can follow; Log writes the throwable's
	 * stack trace after the message.
	 */
	public static void d(final Throwable throwable, final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);

		Log.d(tag, makeMsg(msg), throwable);
	}

	public static void e(final Throwable throwable, final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);
		Log.e(tag, makeMsg(msg), throwable);
	}

	public static void v(final Throwable throwable, final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);

		Log.v(tag, makeMsg(msg), throwable);
	}

	public static void i(final Throwable throwable, final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);
		Log.i(tag, makeMsg(msg), throwable);
	}

	public static void w(final Throwable throwable, final Object... msg) {
		if (!DEBUGABLE) {
			return;
		}
		final StackTraceElement caller = OtherUtils.getCallerStackTraceElement();
		final String tag = generateTag(caller);
		Log.w(tag, makeMsg(msg), throwable);
	}

	static class OtherUtils {
		public static StackTraceElement getCallerStackTraceElement() {
			// Index 4 assumes this is called directly from a public Logger method, so the frame
			// found is that method's caller. Any extra wrapper in between moves the tag to the
			// wrong frame. A JVM host has no VM frame on top, so a thread's run() can sit at the end.
			StackTraceElement[] stack = Thread.currentThread().getStackTrace();
			// Math.min keeps the index inside the array when the stack has fewer than five frames,
			// returning the last frame instead.
			return stack[Math.min(4, stack.length - 1)];
		}
	}
}
