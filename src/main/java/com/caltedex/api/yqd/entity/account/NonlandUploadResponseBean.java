/*
 * Upload reply data where the new id sits one level down, so it is read as getObjs().getId();
 * check getObjs() for null first.
 */
package com.caltedex.api.yqd.entity.account;

public class NonlandUploadResponseBean {
    private ObjsBean objs;

    public static class ObjsBean {
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    public ObjsBean getObjs() {
        return objs;
    }

    public void setObjs(ObjsBean objs) {
        this.objs = objs;
    }
}
