package app.uac.sdk.model;

import java.util.List;

/**
 * Answer of the UAC server: result code (0 = success), message and the fields the calls return.
 */
public class ApiResponse {
    public int code = -1;
    public String message;
    public String token;
    public String uid;
    public String nickName;
    public String phone;
    public String headerUrl;
    public String wxId;
    public String qqId;
    public String wbId;
    public int hasPassword = -1;
    public int bindStatus;
    public int bindFlag;
    public List<DeviceItem> devices;
}
