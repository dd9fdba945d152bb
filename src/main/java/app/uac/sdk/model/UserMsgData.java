package app.uac.sdk.model;

/**
 * Profile of the signed-in UAC user.
 */
public class UserMsgData {
    public String uid;
    public String nickName;
    public String phone;
    public String headUrl;
    public String headerUrl;
    public String wxId;
    public String qqId;
    public String wbId;
    /** 1: a password is set, 0: none yet, -1: unknown */
    public int hasPassword = -1;
    public int bindStatus;
    public int bindFlag;
}
