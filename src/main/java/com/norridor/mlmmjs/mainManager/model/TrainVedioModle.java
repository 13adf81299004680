/*
 * Holds a training video list reply: a status, a message and a list of entries, each with a title,
 * a cover image, a web address and a creation date, all read-only.
 */
package com.norridor.mlmmjs.mainManager.model;

import java.util.List;

/*******************************************************************************
 * Description: 培训视频model
 *******************************************************************************/
public class TrainVedioModle {

    private int status;
    private String message;
    private List<DataBean> data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String MainTitle;
        private String CoverImg;
        private String webaddr;
        /**
         * The date stays a plain string, so any formatting or sorting happens wherever it is read.
         */
        private String F_CreateDate;

        public String getMainTitle() {
            return MainTitle;
        }

        public String getCoverImg() {
            return CoverImg;
        }

        public String getWebaddr() {
            return webaddr;
        }

        public String getF_CreateDate() {
            return F_CreateDate;
        }
    }
}
