/*
 * Lets native code call a named JavaScript function in a PubWebView. The parameters get the
 * function name under "func" and go to the web view as a command. When the web view calls back, a
 * script posted on the UI thread pulls the command back through prompt and runs it.
 */
package com.caltevel.android.publibrary.widges.webview;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 让Native调用js方法的接口
 *
 */
public class PubNativeToJSBridge {
    private PubWebView mWebVewEx;

    public PubNativeToJSBridge(PubWebView webview) {
        super();
        mWebVewEx = webview;
    }

    /**
     * 调用js对外接口
     *
     * @param jsFuncName js上面的function名称
     * @param jsonParams 调用该js的参数
     */
    public void callJsFunction(String jsFuncName, JSONObject jsonParams) {
        try {
            // Modifies the caller's object. If adding the key fails, the command is silently
            // dropped.
            jsonParams.put("func", jsFuncName);

            commitToJsCommand(jsonParams);
        } catch (JSONException ex) {
            // ignore exception
        }
    }

    /**
     * 将命令提交到JS，然后调用js方法
     *
     * @param command json类型的命令
     */
    private void commitToJsCommand(JSONObject command) {
        if (mWebVewEx == null) {
            return;
        }
        mWebVewEx.commitToJsCommand(command, new PubJsCommandCallback() {

            @Override
            public void afterCommand() {
                // The prompt message is PubWebView.PROMPT_DOMAIN followed by the web view's
                // sequence value. The returned text is evaluated into an object whose func field
                // names a global function, which is called with that object; any script error is
                // swallowed.
                String execJS = "var cmd = prompt('"
                        + PubWebView.PROMPT_DOMAIN
                        + mWebVewEx.getSequence()
                        + "');";
                executeJavaScriptString(execJS
                        + "try{var result;if (cmd && cmd.length > 0){eval('result=' + cmd + ';');window[result.func](result);}} catch(e){}");
            }
        });
    }

    /**
     * 进行分发调用js命令
     *
     * @param execJS 要执行的js命令字符串
     */
    private void executeJavaScriptString(final String execJS) {
        //当Native调用ＪＳ的时候，可能是从其他线程响应过来的，
        //webview的操作必须在ＵＩ线程执行，故用post;
        mWebVewEx.post(new Runnable() {

            @Override
            public void run() {
                mWebVewEx.executeJavaScriptString(execJS);
            }
        });
    }
}
