/*
 * Delivers messages to MessageHandler objects on the main thread through one lazily created,
 * shared Handler. Before sending, getMessage stores the target object in ObjectSessionStore and
 * writes the returned key into the message's data Bundle. On delivery the Handler pops the object
 * by that key and calls its handleMessage. Every public method calls initHandler first, so
 * mHandler is set before use.
 */
package com.android.lib.misc.handler;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.lib.data.ObjectSessionStore;

/**
 * @features 实现Handler逻辑，通过bundle将用户对象保存，随后主动调用即可，由于消息转发
 * 已切换到main线程，避免了线程不安全问题。
 */
public class MessageSender {
    private static final String MESSAGE_HANDLER = "messageHandlerObject";

    /**
     * Created once by initHandler and shared by all senders; bound to the main looper.
     */
    private static Handler mHandler;

    public static final boolean sendMessage(MessageHandler msgHandler, Message msg) {
        initHandler();
        return mHandler.sendMessage(getMessage(msgHandler, msg));
    }

    public static final boolean sendEmptyMessage(MessageHandler msgHandler, int what) {
        initHandler();
       Message msg = mHandler.obtainMessage();
        msg.what = what;
        return sendMessage(msgHandler, msg);
    }

    public static final boolean sendEmptyMessageDelayed(MessageHandler msgHandler, int what, long delayMills) {
        initHandler();
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        // Skips sendMessage and tags the message here, so the object is stored at send time and
        // only popped when the delay ends.
        return mHandler.sendMessageDelayed(getMessage(msgHandler, msg), delayMills);
    }

    public static final boolean sendMessageDelayed(MessageHandler msgHandler, Message msg, long delayMills) {
        initHandler();
        return mHandler.sendMessageDelayed(getMessage(msgHandler, msg), delayMills);
    }

    public static final boolean sendMessageAtTime(MessageHandler msgHandler, Message msg, long uptimeMillis) {
        initHandler();
        return mHandler.sendMessageAtTime(getMessage(msgHandler, msg), uptimeMillis);
    }

    public static final Message obtainMessage() {
        initHandler();
        // The returned message already targets mHandler; it gets its session key only when passed
        // to one of the send methods.
        return Message.obtain(mHandler);
    }

    public static final Message obtainMessage(int what) {
        initHandler();
        return Message.obtain(mHandler, what);
    }

    /**
     * 将要处理的对象存入到msg中
     */
    private static final Message getMessage(MessageHandler msgHandler, Message msg) {
        if (msgHandler == null) {
            return msg;
        }

        // A null message is replaced with a fresh one from the shared Handler so the key has
        // somewhere to go.
        if (msg == null) {
            msg = obtainMessage();
        }

        Bundle parcel = null;
        if (msg != null) {
            parcel = msg.getData();
        }
        if (parcel == null) {
            parcel = new Bundle();
        }

        // 通过当前对象创建的句柄存入缓存并获取句柄，然后通过句柄取出对象回调接口
        String session = ObjectSessionStore.insertObject(msgHandler);
        parcel.putString(MESSAGE_HANDLER, session);
        msg.setData(parcel);

        return msg;
    }

    private static synchronized void initHandler() {
        // Synchronized so concurrent first calls from different threads create only one Handler.
        if (mHandler != null) return;

        // 将消息转发到到主线程回调
        mHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg == null) return;
                Bundle parcel = msg.getData();
                if (parcel == null) return;

                // 根据句柄获取存储的对象
                String session = parcel.getString(MESSAGE_HANDLER);
                Object object = ObjectSessionStore.popObject(session);
                if (object == null) return;

                // Any stored object that is not a MessageHandler is discarded without a callback.
                if (object instanceof MessageHandler) {
                    MessageHandler handler = (MessageHandler) object;
                    handler.handleMessage(msg);
                }
            }
        };
    }
}
