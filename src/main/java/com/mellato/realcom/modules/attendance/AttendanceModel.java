/*
 * Gson fills these classes by reflection, matching each JSON key named in @SerializedName to a
 * private field, so an absent key leaves its field at the Java default: false for error, null for
 * every String and for list. The outer object carries only the error flag and the DataBean. The
 * DataBean holds the attendance's header fields as raw strings plus the learner rows, each a
 * ListBean. The outer class and DataBean expose getters only, while ListBean also has setters, so
 * callers can change a learner row after parsing.
 */
package com.mellato.realcom.modules.attendance;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of an attendance answer (today's attendance or one from the history):
 * {"error":false,"data":{teacher, group, start date, signature, module, "list":[learners]}}.
 */
public class AttendanceModel {

    /**
     * Being a primitive, this reads false when the answer has no "error" key, so a missing flag
     * looks the same as an explicit false.
     */
    @SerializedName("error")
    private boolean error;

    /**
     * Null when the answer has no "data" object, so check this before calling any DataBean getter.
     */
    @SerializedName("data")
    private DataBean data;

    public boolean isError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        @SerializedName("group")
        private String group;

        @SerializedName("name")
        private String name;

        @SerializedName("nip")
        private String nip;

        @SerializedName("attd_note")
        private String attdNote;

        /**
         * Stored exactly as the server sends it; nothing here parses or checks the date, so
         * formatting is left to the caller.
         */
        @SerializedName("attd_start_date")
        private String attdStartDate;

        @SerializedName("avatar")
        private String avatar;

        @SerializedName("attd_signature")
        private String attdSignature;

        @SerializedName("attd_module")
        private String attdModule;

        @SerializedName("attd_module_key")
        private String attdModuleKey;

        /**
         * Kept as a String even though it is an id, so compare it with equals rather than as a
         * number.
         */
        @SerializedName("attd_id")
        private String attdId;

        public String getGroup() {
            return group;
        }

        public String getName() {
            return name;
        }

        public String getNip() {
            return nip;
        }

        public String getAttdNote() {
            return attdNote;
        }

        public String getAttdStartDate() {
            return attdStartDate;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getAttdSignature() {
            return attdSignature;
        }

        public String getAttdModule() {
            return attdModule;
        }

        public String getAttdModuleKey() {
            return attdModuleKey;
        }

        public String getAttdId() {
            return attdId;
        }

        /**
         * Gson maps fields by key, not by position, so declaring this after the getters changes
         * nothing; it is null when the key is missing and empty when the server sends [].
         */
        @SerializedName("list")
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /** One learner of the group; signature and sign_time stay null until the learner signs. */
        public static class ListBean {

            @SerializedName("id")
            private String id;

            @SerializedName("priv_id")
            private String privId;

            @SerializedName("name")
            private String name;

            @SerializedName("pict")
            private String pict;

            @SerializedName("nim")
            private String nim;

            @SerializedName("signature")
            private String signature;

            @SerializedName("sign_time")
            private String signTime;

            /**
             * A String rather than a boolean, so callers have to compare its text; Gson does not
             * convert it.
             */
            @SerializedName("is_download")
            private String isDownload;

            @SerializedName("download_time")
            private String downloadTime;

            public String getId() {
                return id;
            }

            /**
             * Unlike the outer classes, each row field has a setter, so code can update a parsed
             * row without building a new object.
             */
            public void setId(String id) {
                this.id = id;
            }

            public String getPrivId() {
                return privId;
            }

            public void setPrivId(String privId) {
                this.privId = privId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPict() {
                return pict;
            }

            public void setPict(String pict) {
                this.pict = pict;
            }

            public String getNim() {
                return nim;
            }

            public void setNim(String nim) {
                this.nim = nim;
            }

            public String getSignature() {
                return signature;
            }

            public void setSignature(String signature) {
                this.signature = signature;
            }

            public String getSignTime() {
                return signTime;
            }

            public void setSignTime(String signTime) {
                this.signTime = signTime;
            }

            public String getIsDownload() {
                return isDownload;
            }

            public void setIsDownload(String isDownload) {
                this.isDownload = isDownload;
            }

            public String getDownloadTime() {
                return downloadTime;
            }

            public void setDownloadTime(String downloadTime) {
                this.downloadTime = downloadTime;
            }
        }
    }
}
