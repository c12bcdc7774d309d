/*
 * Holds one response's sections, each a list of its own nested bean type; homegamelists and editor
 * are one level deeper, as lists of lists. Every getter returns its field directly, with no
 * copying or null defaulting, so an absent section reads as null and a change to a returned list
 * changes this object. No class here has setters or constructors, so values arrive only through
 * reflective filling. Counts, sizes, scores and money are kept as strings, while the few int
 * fields default to 0.
 */
package com.zalmelix.gamebox.domain;

import java.util.List;

public class MainDataResult {

    private List<SlideBean> slide;
    private List<FanliBean> fanli;
    private List<DayBean> day;
    private List<JpBean> jp;
    /**
     * Two-level list: the outer list holds inner lists of HomegamelistsBean, so the third entry of
     * the first inner list is getHomegamelists().get(0).get(2); both the outer and the inner list
     * must be checked for null or short length before indexing.
     */
    private List<List<HomegamelistsBean>> homegamelists;
    private List<NewgameBean> newgame;
    private List<GetserverBean> getserver;
    /**
     * Same two-level shape as homegamelists, holding EditorBean entries.
     */
    private List<List<EditorBean>> editor;
    private List<GetrecommendationBean> getrecommendation;
    private List<GamestypesallBean> gamestypesall;
    private List<CouponsBean> coupons;

    /**
     * A section missing from the data is null rather than an empty list, so callers need a null
     * check before iterating any of these getters' results.
     */
    public List<SlideBean> getSlide() {
        return slide;
    }

    public List<FanliBean> getFanli() {
        return fanli;
    }

    public List<DayBean> getDay() {
        return day;
    }

    public List<JpBean> getJp() {
        return jp;
    }

    public List<List<HomegamelistsBean>> getHomegamelists() {
        return homegamelists;
    }

    public List<NewgameBean> getNewgame() {
        return newgame;
    }

    public List<GetserverBean> getGetserver() {
        return getserver;
    }

    public List<List<EditorBean>> getEditor() {
        return editor;
    }

    public List<GetrecommendationBean> getGetrecommendation() {
        return getrecommendation;
    }

    public List<GamestypesallBean> getGamestypesall() {
        return gamestypesall;
    }

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    /**
     * Slide entry with a picture string and an int gid, which stays 0 when unfilled, unlike the
     * string ids used by the other beans here.
     */
    public static class SlideBean {

        private String slide_pic;
        private int gid;

        public String getSlide_pic() {
            return slide_pic;
        }

        public int getGid() {
            return gid;
        }
    }

    /**
     * Entry with username, gamename and money, all strings; money must be parsed before any
     * arithmetic.
     */
    public static class FanliBean {

        private String username;
        private String gamename;
        private String money;

        public String getUsername() {
            return username;
        }

        public String getGamename() {
            return gamename;
        }

        public String getMoney() {
            return money;
        }
    }

    /**
     * Game entry with name, type, size, download count, picture, id and type word, all strings;
     * unlike NewgameBean it has no score, tag or fuli list.
     */
    public static class DayBean {

        private String gamename;
        private String gametype;
        private String gamesize;
        private String downloadnum;
        private String pic1;
        private String id;
        private String typeword;

        public String getGamename() {
            return gamename;
        }

        public String getGametype() {
            return gametype;
        }

        public String getGamesize() {
            return gamesize;
        }

        public String getDownloadnum() {
            return downloadnum;
        }

        public String getPic1() {
            return pic1;
        }

        public String getId() {
            return id;
        }

        public String getTypeword() {
            return typeword;
        }
    }

    /**
     * Game entry carrying a shortwelfare text and a game_tag alongside id, name, type and picture.
     */
    public static class JpBean {

        private String id;
        private String gamename;
        private String gametype;
        private String shortwelfare;
        private String pic1;
        private String game_tag;

        public String getId() {
            return id;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGametype() {
            return gametype;
        }

        public String getShortwelfare() {
            return shortwelfare;
        }

        public String getPic1() {
            return pic1;
        }

        public String getGame_tag() {
            return game_tag;
        }
    }

    /**
     * Element of the homegamelists inner lists; h5 is a string here, while LookUpHotResult and
     * LookupGameResult hold h5 as an int, so comparisons must match the type in use.
     */
    public static class HomegamelistsBean {

        private String id;
        private String h5;
        private String pic1;
        private String gamename;
        private String typeword;
        private String gamesize;
        private String downloadnum;
        private String scoreavg;
        /**
         * May be null or empty; the getter hands back this list itself.
         */
        private List<String> fuli;

        public String getId() {
            return id;
        }

        public String getH5() {
            return h5;
        }

        public String getPic1() {
            return pic1;
        }

        public String getGamename() {
            return gamename;
        }

        public String getTypeword() {
            return typeword;
        }

        public String getGamesize() {
            return gamesize;
        }

        public String getDownloadnum() {
            return downloadnum;
        }

        public String getScoreavg() {
            return scoreavg;
        }

        public List<String> getFuli() {
            return fuli;
        }
    }

    /**
     * Game entry with the same fields as EditorBean except h5, plus a game_tag; scoreavg and
     * downloadnum stay strings and need parsing for numeric sorting.
     */
    public static class NewgameBean {

        private String id;
        private String pic1;
        private String gamename;
        private String gametype;
        private String gamesize;
        private String downloadnum;
        private String scoreavg;
        private String game_tag;
        private List<String> fuli;

        public String getId() {
            return id;
        }

        public String getPic1() {
            return pic1;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGametype() {
            return gametype;
        }

        public String getGamesize() {
            return gamesize;
        }

        public String getDownloadnum() {
            return downloadnum;
        }

        public String getScoreavg() {
            return scoreavg;
        }

        public String getGame_tag() {
            return game_tag;
        }

        public List<String> getFuli() {
            return fuli;
        }
    }

    /**
     * Server entry keyed by gid rather than id; start_time is a string, so ordering by time needs
     * parsing first.
     */
    public static class GetserverBean {

        private String gid;
        private String pic1;
        private String game_tag;
        private String gamename;
        private String servername;
        private String start_time;

        public String getGid() {
            return gid;
        }

        public String getPic1() {
            return pic1;
        }

        public String getGame_tag() {
            return game_tag;
        }

        public String getGamename() {
            return gamename;
        }

        public String getServername() {
            return servername;
        }

        public String getStart_time() {
            return start_time;
        }
    }

    /**
     * Element of the editor inner lists; its fields match HomegamelistsBean except that gametype
     * takes the place of typeword.
     */
    public static class EditorBean {

        private String id;
        private String h5;
        private String pic1;
        private String gamename;
        private String gametype;
        private String gamesize;
        private String downloadnum;
        private String scoreavg;
        private List<String> fuli;

        public String getId() {
            return id;
        }

        public String getH5() {
            return h5;
        }

        public String getPic1() {
            return pic1;
        }

        public String getGamename() {
            return gamename;
        }

        public String getGametype() {
            return gametype;
        }

        public String getGamesize() {
            return gamesize;
        }

        public String getDownloadnum() {
            return downloadnum;
        }

        public String getScoreavg() {
            return scoreavg;
        }

        public List<String> getFuli() {
            return fuli;
        }
    }

    /**
     * Named group holding its own list of GamesBean, which adds a further level under
     * getrecommendation: one game is getGetrecommendation().get(i).getGames().get(j).
     */
    public static class GetrecommendationBean {

        private String name;
        private List<GamesBean> games;

        public String getName() {
            return name;
        }

        public List<GamesBean> getGames() {
            return games;
        }

        /**
         * Compact game entry with id, h5, picture, name and tag, all strings.
         */
        public static class GamesBean {

            private String id;
            private String h5;
            private String pic1;
            private String gamename;
            private String game_tag;

            public String getId() {
                return id;
            }

            public String getH5() {
                return h5;
            }

            public String getPic1() {
                return pic1;
            }

            public String getGamename() {
                return gamename;
            }

            public String getGame_tag() {
                return game_tag;
            }
        }
    }

    /**
     * Holds only a name string.
     */
    public static class GamestypesallBean {

        private String name;

        public String getName() {
            return name;
        }
    }

    /**
     * Coupon entry whose coupon_money and pay_money are strings; comparing them needs numeric
     * parsing first, since string order would rank "9" above "10".
     */
    public static class CouponsBean {

        private String coupon_money;
        private String pay_money;
        private String name;

        public String getCoupon_money() {
            return coupon_money;
        }

        public String getPay_money() {
            return pay_money;
        }

        public String getName() {
            return name;
        }
    }
}
