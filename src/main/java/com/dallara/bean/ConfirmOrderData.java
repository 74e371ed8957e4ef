/*
 * Holds an int status and one DataBean, which in turn holds scalar values plus a list of
 * CouponListBean and a list of CardListBean. Every type is a plain mutable holder with private
 * fields, public getters and setters, and no checks or derived values. Nothing is computed between
 * fields, so any relation among them lies with the code that fills or reads them.
 */
package com.dallara.bean;

import java.util.List;

/**
 * No constructor is declared, so data is null and status is 0 until the setters run.
 */
public class ConfirmOrderData {
    private DataBean data;
    /**
     * An int, unlike DataBean's String status; the two do not compare directly, for example 1 and
     * "1" are never equal.
     */
    private int status;

    public DataBean getData() {
        return data;
    }

    public int getStatus() {
        return status;
    }

    /**
     * The DataBean is stored by reference, so later changes to it show through getData.
     */
    public void setData(DataBean dataBean) {
        this.data = dataBean;
    }

    public void setStatus(int i) {
        this.status = i;
    }

    /**
     * Static nested, so it can be built as new ConfirmOrderData.DataBean() without an outer
     * instance; its fields mix String, int, double, Object and List types, each with a getter and
     * setter of the same type.
     */
    public static class DataBean {
        /**
         * Typed Object, like card_id, card_reduce, coupon_reduce, coupon_sn, reduce and wx_url;
         * readers must check the runtime type before casting, or a wrong cast throws
         * ClassCastException.
         */
        private Object ali_url;
        private String assured_name;
        /**
         * Primitive int fields default to 0, so an unset value reads the same as an explicit zero.
         */
        private int ava_num;
        /**
         * A double, as are integral, pay, policy_money and privilege; binary floating point is
         * inexact, for example 0.1 + 0.2 yields 0.30000000000000004, so round before display or
         * equality tests.
         */
        private double available;
        private int card_ava_num;
        private Object card_id;
        /**
         * Starts null rather than empty, so iterate only after a null check.
         */
        private List<CardListBean> card_list;
        private Object card_reduce;
        private String com_id;
        private String com_img;
        private List<CouponListBean> coupon_list;
        private Object coupon_reduce;
        private Object coupon_sn;
        private String detail_link;
        /**
         * e_time and s_time are plain text; nothing here parses them, so compareTo orders them by
         * characters, not by time.
         */
        private String e_time;
        private String fund_money;
        private int fund_show;
        private double integral;
        private int kindness;
        /**
         * money is a String while pay is a double; arithmetic on money needs parsing first, and
         * Double.parseDouble throws NumberFormatException on text that is not a number.
         */
        private String money;
        private String new_vip;
        private String num_id;
        private double pay;
        private int pay_pwd_code;
        private String plan_id;
        private double policy_money;
        private String policy_num;
        private double privilege;
        private String pro_name;
        private String pro_num;
        private String promote_id;
        private Object reduce;
        private String s_time;
        /**
         * A String, separate from and of a different type than the outer int status.
         */
        private String status;
        private String tips;
        private String vip;
        private Object wx_url;
        private String yi_pay_message;

        /**
         * All eight fields are Strings, including denomination and min_price, so any numeric
         * comparison between them needs parsing first.
         */
        public static class CouponListBean {
            private String coupon_sn;
            private String denomination;
            private String end_time;
            private String min_price;
            private String name;
            private String pro_num_map;
            private String remark;
            private String user_type_map;

            public String getCoupon_sn() {
                return this.coupon_sn;
            }

            public String getDenomination() {
                return this.denomination;
            }

            public String getEnd_time() {
                return this.end_time;
            }

            public String getMin_price() {
                return this.min_price;
            }

            public String getName() {
                return this.name;
            }

            public String getPro_num_map() {
                return this.pro_num_map;
            }

            public String getRemark() {
                return this.remark;
            }

            public String getUser_type_map() {
                return this.user_type_map;
            }

            /**
             * Setters of this class accept null and store it as is.
             */
            public void setCoupon_sn(String str) {
                this.coupon_sn = str;
            }

            public void setDenomination(String str) {
                this.denomination = str;
            }

            public void setEnd_time(String str) {
                this.end_time = str;
            }

            public void setMin_price(String str) {
                this.min_price = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setPro_num_map(String str) {
                this.pro_num_map = str;
            }

            public void setRemark(String str) {
                this.remark = str;
            }

            public void setUser_type_map(String str) {
                this.user_type_map = str;
            }
        }

        /**
         * Every field is a String; card_id here is a String, whereas DataBean.card_id is an
         * Object.
         */
        public static class CardListBean {
            private String activate_error;
            private String activate_time;
            private String activate_user;
            private String activation_code;
            private String balance;
            private String belong;
            private String c_time;
            private String card_id;
            private String code;
            private String denomination;
            private String end_time;
            private String enterprise;
            private String id;
            /**
             * Text rather than boolean, so a check must use equals against the expected text.
             */
            private String is_activation;
            private String name;
            private String sign;
            private String start_time;
            private String status;
            private String t_id;
            private String type;
            private String u_time;

            public String getActivate_error() {
                return this.activate_error;
            }

            public String getActivate_time() {
                return this.activate_time;
            }

            public String getActivate_user() {
                return this.activate_user;
            }

            public String getActivation_code() {
                return this.activation_code;
            }

            /**
             * Returned as text; arithmetic needs it parsed first.
             */
            public String getBalance() {
                return this.balance;
            }

            public String getBelong() {
                return this.belong;
            }

            public String getC_time() {
                return this.c_time;
            }

            public String getCard_id() {
                return this.card_id;
            }

            public String getCode() {
                return this.code;
            }

            public String getDenomination() {
                return this.denomination;
            }

            public String getEnd_time() {
                return this.end_time;
            }

            public String getEnterprise() {
                return this.enterprise;
            }

            public String getId() {
                return this.id;
            }

            public String getIs_activation() {
                return this.is_activation;
            }

            public String getName() {
                return this.name;
            }

            public String getSign() {
                return this.sign;
            }

            public String getStart_time() {
                return this.start_time;
            }

            public String getStatus() {
                return this.status;
            }

            public String getT_id() {
                return this.t_id;
            }

            public String getType() {
                return this.type;
            }

            public String getU_time() {
                return this.u_time;
            }

            /**
             * No setter here checks format or length; any text replaces the previous value.
             */
            public void setActivate_error(String str) {
                this.activate_error = str;
            }

            public void setActivate_time(String str) {
                this.activate_time = str;
            }

            public void setActivate_user(String str) {
                this.activate_user = str;
            }

            public void setActivation_code(String str) {
                this.activation_code = str;
            }

            public void setBalance(String str) {
                this.balance = str;
            }

            public void setBelong(String str) {
                this.belong = str;
            }

            public void setC_time(String str) {
                this.c_time = str;
            }

            public void setCard_id(String str) {
                this.card_id = str;
            }

            public void setCode(String str) {
                this.code = str;
            }

            public void setDenomination(String str) {
                this.denomination = str;
            }

            public void setEnd_time(String str) {
                this.end_time = str;
            }

            public void setEnterprise(String str) {
                this.enterprise = str;
            }

            public void setId(String str) {
                this.id = str;
            }

            public void setIs_activation(String str) {
                this.is_activation = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setSign(String str) {
                this.sign = str;
            }

            public void setStart_time(String str) {
                this.start_time = str;
            }

            public void setStatus(String str) {
                this.status = str;
            }

            public void setT_id(String str) {
                this.t_id = str;
            }

            public void setType(String str) {
                this.type = str;
            }

            public void setU_time(String str) {
                this.u_time = str;
            }
        }

        /**
         * Returns Object; callers cast to whatever type was actually stored.
         */
        public Object getAli_url() {
            return this.ali_url;
        }

        public String getAssured_name() {
            return this.assured_name;
        }

        public int getAva_num() {
            return this.ava_num;
        }

        public double getAvailable() {
            return this.available;
        }

        public int getCard_ava_num() {
            return this.card_ava_num;
        }

        /**
         * Returns the Object-typed card_id, not a CardListBean's String card_id; equals between
         * them is true only when the stored object is itself an equal String.
         */
        public Object getCard_id() {
            return this.card_id;
        }

        /**
         * Returns the stored list itself, possibly null; adding or removing items through it
         * changes this bean.
         */
        public List<CardListBean> getCard_list() {
            return this.card_list;
        }

        public Object getCard_reduce() {
            return this.card_reduce;
        }

        public String getCom_id() {
            return this.com_id;
        }

        public String getCom_img() {
            return this.com_img;
        }

        /**
         * Like getCard_list, hands out the live list, possibly null.
         */
        public List<CouponListBean> getCoupon_list() {
            return this.coupon_list;
        }

        public Object getCoupon_reduce() {
            return this.coupon_reduce;
        }

        /**
         * Object-typed, while CouponListBean.getCoupon_sn returns String; matching a coupon by
         * equals succeeds only when the stored object is an equal String.
         */
        public Object getCoupon_sn() {
            return this.coupon_sn;
        }

        public String getDetail_link() {
            return this.detail_link;
        }

        public String getE_time() {
            return this.e_time;
        }

        public String getFund_money() {
            return this.fund_money;
        }

        /**
         * An int that reads 0 if never set.
         */
        public int getFund_show() {
            return this.fund_show;
        }

        public double getIntegral() {
            return this.integral;
        }

        public int getKindness() {
            return this.kindness;
        }

        public String getMoney() {
            return this.money;
        }

        public String getNew_vip() {
            return this.new_vip;
        }

        public String getNum_id() {
            return this.num_id;
        }

        /**
         * Returns the raw double with no rounding.
         */
        public double getPay() {
            return this.pay;
        }

        /**
         * 0 when unset, indistinguishable from an explicit 0.
         */
        public int getPay_pwd_code() {
            return this.pay_pwd_code;
        }

        public String getPlan_id() {
            return this.plan_id;
        }

        public double getPolicy_money() {
            return this.policy_money;
        }

        public String getPolicy_num() {
            return this.policy_num;
        }

        public double getPrivilege() {
            return this.privilege;
        }

        public String getPro_name() {
            return this.pro_name;
        }

        public String getPro_num() {
            return this.pro_num;
        }

        public String getPromote_id() {
            return this.promote_id;
        }

        public Object getReduce() {
            return this.reduce;
        }

        public String getS_time() {
            return this.s_time;
        }

        public String getStatus() {
            return this.status;
        }

        public String getTips() {
            return this.tips;
        }

        public String getVip() {
            return this.vip;
        }

        public Object getWx_url() {
            return this.wx_url;
        }

        public String getYi_pay_message() {
            return this.yi_pay_message;
        }

        /**
         * Accepts any object type; no conversion is done on the way in.
         */
        public void setAli_url(Object obj) {
            this.ali_url = obj;
        }

        public void setAssured_name(String str) {
            this.assured_name = str;
        }

        public void setAva_num(int i) {
            this.ava_num = i;
        }

        public void setAvailable(double d) {
            this.available = d;
        }

        public void setCard_ava_num(int i) {
            this.card_ava_num = i;
        }

        public void setCard_id(Object obj) {
            this.card_id = obj;
        }

        /**
         * Stores the caller's list without copying, so later edits by the caller appear here.
         */
        public void setCard_list(List<CardListBean> list) {
            this.card_list = list;
        }

        public void setCard_reduce(Object obj) {
            this.card_reduce = obj;
        }

        public void setCom_id(String str) {
            this.com_id = str;
        }

        public void setCom_img(String str) {
            this.com_img = str;
        }

        public void setCoupon_list(List<CouponListBean> list) {
            this.coupon_list = list;
        }

        public void setCoupon_reduce(Object obj) {
            this.coupon_reduce = obj;
        }

        /**
         * Takes Object, so a String or any other type may be stored.
         */
        public void setCoupon_sn(Object obj) {
            this.coupon_sn = obj;
        }

        public void setDetail_link(String str) {
            this.detail_link = str;
        }

        public void setE_time(String str) {
            this.e_time = str;
        }

        public void setFund_money(String str) {
            this.fund_money = str;
        }

        public void setFund_show(int i) {
            this.fund_show = i;
        }

        public void setIntegral(double d) {
            this.integral = d;
        }

        public void setKindness(int i) {
            this.kindness = i;
        }

        public void setMoney(String str) {
            this.money = str;
        }

        public void setNew_vip(String str) {
            this.new_vip = str;
        }

        public void setNum_id(String str) {
            this.num_id = str;
        }

        /**
         * No range check: negative or NaN values are stored as given.
         */
        public void setPay(double d) {
            this.pay = d;
        }

        public void setPay_pwd_code(int i) {
            this.pay_pwd_code = i;
        }

        public void setPlan_id(String str) {
            this.plan_id = str;
        }

        public void setPolicy_money(double d) {
            this.policy_money = d;
        }

        public void setPolicy_num(String str) {
            this.policy_num = str;
        }

        public void setPrivilege(double d) {
            this.privilege = d;
        }

        public void setPro_name(String str) {
            this.pro_name = str;
        }

        public void setPro_num(String str) {
            this.pro_num = str;
        }

        public void setPromote_id(String str) {
            this.promote_id = str;
        }

        public void setReduce(Object obj) {
            this.reduce = obj;
        }

        public void setS_time(String str) {
            this.s_time = str;
        }

        /**
         * Overwrites only this String status; the outer int status is a separate field.
         */
        public void setStatus(String str) {
            this.status = str;
        }

        public void setTips(String str) {
            this.tips = str;
        }

        public void setVip(String str) {
            this.vip = str;
        }

        public void setWx_url(Object obj) {
            this.wx_url = obj;
        }

        public void setYi_pay_message(String str) {
            this.yi_pay_message = str;
        }
    }
}
