/*
 * Wraps one nested CBean with image, price, quantity and content strings; price and quantity must
 * be parsed before any numeric use.
 */
package com.zalmelix.gamebox.domain;

/**
 * One coin-mall goods (MallDetailActivity).
 */
public class MallDetailResult {
    /**
     * Null when no detail was filled, so callers of getC() need a null check before reading any
     * field.
     */
    private CBean c;

    public CBean getC() {
        return c;
    }

    public static class CBean {
        private String image;
        private String price;
        private String quantity;
        private String content;

        public String getImage() {
            return image;
        }

        public String getPrice() {
            return price;
        }

        public String getQuantity() {
            return quantity;
        }

        public String getContent() {
            return content;
        }
    }
}
