/*
 * Holds a CBean c with now_page, total_page and a list of ListsBean rows. Each row carries ten
 * String values: type, integral_number, address, lid, realname, tel, image, name, price and
 * receive_time. With no setters or constructors, the strings keep whatever the fields were given
 * when the object was filled, and stay null if absent.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class ExchageRecordResult {

    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private int now_page;
        private int total_page;
        private List<ListsBean> lists;

        public int getNow_page() {
            return now_page;
        }

        public int getTotal_page() {
            return total_page;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

            private String type;
            /**
             * integral_number and price are Strings too, so any total across rows needs each
             * parsed: Integer.parseInt("300") gives 300, while null or text with units throws
             * NumberFormatException.
             */
            private String integral_number;
            private String address;
            private String lid;
            private String realname;
            private String tel;
            private String image;
            private String name;
            private String price;
            private String receive_time;

            public String getType() {
                return type;
            }

            public String getIntegral_number() {
                return integral_number;
            }

            public String getAddress() {
                return address;
            }

            public String getLid() {
                return lid;
            }

            public String getRealname() {
                return realname;
            }

            public String getTel() {
                return tel;
            }

            public String getImage() {
                return image;
            }

            public String getName() {
                return name;
            }

            public String getPrice() {
                return price;
            }

            public String getReceive_time() {
                return receive_time;
            }
        }
    }
}
