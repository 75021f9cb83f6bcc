/*
 * Static facade that forwards every logging call to one shared Printer, created as a LoggerPrinter
 * when the class loads. Single-argument overloads pass a one-element args array holding an empty
 * string, so d("x") becomes printer.d("x", ""). clear() sets the printer to null, so it must be
 * the last call: any later method dereferences it.
 */
package com.android.lib.misc.logger;

/**
 * @features LibLogger 统一调试框架，封装后能打印出线程信息和调用链，可自行设置属性。
 */

public class Logger {
    private static Printer printer = new LoggerPrinter();

    public static Settings init(){
        return printer.init();
    }

    public static void clear(){
        printer.clear();
        printer= null;
    }

    public static Printer set(String tag){
        // Keeps the current method count from Settings, default 7, and changes only the tag.
        return printer.setTrack(tag,printer.getSettings().getMethodCount());
    }

    public static Printer set(int methodSize){
        return printer.setTrack("",methodSize);
    }
    public static Printer set(String tag,int methodSize){
        return printer.setTrack(tag,methodSize);
    }

    public static void d(String message){
        printer.d(message, "");
    }
    public static void d(String message, Object... args){
        printer.d(message, args);
    }

    public static void e( Throwable message){
        // Resolves to the Throwable overload, with message "" and args holding one empty string.
        printer.e(message,"", "");
    }

    public static void e( String message){
        printer.e(message, "");
    }
    public static void e( String message, Object... args){
        // The null first argument selects the Throwable overload, so this logs without an
        // exception.
        printer.e(null, message, args);
    }

    public static void e(Throwable throwable, String message, Object... args){
        printer.e(throwable, message, args);
    }

    public static void i(String message){
        printer.i(message, "");
    }
    public static void i(String message, Object... args){
        printer.i(message, args);
    }

    public static void v(String message, Object... args){
        printer.v(message, args);
    }

    public static void v(String message){
        printer.v(message, "");
    }
    public static void w(String message){
        printer.w(message, "");
    }
    public static void w(String message, Object... args){
        printer.w(message, args);
    }

    public static void wtf(String message){
        printer.wtf(message, "");
    }
    public static void wtf(String message, Object... args){
        printer.wtf(message, args);
    }

    public static void json(String TAG,String json){
        printer.json(TAG, json);
    }
    public static void xml(String TAG,String xml){
        printer.xml(TAG, xml);
    }
}
