/*
 * Formats log messages as framed boxes and writes them line by line through the LogTool in
 * Settings. d, e, w, i, v and wtf, and also json and xml once they have pretty-printed their
 * input, all end in the synchronized log method. That method reads and clears the per-thread
 * one-shot tag, stack depth and thread flag, and falls back to Settings for any that are unset. It
 * then prints the top border, an optional thread line, the caller's stack frames and the message,
 * split into lines and chunks. clear drops the one-shot values of the calling thread only, and
 * replaces the shared Settings with a new instance.
 */
package com.android.lib.misc.logger;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes each message as a box: thread name and call stack on top, then the message. setTrack and
 * setShowThreadInfo change only the next message logged on the same thread.
 */
public class LoggerPrinter implements Printer {
    /** Lines are cut so one logcat entry stays under about 4000 bytes even in 3-byte UTF-8. */
    private static final int CHUNK_CHARS = 1300;
    /**
     * Spaces per nesting level passed to JSONObject/JSONArray.toString.
     */
    private static final int JSON_INDENT = 2;
    private static final String TOP = "╔════════════════════════════════════════════════════════════════════════════════════════";
    private static final String MIDDLE = "╟────────────────────────────────────────────────────────────────────────────────────────";
    private static final String BOTTOM = "╚════════════════════════════════════════════════════════════════════════════════════════";
    private static final String SIDE = "║ ";

    private Settings settings = new Settings();
    /**
     * These three hold one-shot values per thread: log removes them after reading, so a setTrack
     * on one thread never affects a message from another thread.
     */
    private final ThreadLocal<String> localTag = new ThreadLocal<String>();
    private final ThreadLocal<Integer> localMethodCount = new ThreadLocal<Integer>();
    private final ThreadLocal<Boolean> localShowThread = new ThreadLocal<Boolean>();

    @Override
    public Settings init() {
        return settings;
    }

    @Override
    public Settings getSettings() {
        return settings;
    }

    @Override
    public Printer setShowThreadInfo(boolean isShow) {
        localShowThread.set(isShow);
        return this;
    }

    @Override
    public Printer setTrack(String tag, int methodSize) {
        localTag.set(tag);
        localMethodCount.set(methodSize);
        return this;
    }

    @Override
    public void clear() {
        localTag.remove();
        localMethodCount.remove();
        localShowThread.remove();
        settings = new Settings();
    }

    @Override
    public void d(String message, Object... args) {
        log(Log.DEBUG, null, message, args);
    }

    @Override
    public void e(String message, Object... args) {
        log(Log.ERROR, null, message, args);
    }

    @Override
    public void e(Throwable throwable, String message, Object... args) {
        log(Log.ERROR, throwable, message, args);
    }

    @Override
    public void w(String message, Object... args) {
        log(Log.WARN, null, message, args);
    }

    @Override
    public void i(String message, Object... args) {
        log(Log.INFO, null, message, args);
    }

    @Override
    public void v(String message, Object... args) {
        log(Log.VERBOSE, null, message, args);
    }

    @Override
    public void wtf(String message, Object... args) {
        log(Log.ASSERT, null, message, args);
    }

    @Override
    public void json(String tag, String json) {
        // The tag is stored as a one-shot value, so the d or e call below consumes it and prints
        // under this tag.
        localTag.set(tag);
        if (TextUtils.isEmpty(json)) {
            d("Empty/Null json content");
            return;
        }
        try {
            json = json.trim();
            // The first character after trim picks the parser: "  [1,2]" is parsed as an array,
            // and "abc" is logged as invalid.
            if (json.startsWith("{")) {
                d(new JSONObject(json).toString(JSON_INDENT));
            } else if (json.startsWith("[")) {
                d(new JSONArray(json).toString(JSON_INDENT));
            } else {
                e("Invalid Json: " + json);
            }
        } catch (Exception ex) {
            // A parse failure logs the parser's message followed by the raw text, at error level.
            e(ex.getMessage() + "\n" + json);
        }
    }

    @Override
    public void xml(String tag, String xml) {
        localTag.set(tag);
        if (TextUtils.isEmpty(xml)) {
            d("Empty/Null xml content");
            return;
        }
        try {
            StreamResult out = new StreamResult(new StringWriter());
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            // The xalan indent-amount property sets 2 spaces per level; OutputKeys.INDENT alone
            // does not set the width.
            transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
            transformer.transform(new StreamSource(new StringReader(xml)), out);
            // A line break goes after the first '>', so an XML declaration written on the same
            // line as the root element gets a line of its own.
            d(out.getWriter().toString().replaceFirst(">", ">\n"));
        } catch (Exception ex) {
            e(ex.getMessage() + "\n" + xml);
        }
    }

    /**
     * The lock is held while the whole box is printed, so boxes from different threads using this
     * printer do not interleave their lines.
     */
    private synchronized void log(int priority, Throwable throwable, String msg, Object... args) {
        // Take and reset the one-shot values first, so they never leak into the next message.
        String tag = localTag.get();
        Integer count = localMethodCount.get();
        Boolean showThread = localShowThread.get();
        localTag.remove();
        localMethodCount.remove();
        localShowThread.remove();
        // A null or empty one-shot tag falls back to the configured tag; count and thread fall
        // back only when null, so setTrack(tag, 0) does suppress the stack.
        if (TextUtils.isEmpty(tag)) {
            tag = settings.getLogTag();
        }
        int methodCount = count == null ? settings.getMethodCount() : count;
        boolean thread = showThread == null ? settings.isShowThreadInfo() : showThread;

        String message = format(msg, args);
        if (throwable != null) {
            // With message "save failed" the result is "save failed : " plus the stack trace; with
            // an empty message it is the stack trace alone.
            message = (message.length() > 0 ? message + " : " : "") + Log.getStackTraceString(throwable);
        }
        if (message.length() == 0) {
            message = "Empty/NULL log message";
        }

        print(priority, tag, TOP);
        if (thread) {
            print(priority, tag, SIDE + "Thread: " + Thread.currentThread().getName());
        }
        // The divider is printed only when something was printed above it, either the thread line
        // or at least one stack frame.
        if (printStack(priority, tag, methodCount) || thread) {
            print(priority, tag, MIDDLE);
        }
        // split drops trailing empty strings, so "a\n\n" prints one body line, while an empty
        // message has already been replaced with text above.
        for (String line : message.split("\n")) {
            // The i == 0 clause makes an empty line still print one bare side border; a 2700-char
            // line prints chunks starting at 0, 1300 and 2600.
            for (int i = 0; i < line.length() || i == 0; i += CHUNK_CHARS) {
                print(priority, tag, SIDE + line.substring(i, Math.min(line.length(), i + CHUNK_CHARS)));
            }
        }
        print(priority, tag, BOTTOM);
    }

    private static String format(String msg, Object... args) {
        if (msg == null) {
            return "";
        }
        // Without args the message is returned untouched, so a literal '%' in plain text never
        // reaches String.format.
        if (args == null || args.length == 0) {
            return msg;
        }
        try {
            return String.format(msg, args);
        } catch (Exception e) {
            // Callers pass "" as a filler argument, so plain text with a '%' must still print.
            return msg;
        }
    }

    /** Prints the caller's last methodCount frames, outermost first; true if any was printed. */
    private boolean printStack(int priority, String tag, int methodCount) {
        if (methodCount <= 0) {
            return false;
        }
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        int start = 0;
        // First skips the frames above the logger (for example getStackTrace itself), then skips
        // every consecutive LoggerPrinter/Logger frame; start then points at the code that called
        // the logger.
        while (start < trace.length && !isLoggerFrame(trace[start])) {
            start++;
        }
        while (start < trace.length && isLoggerFrame(trace[start])) {
            start++;
        }
        // A positive method offset skips further frames, such as a wrapper around the logger,
        // before counting methodCount.
        start += settings.getMethodOffset();
        // If start is already past the end, end is less than start, nothing prints and the method
        // returns false.
        int end = Math.min(start + methodCount, trace.length);
        String indent = "";
        // Prints from the deepest index down to start, so the outermost frame comes first;
        // start=5, methodCount=3 prints frames 7, 6, 5, and the direct caller is the most
        // indented. i >= 0 stops a negative offset from indexing below zero.
        for (int i = end - 1; i >= start && i >= 0; i--) {
            StackTraceElement e = trace[i];
            String cls = e.getClassName();
            // lastIndexOf returns -1 for a class with no package, so the substring starts at 0 and
            // the full name is kept.
            print(priority, tag, SIDE + indent + cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName()
                    + " (" + e.getFileName() + ":" + e.getLineNumber() + ")");
            indent += "   ";
        }
        return end > start;
    }

    private static boolean isLoggerFrame(StackTraceElement e) {
        String cls = e.getClassName();
        return cls.equals(LoggerPrinter.class.getName()) || cls.equals(Logger.class.getName());
    }

    private void print(int priority, String tag, String line) {
        // The LogTool is read per line, so it follows a Settings replacement made by clear.
        LogTool tool = settings.getLogTool();
        switch (priority) {
            case Log.ERROR:
                tool.e(tag, line);
                break;
            case Log.WARN:
                tool.w(tag, line);
                break;
            case Log.INFO:
                tool.i(tag, line);
                break;
            case Log.VERBOSE:
                tool.v(tag, line);
                break;
            case Log.ASSERT:
                tool.wtf(tag, line);
                break;
            // DEBUG and any priority not matched above are written at debug level.
            default:
                tool.d(tag, line);
                break;
        }
    }
}
