/*
 * Holds a status a and one CBean that gathers several lists: ListsBean entries with a title and a
 * link, two lists of CardBean named card and cardpay, and CouponsBean entries, next to two text
 * values. Every field is text. Only status has setters, on CardBean and on CardpayBean, so a
 * caller can rewrite a card's status in place without reloading the lists. Amounts, counts and
 * times all stay as strings, so anything numeric needs a parse.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class WelfareResult {

    private String a;
    private CBean c;

    public String getA() {
        return a;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private List<ListsBean> lists;
        private List<CardBean> card;
        /**
         * Typed with CardBean, not CardpayBean, so entries here have the same fields as those in
         * card, including card_image and card_context.
         */
        private List<CardBean> cardpay;
        private List<CouponsBean> coupons;
        private String fanli;
        private String box_content;

        public List<ListsBean> getLists() {
            return lists;
        }

        public List<CardBean> getCard() {
            return card;
        }

        public List<CardBean> getCardpay() {
            return cardpay;
        }

        public List<CouponsBean> getCoupons() {
            return coupons;
        }

        public String getFanli() {
            return fanli;
        }

        public String getBox_content() {
            return box_content;
        }

        /**
         * Carries a title and a link as text.
         */
        public static class ListsBean {

            private String post_title;
            private String openurl;

            public String getPost_title() {
                return post_title;
            }

            public String getOpenurl() {
                return openurl;
            }
        }

        /**
         * Eight text fields, with status the only one that has a setter.
         */
        public static class CardBean {

            private String id;
            private String name;
            private String excerpt;
            private String end_time;
            /**
             * Text, so checking whether any are left, such as comparing it with "0", has to
             * compare strings or parse first.
             */
            private String remain_num;
            private String status;
            private String card_image;
            private String card_context;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getExcerpt() {
                return excerpt;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getRemain_num() {
                return remain_num;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Rewrites the status in place; no check is made on the value, so it has to match the
             * form the readers of getStatus compare against.
             */
            public void setStatus(String status) {
                this.status = status;
            }

            public String getCard_image() {
                return card_image;
            }

            public String getCard_context() {
                return card_context;
            }
        }

        /**
         * Has the first six fields of CardBean and no card_image or card_context.
         */
        public static class CardpayBean {

            private String id;
            private String name;
            private String excerpt;
            private String end_time;
            private String remain_num;
            private String status;

            public String getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getExcerpt() {
                return excerpt;
            }

            public String getEnd_time() {
                return end_time;
            }

            public String getRemain_num() {
                return remain_num;
            }

            public String getStatus() {
                return status;
            }

            /**
             * Same in-place status rewrite as CardBean.setStatus, with no check on the value.
             */
            public void setStatus(String status) {
                this.status = status;
            }
        }

        public static class CouponsBean {

            private String id;
            /**
             * Both amounts are strings, and comparing them as text orders by character, so "9"
             * sorts after "10"; a numeric check needs a parse first.
             */
            private String coupon_money;
            private String pay_money;
            private String time;

            public String getId() {
                return id;
            }

            public String getCoupon_money() {
                return coupon_money;
            }

            public String getPay_money() {
                return pay_money;
            }

            public String getTime() {
                return time;
            }
        }
    }
}
