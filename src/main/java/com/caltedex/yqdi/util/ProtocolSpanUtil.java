/*
 * Builds text of the form preStr + title1、title2… + latterStr, where each title becomes a
 * coloured, underline-free clickable span. A first pass joins the strings. A second pass walks the
 * items in the same order, tracking each title's offset, and attaches a span that reports the
 * clicked item through TextSpanClick. MyClickableSpan supplies the no-underline styling the spans
 * share.
 */
package com.caltedex.yqdi.util;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.android.lib.data.DataItemDetail;
import com.android.lib.data.DataItemResult;

public class ProtocolSpanUtil {

    public static SpannableString setSpanText(String preStr, String latterStr, TextView tv, int color, DataItemResult protocol, final TextSpanClick textSpanClick) {
        // Set before any early return; ClickableSpan only receives clicks when the TextView uses
        // LinkMovementMethod.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
        if (protocol == null) {
            if (!TextUtils.isEmpty(preStr)) {
                return new SpannableString(preStr);
            } else {
                return new SpannableString("");
            }
        }
        int count = protocol.getDataCount();
        String protocolName = preStr;
        // A null preStr becomes "null" both here and in the string concatenation, so the offsets
        // still agree with the joined text.
        int titleStart = String.valueOf(protocolName).length();
        DataItemDetail mProtocolItem;
        for (int pos = 0; pos < count; pos++) {
            mProtocolItem = protocol.getItem(pos);
            protocolName += mProtocolItem.getString("title");
            // The separator goes only between titles; the one-character advance at the end of the
            // second loop relies on this.
            if (pos != count - 1) {
                protocolName += "、";
            }
        }
        if (!TextUtils.isEmpty(latterStr)) {
            protocolName += latterStr;
        }
        SpannableString spannableString = new SpannableString(protocolName);
        for (int pos = 0; pos < count; pos++) {
            mProtocolItem = protocol.getItem(pos);
            final int mPosition = pos;
            String title = mProtocolItem.getString("title");
            if (!TextUtils.isEmpty(title)) {
                // Spans the title at its own place in the joined text, after preStr.
                int start = titleStart;
                int end = start + title.length();
                spannableString.setSpan(new MyClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (textSpanClick != null) {
                            // Looks up the item again by the captured position instead of holding
                            // the detail object.
                            textSpanClick.onTextSpanClick(protocol.getItem(mPosition));
                        }

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        // Runs after the parent styling, so this colour replaces the default link
                        // colour while the underline stays removed.
                        ds.setColor(color);
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // Moves past the title plus its one-character separator. Example: preStr "同意" (2),
            // then titles "A协议" and "B协议", gives spans 2–5 and 6–9.
            titleStart += String.valueOf(title).length() + 1;
        }
        return spannableString;
    }

    public interface TextSpanClick {
        void onTextSpanClick(DataItemDetail item);
    }

    public static class MyClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The parent applies the standard link styling first, and the underline is then
            // switched off.
            super.updateDrawState(ds);
            // 去掉下划线
            ds.setUnderlineText(false);
        }
    }
}
