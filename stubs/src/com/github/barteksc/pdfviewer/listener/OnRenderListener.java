/* Stand-in for the PDF viewer com.github.barteksc.pdfviewer (android-pdf-viewer), which renders through native pdfium: only the members this project calls. */
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {

    void onInitiallyRendered(int nbPages, float pageWidth, float pageHeight);
}
