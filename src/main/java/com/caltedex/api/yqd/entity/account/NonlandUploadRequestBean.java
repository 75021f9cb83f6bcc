/*
 * Upload request data pairing file content with a document name, both strings; this class does not
 * fix how fileContent is encoded.
 */
package com.caltedex.api.yqd.entity.account;

public class NonlandUploadRequestBean {
    private String fileContent;
    private String docName;

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }
}
