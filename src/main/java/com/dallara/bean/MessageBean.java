/*
 * Models a paged message list response: an envelope with errorcode, errormsg and a ResultDTO,
 * whose paging numbers sit beside a list of DataDTO messages. Members are plain accessors with no
 * checks. Unset Integer and String fields read as null, while the one primitive field reads as
 * false.
 */
package com.dallara.bean;

import java.util.List;

//消息中心
public class MessageBean {

    private Integer errorcode;
    private String errormsg;
    private ResultDTO result;

    public Integer getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public ResultDTO getResult() {
        return result;
    }

    public void setErrorcode(Integer errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    /**
     * The paging numbers are stored independently of data; nothing here checks that current_page
     * lies between 1 and last_page, or that the list size fits per_page.
     */
    public static class ResultDTO {

        private Integer current_page;
        /**
         * The getter returns this same list reference, so callers that add or remove messages
         * through it change this page.
         */
        private List<DataDTO> data;
        private Integer last_page;
        private Integer per_page;
        private Integer total;

        public Integer getCurrent_page() {
            return current_page;
        }

        public List<DataDTO> getData() {
            return data;
        }

        public Integer getLast_page() {
            return last_page;
        }

        public Integer getPer_page() {
            return per_page;
        }

        public Integer getTotal() {
            return total;
        }

        public void setCurrent_page(Integer current_page) {
            this.current_page = current_page;
        }

        public void setData(List<DataDTO> data) {
            this.data = data;
        }

        public void setLast_page(Integer last_page) {
            this.last_page = last_page;
        }

        public void setPer_page(Integer per_page) {
            this.per_page = per_page;
        }

        public void setTotal(Integer total) {
            this.total = total;
        }

        /**
         * One message entry; create_time and create_time_text are two separate Strings, and
         * nothing here derives one from the other.
         */
        public static class DataDTO {

            private String create_time;
            private String create_time_text;
            private Integer id;
            /**
             * A primitive boolean, so it defaults to false and can never be null, unlike
             * read_status; it is the only field in this class not held as an Integer or String.
             */
            private boolean ischeck;
            private String message_content;
            private Integer message_type;
            /**
             * Integer status code whose values are not interpreted here; it stays null until set,
             * so unboxing it without a check throws NullPointerException.
             */
            private Integer read_status;
            private String title;

            public String getCreate_time() {
                return create_time;
            }

            public String getCreate_time_text() {
                return create_time_text;
            }

            public Integer getId() {
                return id;
            }

            public String getMessage_content() {
                return message_content;
            }

            public Integer getMessage_type() {
                return message_type;
            }

            public Integer getRead_status() {
                return read_status;
            }

            public String getTitle() {
                return title;
            }


            /**
             * Uses the JavaBeans is-prefix that applies to primitive boolean properties, so the
             * accessor is named isIscheck rather than getIscheck.
             */
            public boolean isIscheck() {
                return ischeck;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setCreate_time_text(String create_time_text) {
                this.create_time_text = create_time_text;
            }

            public void setId(Integer id) {
                this.id = id;
            }

            public void setIscheck(boolean ischeck) {
                this.ischeck = ischeck;
            }

            public void setMessage_content(String message_content) {
                this.message_content = message_content;
            }

            public void setMessage_type(Integer message_type) {
                this.message_type = message_type;
            }

            public void setRead_status(Integer read_status) {
                this.read_status = read_status;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }
    }
}
