/*
 * Plain holders for the home pop-up reply: the outer object wraps a result, and the result wraps
 * the list of notices. Each notice carries an id, sort_num, type, popup_type, title, content and
 * jump_url. Every getter returns the field as stored, and nothing is checked or copied.
 */
package com.dallara.bean;

import java.util.List;

/**
 * Home pop-up reply (/turbo_app/popup): result.data holds the notices to show.
 */
public class IndexWindow {
    private ResultDTO result;

    public ResultDTO getResult() {
        return result;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public static class ResultDTO {
        /**
         * Stays null when never set, and getData returns that null, so callers must check it
         * before iterating.
         */
        private List<DataDTO> data;

        public List<DataDTO> getData() {
            return data;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        /**
         * Each entry is one notice; its ordering and display come from whoever reads sort_num,
         * type and popup_type.
         */
        public static class DataDTO {
            /**
             * The int fields default to 0 and the strings to null when a reply leaves them out.
             */
            private int id;
            private int sort_num;
            private int type;
            private int popup_type;
            private String title;
            private String content;
            private String jump_url;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getSort_num() {
                return sort_num;
            }

            public void setSort_num(int sort_num) {
                this.sort_num = sort_num;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getPopup_type() {
                return popup_type;
            }

            public void setPopup_type(int popup_type) {
                this.popup_type = popup_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getJump_url() {
                return jump_url;
            }

            public void setJump_url(String jump_url) {
                this.jump_url = jump_url;
            }
        }
    }
}
