// Stand-in for the WeChat OpenSDK's answer: its command type and error code (0 is success).
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    public static final String ERR_CODE = "err_code";
    public int errCode;
    private final int type;

    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    public int getType() {
        return type;
    }
}
