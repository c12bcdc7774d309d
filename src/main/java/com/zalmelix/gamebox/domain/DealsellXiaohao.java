/*
 * As in DealsellGame, c is a List of ListsBean rows directly, here each with xiaohao_id, nickname
 * and hint as Strings exposed through getters only.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class DealsellXiaohao {

    private List<ListsBean> c;

    public List<ListsBean> getC() {
        return c;
    }

    public static class ListsBean {

        private String xiaohao_id;
        private String nickname;
        private String hint;

        public String getXiaohao_id() {
            return xiaohao_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHint() {
            return hint;
        }
    }
}
