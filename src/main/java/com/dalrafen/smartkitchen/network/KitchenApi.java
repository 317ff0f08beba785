/*
 * Wraps each REST call of the Java screens in one static method, all sharing the same private
 * plumbing. params() builds an ordered map that always starts with a token; get() puts it in the
 * query string and post() sends it as a url-encoded form. send() enqueues the request on one
 * shared OkHttpClient, and deliver() moves the outcome from OkHttp's threads to the main thread,
 * dropping it if the call was cancelled. typed() wraps a callback so that the code is checked and
 * the data read with Gson before the caller sees it.
 */
package com.dalrafen.smartkitchen.network;

import android.os.Handler;
import android.os.Looper;

import com.dalrafen.smartkitchen.KitchenDiaryApplication;
import com.dalrafen.smartkitchen.bean.ACPBean;
import com.dalrafen.smartkitchen.bean.CookbookAcpBean;
import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.bean.CookbookDraftBean;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.RecipeResponse;
import com.dalrafen.smartkitchen.bean.WechatTopic;
import com.dalrafen.smartkitchen.utils.AppConfig;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * The app's calls to its server. Each call sends its parameters, with the login token the app
 * stores ("device_token") unless the method is given a token, to a path under
 * AppConfig.getServerUrl(): reads as GET, changes as a POSTed form. The answer reaches the
 * callback on the main thread: as its body text, whatever its code, or for a typed result as the
 * bean read from it. onError means no answer (no connection, an HTTP error), and for a typed
 * result also an answer whose code is not 0.
 */
public class KitchenApi {

    /**
     * A request ends in result or onError, run on the main thread, unless it was cancelled first.
     */
    public interface ResultCallback<T> {
        void result(T t);

        void onError();
    }

    /**
     * One client for every call here, so all requests share its connection and thread pools.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * Shared Gson for reading typed answers and writing the JSON arrays of commands, timelines and
     * pictures.
     */
    private static final Gson GSON = new Gson();

    // ---- account and profile ----

    /** GET api/user/account: {code, phone} of the logged-in account. */
    public static void getPhoneEmailByToken(String token, ResultCallback<String> callback) {
        get("api/user/account", params("token", token), callback);
    }

    /** POST api/account/code: sends a check code to the account (type 639 phone, 657 e-mail). */
    public static void sendCheckCode(int type, String account, ResultCallback<String> callback) {
        // The stored token goes along too, since params() always starts with it.
        post("api/account/code", params("type", String.valueOf(type), "account", account), callback);
    }

    /** POST api/account/code/check: code 0 when the code is the one last sent to the account. */
    public static void checkVerificationCode(String account, String code, ResultCallback<String> callback) {
        // The raw body is passed on, so the answer's code, not onError, tells the caller whether
        // the code matched.
        post("api/account/code/check", params("account", account, "code", code), callback);
    }

    /** POST api/account: the "action" (register, login, modify) with its fields. */
    public static void changeAccount(Map<String, String> data, ResultCallback<String> callback) {
        // params() first, then the caller's map, so a "token" key in data replaces the stored one
        // while keeping first place in the form.
        Map<String, String> params = params();
        params.putAll(data);
        post("api/account", params, callback);
    }

    /**
     * GET api/user/info: {code, data:{nickname, headimgurl, gender, birthday, desc, profession}}.
     * The screens read its data at once, so an answer without it (code not 0) is onError.
     */
    public static void getUserInfoNew2(String openId, String token, ResultCallback<String> callback) {
        get("api/user/info", params("openid", openId, "token", token), typed(new ResultCallback<JsonObject>() {
            @Override
            public void result(JsonObject answer) {
                // The checked answer is turned back into text, so the screen still parses it
                // itself but only ever sees answers whose code was 0.
                callback.result(answer.toString());
            }

            @Override
            public void onError() {
                // Reached for no answer, an unreadable answer, or a code other than 0.
                callback.onError();
            }
        }, JsonObject.class, true));
    }

    /** POST api/user/info; sex is 1 or 2. */
    public static void changeUserData(String token, String name, String avatar, String birthday, String desc,
                                      String sex, String profession, ResultCallback<String> callback) {
        // A null field is left out of the form, so only the fields given are sent; passing null
        // for avatar sends no headimgurl.
        post("api/user/info", params("token", token, "nickname", name, "headimgurl", avatar, "birthday", birthday,
                "desc", desc, "gender", sex, "profession", profession), callback);
    }

    /** GET api/user/check: {code, result}, result true while the user has not picked tags. */
    public static void checkIsNewUser2(String token, String key, ResultCallback<String> callback) {
        get("api/user/check", params("token", token, "key", key), callback);
    }

    /** GET api/tags: {code, data:[{id, name, image}]}, every tag. */
    public static void getUserTags(String token, ResultCallback<String> callback) {
        get("api/tags", params("token", token), callback);
    }

    /** GET api/user/tags: the tags the user picked, as getUserTags. */
    public static void getUserPickedTags(String token, ResultCallback<String> callback) {
        get("api/user/tags", params("token", token), callback);
    }

    /** POST api/user/tags: the picked tag ids as a JSON array, e.g. "[3,7]". */
    public static void createUserTag(String idsJson, String token, ResultCallback<String> callback) {
        // A given token replaces the stored one; a null token leaves the stored one in place, as
        // params() skips null values.
        post("api/user/tags", params("ids", idsJson, "token", token), callback);
    }

    /** POST api/user/liveness: the user is active now. */
    public static void pushLiveness(String token, ResultCallback<String> callback) {
        post("api/user/liveness", params("token", token), callback);
    }

    /** POST api/user/acp_permission: action "allow" or "unallow" others to edit my programs. */
    public static void allowEditAcp(String token, String action, ResultCallback<String> callback) {
        post("api/user/acp_permission", params("token", token, "action", action), callback);
    }

    /** GET api/user/acp_permission: {code, permission}. */
    public static void getAcpEditPermission(String token, ResultCallback<String> callback) {
        get("api/user/acp_permission", params("token", token), callback);
    }

    /** POST api/share/card: counts a share card opened from a download link. */
    public static void downloadShareCard(String token, ResultCallback<String> callback) {
        post("api/share/card", params("token", token), callback);
    }

    // ---- pictures ----

    /** POST api/upload/image (multipart "file"): the picture's address, data.img_url. */
    public static void uploadImage(int index, File file, ResultCallback<PictureBean> callback) {
        // Multipart, so this builds its own request instead of using post(); the token and index
        // still come from params().
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // Text parts in params() order: token first, then index.
        for (Map.Entry<String, String> field : params("index", String.valueOf(index)).entrySet()) {
            body.addFormDataPart(field.getKey(), field.getValue());
        }
        // Sent under the file's own name with a fixed binary content type, whatever the file
        // holds.
        body.addFormDataPart("file", file.getName(), RequestBody.create(file, MediaType.get("application/octet-stream")));
        // address() prefixes the server URL; typed reads data as PictureBean, so an answer whose
        // code is not 0 ends in onError.
        send(new Request.Builder().url(address("api/upload/image")).post(body.build()).build(),
                typed(callback, PictureBean.class, false));
    }

    /** The same upload as uploadImage. */
    public static void uploadPicture(int index, File file, ResultCallback<PictureBean> callback) {
        // The same request and callback under a second name.
        uploadImage(index, file, callback);
    }

    // ---- cooking programs ----

    /** POST api/acp: a new program; the answer {code, data} carries it with its id. */
    public static void createAcp(String token, String title, String deviceType, String modeCode, String deviceName,
                                 String commandJson, String timelineJson, String foods, String weight, String tips,
                                 String cookbookId, String cookbookTitle, String cookbookThumbnail, String video,
                                 String tags, ResultCallback<String> callback) {
        // acp() maps the parameters onto the server's field names and leaves out any that are
        // null.
        post("api/acp", acp(token, title, deviceType, modeCode, deviceName, commandJson, timelineJson, foods, weight,
                tips, cookbookId, cookbookTitle, cookbookThumbnail, video, tags), callback);
    }

    /** POST api/acp/update: the program acpId rewritten, answered as createAcp. */
    public static void changeAcp(String acpId, String token, String title, String deviceType, String modeCode,
                                 String deviceName, String commandJson, String timelineJson, String foods,
                                 String weight, String tips, String cookbookId, String cookbookTitle,
                                 String cookbookThumbnail, String video, String tags, ResultCallback<String> callback) {
        // Same fields as createAcp plus id, added after acp() so it comes last in the form.
        Map<String, String> params = acp(token, title, deviceType, modeCode, deviceName, commandJson, timelineJson,
                foods, weight, tips, cookbookId, cookbookTitle, cookbookThumbnail, video, tags);
        params.put("id", acpId);
        post("api/acp/update", params, callback);
    }

    /** POST api/acp: a program built on a scale (materials, weight), as createAcp. */
    public static void createMtAcp(String token, String name, String material, String weight, String deviceName,
                                   String deviceType, String model, String commandArray, String timelineArray,
                                   String tips, ResultCallback<String> callback) {
        // material goes out as foods and model as device_model; the cookbook, video and tag fields
        // are null and so left out.
        post("api/acp", acp(token, name, deviceType, model, deviceName, commandArray, timelineArray, material, weight,
                tips, null, null, null, null, null), callback);
    }

    /** POST api/acp: the cookbook's program, stored as a draft or published. */
    public static void addAcp(ResultCallback<String> callback, CookbookAcpBean acp, boolean isDraft) {
        // acp(CookbookAcpBean) passes no token, so the stored one is used.
        Map<String, String> params = acp(acp);
        // String.valueOf gives "true" or "false".
        params.put("is_draft", String.valueOf(isDraft));
        post("api/acp", params, callback);
    }

    /** POST api/acp/update: the cookbook's program stored under id and published. */
    public static void saveAcp(ResultCallback<String> callback, CookbookAcpBean acp, String id) {
        // Unlike addAcp, no is_draft field is sent.
        Map<String, String> params = acp(acp);
        params.put("id", id);
        post("api/acp/update", params, callback);
    }

    /** GET api/acp: {code, data} with the program id. */
    public static void getAcpDetail(String id, String token, ResultCallback<String> callback) {
        get("api/acp", params("id", id, "token", token), callback);
    }

    /** The program as it stands now, as getAcpDetail. */
    public static void getLatestAcp(String acpId, String token, ResultCallback<String> callback) {
        // The same request as getAcpDetail, as is getAcpShareById; only the name differs.
        getAcpDetail(acpId, token, callback);
    }

    /** The program to share, as getAcpDetail. */
    public static void getAcpShareById(String acpId, String token, ResultCallback<String> callback) {
        getAcpDetail(acpId, token, callback);
    }

    /** GET api/cookbook/acp: the program of the cookbook. */
    public static void getAcp(ResultCallback<CookbookAcpBean> callback, String cookbookId) {
        get("api/cookbook/acp", params("cookbook_id", cookbookId), typed(callback, CookbookAcpBean.class, false));
    }

    /** The program of the cookbook, as getAcp. */
    public static void getAcpForCookbook(ResultCallback<CookbookAcpBean> callback, String cookbookId) {
        getAcp(callback, cookbookId);
    }

    /** GET api/acp/cached: the program the user opened last. */
    public static void getCachedAcp(ResultCallback<ACPBean> callback) {
        get("api/acp/cached", params(), typed(callback, ACPBean.class, true));
    }

    /** POST api/acp/name. */
    public static void changeAcpName(String token, String acpId, String name, ResultCallback<String> callback) {
        // The given token overwrites the stored one in place, so the form reads token, id, name.
        post("api/acp/name", params("token", token, "id", acpId, "name", name), callback);
    }

    /** POST api/acp/image: the program's picture. */
    public static void changeAcpImage(String token, String acpId, String url, ResultCallback<String> callback) {
        post("api/acp/image", params("token", token, "id", acpId, "url", url), callback);
    }

    /** GET api/acp/recent: {code, count, data:[program]}, the user's last three. */
    public static void getRecentAcp(String token, ResultCallback<String> callback) {
        get("api/acp/recent", params("token", token), callback);
    }

    /** GET api/acp/search: the programs matching key, as getRecentAcp. */
    public static void searchAcpPrograms(ResultCallback<String> callback, String key, String token) {
        get("api/acp/search", params("key", key, "token", token), callback);
    }

    /** GET api/acp/recommend: the programs cooked most, as getRecentAcp. */
    public static void getRecommendedAcpPrograms(ResultCallback<String> callback, String token) {
        get("api/acp/recommend", params("token", token), callback);
    }

    /** GET api/acp/hot_words: {code, data:[{keyword, is_special}]}, the words searched most. */
    public static void getHotSearchWords(ResultCallback<String> callback) {
        get("api/acp/hot_words", params(), callback);
    }

    /** GET api/acp/unbound: the user's programs in no cookbook, as getRecentAcp. */
    public static void getUnboundAcp(String token, ResultCallback<String> callback) {
        get("api/acp/unbound", params("token", token), callback);
    }

    /** GET api/acp/smart_cook: {code, time, temp} for the program cooking weight grams. */
    public static void smartCookCheck(String acpId, String token, String weight, ResultCallback<String> callback) {
        get("api/acp/smart_cook", params("id", acpId, "token", token, "weight", weight), callback);
    }

    /** GET api/acp/from_url: {code, data} with a program for the recipe page at url. */
    public static void getAcpFromUrl(String url, ResultCallback<String> callback) {
        get("api/acp/from_url", params("url", url), callback);
    }

    /** GET api/acp/share_image: {code, data}, data the program's share picture. */
    public static void getAcpShareInfo(String acpId, ResultCallback<String> callback) {
        get("api/acp/share_image", params("id", acpId), callback);
    }

    // ---- cookbooks ----

    /** POST api/cookbook: a published cookbook; {code, data:{cookbook_id, title, albums_thumbnail, ...}}. */
    public static void uploadCookbook(ResultCallback<String> callback, CookbookBean cookbook) {
        // cookbook() lays the bean's own map over the stored token.
        post("api/cookbook", cookbook(cookbook), callback);
    }

    /** POST api/cookbook/update: the cookbook rewritten and published, as uploadCookbook. */
    public static void editCookbook(ResultCallback<String> callback, CookbookBean cookbook) {
        // Same fields as uploadCookbook, as for addDraft below; only the path differs.
        post("api/cookbook/update", cookbook(cookbook), callback);
    }

    /** POST api/cookbook/draft: the cookbook kept as a draft, as uploadCookbook. */
    public static void addDraft(ResultCallback<String> callback, CookbookBean cookbook) {
        post("api/cookbook/draft", cookbook(cookbook), callback);
    }

    /** POST api/cookbook/draft/delete. */
    public static void deleteDraftById(ResultCallback<String> callback, String id) {
        // Only the stored token and cookbook_id are sent.
        post("api/cookbook/draft/delete", params("cookbook_id", id), callback);
    }

    public static void deleteDraft(ResultCallback<String> callback, CookbookDraftBean draft) {
        // Deletes by the draft's id through deleteDraftById.
        deleteDraftById(callback, draft.getId());
    }

    /** GET api/cookbook/drafts: the user's drafts, newest first, ten a page from page 0. */
    public static void getDraftList(ResultCallback<List<CookbookDraftBean>> callback, int page) {
        get("api/cookbook/drafts", params("page", String.valueOf(page)),
                typed(callback, new TypeToken<List<CookbookDraftBean>>() { }.getType(), false));
    }

    /** GET api/cookbook: {code, data} with the cookbook id. */
    public static void getCookbookById(ResultCallback<String> callback, String id) {
        get("api/cookbook", params("cookbook_id", id), callback);
    }

    /** GET api/cookbook/share: {code, data:{title, image, content, url}}. */
    public static void getCookbookShareInfo(String id, ResultCallback<String> callback) {
        get("api/cookbook/share", params("cookbook_id", id), callback);
    }

    /** GET api/cookbook/share_image: {code, url}, the cookbook's share picture. */
    public static void getCookbookShareImage(String id, ResultCallback<String> callback) {
        get("api/cookbook/share_image", params("cookbook_id", id), callback);
    }

    /** GET api/cookbook/tags: {code, data:[{id, name}]}. */
    public static void getCookbookTags(ResultCallback<String> callback) {
        get("api/cookbook/tags", params(), callback);
    }

    /** POST api/cookbook/bind_acp: the programs (JSON array of ids) joined to the cookbook. */
    public static void publishAcp(String token, String cookbookId, String acpIdsJson, ResultCallback<String> callback) {
        // acpIdsJson goes out as one text field, e.g. "[12,15]", not as repeated fields.
        post("api/cookbook/bind_acp", params("token", token, "cookbook_id", cookbookId, "acp_ids", acpIdsJson), callback);
    }

    /** GET api/cookbook/acps: the cookbook's published programs, as getRecentAcp. */
    public static void getCookbookAcps(String cookbookId, ResultCallback<String> callback) {
        get("api/cookbook/acps", params("cookbook_id", cookbookId), callback);
    }

    /** POST api/short_link: {code, url}, a short address that leads to url. */
    public static void getShortLink(String url, ResultCallback<String> callback) {
        post("api/short_link", params("url", url), callback);
    }

    // ---- devices ----

    /** GET api/device/info: the device as {device_id, device_type, model, logo, alias, device_key}. */
    public static void getDeviceInfo(String mac, ResultCallback<String> callback) {
        get("api/device/info", params("mac", mac), callback);
    }

    /** GET api/device/product: {code, data:{name}}, the product name of a device key. */
    public static void getDeviceName(String deviceKey, ResultCallback<String> callback) {
        get("api/device/product", params("device_key", deviceKey), callback);
    }

    /** POST api/device/bind: {code, msg, url}, url the device's control page. */
    public static void bindDevice(String action, String mac, String deviceType, ResultCallback<String> callback) {
        // bindDevice and operateDevice send the same three fields: action, mac and device_type.
        post("api/device/bind", params("action", action, "mac", mac, "device_type", deviceType), callback);
    }

    /** POST api/device/operate: op "unbind_device" drops the device from the user's list. */
    public static void operateDevice(String op, String mac, String deviceType, ResultCallback<String> callback) {
        // op goes out under the key action.
        post("api/device/operate", params("action", op, "mac", mac, "device_type", deviceType), callback);
    }

    /** POST api/device/name: the device's alias. */
    public static void changeDeviceName(String mac, String name, ResultCallback<String> callback) {
        // name goes out under the key alias.
        post("api/device/name", params("mac", mac, "alias", name), callback);
    }

    /** GET api/device/share_status: code 0 when the user may share the device (its owner). */
    public static void getShareStatus(String mac, ResultCallback<String> callback) {
        get("api/device/share_status", params("mac", mac), callback);
    }

    /** GET api/device/share_users: {code, data:[user]}, the others who have the device. */
    public static void getShareUsers(String mac, ResultCallback<String> callback) {
        get("api/device/share_users", params("mac", mac), callback);
    }

    /** GET api/device/default: {code, data:{deviceMac}}, the user's first device. */
    public static void getDefaultDevice(String token, ResultCallback<String> callback) {
        get("api/device/default", params("token", token), callback);
    }

    /** GET api/device/shake_hands: {code, data:{data:{BindCode}}} once the device reported the code. */
    public static void getShakeHandsCode(String code, String mac, ResultCallback<String> callback) {
        get("api/device/shake_hands", params("code", code, "mac", mac), callback);
    }

    /**
     * POST device/wifi_config on the device's own hotspot (AppConfig.getDeviceApUrl()): the home
     * network and the hand-shake code; the answer is the device's MAC.
     */
    public static void configureWifi(String ssid, String pwd, String shakeCode, ResultCallback<String> callback) {
        // The request goes to the device and not the app's server.
        Map<String, String> params = params("ssid", ssid, "pwd", pwd, "code", shakeCode);
        // The token params() always adds is removed, so only ssid, pwd and code go to the device.
        params.remove("token");
        post(AppConfig.getInstance().getDeviceApUrl() + "device/wifi_config", params, callback);
    }

    /** POST api/device/bt: action "bind" or "unbind" of a Bluetooth scale by its address. */
    public static void bindBtDevice(String action, String address, String token, ResultCallback<String> callback) {
        // address goes out under the key device; a given token overwrites the stored one.
        post("api/device/bt", params("action", action, "device", address, "token", token), callback);
    }

    /** A Bluetooth scale named by its type, as bindBtDevice. */
    public static void bindBtDevice2(String action, String type, String token, ResultCallback<String> callback) {
        // type goes out where bindBtDevice puts the address, under the key device.
        bindBtDevice(action, type, token, callback);
    }

    // ---- diaries and other addresses ----

    /** GET api/diary/topics: the hot topics and those the user used last. */
    public static void getHotTopics(String openId, ResultCallback<WechatTopic> callback) {
        get("api/diary/topics", params("openid", openId), typed(callback, WechatTopic.class, true));
    }

    /** POST api/diary, with "pictures": the addresses of the pictures uploaded for it (list_yun_pictures_path), a JSON array. */
    public static void publishDiary(HashMap<String, String> diary, ResultCallback<String> callback) {
        // Stored token first, then the diary's own fields.
        Map<String, String> params = params();
        params.putAll(diary);
        List<String> pictures = new ArrayList<>();
        // Reads the shared picture list as it stands at this call; pictures added later are not
        // sent, and an empty list sends "[]".
        for (PictureBean picture : KitchenDiaryApplication.list_yun_pictures_path) {
            pictures.add(picture.getUrl());
        }
        // Gson writes the picture addresses as one JSON array of strings inside a single form
        // field.
        params.put("pictures", GSON.toJson(pictures));
        post("api/diary", params, callback);
    }

    /** POST to the recipe list at url, as the app's server serves it (mode "all" or "search"): its recipes. */
    public static void fetchRecipes(String url, String mode, String openId, String search,
                                    final ResultCallback<List<RecipeResponse.Recipe>> callback) {
        // A null search is left out of the form.
        Map<String, String> params = params("mode", mode, "openid", openId, "search", search);
        // No token: this request carries only mode, openid and search.
        params.remove("token");
        // getServedUrl gives the address to post to; typed reads data as a list of recipes.
        post(AppConfig.getInstance().getServedUrl(url), params,
                typed(callback, new TypeToken<List<RecipeResponse.Recipe>>() { }.getType(), false));
    }

    /** GET of any address; unsubscribing cancels the request and its callback. */
    public static Subscription fetchUrl(String url, ResultCallback<String> callback) {
        // send() returns the enqueued Call, and unsubscribing cancels it, so deliver() drops any
        // answer still on its way; url gets no token and no server prefix.
        return Subscriptions.create(send(new Request.Builder().url(url).build(), callback)::cancel);
    }

    // ---- plumbing ----

    private static Map<String, String> acp(String token, String title, String deviceType, String modeCode,
                                           String deviceName, String commandJson, String timelineJson, String foods,
                                           String weight, String tips, String cookbookId, String cookbookTitle,
                                           String cookbookThumbnail, String video, String tags) {
        // Field names differ from parameter names. title goes out as name and modeCode as
        // device_model. timelineJson goes out as tips and tips as note, and cookbookThumbnail as
        // cookbook_image.
        return params("token", token, "name", title, "device_type", deviceType, "device_model", modeCode,
                "device_name", deviceName, "command", commandJson, "tips", timelineJson, "foods", foods,
                "weight", weight, "note", tips, "cookbook_id", cookbookId, "cookbook_title", cookbookTitle,
                "cookbook_image", cookbookThumbnail, "video", video, "tags", tags);
    }

    private static Map<String, String> acp(CookbookAcpBean acp) {
        // command and timeline are written as JSON text by Gson. token, video and tags are null,
        // so the stored token is used and the other two are left out.
        return acp(null, acp.getName(), acp.getDevice_type(), acp.getDevice_model(), acp.getDevice_name(),
                GSON.toJson(acp.getCommand()), GSON.toJson(acp.getTimelineList()), acp.getFoods(), acp.getWeight(),
                acp.getNote(), acp.getCookbook_id(), acp.getCookbook_title(), acp.getCookbook_image(), null, null);
    }

    private static Map<String, String> cookbook(CookbookBean cookbook) {
        Map<String, String> params = params();
        // The bean's map is added after the stored token, so its keys win on a clash.
        params.putAll(cookbook.toMap());
        return params;
    }

    /** The stored token, then the given keys and values; a null value is left out. */
    private static Map<String, String> params(String... keysAndValues) {
        // LinkedHashMap keeps insertion order, so fields go out in the order given, token first.
        Map<String, String> params = new LinkedHashMap<>();
        // The stored token, or visitor_user when none is stored; a later "token" pair replaces the
        // value but keeps its first place.
        params.put("token", (String) SpUtils.get(KitchenDiaryApplication.getInstance(), "device_token", "visitor_user"));
        // Pairs are read two at a time, and an odd trailing key has no value and is dropped.
        // Example: params("id", "5", "key", null) gives token and id=5.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            // A null value skips its pair, so a null token argument leaves the stored token in
            // place.
            if (keysAndValues[i + 1] != null) params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    private static String address(String path) {
        // A path starting with "http" is taken as a full address; any other is appended to the
        // server URL as plain text, with no slash added.
        return path.startsWith("http") ? path : AppConfig.getInstance().getServerUrl() + path;
    }

    private static void get(String path, Map<String, String> params, ResultCallback<String> callback) {
        // HttpUrl.get throws IllegalArgumentException for text that is not an http or https URL.
        HttpUrl.Builder url = HttpUrl.get(address(path)).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // addQueryParameter encodes each value, so spaces and & in a search word arrive
            // intact.
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(url.build()).build(), callback);
    }

    private static void post(String path, Map<String, String> params, ResultCallback<String> callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            // FormBody url-encodes keys and values and sends them as
            // application/x-www-form-urlencoded.
            form.add(param.getKey(), param.getValue());
        }
        send(new Request.Builder().url(address(path)).post(form.build()).build(), callback);
    }

    private static Call send(Request request, final ResultCallback<String> callback) {
        // enqueue runs the request on OkHttp's dispatcher threads, and both callbacks below run
        // there, not on the main thread.
        Call call = CLIENT.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No connection, a timeout or a cancellation: delivered as no body, so onError
                // unless cancelled.
                deliver(call, callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // try-with-resources closes the body once it has been read.
                try (ResponseBody body = response.body()) {
                    // Any status outside 200 to 299 counts as no answer, and its body is not read.
                    deliver(call, callback, response.isSuccessful() ? body.string() : null);
                } catch (IOException e) {
                    // A failure while reading the body also counts as no answer.
                    deliver(call, callback, null);
                }
            }
        });
        // Returned so fetchUrl can cancel it; the other callers ignore it.
        return call;
    }

    /** On the main thread: the body, or onError for none; nothing once the call is cancelled. */
    private static void deliver(final Call call, final ResultCallback<String> callback, final String body) {
        // A new Handler on the main looper each time, so every callback method runs on the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            // Checked on the main thread just before delivery, so a cancel that comes after the
            // answer arrived still suppresses it.
            if (call.isCanceled()) return;
            if (body == null) {
                callback.onError();
            } else {
                callback.result(body);
            }
        });
    }

    /** Reads {code, data}: code 0 hands on data (or the whole answer) as type, else onError. */
    private static <T> ResultCallback<String> typed(final ResultCallback<T> callback, final Type type, final boolean whole) {
        // The wrapper receives the raw body from deliver, already on the main thread, and calls
        // the wrapped callback there.
        return new ResultCallback<String>() {
            @Override
            public void result(String body) {
                T value;
                try {
                    // A body that is not a JSON object throws here and ends in onError.
                    JsonObject answer = JsonParser.parseString(body).getAsJsonObject();
                    // An absent or non-numeric code also throws and lands in the catch below as
                    // onError.
                    if (answer.get("code").getAsInt() != 0) {
                        callback.onError();
                        return;
                    }
                    // whole passes the entire answer (getUserInfoNew2, getCachedAcp, getHotTopics)
                    // or only data; if data is absent, Gson returns null and the callback gets
                    // null.
                    value = GSON.fromJson(whole ? answer : answer.get("data"), type);
                } catch (RuntimeException e) {
                    callback.onError();
                    return;
                }
                // Called outside the try, so an exception thrown by the caller's result is not
                // turned into onError.
                callback.result(value);
            }

            @Override
            public void onError() {
                // No answer at all passes straight through.
                callback.onError();
            }
        };
    }
}
