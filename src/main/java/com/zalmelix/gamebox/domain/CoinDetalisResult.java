/*
 * Holds two Strings a and b plus a CBean c with detail_big_pic, title, status, qishu, total,
 * all_num, codenum, treasure_time and a list of code strings. There are no setters or
 * constructors, so values arrive only through reflective field writes, and absent ones stay null.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class CoinDetalisResult {

    private String a;
    private String b;
    private CBean c;

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public CBean getC() {
        return c;
    }

    public static class CBean {

        private String detail_big_pic;
        private String title;
        private String status;
        private String qishu;
        /**
         * total, all_num and codenum are Strings, so any arithmetic on them needs parsing first,
         * and Integer.parseInt throws NumberFormatException on null or non-numeric text.
         */
        private String total;
        private String all_num;
        private String codenum;
        private String treasure_time;
        private List<String> code;

        public String getDetail_big_pic() {
            return detail_big_pic;
        }

        public String getTitle() {
            return title;
        }

        public String getStatus() {
            return status;
        }

        public String getQishu() {
            return qishu;
        }

        public String getTotal() {
            return total;
        }

        public String getAll_num() {
            return all_num;
        }

        public String getCodenum() {
            return codenum;
        }

        public String getTreasure_time() {
            return treasure_time;
        }

        public List<String> getCode() {
            return code;
        }
    }
}
