/*
 * Models a response envelope in which errorcode and errormsg sit beside a nested ResultDTO. The
 * ResultDTO carries one request's review details: check times, refusal remarks, a reason code, a
 * status code and a table of checked fields. Every member is a plain getter or setter with no
 * validation or defaults. Getters return the stored references directly, so changing a returned
 * list changes this object.
 */
package com.dallara.bean;

import java.util.List;

//待作废\换单申请\退款申请 详情
public class ManageCorrectDetailBean {

    /**
     * Held as an Integer rather than an int, so it is null when it has never been set; unboxing it
     * into an int without a check throws NullPointerException.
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
     * Holds the detail fields; several are typed Object, so their runtime type depends on whatever
     * value was assigned, and callers must check it before casting.
     */
    public static class ResultDTO {

        private Object admin_check_time;
        private Object admin_refuse_remark;
        /**
         * Each inner list is one row of strings; nothing here fixes the row length or rejects null
         * rows.
         */
        private List<List<String>> checkFieldArr;
        private Integer check_reason;
        /**
         * Unlike admin_check_time, which is typed Object, this check time is kept as a String.
         */
        private String manager_check_time;
        private Object manager_refuse_remark;
        /**
         * These Integer codes carry no meaning in this class; nothing maps them to names or limits
         * their range.
         */
        private Integer refund_method;
        private Integer status;
        private String surrender_reason;
        private Integer type;

        public Object getAdmin_check_time() {
            return admin_check_time;
        }

        public Object getAdmin_refuse_remark() {
            return admin_refuse_remark;
        }

        public List<List<String>> getCheckFieldArr() {
            return checkFieldArr;
        }

        public Integer getCheck_reason() {
            return check_reason;
        }

        public String getManager_check_time() {
            return manager_check_time;
        }

        public Object getManager_refuse_remark() {
            return manager_refuse_remark;
        }

        public Integer getRefund_method() {
            return refund_method;
        }

        public Integer getStatus() {
            return status;
        }

        public String getSurrender_reason() {
            return surrender_reason;
        }

        public Integer getType() {
            return type;
        }

        public void setAdmin_check_time(Object admin_check_time) {
            this.admin_check_time = admin_check_time;
        }

        public void setAdmin_refuse_remark(Object admin_refuse_remark) {
            this.admin_refuse_remark = admin_refuse_remark;
        }

        public void setCheckFieldArr(List<List<String>> checkFieldArr) {
            this.checkFieldArr = checkFieldArr;
        }

        public void setCheck_reason(Integer check_reason) {
            this.check_reason = check_reason;
        }

        public void setManager_check_time(String manager_check_time) {
            this.manager_check_time = manager_check_time;
        }

        public void setManager_refuse_remark(Object manager_refuse_remark) {
            this.manager_refuse_remark = manager_refuse_remark;
        }

        public void setRefund_method(Integer refund_method) {
            this.refund_method = refund_method;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setSurrender_reason(String surrender_reason) {
            this.surrender_reason = surrender_reason;
        }

        public void setType(Integer type) {
            this.type = type;
        }
    }
}
