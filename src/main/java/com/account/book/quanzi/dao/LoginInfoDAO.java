/*
 * Stores the signed-in user's LoginInfo in a private app file and caches the last record read or
 * written in a static field shared by all instances. Writing also hands the record to a
 * FileOperationUtils bound to the same file name, then serializes it, inverts every byte with ~
 * and writes the result; reading inverts again before deserializing, which restores the original
 * bytes. The app's version code is read once in the constructor and stamped into every record
 * written. clearLoginInfo drops both the cached object and the file.
 */
package com.account.book.quanzi.dao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.account.book.quanzi.utils.FileOperationUtils;
import com.account.book.quanzi.utils.PhoneAndEmailUtil;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class LoginInfoDAO {
    private static final String LOGIN_FILE_NAME = "infos.obj"; // 登陆信息文件路径
    public static final String SERVICE_NAME = "com.account.book.services.mDao.login";
    public static final int TOURIST = 1;
    private Context mContext = null;
    private FileOperationUtils<LoginInfo> fileOperationUtils;
    /**
     * Static, so once one instance reads or writes a record, every instance in the process returns
     * that same object.
     */
    private static LoginInfo mLoginInfo = null;
    /**
     * Stays 0, and the name null, if the package lookup fails.
     */
    private int mVersionCode;
    private String mVersionName;

    public LoginInfoDAO(Context context) {
        mContext = context;
        fileOperationUtils = new FileOperationUtils<LoginInfo>(mContext, LOGIN_FILE_NAME);
        //获取版本号
        PackageManager manager = mContext.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            mVersionCode = info.versionCode;
            mVersionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void clearLoginInfo() {
        mLoginInfo = null;
        // The result is ignored, so clearing when no file exists is harmless.
        mContext.deleteFile(LOGIN_FILE_NAME);
    }

    /**
     * Returns the cache when set; otherwise null when the file is missing or any step of reading
     * or deserializing fails. A missing file is checked again on every call, because nothing is
     * cached in that case.
     */
    public LoginInfo getLoginInfo() {
        if (mLoginInfo != null) {
            return mLoginInfo;
        } else {
            try {
                File f = new File(mContext.getFilesDir(), LOGIN_FILE_NAME);

                if (f.exists()) {
                    FileInputStream is = mContext.openFileInput(LOGIN_FILE_NAME);
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] bytes = new byte[1024];
                    int num = 0;
                    try {
                        // read returns -1 at end of stream, which ends the loop.
                        while ((num = is.read(bytes)) > 0) {
                            for (int i = 0; i < num; i++) {
                                // ~ yields an int and write keeps its low 8 bits, so each byte is
                                // flipped, for example 0x0F becomes 0xF0; flipping twice gives the
                                // original byte back, which is why read and write use the same
                                // step.
                                baos.write(~bytes[i]); // 取反
                            }
                        }
                    } finally {
                        is.close();
                    }
                    ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(baos.toByteArray()));
                    mLoginInfo = (LoginInfo) oin.readObject();
                    // A record with no avatar230 takes avatar instead; the filled value lives only
                    // in memory until the record is written again.
                    if (mLoginInfo.avatar230 == null){
                        mLoginInfo.avatar230 = mLoginInfo.avatar;
                    }
                    oin.close();
                }
                return mLoginInfo;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Null is ignored. versionCode is set on the caller's own object before it is serialized, and
     * the cache is updated only after the file write completes; an IOException leaves the previous
     * cache in place.
     */
    public void writeLoginInfo(LoginInfo info) {
        if (info == null) {
            return;
        }
        try {
            fileOperationUtils.writeToFile(info);

            info.versionCode = mVersionCode;
            ByteArrayOutputStream byteArray = new ByteArrayOutputStream();
            ObjectOutputStream oout = new ObjectOutputStream(byteArray);
            oout.writeObject(info);
            byte[] bytes = byteArray.toByteArray();
            oout.close();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // MODE_PRIVATE replaces the file's whole content rather than appending.
            FileOutputStream os = mContext.openFileOutput(LOGIN_FILE_NAME, Context.MODE_PRIVATE);
            for (int i = 0; i < bytes.length; i++) {
                baos.write(~bytes[i]); // 取反
            }
            os.write(baos.toByteArray());
            baos.close();
            os.flush();
            os.close();
            mLoginInfo = info; // 缓存最新的数据
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The SerializedName annotations map JSON keys for Gson, while the fixed serialVersionUID lets
     * Java serialization read stored files as long as the fields stay compatible.
     */
    public static class LoginInfo implements Serializable {

        private static final long serialVersionUID = -19536430282800L;
        @SerializedName("id")
        public String id;

        @SerializedName("avatar")
        public String avatar;

        @SerializedName("avatar230")
        public String avatar230;

        @SerializedName("avatarId")
        public int avatarId;

        @SerializedName("name")
        public String name;

        @SerializedName("mobile")
        public String mobile;

        public transient String mobileStr; // 字符串缓存，不序列化

        @SerializedName("token")
        public String token;

        @SerializedName("loading")
        public boolean loading;

        /**
         * The JSON key gender lands in the field sex.
         */
        @SerializedName("gender")
        public int sex;

        @SerializedName("birthday")
        public long birthday;

        @SerializedName("career")
        public String career;

        @SerializedName("register")
        public boolean register;

        @SerializedName("scope")
        public int scope;

        @SerializedName("isWeixinBind")  // 是否绑定微信
        public boolean isWeixinBind;

        // 微信登录时候返回的内容
        @SerializedName("weixinInfo")
        public WeixinInfo weixinInfo = new WeixinInfo();

        // VIP状态和时间信息
        @SerializedName("vipInfo")
        public VIPInfo vipInfo = new VIPInfo();

        // 微信信息
        public static class WeixinInfo implements Serializable {

            public String nickname;

            public String headImgUrl;
        }

        public static class VIPInfo implements Serializable{
            public int state;

            public String startTime;

            public String expireTime;
        }

        /**
         * Reads from weixinInfo, which must not be null.
         */
        public String getNickName() {
            return weixinInfo.nickname;
        }

        public String getHeadImgUrl() {
            return weixinInfo.headImgUrl;
        }

        /**
         * Null or empty mobile gives null; otherwise the extracted number is computed once and
         * cached in the transient field, so a deserialized record recomputes it; if extraction
         * yields nothing, the raw mobile string is returned.
         */
        public String getMobileStr() {
            if (TextUtils.isEmpty(mobile)) {
                return null;
            }
            if (mobileStr == null) {
                mobileStr = PhoneAndEmailUtil.extractPhoneNumber(mobile);
            }

            if (TextUtils.isEmpty(mobileStr)) {
                return mobile;
            }
            return mobileStr;
        }

        /**
         * Filled by writeLoginInfo from the package info; it has no SerializedName, so Gson uses
         * the field name as is.
         */
        public int versionCode;
    }
}
