/*
 * Replacement for the app's server, written here from the app's request and response classes
 * (com.account.book.quanzi.api and the other api packages).
 */
package com.account.book.quanzi.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Iterator;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Logging in (by a code sent to a mobile number, by WeChat, as a tourist), the account's bindings
 * and merging, and the profile. A sent code is printed to the server's log (stdout) and is good
 * for one login or bind. The WeChat code the app hands over stands for the WeChat account itself,
 * since no WeChat service answers here. Replies take the shapes of LoginResponse
 * (LoginInfoDAO.LoginInfo), MyProfileResponse, BindMobileResponse, BindWeixinResponse,
 * AvatarListResponse and HeadImageUploadResponse.
 */
public class AccountApi {

    private static final SecureRandom RANDOM = new SecureRandom();

    // ---- codes

    /** login/mobile/sendcode {mobile, sendway}: a code for logging in by mobile. */
    public static JsonObject sendLoginCode(ApiCall call) throws ApiException {
        sendCode(call.state, mobile(call));
        return ApiCall.ok();
    }

    /** profile/bind/mobile/sendcode {mobile, sendway}: a code for binding a mobile to this user. */
    public static JsonObject sendBindCode(ApiCall call) throws ApiException {
        call.user();
        sendCode(call.state, mobile(call));
        return ApiCall.ok();
    }

    // ---- logging in

    /** login {mobile, captcha}: logs in, registering the number where no user has it yet. */
    public static JsonObject login(ApiCall call) throws ApiException {
        String mobile = mobile(call);
        takeCode(call.state, mobile, call.required("captcha"));
        ServerState.User user = byMobile(call.state, mobile);
        boolean register = user == null;
        if (register) {
            user = newUser(call.state);
            user.mobile = mobile;
            user.name = "用户" + mobile.substring(mobile.length() - 4);
        }
        return ApiCall.data(loginInfo(call, user, newToken(call.state, user), register));
    }

    /** login/weixin {code}: logs in with the WeChat account, registering it where it is new. */
    public static JsonObject loginWeixin(ApiCall call) throws ApiException {
        String weixinId = call.required("code");
        ServerState.User user = byWeixin(call.state, weixinId);
        boolean register = user == null;
        if (register) {
            user = newUser(call.state);
            setWeixin(user, weixinId);
            user.name = user.weixinNickname;
        }
        return ApiCall.data(loginInfo(call, user, newToken(call.state, user), register));
    }

    /** login/tourist: a new tourist (scope 1) with its token. */
    public static JsonObject loginTourist(ApiCall call) {
        ServerState.User user = newUser(call.state);
        user.scope = 1;
        user.name = "游客";
        return ApiCall.data(loginInfo(call, user, newToken(call.state, user), true));
    }

    /**
     * tourist/bind/mobile {mobile, captcha}: the tourist becomes a user with that number, or,
     * where a user already has it, is logged in as that user.
     */
    public static JsonObject touristBindMobile(ApiCall call) throws ApiException {
        ServerState.User tourist = call.user();
        String mobile = mobile(call);
        takeCode(call.state, mobile, call.required("captcha"));
        ServerState.User owner = byMobile(call.state, mobile);
        if (owner != null && owner != tourist) {
            return ApiCall.data(loginInfo(call, owner, newToken(call.state, owner), false));
        }
        boolean register = tourist.scope == 1;
        tourist.mobile = mobile;
        if (register) {
            tourist.scope = 0;
            tourist.name = "用户" + mobile.substring(mobile.length() - 4);
        }
        return ApiCall.data(loginInfo(call, tourist, call.token(), register));
    }

    /** tourist/bind/weixin {code}: as tourist/bind/mobile, with the WeChat account. */
    public static JsonObject touristBindWeixin(ApiCall call) throws ApiException {
        ServerState.User tourist = call.user();
        String weixinId = call.required("code");
        ServerState.User owner = byWeixin(call.state, weixinId);
        if (owner != null && owner != tourist) {
            return ApiCall.data(loginInfo(call, owner, newToken(call.state, owner), false));
        }
        boolean register = tourist.scope == 1;
        setWeixin(tourist, weixinId);
        if (register) {
            tourist.scope = 0;
            tourist.name = tourist.weixinNickname;
        }
        return ApiCall.data(loginInfo(call, tourist, call.token(), register));
    }

    /** logout: the token is no longer valid. */
    public static JsonObject logout(ApiCall call) throws ApiException {
        call.user();
        call.state.tokens.remove(call.token());
        return ApiCall.ok();
    }

    // ---- bindings

    /**
     * profile/bind/mobileV2 {mobile, captcha}: binds the number; where another user has it, the
     * reply asks for a merge of the two (needMerge, mergeData with a merge token).
     */
    public static JsonObject bindMobile(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String mobile = mobile(call);
        takeCode(call.state, mobile, call.required("captcha"));
        ServerState.User owner = byMobile(call.state, mobile);
        JsonObject data = new JsonObject();
        if (owner != null && owner != user) {
            data.addProperty("needMerge", true);
            data.add("mergeData", mergeData(call, user, owner));
        } else {
            user.mobile = mobile;
            data.addProperty("needMerge", false);
        }
        return ApiCall.data(data);
    }

    /** profile/bind/weixinV2 {code}: as bind/mobileV2, with the WeChat account. */
    public static JsonObject bindWeixin(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String weixinId = call.required("code");
        ServerState.User owner = byWeixin(call.state, weixinId);
        JsonObject data = new JsonObject();
        if (owner != null && owner != user) {
            data.addProperty("needMerge", true);
            data.add("mergeData", mergeData(call, user, owner));
        } else {
            setWeixin(user, weixinId);
            data.addProperty("needMerge", false);
            data.add("weixinInfo", weixinInfo(user));
        }
        return ApiCall.data(data);
    }

    /**
     * account/merge {mergeToken, targetUserId}: of the two users a bind found in conflict, the
     * target is kept, with the mobile and WeChat bindings of both; the other is removed and its
     * tokens and push clients pass to the kept user.
     */
    public static JsonObject merge(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        String mergeToken = call.required("mergeToken");
        String targetId = call.required("targetUserId");
        ServerState.Merge merge = call.state.merges.get(mergeToken);
        if (merge == null || !merge.userId.equals(user.id)) {
            throw new ApiException(ApiException.MERGE_EXPIRED, "合并请求已失效，请重新绑定");
        }
        String dropId;
        if (targetId.equals(merge.userId)) {
            dropId = merge.conflictUserId;
        } else if (targetId.equals(merge.conflictUserId)) {
            dropId = merge.userId;
        } else {
            throw new ApiException(ApiException.BAD_REQUEST, "只能保留合并的两个账号之一");
        }
        ServerState.User keep = call.state.users.get(targetId);
        ServerState.User drop = call.state.users.get(dropId);
        call.state.merges.remove(mergeToken);
        if (keep == null || drop == null) {
            throw new ApiException(ApiException.MERGE_EXPIRED, "合并请求已失效，请重新绑定");
        }
        if (keep.mobile == null) {
            keep.mobile = drop.mobile;
        }
        if (keep.weixinId == null) {
            keep.weixinId = drop.weixinId;
            keep.weixinNickname = drop.weixinNickname;
            keep.weixinHeadImgUrl = drop.weixinHeadImgUrl;
        }
        call.state.users.remove(dropId);
        for (Map.Entry<String, String> token : call.state.tokens.entrySet()) {
            if (token.getValue().equals(dropId)) {
                token.setValue(keep.id);
            }
        }
        for (ServerState.PushClient client : call.state.pushClients.values()) {
            if (client.userId.equals(dropId)) {
                client.userId = keep.id;
            }
        }
        for (Iterator<ServerState.Merge> it = call.state.merges.values().iterator(); it.hasNext(); ) {
            ServerState.Merge other = it.next();
            if (other.userId.equals(dropId) || other.conflictUserId.equals(dropId)) {
                it.remove();
            }
        }
        return ApiCall.ok();
    }

    /** profile/unbind/mobile: refused where the number is the user's only way to log in. */
    public static JsonObject unbindMobile(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        if (user.weixinId == null) {
            throw new ApiException(ApiException.LAST_LOGIN, "请先绑定微信，否则解绑后将无法登录");
        }
        user.mobile = null;
        return ApiCall.ok();
    }

    /** profile/unbind/weixin: refused where WeChat is the user's only way to log in. */
    public static JsonObject unbindWeixin(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        if (user.mobile == null) {
            throw new ApiException(ApiException.LAST_LOGIN, "请先绑定手机号，否则解绑后将无法登录");
        }
        user.weixinId = null;
        user.weixinNickname = null;
        user.weixinHeadImgUrl = null;
        return ApiCall.ok();
    }

    // ---- the profile

    /** profile: the user's profile (LoginInfo without the token). */
    public static JsonObject profile(ApiCall call) throws ApiException {
        return ApiCall.data(profile(call, call.user()));
    }

    /** profile/setname {name} */
    public static JsonObject setName(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        user.name = call.required("name");
        return ApiCall.ok();
    }

    /** /profile/setgender {gender}: 1 male, 2 female, 0 not told. */
    public static JsonObject setGender(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        long gender = call.requiredLong("gender");
        if (gender < 0 || gender > 2) {
            throw new ApiException(ApiException.BAD_REQUEST, "性别只能是 0、1 或 2");
        }
        user.gender = (int) gender;
        return ApiCall.ok();
    }

    /** profile/setbirthday {birthday} */
    public static JsonObject setBirthday(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        user.birthday = call.requiredLong("birthday");
        return ApiCall.ok();
    }

    /** profile/setcareer {career} */
    public static JsonObject setCareer(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        user.career = call.required("career");
        return ApiCall.ok();
    }

    /** profile/career/list: the careers the data file lists. */
    public static JsonObject careerList(ApiCall call) throws ApiException {
        call.user();
        return ApiCall.data(call.state.careers);
    }

    /**
     * profile/update {name, avatarId}: the name where one is sent, and the preset avatar where
     * avatarId is sent; an avatar marked needvip only for a VIP user.
     */
    public static JsonObject update(ApiCall call) throws ApiException {
        ServerState.User user = call.user();
        ServerState.Avatar avatar = null;
        if (call.param("avatarId") != null) {
            long avatarId = call.requiredLong("avatarId");
            for (ServerState.AvatarCategory category : call.state.avatarCategories) {
                for (ServerState.Avatar a : category.avatars) {
                    if (a.id == avatarId) {
                        avatar = a;
                    }
                }
            }
            if (avatar == null) {
                throw new ApiException(ApiException.NOT_FOUND, "没有这个头像");
            }
            if (avatar.needvip && user.vipState != 1) {
                throw new ApiException(ApiException.FORBIDDEN, "该头像为会员专享");
            }
        }
        String name = call.param("name");
        if (name != null && !name.trim().isEmpty()) {
            user.name = name.trim();
        }
        if (avatar != null) {
            user.avatarId = avatar.id;
            user.avatar = avatar.url;
            user.avatar230 = avatar.url230;
        }
        return ApiCall.ok();
    }

    /** profile/avatar/list: the preset avatars by category. */
    public static JsonObject avatarList(ApiCall call) throws ApiException {
        call.user();
        JsonArray categories = new JsonArray();
        for (ServerState.AvatarCategory category : call.state.avatarCategories) {
            JsonArray avatars = new JsonArray();
            for (ServerState.Avatar avatar : category.avatars) {
                JsonObject a = new JsonObject();
                a.addProperty("id", avatar.id);
                a.addProperty("name", avatar.name);
                a.addProperty("url", call.absolute(avatar.url));
                a.addProperty("url230", call.absolute(avatar.url230));
                a.addProperty("needvip", avatar.needvip);
                avatars.add(a);
            }
            JsonObject c = new JsonObject();
            c.addProperty("category", category.category);
            c.add("avatars", avatars);
            categories.add(c);
        }
        return ApiCall.data(categories);
    }

    /** profile/avatar/upload, multipart with the image in part "file": it becomes the avatar. */
    public static JsonObject avatarUpload(ApiCall call) throws ApiException, IOException {
        ServerState.User user = call.user();
        ApiCall.FilePart file = call.file("file");
        if (file == null || file.data.length == 0) {
            throw new ApiException(ApiException.BAD_REQUEST, "缺少图片 file");
        }
        String imageId = randomHex(16);
        File target = call.uploadFile(imageId);
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), file.data);
        ServerState.Upload upload = new ServerState.Upload();
        upload.userId = user.id;
        upload.contentType = file.contentType != null ? file.contentType : "application/octet-stream";
        upload.fileName = file.fileName;
        upload.uploadedAt = System.currentTimeMillis();
        call.state.uploads.put(imageId, upload);
        user.avatarId = 0;
        user.avatar = "image/" + imageId;
        user.avatar230 = user.avatar;
        JsonObject data = new JsonObject();
        data.addProperty("url", call.absolute(user.avatar));
        return ApiCall.data(data);
    }

    /**
     * image/{id}: an uploaded image, or a preset avatar (avatar-N, drawn here as a disc of its own
     * colour; ?size=230 for the small one).
     */
    public static JsonObject image(ApiCall call) throws ApiException, IOException {
        String id = call.pathParam("id");
        if (id.startsWith("avatar-")) {
            int n;
            try {
                n = Integer.parseInt(id.substring(7));
            } catch (NumberFormatException e) {
                throw new ApiException(ApiException.NOT_FOUND, "没有这张图片");
            }
            int size = "230".equals(call.param("size")) ? 230 : 460;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.getHSBColor((n * 0.137f) % 1f, 0.45f, 0.95f));
            g.fillOval(0, 0, size, size);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            QuanZiServer.sendBytes(call, "image/png", png.toByteArray());
            return null;
        }
        ServerState.Upload upload = call.state.uploads.get(id);
        File file = call.uploadFile(id);
        if (upload == null || !file.isFile()) {
            throw new ApiException(ApiException.NOT_FOUND, "没有这张图片");
        }
        QuanZiServer.sendBytes(call, upload.contentType, Files.readAllBytes(file.toPath()));
        return null;
    }

    /** qrcode {text}: the QR code of the text (an invite link), drawn with ZXing as a PNG. */
    public static JsonObject qrcode(ApiCall call) throws ApiException, IOException {
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(call.required("text"), BarcodeFormat.QR_CODE, 400, 400);
        } catch (WriterException e) {
            throw new ApiException(ApiException.BAD_REQUEST, "不能生成二维码");
        }
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        QuanZiServer.sendBytes(call, "image/png", png.toByteArray());
        return null;
    }

    /** The URL at which this server draws the QR code of the link. */
    static String qrcodeUrl(ApiCall call, String link) {
        return call.baseUrl() + "qrcode?text=" + URLEncoder.encode(link, StandardCharsets.UTF_8);
    }

    // ---- shapes of the replies

    /** The user as LoginInfoDAO.LoginInfo, without token and register. */
    static JsonObject profile(ApiCall call, ServerState.User user) {
        JsonObject info = new JsonObject();
        info.addProperty("id", user.id);
        info.addProperty("name", user.name);
        info.addProperty("mobile", user.mobile);
        info.addProperty("avatar", call.absolute(user.avatar));
        info.addProperty("avatar230", call.absolute(user.avatar230));
        info.addProperty("avatarId", user.avatarId);
        info.addProperty("gender", user.gender);
        info.addProperty("birthday", user.birthday);
        info.addProperty("career", user.career);
        info.addProperty("scope", user.scope);
        info.addProperty("isWeixinBind", user.weixinId != null);
        if (user.weixinId != null) {
            info.add("weixinInfo", weixinInfo(user));
        }
        JsonObject vip = new JsonObject();
        vip.addProperty("state", user.vipState);
        vip.addProperty("startTime", user.vipStartTime);
        vip.addProperty("expireTime", user.vipExpireTime);
        info.add("vipInfo", vip);
        return info;
    }

    private static JsonObject loginInfo(ApiCall call, ServerState.User user, String token, boolean register) {
        JsonObject info = profile(call, user);
        info.addProperty("token", token);
        info.addProperty("register", register);
        // loading sends a user whose personal books or accounts are kept here to their download.
        PersonalApi.Personal personal = PersonalApi.state(call.state).users.get(user.id);
        boolean loading = personal != null && !personal.accounts.isEmpty();
        for (PersonalApi.PersonalBook book : PersonalApi.state(call.state).books.values()) {
            loading |= book.detail != null && PersonalApi.canRead(book, user);
        }
        info.addProperty("loading", loading);
        QuanZiServer.log("user " + user.id + " logged in" + (register ? " (new)" : ""));
        return info;
    }

    private static JsonElement weixinInfo(ServerState.User user) {
        JsonObject weixin = new JsonObject();
        weixin.addProperty("nickname", user.weixinNickname);
        weixin.addProperty("headImgUrl", user.weixinHeadImgUrl);
        return weixin;
    }

    /** BindMobileResponse.MergeData: both users and the token account/merge takes. */
    private static JsonObject mergeData(ApiCall call, ServerState.User user, ServerState.User owner) {
        ServerState.Merge merge = new ServerState.Merge();
        merge.userId = user.id;
        merge.conflictUserId = owner.id;
        String mergeToken = randomHex(16);
        call.state.merges.put(mergeToken, merge);
        JsonObject data = new JsonObject();
        data.add("currentUser", mergeUser(call, user));
        data.add("conflictUser", mergeUser(call, owner));
        data.addProperty("mergeToken", mergeToken);
        return data;
    }

    private static JsonObject mergeUser(ApiCall call, ServerState.User user) {
        JsonObject u = new JsonObject();
        u.addProperty("id", user.id);
        u.addProperty("name", user.name);
        u.addProperty("avatar", call.absolute(user.avatar230));
        u.addProperty("mobile", user.mobile);
        if (user.weixinId != null) {
            u.add("weixinInfo", weixinInfo(user));
        }
        return u;
    }

    // ---- state

    private static String mobile(ApiCall call) throws ApiException {
        String mobile = call.required("mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiException(ApiException.BAD_REQUEST, "请正确填写手机号");
        }
        return mobile;
    }

    private static void sendCode(ServerState state, String mobile) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        state.codes.put(mobile, code);
        QuanZiServer.log("code for " + mobile + ": " + code);
    }

    /** The code last sent to the number, used up here; any other is refused. */
    private static void takeCode(ServerState state, String mobile, String captcha) throws ApiException {
        String code = state.codes.get(mobile);
        if (code == null || !code.equals(captcha)) {
            throw new ApiException(ApiException.WRONG_CAPTCHA, "验证码错误");
        }
        state.codes.remove(mobile);
    }

    private static ServerState.User newUser(ServerState state) {
        ServerState.User user = new ServerState.User();
        user.id = String.valueOf(state.nextId++);
        user.createdAt = System.currentTimeMillis();
        state.users.put(user.id, user);
        return user;
    }

    private static void setWeixin(ServerState.User user, String weixinId) {
        user.weixinId = weixinId;
        user.weixinNickname = "微信用户" + user.id;
    }

    private static String newToken(ServerState state, ServerState.User user) {
        String token = randomHex(16);
        state.tokens.put(token, user.id);
        return token;
    }

    private static ServerState.User byMobile(ServerState state, String mobile) {
        for (ServerState.User user : state.users.values()) {
            if (mobile.equals(user.mobile)) {
                return user;
            }
        }
        return null;
    }

    private static ServerState.User byWeixin(ServerState state, String weixinId) {
        for (ServerState.User user : state.users.values()) {
            if (weixinId.equals(user.weixinId)) {
                return user;
            }
        }
        return null;
    }

    static String randomHex(int bytes) {
        byte[] data = new byte[bytes];
        RANDOM.nextBytes(data);
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
