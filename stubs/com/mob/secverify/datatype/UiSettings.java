/*
 * Holds how the auth page looks as plain fields, which the nested Builder fills through chained
 * setters. build() hands back the very instance the Builder has been filling, not a copy, so a
 * setter called on the Builder after build() still changes that settings object.
 * SecVerify.setUiSettings keeps the built object and getUiSettings returns it. Any field that was
 * never set keeps Java's zero or false, or the text given in its declaration.
 */
package com.mob.secverify.datatype;

/**
 * Stand-in for the SecVerify one-tap sign-in SDK (not available here): how the auth page looks.
 * Colours, drawables and strings are resource ids. A size or offset is a dimension resource id,
 * or, when the value is not a resource id (below 0x01000000), a number of dp (sp for text sizes);
 * the "OffsetBottomY" values are distances from the bottom of the page. 0 means "not set".
 */
public class UiSettings {
    private int agreementUncheckHintType;
    private int navColorId;
    private boolean navTransparent;
    private boolean navHidden;
    private int backgroundImgId;
    private int navCloseImgId;
    private boolean navCloseImgHidden;
    private int logoImgId;
    private boolean logoHidden;
    private int logoWidth;
    private int logoHeight;
    private int numberColorId;
    private int numberSizeId;
    private int numberOffsetBottomY;
    private int switchAccColorId;
    private int switchAccTextSize;
    private boolean switchAccHidden;
    private int switchAccOffsetBottomY;
    private int loginBtnImgId;
    private String loginBtnTextId = "本机号码一键登录";
    private int loginBtnTextColorId;
    private int loginBtnTextSize;
    private int loginBtnWidth;
    private int loginBtnHeight;
    private int loginBtnOffsetBottomY;
    private boolean checkboxHidden;
    private int checkboxImgId;
    private boolean checkboxDefaultState = false;
    private int agreementColorId;
    private int agreementTextSize;
    private boolean agreementHidden;
    private int cusAgreementNameId1;
    private String cusAgreementUrl1;
    private int cusAgreementNameId2;
    private String cusAgreementUrl2;
    private int agreementBaseTextColorId;
    private int agreementOffsetX;
    private int agreementOffsetRightX;
    private int agreementOffsetBottomY;
    private boolean sloganHidden;
    private int sloganTextColor;
    private int sloganTextSize;
    private int sloganOffsetY;
    private boolean immersiveTheme;
    private boolean immersiveStatusTextColorBlack;
    private String agreementUncheckHintText = "请阅读并勾选隐私协议";
    private String agreementTextStart = "登录即同意";
    private String agreementTextEnd = "并授权获取本机号码";
    private String agreementCmccText = "《中国移动认证服务协议》";
    private String agreementCuccText = "《中国联通认证服务协议》";
    private String agreementCtccText = "《中国电信认证服务协议》";

    private UiSettings() {
    }

    public int getNavColorId() {
        return navColorId;
    }

    public boolean isNavTransparent() {
        return navTransparent;
    }

    public boolean isNavHidden() {
        return navHidden;
    }

    public int getBackgroundImgId() {
        return backgroundImgId;
    }

    public int getNavCloseImgId() {
        return navCloseImgId;
    }

    public boolean isNavCloseImgHidden() {
        return navCloseImgHidden;
    }

    public int getLogoImgId() {
        return logoImgId;
    }

    public boolean isLogoHidden() {
        return logoHidden;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getNumberColorId() {
        return numberColorId;
    }

    public int getNumberSizeId() {
        return numberSizeId;
    }

    public int getNumberOffsetBottomY() {
        return numberOffsetBottomY;
    }

    public int getSwitchAccColorId() {
        return switchAccColorId;
    }

    public int getSwitchAccTextSize() {
        return switchAccTextSize;
    }

    public boolean isSwitchAccHidden() {
        return switchAccHidden;
    }

    public int getSwitchAccOffsetBottomY() {
        return switchAccOffsetBottomY;
    }

    public int getLoginBtnImgId() {
        return loginBtnImgId;
    }

    public String getLoginBtnTextId() {
        return loginBtnTextId;
    }

    public int getLoginBtnTextColorId() {
        return loginBtnTextColorId;
    }

    public int getLoginBtnTextSize() {
        return loginBtnTextSize;
    }

    public int getLoginBtnWidth() {
        return loginBtnWidth;
    }

    public int getLoginBtnHeight() {
        return loginBtnHeight;
    }

    public int getLoginBtnOffsetBottomY() {
        return loginBtnOffsetBottomY;
    }

    public boolean isCheckboxHidden() {
        return checkboxHidden;
    }

    public int getCheckboxImgId() {
        return checkboxImgId;
    }

    public boolean isCheckboxDefaultState() {
        return checkboxDefaultState;
    }

    public int getAgreementColorId() {
        return agreementColorId;
    }

    public int getAgreementTextSize() {
        return agreementTextSize;
    }

    public boolean isAgreementHidden() {
        return agreementHidden;
    }

    public int getCusAgreementNameId1() {
        return cusAgreementNameId1;
    }

    public String getCusAgreementUrl1() {
        return cusAgreementUrl1;
    }

    public int getCusAgreementNameId2() {
        return cusAgreementNameId2;
    }

    public String getCusAgreementUrl2() {
        return cusAgreementUrl2;
    }

    public int getAgreementBaseTextColorId() {
        return agreementBaseTextColorId;
    }

    public int getAgreementOffsetX() {
        return agreementOffsetX;
    }

    public int getAgreementOffsetRightX() {
        return agreementOffsetRightX;
    }

    public int getAgreementOffsetBottomY() {
        return agreementOffsetBottomY;
    }

    public boolean isSloganHidden() {
        return sloganHidden;
    }

    public int getSloganTextColor() {
        return sloganTextColor;
    }

    public int getSloganTextSize() {
        return sloganTextSize;
    }

    public int getSloganOffsetY() {
        return sloganOffsetY;
    }

    public String getAgreementUncheckHintText() {
        return agreementUncheckHintText;
    }

    public String getAgreementTextStart() {
        return agreementTextStart;
    }

    public String getAgreementTextEnd() {
        return agreementTextEnd;
    }

    public String getAgreementCmccText() {
        return agreementCmccText;
    }

    public String getAgreementCuccText() {
        return agreementCuccText;
    }

    public String getAgreementCtccText() {
        return agreementCtccText;
    }

    public static class Builder {
        private final UiSettings s = new UiSettings();

        public Builder setAgreementUncheckHintType(int value) {
            s.agreementUncheckHintType = value;
            return this;
        }

        public Builder setNavColorId(int value) {
            s.navColorId = value;
            return this;
        }

        public Builder setNavTransparent(boolean value) {
            s.navTransparent = value;
            return this;
        }

        public Builder setNavHidden(boolean value) {
            s.navHidden = value;
            return this;
        }

        public Builder setBackgroundImgId(int value) {
            s.backgroundImgId = value;
            return this;
        }

        public Builder setNavCloseImgId(int value) {
            s.navCloseImgId = value;
            return this;
        }

        public Builder setNavCloseImgHidden(boolean value) {
            s.navCloseImgHidden = value;
            return this;
        }

        public Builder setLogoImgId(int value) {
            s.logoImgId = value;
            return this;
        }

        public Builder setLogoHidden(boolean value) {
            s.logoHidden = value;
            return this;
        }

        public Builder setLogoWidth(int value) {
            s.logoWidth = value;
            return this;
        }

        public Builder setLogoHeight(int value) {
            s.logoHeight = value;
            return this;
        }

        public Builder setNumberColorId(int value) {
            s.numberColorId = value;
            return this;
        }

        public Builder setNumberSizeId(int value) {
            s.numberSizeId = value;
            return this;
        }

        public Builder setNumberOffsetBottomY(int value) {
            s.numberOffsetBottomY = value;
            return this;
        }

        public Builder setSwitchAccColorId(int value) {
            s.switchAccColorId = value;
            return this;
        }

        public Builder setSwitchAccTextSize(int value) {
            s.switchAccTextSize = value;
            return this;
        }

        public Builder setSwitchAccHidden(boolean value) {
            s.switchAccHidden = value;
            return this;
        }

        public Builder setSwitchAccOffsetBottomY(int value) {
            s.switchAccOffsetBottomY = value;
            return this;
        }

        public Builder setLoginBtnImgId(int value) {
            s.loginBtnImgId = value;
            return this;
        }

        public Builder setLoginBtnTextId(String value) {
            s.loginBtnTextId = value;
            return this;
        }

        public Builder setLoginBtnTextColorId(int value) {
            s.loginBtnTextColorId = value;
            return this;
        }

        public Builder setLoginBtnTextSize(int value) {
            s.loginBtnTextSize = value;
            return this;
        }

        public Builder setLoginBtnWidth(int value) {
            s.loginBtnWidth = value;
            return this;
        }

        public Builder setLoginBtnHeight(int value) {
            s.loginBtnHeight = value;
            return this;
        }

        public Builder setLoginBtnOffsetBottomY(int value) {
            s.loginBtnOffsetBottomY = value;
            return this;
        }

        public Builder setCheckboxHidden(boolean value) {
            s.checkboxHidden = value;
            return this;
        }

        public Builder setCheckboxImgId(int value) {
            s.checkboxImgId = value;
            return this;
        }

        public Builder setCheckboxDefaultState(boolean value) {
            s.checkboxDefaultState = value;
            return this;
        }

        public Builder setAgreementColorId(int value) {
            s.agreementColorId = value;
            return this;
        }

        public Builder setAgreementTextSize(int value) {
            s.agreementTextSize = value;
            return this;
        }

        public Builder setAgreementHidden(boolean value) {
            s.agreementHidden = value;
            return this;
        }

        public Builder setCusAgreementNameId1(int value) {
            s.cusAgreementNameId1 = value;
            return this;
        }

        public Builder setCusAgreementUrl1(String value) {
            s.cusAgreementUrl1 = value;
            return this;
        }

        public Builder setCusAgreementNameId2(int value) {
            s.cusAgreementNameId2 = value;
            return this;
        }

        public Builder setCusAgreementUrl2(String value) {
            s.cusAgreementUrl2 = value;
            return this;
        }

        public Builder setAgreementBaseTextColorId(int value) {
            s.agreementBaseTextColorId = value;
            return this;
        }

        public Builder setAgreementOffsetX(int value) {
            s.agreementOffsetX = value;
            return this;
        }

        public Builder setAgreementOffsetRightX(int value) {
            s.agreementOffsetRightX = value;
            return this;
        }

        public Builder setAgreementOffsetBottomY(int value) {
            s.agreementOffsetBottomY = value;
            return this;
        }

        public Builder setSloganHidden(boolean value) {
            s.sloganHidden = value;
            return this;
        }

        public Builder setSloganTextColor(int value) {
            s.sloganTextColor = value;
            return this;
        }

        public Builder setSloganTextSize(int value) {
            s.sloganTextSize = value;
            return this;
        }

        public Builder setSloganOffsetY(int value) {
            s.sloganOffsetY = value;
            return this;
        }

        public Builder setImmersiveTheme(boolean value) {
            s.immersiveTheme = value;
            return this;
        }

        public Builder setImmersiveStatusTextColorBlack(boolean value) {
            s.immersiveStatusTextColorBlack = value;
            return this;
        }

        public Builder setAgreementUncheckHintText(String value) {
            s.agreementUncheckHintText = value;
            return this;
        }

        public Builder setAgreementTextStart(String value) {
            s.agreementTextStart = value;
            return this;
        }

        public Builder setAgreementTextEnd(String value) {
            s.agreementTextEnd = value;
            return this;
        }

        public Builder setAgreementCmccText(String value) {
            s.agreementCmccText = value;
            return this;
        }

        public Builder setAgreementCuccText(String value) {
            s.agreementCuccText = value;
            return this;
        }

        public Builder setAgreementCtccText(String value) {
            s.agreementCtccText = value;
            return this;
        }

        public UiSettings build() {
            return s;
        }
    }
}
