/* Stand-in for the PDF viewer com.github.barteksc.pdfviewer (android-pdf-viewer), which renders through native pdfium: only the members this project calls. */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;

/**
 * The page handle; the stand-in PDFView draws the page number itself.
 */
public class DefaultScrollHandle {

    public DefaultScrollHandle(Context context) {
    }
}
