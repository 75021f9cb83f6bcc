/* Stand-in for the umeng share SDK (com.umeng.socialize), which is not served: only the members this project calls. */
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image by path or URL, or by drawable resource id. The share intent does not send images.
 */
public class UMImage {

    public UMImage(Context context, String url) {
    }

    public UMImage(Context context, int resId) {
    }
}
