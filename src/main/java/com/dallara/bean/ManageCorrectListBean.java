/*
 * Models a paged list response in which the envelope's ResultDTO holds paging numbers and a list
 * of DataDTO rows. Each row may carry a nested OderDetailDTO. Data nests downward only, from
 * envelope to page to row to order detail, with no back-references between levels. All members are
 * plain accessors without checks, so null fields, an empty data list, or paging numbers that
 * disagree with each other are stored as given.
 */
package com.dallara.bean;

import java.util.List;

//待作废\换单申请\退款申请 列表
public class ManageCorrectListBean {

    /**
     * Null unless set; the detail and message beans have the same envelope shape, but no shared
     * type ties them together.
     */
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
     * The paging fields are independent Integers, and nothing here derives last_page from total
     * and per_page. For example, with total 45 and per_page 20, a caller expecting last_page 3
     * must rely on whatever value was set.
     */
    public static class ResultDTO {

        private Integer current_page;
        /**
         * Holds one page of rows; its size is not checked against per_page, and the getter returns
         * this same list, so edits made through it affect this object.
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
         * One row in the page; most of its fields are Integer or String, with street_address typed
         * Object.
         */
        public static class DataDTO {

            private String bgb_applicant_name;
            private Integer check_status;
            private Integer check_type;
            /**
             * May be null; calling getOderDetail().getStatus() without a null check throws
             * NullPointerException when the row has no order detail.
             */
            private OderDetailDTO oderDetail;
            /**
             * The row's policy number; the nested order detail keeps its own policy_num, and
             * nothing here keeps the two equal.
             */
            private String policy_num;
            private Integer policy_type;
            private String product_name;
            /**
             * Integer id of the row, stored as given; nothing checks it for null or for uniqueness
             * within data.
             */
            private Integer record_id;
            private Object street_address;

            public String getBgb_applicant_name() {
                return bgb_applicant_name;
            }

            public Integer getCheck_status() {
                return check_status;
            }

            public Integer getCheck_type() {
                return check_type;
            }

            public OderDetailDTO getOderDetail() {
                return oderDetail;
            }

            public String getPolicy_num() {
                return policy_num;
            }

            public Integer getPolicy_type() {
                return policy_type;
            }

            public String getProduct_name() {
                return product_name;
            }

            public Integer getRecord_id() {
                return record_id;
            }

            public Object getStreet_address() {
                return street_address;
            }

            public void setBgb_applicant_name(String bgb_applicant_name) {
                this.bgb_applicant_name = bgb_applicant_name;
            }

            public void setCheck_status(Integer check_status) {
                this.check_status = check_status;
            }

            public void setCheck_type(Integer check_type) {
                this.check_type = check_type;
            }

            public void setOderDetail(OderDetailDTO oderDetail) {
                this.oderDetail = oderDetail;
            }

            public void setPolicy_num(String policy_num) {
                this.policy_num = policy_num;
            }

            public void setPolicy_type(Integer policy_type) {
                this.policy_type = policy_type;
            }

            public void setProduct_name(String product_name) {
                this.product_name = product_name;
            }

            public void setRecord_id(Integer record_id) {
                this.record_id = record_id;
            }

            public void setStreet_address(Object street_address) {
                this.street_address = street_address;
            }

            /**
             * Holds order timing and status for one row; s_time and e_time are plain Strings, so
             * nothing here parses them or checks that s_time comes before e_time.
             */
            public static class OderDetailDTO {

                private String e_time;
                private String num_id;
                private String policy_num;
                private String s_time;
                /**
                 * status is a numeric code and status_msg is a separate text; the two are set
                 * independently, and nothing keeps them consistent.
                 */
                private Integer status;
                private String status_msg;

                public String getE_time() {
                    return e_time;
                }

                public String getNum_id() {
                    return num_id;
                }

                public String getPolicy_num() {
                    return policy_num;
                }

                public String getS_time() {
                    return s_time;
                }

                public Integer getStatus() {
                    return status;
                }

                public String getStatus_msg() {
                    return status_msg;
                }

                public void setE_time(String e_time) {
                    this.e_time = e_time;
                }

                public void setNum_id(String num_id) {
                    this.num_id = num_id;
                }

                public void setPolicy_num(String policy_num) {
                    this.policy_num = policy_num;
                }

                public void setS_time(String s_time) {
                    this.s_time = s_time;
                }

                public void setStatus(Integer status) {
                    this.status = status;
                }

                public void setStatus_msg(String status_msg) {
                    this.status_msg = status_msg;
                }
            }
        }
    }
}
