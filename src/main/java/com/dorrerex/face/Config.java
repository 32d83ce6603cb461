/*
 * Static face SDK settings: the license ID and file name passed to SDK initialization, plus a face
 * group ID.
 */
package com.dorrerex.face;

public class Config {
    // 离线授权的licenseID及授权文件名
    public static String licenseID = "YOUR_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";

    // 人脸注册到人脸库的组ID，例如：user
    public static String groupID = "替换为你的人脸组groupID";

}
