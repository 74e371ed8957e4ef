/*
 * Holds an Integer errorcode, a String errormsg and a ResultDTO, which carries a list of
 * BannerDTO, a list of DataDTO and four Integer counters. All nested types are static, mutable
 * holders with only getters and setters, so no field is derived from another and no value is
 * checked. Numbers use Integer rather than int, so any of them can be null when unset.
 */
package com.dallara.bean;

import java.util.List;

/**
 * No constructor is declared, so every field starts null, the numeric ones included.
 */
public class IndexBean {
    /**
     * Auto-unboxing a null here, as in getErrorcode() == 0, throws NullPointerException, so test
     * for null first.
     */
    private Integer errorcode;
    private String errormsg;
    private ResultDTO result;

    /**
     * Static nested, so it is created with new IndexBean.ResultDTO() independent of any IndexBean.
     */
    public static class ResultDTO {
        private List<BannerDTO> banner;
        /**
         * Comparing two of these Integers with == tests identity; Integer.valueOf caches only -128
         * to 127, so two boxed 200s may compare unequal, and equals or intValue is needed.
         */
        private Integer current_page;
        private List<DataDTO> data;
        private Integer last_page;
        private Integer per_page;
        /**
         * Nothing keeps the four counters consistent with each other or with the size of data.
         */
        private Integer total;

        /**
         * Mixes Integer ids and flags with String times and links; the times stay text and are
         * never parsed here.
         */
        public static class BannerDTO {
            private Integer admin_user_id;
            private String create_time;
            private String delete_time;
            private Integer id;
            private String img;
            /**
             * Switching on this Integer unboxes it, so a null value throws NullPointerException
             * before any case is chosen.
             */
            private Integer jump_type;
            private Integer level;
            private String link;
            private String name;
            private Integer product_id;
            private Integer status;
            private String update_time;
            private String url;

            public Integer getAdmin_user_id() {
                return this.admin_user_id;
            }

            public String getCreate_time() {
                return this.create_time;
            }

            public String getDelete_time() {
                return this.delete_time;
            }

            public Integer getId() {
                return this.id;
            }

            public String getImg() {
                return this.img;
            }

            public Integer getJump_type() {
                return this.jump_type;
            }

            public Integer getLevel() {
                return this.level;
            }

            public String getLink() {
                return this.link;
            }

            public String getName() {
                return this.name;
            }

            public Integer getProduct_id() {
                return this.product_id;
            }

            public Integer getStatus() {
                return this.status;
            }

            public String getUpdate_time() {
                return this.update_time;
            }

            public String getUrl() {
                return this.url;
            }

            public void setAdmin_user_id(Integer num) {
                this.admin_user_id = num;
            }

            public void setCreate_time(String str) {
                this.create_time = str;
            }

            public void setDelete_time(String str) {
                this.delete_time = str;
            }

            public void setId(Integer num) {
                this.id = num;
            }

            public void setImg(String str) {
                this.img = str;
            }

            public void setJump_type(Integer num) {
                this.jump_type = num;
            }

            public void setLevel(Integer num) {
                this.level = num;
            }

            public void setLink(String str) {
                this.link = str;
            }

            public void setName(String str) {
                this.name = str;
            }

            public void setProduct_id(Integer num) {
                this.product_id = num;
            }

            public void setStatus(Integer num) {
                this.status = num;
            }

            public void setUpdate_time(String str) {
                this.update_time = str;
            }

            public void setUrl(String str) {
                this.url = str;
            }
        }

        /**
         * Mixes Integer, String, List and Object fields; like the other holders it has no logic
         * beyond its accessors.
         */
        public static class DataDTO {
            /**
             * An Integer, so it holds whole numbers only and cannot keep a fractional amount.
             */
            private Integer base_money;
            private String bgb_product_url;
            private String bx_pro_num;
            private String hot_image;
            private Integer plan_type_key;
            /**
             * May be null, and getPolicy_feature hands out the stored list itself.
             */
            private List<String> policy_feature;
            private String product_name;
            /**
             * Object-typed, so callers check the runtime type before casting.
             */
            private Object sales_amount;
            private Integer show_text;
            private String turbo_product_url;
            /**
             * The leading underscore is kept in the accessor names get_sort and set_sort.
             */
            private Object _sort;

            public Integer getBase_money() {
                return this.base_money;
            }

            public String getBgb_product_url() {
                return this.bgb_product_url;
            }

            public String getBx_pro_num() {
                return this.bx_pro_num;
            }

            public String getHot_image() {
                return this.hot_image;
            }

            public Integer getPlan_type_key() {
                return this.plan_type_key;
            }

            public List<String> getPolicy_feature() {
                return this.policy_feature;
            }

            public String getProduct_name() {
                return this.product_name;
            }

            public Object getSales_amount() {
                return this.sales_amount;
            }

            public Integer getShow_text() {
                return this.show_text;
            }

            public String getTurbo_product_url() {
                return this.turbo_product_url;
            }

            public Object get_sort() {
                return this._sort;
            }

            public void setBase_money(Integer num) {
                this.base_money = num;
            }

            public void setBgb_product_url(String str) {
                this.bgb_product_url = str;
            }

            public void setBx_pro_num(String str) {
                this.bx_pro_num = str;
            }

            public void setHot_image(String str) {
                this.hot_image = str;
            }

            public void setPlan_type_key(Integer num) {
                this.plan_type_key = num;
            }

            public void setPolicy_feature(List<String> list) {
                this.policy_feature = list;
            }

            public void setProduct_name(String str) {
                this.product_name = str;
            }

            public void setSales_amount(Object obj) {
                this.sales_amount = obj;
            }

            public void setShow_text(Integer num) {
                this.show_text = num;
            }

            public void setTurbo_product_url(String str) {
                this.turbo_product_url = str;
            }

            public void set_sort(Object obj) {
                this._sort = obj;
            }
        }

        /**
         * Returns the stored list, possibly null; changes through it affect this ResultDTO.
         */
        public List<BannerDTO> getBanner() {
            return this.banner;
        }

        public Integer getCurrent_page() {
            return this.current_page;
        }

        public List<DataDTO> getData() {
            return this.data;
        }

        public Integer getLast_page() {
            return this.last_page;
        }

        public Integer getPer_page() {
            return this.per_page;
        }

        public Integer getTotal() {
            return this.total;
        }

        public void setBanner(List<BannerDTO> list) {
            this.banner = list;
        }

        public void setCurrent_page(Integer num) {
            this.current_page = num;
        }

        /**
         * Stores the given list without copying.
         */
        public void setData(List<DataDTO> list) {
            this.data = list;
        }

        public void setLast_page(Integer num) {
            this.last_page = num;
        }

        public void setPer_page(Integer num) {
            this.per_page = num;
        }

        public void setTotal(Integer num) {
            this.total = num;
        }
    }

    /**
     * May return null; unbox only after a null check.
     */
    public Integer getErrorcode() {
        return this.errorcode;
    }

    public String getErrormsg() {
        return this.errormsg;
    }

    public ResultDTO getResult() {
        return this.result;
    }

    public void setErrorcode(Integer num) {
        this.errorcode = num;
    }

    public void setErrormsg(String str) {
        this.errormsg = str;
    }

    /**
     * Replaces the whole result; passing null makes getResult return null.
     */
    public void setResult(ResultDTO resultDTO) {
        this.result = resultDTO;
    }
}
