/*
 * Base for callbacks that run on the main thread: each send method passes this object and the
 * message to MessageSender, which tags the message with a key for this object and later calls
 * handleMessage from the main looper.
 */
package com.android.lib.misc.handler;

import android.os.Message;

/**
 * @features 使用Handler将对象存入类中，解决主动调用时线程不安全的问题
 */
public abstract class MessageHandler {

    /**
     * Runs on the main thread; the message's data Bundle also holds the session-key entry
     * MessageSender added.
     */
    public abstract void handleMessage(Message msg);

    /**
     * 将消息放入队列,最终会调用{@link #handleMessage}
     */
    public final boolean sendMessage(Message msg) {
        return MessageSender.sendMessage(this, msg);
    }

    public final boolean sendEmptyMessage(int what) {
        return MessageSender.sendEmptyMessage(this, what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMills) {
        return MessageSender.sendEmptyMessageDelayed(this, what, delayMills);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMills) {
        return MessageSender.sendMessageDelayed(this, msg, delayMills);
    }

    public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return MessageSender.sendMessageAtTime(this, msg, uptimeMillis);
    }

    public final Message obtainMessage() {
        return MessageSender.obtainMessage();
    }

    public final Message obtainMessage(int what) {
        return MessageSender.obtainMessage(what);
    }
}
