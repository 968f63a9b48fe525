/*
 * Home page response: an int retCode, unlike the string retCode of the other responses here, a
 * retInfo string and a list of VoiceHomeItem cards. Each card carries a type, a keyId and four
 * section fields, any of which may be null; this class does not decide which one a given type
 * uses.
 */
package com.norvorio.home.bean;

import java.util.List;

public class VoiceHomeBean {
    private int retCode;
    private String retInfo;
    private List<VoiceHomeItem> result;

    public int getRetCode() {
        return retCode;
    }

    public String getRetInfo() {
        return retInfo;
    }

    public List<VoiceHomeItem> getResult() {
        return result;
    }

    public static class VoiceHomeItem {
        private int type;
        private int keyId;
        private VoiceJpBangdan jpBangdan;
        private JpLimitFreeBangdanVOBean jpLimitFreeBangdanVO;
        private JpSpecialBangdanVOBean jpSpecialBangdanVO;
        private JpBannerPositionBean jpBannerPosition;

        public int getType() {
            return type;
        }

        /**
         * type and jpBangdan are the only card fields with setters; VoiceItemChangeBean's result
         * has the same VoiceJpBangdan type, so it can be put into a card with setJpBangdan.
         */
        public void setType(int type) {
            this.type = type;
        }

        public int getKeyId() {
            return keyId;
        }

        public VoiceJpBangdan getJpBangdan() {
            return jpBangdan;
        }

        public void setJpBangdan(VoiceJpBangdan jpBangdan) {
            this.jpBangdan = jpBangdan;
        }

        public JpLimitFreeBangdanVOBean getJpLimitFreeBangdanVO() {
            return jpLimitFreeBangdanVO;
        }

        public JpSpecialBangdanVOBean getJpSpecialBangdanVO() {
            return jpSpecialBangdanVO;
        }

        public JpBannerPositionBean getJpBannerPosition() {
            return jpBannerPosition;
        }
    }
}
