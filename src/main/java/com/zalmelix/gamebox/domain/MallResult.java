/*
 * Outer class with no fields of its own; only its nested CBean carries data, and
 * MallExchangeResult reuses that type for its item list.
 */
package com.zalmelix.gamebox.domain;

public class MallResult {

    /**
     * Goods item with gid, name, image, price and quantity, all strings.
     */
    public static class CBean {

        private String gid;
        private String name;
        private String image;
        private String price;
        private String quantity;

        public String getGid() {
            return gid;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }
    }
}
