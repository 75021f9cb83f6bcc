/* Stand-in for the PDF viewer com.github.barteksc.pdfviewer (android-pdf-viewer), which renders through native pdfium: only the members this project calls. */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
