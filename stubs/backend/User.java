/*
 * Stand-in for the app's backend server: a user as the stand-in keeps it. The public fields carry
 * the JSON names of com.qw.commonutilslib.bean.UserDetailInfoBean, so the object itself is the
 * "data" of system/user/getInfo and the "userVo" of login.
 */
package backend;

public final class User {

    public long userId;
    public String loginName;
    public String userName;
    public String nickName;
    public String email;
    public String phonenumber;
    /** "0" male, "1" female, "2" not chosen yet (new users; the app then asks for it). */
    public String sex = "2";
    public String avatar;
    public String userNumber;
    /** "2" is VIP (UserManager.isVip); "1" is an ordinary user. */
    public String level = "1";
    public String theTerm;
    public String theTermDesc;
    /** The coin balance. */
    public long currencyNumber;
    public String currentCity;
    public long wealthValue;
    public int age;
    public String province;
    public String city;
    public String signature;
    public String tag;
    public String voiceTag;
    public String height;
    public String emotion;
    public String career;
    public String isRealname = "0";
    public boolean isAnchor;
    public String auditAvatar;
    public String auditNickName;
    public String auditSignature;
    public String tagDesc;
    public String emotionDesc;
    public int voiceLength;
    public String careerDesc;
    public boolean admin;
    public int visitorsNumber;
    public int fanNumber;
    public int attentionNumber;
    public String userOnlineStatus;
    public String userOnlineStatusDesc;
    public String paymentType;
    public String canCheckCombo = "0";
    public String imAccount;
    public String imPassword;
    public String wechat;
    public String wechatVisible = "0";
    public String superiorId;
    public String groupId;
    public long secretaryId;
    public int refreshTime;
    public boolean isPhone;
    public boolean isWx;
    public boolean isQq;
    public boolean isUnion;
    public boolean isPopup;
    public int vipType;
    public float ingotNumber;

    /** The WeChat openId this user signed in with (not sent to the app). */
    transient String openId;

    /** The last position the user's device sent with system/position/add (not sent to the app). */
    transient Double longitude;
    transient Double latitude;
}
