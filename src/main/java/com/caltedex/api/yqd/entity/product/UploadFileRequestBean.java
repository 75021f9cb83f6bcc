/*
 * Request data for a file upload: content, record id, document name and document type.
 */
package com.caltedex.api.yqd.entity.product;

public class UploadFileRequestBean {
    private String fileContent;
    /**
     * A boxed Integer, null when unset, while FileIdBean keeps its ids as strings.
     */
    private Integer id;
    private String docName;
    private String docType;

    public String getFileContent() {
        return fileContent;
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }
}
