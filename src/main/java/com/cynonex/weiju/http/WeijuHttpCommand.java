/*
 * Turns each call of the community service into a protected final method that subclasses invoke:
 * apartment binding, elevators, door unlocking by code, password, face and bluetooth, alarms,
 * appliances, calls and VoIP. Most methods follow one path. They build a URL from a HttpConfig
 * constant, usually formatted with a community id. They append the access token as a query value
 * and may fill a parameter map or a JSON body. Then they hand the request to HttpRequest with the
 * response class to parse into. An anonymous ResultCallback passes success or failure on to the
 * caller's callback, and skips it when that callback is null. requestAccessToken is the one method
 * that changes state: it stores the returned token through setAccessToken, while every other
 * method takes the token as an argument.
 */
package com.cynonex.weiju.http;

import android.content.Context;
import android.text.TextUtils;

import com.cynonex.weiju.WeijuCommand;
import com.cynonex.weiju.callback.CommandCallback;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.Info;
import com.cynonex.weiju.info.QiuniutTokenInfo;
import com.cynonex.weiju.info.TokenInfo;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.cynonex.weiju.info.apartment.ApartmentInfoList;
import com.cynonex.weiju.info.appliance.ACStatusInfo;
import com.cynonex.weiju.info.appliance.ApplianceInfo;
import com.cynonex.weiju.info.appliance.ApplianceInfoList;
import com.cynonex.weiju.info.appliance.ApplianceStatusInfo;
import com.cynonex.weiju.info.bluetooth.CreateUnlockBluetoothInfo;
import com.cynonex.weiju.info.bluetooth.UnlockBluetoothInfo;
import com.cynonex.weiju.info.elevator.ElevatorInfoList;
import com.cynonex.weiju.info.elevator.ElevatorStatusInfo;
import com.cynonex.weiju.info.elevator.FloorInfoList;
import com.cynonex.weiju.info.face.FaceInfo;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfo;
import com.cynonex.weiju.info.passwords.UnlockPasswordInfoList;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfoList;
import com.cynonex.weiju.info.security.AlarmInfo;
import com.cynonex.weiju.info.security.AlarmInfoList;
import com.cynonex.weiju.info.security.DeployInfo;
import com.cynonex.weiju.info.security.DeployInfoList;
import com.cynonex.weiju.info.security.IPCInfoList;
import com.cynonex.weiju.info.unlock.CreateUnlockFaceWaveInfo;
import com.cynonex.weiju.info.unlock.CreateUnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockFaceWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockInfo;
import com.cynonex.weiju.info.unlock.UnlockInfoList;
import com.cynonex.weiju.info.unlock.UnlockWaveInfo;
import com.cynonex.weiju.info.unlock.UnlockWaveInfoList;
import com.cynonex.weiju.info.voip.CallInfo;
import com.cynonex.weiju.info.voip.CallInfoList;
import com.cynonex.weiju.info.voip.MonitorInfoList;
import com.cynonex.weiju.info.voip.VoipInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONObject;

/**
 * HTTP命令集
 */
public abstract class WeijuHttpCommand extends WeijuCommand {

    /**
     * Passes the context to WeijuCommand and does nothing else. The class declares no fields of
     * its own, so each request method below receives everything it needs, including a context and
     * usually the token, as arguments.
     */
    public WeijuHttpCommand(Context context) {
        super(context);
    }

    /**
     * 请求access token
     * @param context 上下文
     * @param grantType 应用场景
     * @param clientId 请求id
     * @param clientSecret 请求秘钥
     * @param uuid 设备唯一识别id
     * @param userId 用户id
     * @param type 用户类型
     * @param userRemark 用户付加信息
     */
    protected final void requestAccessToken(Context context, String grantType, String clientId, String clientSecret,
                                            String uuid, String userId, int type, String userRemark, final CommandCallback commandCallback){

        // This request posts to accessTokenUrl with no token appended to the URL. Client id,
        // secret, device uuid and user identity all travel as form parameters. The map is a
        // HashMap, so the order of the parameters in the request is not fixed.
        Map<String, Object> params = new HashMap<>();
        params.put("grant_type", grantType);
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("uuid", uuid);
        params.put("user_id", userId);
        // type is autoboxed to Integer and is always sent, including 0; only the remark below is
        // optional.
        params.put("type", type);
        // TextUtils.isEmpty already treats null as empty, so the remark is left out for both null
        // and "". With userRemark "" the map holds six entries; with "note" it holds seven.
        if (userRemark != null && !TextUtils.isEmpty(userRemark)) {
            params.put("user_remark", userRemark);
        }

        // The class passed here, TokenInfo, is the type that onSuccess receives. Both outcomes
        // arrive through this one anonymous callback, which never touches the network itself.
        HttpRequest.postParams(context, HttpConfig.accessTokenUrl, params, TokenInfo.class, new ResultCallback<TokenInfo>() {
            @Override
            public void onSuccess(TokenInfo info) {
                // The token is stored before the caller is told about success. Anything the
                // caller's onSuccess triggers therefore runs after setAccessToken has been called;
                // if these two steps were swapped, that order would be lost.
                setAccessToken(info.getAccess_token());
                // A null commandCallback is allowed. The token is still stored and only the
                // notification is skipped, so a caller can fire this request and ignore its
                // result.
                if (commandCallback != null) {
                    commandCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(CommandError error) {
                // On failure setAccessToken is never reached, so any token stored by an earlier
                // successful call stays in place. The error is passed on unchanged.
                if (commandCallback != null) {
                    commandCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 通过地址绑定公寓
     * @param context 上下文
     * @param token 认证码
     * @param city 城市
     * @param community 小区
     * @param address 地址
     */
    protected final void searchApartment(Context context, String token, String city, String community, String address, final InfoCallback<ApartmentInfo> infoCallback){
        // The token is concatenated into the query string exactly as given, with no encoding in
        // this method, so it must already be in a form that can go into a URL.
        String url = HttpConfig.infoBindUrl + HttpConfig.accessTokenParam + token;

        // city, community and address are put unconditionally, even when null or empty. Unlike
        // most methods here, this one never drops a field, and the values go to postParams exactly
        // as the caller passed them.
        Map<String, Object> params = new HashMap<>();
        params.put("city", city);
        params.put("community", community);
        params.put("address", address);

        // The parsed ApartmentInfo goes straight to infoCallback; this method keeps no copy of it
        // and stores nothing.
        HttpRequest.postParams(context, url, params, ApartmentInfo.class, new ResultCallback<ApartmentInfo>() {
            @Override
            public void onSuccess(ApartmentInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 通过二维码绑定公寓
     * @param context 上下文
     * @param token 认证码
     * @param encryptData 二维码加密后的数字
     * @param place 地点类型
     */
    protected final void verifyApartment(Context context, String token, String encryptData, int place, final InfoCallback<ApartmentInfo> infoCallback){

        // Uses codeBindUrl, which is a separate endpoint from the infoBindUrl used by
        // searchApartment, although both return an ApartmentInfo.
        String url = HttpConfig.codeBindUrl + HttpConfig.accessTokenParam + token;
        Map<String, Object> params = new HashMap<>();
        // encrypt_data is left out when the input is null or empty rather than being sent as a
        // blank value.
        if (encryptData != null && !TextUtils.isEmpty(encryptData)) {
            params.put("encrypt_data", encryptData);
        }
        // place is sent only when it is 0 or 1; any other value, such as -1 or 2, drops the key.
        // If both checks fail the map is empty, and an empty POST is still sent.
        if (place == 0 || place == 1) {
            params.put("place", place);
        }
        // The request goes out whatever the map holds. This method does no validation that would
        // skip the call or report an error before the server answers.
        HttpRequest.postParams(context, url, params, ApartmentInfo.class, new ResultCallback<ApartmentInfo>() {
            @Override
            public void onSuccess(ApartmentInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取七牛token
     * @param context 上下文
     * @param token 认证码
     * @param infoCallback 回调函数
     */
    protected final void getQiniuToken(Context context, String token, final InfoCallback<QiuniutTokenInfo> infoCallback){

        // A plain GET with no parameters besides the token; the whole answer is parsed into
        // QiuniutTokenInfo and handed on.
        String url = HttpConfig.storageUrl + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, QiuniutTokenInfo.class, new ResultCallback<QiuniutTokenInfo>() {
            @Override
            public void onSuccess(QiuniutTokenInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 删除公寓
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param commandCallback 回调函数
     */
    protected final void deleteRecord(Context context, String token, String communityId, final CommandCallback commandCallback) {

        // apartmentUrl is a format pattern that is filled with communityId before the token is
        // appended. The call is a PUT with no body. The Info result is discarded because
        // CommandCallback.onSuccess takes no argument.
        String url = String.format(HttpConfig.apartmentUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.put(context, url, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (commandCallback != null) {
                    commandCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (commandCallback != null) {
                    commandCallback.onFailure(error);
                }
            }
        });

    }

    /**
     * 获取绑定的公寓信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getApartment(Context context, String token, String communityId, final InfoCallback<ApartmentInfo> infoCallback) {

        // Here the id is concatenated onto apartmentsPathUrl instead of being formatted into a
        // pattern. The id therefore sits at the end of the path, directly before the token query.
        String url = HttpConfig.apartmentsPathUrl + communityId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, ApartmentInfo.class, new ResultCallback<ApartmentInfo>() {
            @Override
            public void onSuccess(ApartmentInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取公寓列表
     * @param context 上下文
     * @param token 认证码
     * @param cursor 光标
     * @param count 个数，为null时不传
     * @param startTime 开始时间，为0时不传
     * @param infoCallback 回调函数
     */
    protected final void getApartmentList(Context context, String token, int cursor, Integer count, long startTime, final InfoCallback<ApartmentInfoList> infoCallback){

        // cursor is always in the query, while count and startTime are appended only when given.
        // For cursor 20, count null and startTime 0, the query carries just the token and the
        // cursor. With count 10 it also gains a count entry.
        String url = HttpConfig.apartmentListUrl + HttpConfig.accessTokenParam + token + HttpConfig.paramSeparator + HttpConfig.apartmentCursorParam +
                cursor;
        // count is a boxed Integer, so null means "leave it out", while 0 is still sent as a count
        // of 0.
        if (count != null) {
            url = url + HttpConfig.paramSeparator + HttpConfig.apartmentCountParam + count;
        }
        // A startTime of 0 means no time filter. Any other value, even a negative one, is appended
        // as given.
        if (startTime != 0) {
            url = url + HttpConfig.paramSeparator + HttpConfig.startTimeParam + startTime;
        }

        HttpRequest.get(context, url, ApartmentInfoList.class, new ResultCallback<ApartmentInfoList>() {

            @Override
            public void onSuccess(ApartmentInfoList list) {

                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {

                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取电梯列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getElevatorList(Context context, String token, String communityId, final InfoCallback<ElevatorInfoList> infoCallback){

        // Lists elevators for one community by formatting elevatorsApartmentUrl with the id. No
        // paging or filter values are added.
        String url = String.format(HttpConfig.elevatorsApartmentUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, ElevatorInfoList.class, new ResultCallback<ElevatorInfoList>() {
            @Override
            public void onSuccess(ElevatorInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取电梯
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param elevatorId 电梯id
     * @param infoCallback 回调函数
     */
    protected final void getElevatorStatus(Context context, String token, String communityId, int elevatorId, final InfoCallback<ElevatorStatusInfo> infoCallback){

        // The elevator id is appended after the formatted elevatorIdAltUrl pattern. This is a
        // different constant from the elevatorIdUrl that callElevator posts to.
        String url = String.format(HttpConfig.elevatorIdAltUrl, communityId) + elevatorId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, ElevatorStatusInfo.class, new ResultCallback<ElevatorStatusInfo>() {
            @Override
            public void onSuccess(ElevatorStatusInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取楼层信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param floor 楼层索引
     * @param infoCallback 回调函数
     */
    protected final void getFloorList(Context context, String token, String communityId, int floor, final InfoCallback<FloorInfoList> infoCallback){

        // elevatorFloorUrl is formatted with two arguments, communityId and then floor, so its
        // placeholders must match that order. String.format ignores surplus arguments but throws
        // MissingFormatArgumentException when a placeholder has none.
        String url = String.format(HttpConfig.elevatorFloorUrl, communityId, floor) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, FloorInfoList.class, new ResultCallback<FloorInfoList>() {
            @Override
            public void onSuccess(FloorInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 呼叫电梯
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param elevatorId 电梯id
     * @param direct 方向，为空时不传
     * @param start 起始楼层，为空时不传
     * @param end 目标楼层，为空时不传
     * @param commandCallback 回调函数
     */
    protected final void callElevator(Context context, String token, String communityId, int elevatorId, String direct, String start, String end,
                                      final CommandCallback commandCallback){

        // Built from elevatorIdUrl plus the int elevatorId. getElevatorStatus reads the same
        // elevator through the separate elevatorIdAltUrl constant.
        String url = String.format(HttpConfig.elevatorIdUrl, communityId) + elevatorId + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        // direct, start and end are checked independently, and null or empty drops each one. A
        // call with only end set posts a single field, and a call with none set posts an empty
        // form.
        if (!TextUtils.isEmpty(direct)) {
            params.put("direct", direct);
        }
        if (!TextUtils.isEmpty(start)) {
            params.put("start", start);
        }
        if (!TextUtils.isEmpty(end)) {
            params.put("end", end);
        }

        // The response is parsed as a bare Info and then dropped, because the caller only learns
        // success or the CommandError.
        HttpRequest.postParams(context, url, params, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (commandCallback != null) {
                    commandCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (commandCallback != null) {
                    commandCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 对指定开门记录提交操作
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param waveId 开门记录id
     * @param infoCallback 回调函数
     */
    protected final void invokeAction(Context context, String token, String communityId, int waveId, final InfoCallback<Info> infoCallback){

        // A PUT with no body on unlockWaveIdAltUrl plus waveId. Unlike deleteRecord, the resulting
        // Info is passed to the caller rather than discarded.
        String url = String.format(HttpConfig.unlockWaveIdAltUrl, communityId) + waveId + HttpConfig.accessTokenParam + token;
        HttpRequest.put(context, url, Info.class,  new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 绑定设备
     * @param context 上下文
     * @param group 组id
     * @param communityId 社区id
     * @param deviceCode 唯一标识推送
     */
    protected final void bindDevice(Context context, String token, String group, int communityId, String deviceCode, final CommandCallback commandCallback){

        // Posts to unlockCommandGlobalUrl, the same URL that updateDeviceCode falls back to when
        // its string community id is empty.
        String url = HttpConfig.unlockCommandGlobalUrl + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        // All three fields are put without checks. The int community id is always present, while a
        // null deviceCode or group goes to postParams as null.
        params.put("community_id", communityId);
        params.put("device_code", deviceCode);
        params.put("group", group);

        HttpRequest.postParams(context, url, params, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (commandCallback != null) {
                    commandCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (commandCallback != null) {
                    commandCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 按组绑定设备
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param group 组id
     * @param deviceCode 唯一标识推送
     * @param commandCallback 回调函数
     */
    protected final void bindDeviceGroup(Context context, String token, int communityId, String group, String deviceCode, final CommandCallback commandCallback){

        // Sends the same three fields as bindDevice but posts them to elevatorsUrl. The order of
        // the arguments differs from bindDevice: communityId comes before group.
        String url = HttpConfig.elevatorsUrl + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        params.put("community_id", communityId);
        params.put("device_code", deviceCode);
        params.put("group", group);

        HttpRequest.postParams(context, url, params, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (commandCallback != null) {
                    commandCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (commandCallback != null) {
                    commandCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 更新推送唯一标识
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id，为空时使用全局地址
     * @param communityId1 提交的社区id
     * @param deviceCode 设备唯一标识
     */
    protected final void updateDeviceCode(Context context, String token, String communityId, int communityId1, String deviceCode,
                                          final CommandCallback commandCallback){

        // The path depends on the string communityId: a non-empty value formats unlockCommandUrl,
        // and null or empty uses unlockCommandGlobalUrl. The body carries the int communityId1, so
        // the two ids can differ. For communityId "" and communityId1 7, the global URL is used
        // with community_id 7.
        String url = !TextUtils.isEmpty(communityId) ? String.format(HttpConfig.unlockCommandUrl, communityId) + HttpConfig.accessTokenParam + token :
                HttpConfig.unlockCommandGlobalUrl + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        params.put("community_id", communityId1);
        params.put("device_code", deviceCode);

        HttpRequest.postParams(context, url, params, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (commandCallback != null) {
                    commandCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (commandCallback != null) {
                    commandCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 设置模式
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param mode 模式
     * @param password 密码，为空时不传
     */
    protected final void setUnlockMode(Context context, String token, String communityId, int mode, String password, final CommandCallback commandCallback){

        // Formats deploysUrl and sends the fields with PUT as form parameters. getDeployList reads
        // through the separate deploysAltUrl constant.
        String url = String.format(HttpConfig.deploysUrl, communityId) + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        // mode is always sent, while password is optional. For mode 2 with password "" the form
        // holds only mode.
        params.put("mode", mode);
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }

        // putParams sends a form, unlike putBody in addFace, which sends a prepared JSON string.
        HttpRequest.putParams(context, url, params, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (commandCallback != null) {
                    commandCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (commandCallback != null) {
                    commandCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 对指定开门密码提交操作
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param lockId 开门密码id
     */
    protected final void resetDevice(Context context, String token, String communityId, int lockId, final InfoCallback<Info> infoCallback){

        // A PUT with no body on passwordIdUrl plus lockId. getUnlockPassword reads through
        // passwordIdAltUrl, which is a different constant.
        String url = String.format(HttpConfig.passwordIdUrl, communityId) + lockId + HttpConfig.accessTokenParam + token;

        HttpRequest.put(context, url, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }


    /**
     * 创建本地人脸信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param remark 标签
     * @param effectTime 生效时间
     * @param expiredTime 结束时间
     * @param urlList url图片列表
     * @param picBase64 base64编码图片
     * @param infoCallback 执行结果回调
     */
    protected final void createFace(Context context, String token, String communityId, String remark, long effectTime, long expiredTime,
                                            List<String> urlList, String picBase64, final InfoCallback<FaceInfo> infoCallback) {

        // faceUrl is the creation endpoint. addFace sends the same fields to faceAltUrl with PUT
        // instead of POST.
        String url = String.format(HttpConfig.faceUrl, communityId) + HttpConfig.accessTokenParam + token;

        // These fields are sent as one JSON document rather than a form, which lets url_list go
        // out as a JSON array.
        Map<String, Object> params = new HashMap<>();
        // A time of 0 means "not given" and drops the key; any other value, negative included, is
        // sent.
        if (effectTime != 0) {
            params.put("effect_time", effectTime);
        }
        if (expiredTime != 0) {
            params.put("expired_time", expiredTime);
        }
        // A null list is left out, but an empty list is kept and becomes an empty JSON array.
        if (urlList != null) {
            params.put("url_list", urlList);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        // picBase64 and urlList are checked separately. Both can be sent together, or neither, and
        // this method does not require at least one image.
        if (!TextUtils.isEmpty(picBase64)) {
            params.put("pic_base64", picBase64);
        }

        // json-lib's JSONObject.fromObject converts the map into a JSON object, turning the List
        // into an array and the long times into numbers. Because the source is a HashMap, the
        // order of keys in the text is not fixed.
        JSONObject jsonObject = JSONObject.fromObject(params);
        String requestData = jsonObject.toString();
        // postBody sends the already serialized string, so any change to params after this point
        // would have no effect on the request.
        HttpRequest.postBody(context, url, requestData, FaceInfo.class, new ResultCallback<FaceInfo>() {
            @Override
            public void onSuccess(FaceInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 删除人脸
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 执行结果回调
     */
    protected final void deleteFace(Context context, String token, String communityId, final InfoCallback<Info> infoCallback) {

        // A PUT with no body on faceAlt3Url removes the face, and the plain Info reply is passed
        // to the callback.
        String url = String.format(HttpConfig.faceAlt3Url, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.put(context, url, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 添加人脸
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param remark 标签
     * @param effectTime 生效时间
     * @param expiredTime 结束时间
     * @param urlList url图片列表
     * @param picBase64 base64编码图片
     * @param infoCallback 执行结果回调
     */
    protected final void addFace(Context context, String token, String communityId, String remark, long effectTime, long expiredTime,
                                            List<String> urlList, String picBase64, final InfoCallback<FaceInfo> infoCallback) {

        // The fields are the same as in createFace, with identical omission rules, but the target
        // is faceAltUrl.
        String url = String.format(HttpConfig.faceAltUrl, communityId) + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        if (effectTime != 0) {
            params.put("effect_time", effectTime);
        }
        if (expiredTime != 0) {
            params.put("expired_time", expiredTime);
        }
        if (urlList != null) {
            params.put("url_list", urlList);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }
        if (!TextUtils.isEmpty(picBase64)) {
            params.put("pic_base64", picBase64);
        }

        // Serialized the same way as in createFace, so a null list is absent while an empty list
        // is sent as an array.
        JSONObject jsonObject = JSONObject.fromObject(params);
        String requestData = jsonObject.toString();
        // Uses putBody, so this call replaces data with PUT rather than creating it with POST.
        HttpRequest.putBody(context, url, requestData, FaceInfo.class, new ResultCallback<FaceInfo>() {
            @Override
            public void onSuccess(FaceInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 查询人脸信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 执行结果回调
     */
    protected final void getFaceInfo(Context context, String token, String communityId, final InfoCallback<FaceInfo> infoCallback) {

        // Reads the stored face through faceAlt2Url, a third variant of the face URL constants,
        // with no query values besides the token.
        String url = String.format(HttpConfig.faceAlt2Url, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, FaceInfo.class, new ResultCallback<FaceInfo>() {
            @Override
            public void onSuccess(FaceInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 执行开门命令
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param qrcodeUrl 加密二维码
     * @param commandCallback 执行结果回调
     */
    protected final void submitEncryptData(Context context, String token, String communityId, String qrcodeUrl, final CommandCallback commandCallback){

        // unlockCodeUrl is formatted with the community id and then receives the scanned data as a
        // form field.
        String url = String.format(HttpConfig.unlockCodeUrl, communityId) + HttpConfig.accessTokenParam + token;
        Map<String, Object> params = new HashMap<>();
        // encrypt_data is put even when qrcodeUrl is null or empty, unlike verifyApartment, which
        // drops an empty value.
        params.put("encrypt_data", qrcodeUrl);

        HttpRequest.postParams(context, url, params, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (commandCallback != null) {
                    commandCallback.onSuccess();
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (commandCallback != null) {
                    commandCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 对指定开门二维码提交操作
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param qrcodeId 二维码id
     */
    protected final void resetStatus(Context context, String token, String communityId, int qrcodeId, final InfoCallback<Info> infoCallback){

        // A PUT with no body on qrcodeIdUrl plus qrcodeId. getUnlockQrcode reads the same code
        // through qrcodeIdAltUrl.
        String url = String.format(HttpConfig.qrcodeIdUrl, communityId) + qrcodeId + HttpConfig.accessTokenParam + token;
        HttpRequest.put(context, url, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 查询开门信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param recordId 开门信息
     * @param infoCallback 回调函数
     */
    protected final void getUnlockWave(Context context, String token, String communityId, String recordId, final InfoCallback<UnlockWaveInfo> infoCallback){

        // recordId is a String and is concatenated straight onto the formatted unlockWaveIdUrl
        // pattern. invokeAction uses unlockWaveIdAltUrl with an int id.
        String url = String.format(HttpConfig.unlockWaveIdUrl, communityId) + recordId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, UnlockWaveInfo.class, new ResultCallback<UnlockWaveInfo>() {
            @Override
            public void onSuccess(UnlockWaveInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 创建人脸开门信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param effectTime 生效时间
     * @param expiredTime 失效时间
     * @param infoCallback 回调函数
     */
    protected final void createUnlockFaceWave(Context context, String token, String communityId, long effectTime, long expiredTime,
                                              final InfoCallback<CreateUnlockFaceWaveInfo> infoCallback){

        // Both times are optional. With effectTime 0 and expiredTime 0 the form is empty, and the
        // POST is still sent.
        String url = String.format(HttpConfig.faceWaveUrl, communityId) + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        if (effectTime != 0) {
            params.put("effect_time", effectTime);
        }
        if (expiredTime != 0) {
            params.put("expired_time", expiredTime);
        }

        HttpRequest.postParams(context, url, params, CreateUnlockFaceWaveInfo.class, new ResultCallback<CreateUnlockFaceWaveInfo>() {
            @Override
            public void onSuccess(CreateUnlockFaceWaveInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 对人脸开门信息提交操作
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void deactivateItem(Context context, String token, String communityId, final InfoCallback<Info> infoCallback){

        // A PUT with no body on faceWaveAltUrl. It takes no record id, so it targets the face
        // unlock entry of the whole community.
        String url = String.format(HttpConfig.faceWaveAltUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.put(context, url, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取开门二维码列表
     * @param context 上下文
     * @param token 认证
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getUnlockQrcodeList(Context context, String token, String communityId, final InfoCallback<UnlockQrcodeInfoList> infoCallback){

        // Fetches all codes for the community in one GET. The URL has no paging values, unlike
        // getUnlockWaveList.
        String url = String.format(HttpConfig.qrcodeAltUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, UnlockQrcodeInfoList.class, new ResultCallback<UnlockQrcodeInfoList>() {
            @Override
            public void onSuccess(UnlockQrcodeInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 查询具体二维码信息
     * @param context 上下文
     * @param token 认证
     * @param communityId 社区id
     * @param qrcodeId 二维码id
     * @param infoCallback 回调函数
     */
    protected final void getUnlockQrcode(Context context, String token, String communityId, int qrcodeId, final InfoCallback<UnlockQrcodeInfo> infoCallback){

        // Built from qrcodeIdAltUrl plus the int qrcodeId and returns one parsed UnlockQrcodeInfo.
        String url = String.format(HttpConfig.qrcodeIdAltUrl, communityId) + qrcodeId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, UnlockQrcodeInfo.class, new ResultCallback<UnlockQrcodeInfo>() {

            @Override
            public void onSuccess(UnlockQrcodeInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 查询人脸开门信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getUnlockFaceWave(Context context, String token, String communityId, final InfoCallback<UnlockFaceWaveInfo> infoCallback){

        // faceWaveAlt2Url is the read endpoint. Creation goes through faceWaveUrl and
        // deactivateItem goes through faceWaveAltUrl.
        String url = String.format(HttpConfig.faceWaveAlt2Url, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, UnlockFaceWaveInfo.class, new ResultCallback<UnlockFaceWaveInfo>() {
            @Override
            public void onSuccess(UnlockFaceWaveInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取布防信息列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getDeployList(Context context, String token, String communityId, final InfoCallback<DeployInfoList> infoCallback){

        // deploysAltUrl is the read endpoint. setUnlockMode writes through deploysUrl.
        String url = String.format(HttpConfig.deploysAltUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, DeployInfoList.class, new ResultCallback<DeployInfoList>() {
            @Override
            public void onSuccess(DeployInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取家电列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param cursor 光标（未使用）
     * @param count 个数（未使用）
     * @param type 家电类型，为空时不传
     * @param infoCallback 回调函数
     */
    protected final void getApplianceList(Context context, String token, String communityId, int cursor, int count, String type,
                                          final InfoCallback<ApplianceInfoList> infoCallback){

        // Only the token and the optional type go into the query; cursor and count do not appear
        // in the URL.
        String url = String.format(HttpConfig.appliancesUrl, communityId) + HttpConfig.accessTokenParam + token;
        // type is appended only when it is non-empty. For type "ac" the query gains a type entry
        // after the token, and for null the URL stays as built.
        url = !TextUtils.isEmpty(type) ? (url + HttpConfig.paramSeparator + HttpConfig.typeParam + type) : url;

        HttpRequest.get(context, url, ApplianceInfoList.class, new ResultCallback<ApplianceInfoList>() {
            @Override
            public void onSuccess(ApplianceInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取家电状态
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param deviceId 设备id
     * @param infoCallback 回调函数
     */
    protected final void getApplianceStatus(Context context, String token, String communityId, int deviceId, final InfoCallback<ApplianceStatusInfo> infoCallback){

        // applianceIdUrl plus the int deviceId gives the status endpoint. addAppliance and
        // setAcStatus use the Alt2 and Alt variants.
        String url = String.format(HttpConfig.applianceIdUrl, communityId) + deviceId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, ApplianceStatusInfo.class, new ResultCallback<ApplianceStatusInfo>() {
            @Override
            public void onSuccess(ApplianceStatusInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取报警信息列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param cursor 光标
     * @param count 个数
     * @param infoCallback 回调函数
     */
    protected final void getAlarmList(Context context, String token, String communityId, int cursor, int count, final InfoCallback<AlarmInfoList> infoCallback){

        // cursor and count are always sent, in that order, and negatives are clamped to 0. Cursor
        // -3 and count 15 give cursor 0 and count 15. A count of 0 is sent as 0.
        String url = String.format(HttpConfig.alarmsUrl, communityId) + HttpConfig.accessTokenParam + token + HttpConfig.paramSeparator +
                (cursor >= 0 ? HttpConfig.cursorParam+cursor : HttpConfig.cursorParam + 0) + HttpConfig.paramSeparator + (count >= 0 ?
                HttpConfig.countParam + count : HttpConfig.countParam + 0);
        HttpRequest.get(context, url, AlarmInfoList.class, new ResultCallback<AlarmInfoList>() {
            @Override
            public void onSuccess(AlarmInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取一定时间段内的报警信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param cursor 光标
     * @param count 个数
     * @param infoCallback 回调函数
     */
    protected final void getAlarmListByTime(Context context, String token, String communityId, long startTime, long endTime, int cursor, int count, final InfoCallback<AlarmInfoList> infoCallback){

        // The filters are added in a fixed order after the token: start, end, cursor, and then
        // count.
        String url = String.format(HttpConfig.alarmsUrl, communityId) + HttpConfig.accessTokenParam + token;
        // A time of 0 means no bound on that side; setting only endTime gives an open-ended start.
        if (startTime != 0) {
            url = url + HttpConfig.paramSeparator + HttpConfig.startTimeParam + startTime;
        }
        if (endTime != 0) {
            url = url + HttpConfig.paramSeparator + HttpConfig.endTimeParam + endTime;
        }
        // A negative cursor becomes 0, so cursor -1 still yields a cursor entry of 0.
        url = url + HttpConfig.paramSeparator + (cursor >= 0 ? HttpConfig.cursorParam+cursor : HttpConfig.cursorParam + 0);
        // Unlike getAlarmList, count is dropped when it is 0 or negative instead of being sent as
        // 0. Count 0 adds nothing, while count 25 adds a count entry of 25.
        url = url + ((count > 0) ? (HttpConfig.paramSeparator + HttpConfig.countParam + count) : "");

        HttpRequest.get(context, url, AlarmInfoList.class, new ResultCallback<AlarmInfoList>() {
            @Override
            public void onSuccess(AlarmInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 查询报警信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param recordId 报警信息
     * @param infoCallback 回调函数
     */
    protected final void getAlarmInfo(Context context, String token, String communityId, String recordId, final InfoCallback<AlarmInfo> infoCallback){

        // recordId is a String and is concatenated directly after the formatted alarmIdUrl
        // pattern.
        String url = String.format(HttpConfig.alarmIdUrl, communityId) + recordId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, AlarmInfo.class, new ResultCallback<AlarmInfo>() {
            @Override
            public void onSuccess(AlarmInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取布防信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getDeployInfo(Context context, String token, String communityId, final InfoCallback<DeployInfo> infoCallback){

        // currentDeployUrl returns a single DeployInfo. getDeployList returns every entry from
        // deploysAltUrl.
        String url = String.format(HttpConfig.currentDeployUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, DeployInfo.class, new ResultCallback<DeployInfo>() {
            @Override
            public void onSuccess(DeployInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }


    /**
     * 获取ipc列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getIpcList(Context context, String token, String communityId, final InfoCallback<IPCInfoList> infoCallback){

        // Lists cameras for the community in one GET with no paging or filter values.
        String url = String.format(HttpConfig.ipcsUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, IPCInfoList.class, new ResultCallback<IPCInfoList>() {
            @Override
            public void onSuccess(IPCInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取开门信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getUnlockList(Context context, String token, String communityId, int cursor, int count, final InfoCallback<UnlockInfoList> infoCallback){

        // The same clamping as getAlarmList, applied to unlocksUrl: cursor and count are always
        // present, and each negative value becomes 0.
        String url = String.format(HttpConfig.unlocksUrl, communityId) + HttpConfig.accessTokenParam + token + HttpConfig.paramSeparator +
                (cursor >= 0 ? HttpConfig.cursorParam+cursor : HttpConfig.cursorParam + 0) + HttpConfig.paramSeparator + (count >= 0 ?
                HttpConfig.countParam + count : HttpConfig.countParam + 0);

        HttpRequest.get(context, url, UnlockInfoList.class, new ResultCallback<UnlockInfoList>() {
            @Override
            public void onSuccess(UnlockInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取一定时间段内的开门信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param cursor 光标
     * @param count 个数
     * @param infoCallback 回调函数
     */
    protected final void getUnlockListByTime(Context context, String token, String communityId, long startTime, long endTime, int cursor, int count, final InfoCallback<UnlockInfoList> infoCallback){

        // Mirrors getAlarmListByTime on unlocksUrl, so the same rules for zero times, cursor
        // clamping and dropping count apply.
        String url = String.format(HttpConfig.unlocksUrl, communityId) + HttpConfig.accessTokenParam + token;
        if (startTime != 0) {
            url = url + HttpConfig.paramSeparator + HttpConfig.startTimeParam + startTime;
        }
        if (endTime != 0) {
            url = url + HttpConfig.paramSeparator + HttpConfig.endTimeParam + endTime;
        }
        url = url + HttpConfig.paramSeparator + (cursor >= 0 ? HttpConfig.cursorParam+cursor : HttpConfig.cursorParam + 0);
        // A count of 0 or below drops the key here, whereas getUnlockList sends a count of 0.
        url = url + ((count > 0) ? (HttpConfig.paramSeparator + HttpConfig.countParam + count) : "");

        HttpRequest.get(context, url, UnlockInfoList.class, new ResultCallback<UnlockInfoList>() {
            @Override
            public void onSuccess(UnlockInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }


    /**
     * 查询开门信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param recordId 开门信息
     * @param infoCallback 回调函数
     */
    protected final void getUnlockInfo(Context context, String token, String communityId, String recordId, final InfoCallback<UnlockInfo> infoCallback){

        // unlockIdUrl plus the String recordId identifies one record, which is parsed into
        // UnlockInfo.
        String url = String.format(HttpConfig.unlockIdUrl, communityId) + recordId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, UnlockInfo.class, new ResultCallback<UnlockInfo>() {
            @Override
            public void onSuccess(UnlockInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取视频通话列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param cursor 光标
     * @param count 个数
     * @param infoCallback 回调函数
     */
    protected final void getCallList(Context context, String token, String communityId, int cursor, int count, final InfoCallback<CallInfoList> infoCallback){

        // Split across two statements but equivalent to getUnlockList: cursor and count are always
        // sent, and negatives become 0.
        String url = String.format(HttpConfig.callsUrl, communityId) + HttpConfig.accessTokenParam + token;
        url = url + HttpConfig.paramSeparator + (cursor >= 0 ? HttpConfig.cursorParam+cursor : HttpConfig.cursorParam + 0) + HttpConfig.paramSeparator +
                (count >= 0 ? HttpConfig.countParam + count : HttpConfig.countParam + 0);

        HttpRequest.get(context, url, CallInfoList.class, new ResultCallback<CallInfoList>() {
            @Override
            public void onSuccess(CallInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取一定时间段内的视频通话列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @param cursor 光标
     * @param count 个数
     * @param infoCallback 回调函数
     */
    protected final void getCallListByTime(Context context, String token, String communityId, long startTime, long endTime, int cursor, int count, final InfoCallback<CallInfoList> infoCallback){

        // Uses the same callsUrl as getCallList and then adds optional times. The time filters
        // come before the cursor.
        String url = String.format(HttpConfig.callsUrl, communityId) + HttpConfig.accessTokenParam + token;
        if (startTime != 0) {
            url = url + HttpConfig.paramSeparator + HttpConfig.startTimeParam + startTime;
        }
        if (endTime != 0) {
            url = url + HttpConfig.paramSeparator + HttpConfig.endTimeParam + endTime;
        }
        url = url + HttpConfig.paramSeparator + (cursor >= 0 ? HttpConfig.cursorParam+cursor : HttpConfig.cursorParam + 0);
        // As in the other time-filtered lists, a count of 0 or less is omitted rather than
        // clamped.
        url = url + ((count > 0) ? (HttpConfig.paramSeparator + HttpConfig.countParam + count) : "");

        HttpRequest.get(context, url, CallInfoList.class, new ResultCallback<CallInfoList>() {
            @Override
            public void onSuccess(CallInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 查询通话信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param callId 通话id
     * @param infoCallback 回调函数
     */
    protected final void getCallInfo(Context context, String token, String communityId, String callId, final InfoCallback<CallInfo> infoCallback){

        // callId is a String appended after the formatted callIdUrl pattern.
        String url = String.format(HttpConfig.callIdUrl, communityId) + callId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, CallInfo.class, new ResultCallback<CallInfo>() {
            @Override
            public void onSuccess(CallInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 创建开门二维码
     * @param context 上下文
     * @param token 认证码
     * @param communityid 社区id
     * @param count 可用次数
     * @param type 二维码类型
     * @param remark 标签
     * @param effectTime 生效时间
     * @param expiredTime 失效时间
     * @param infoCallback 回调函数
     */
    protected final void createUnlockQrcode(Context context, String token, String communityid, int count, int type, String remark,
                                            long effectTime, long expiredTime, final InfoCallback<UnlockQrcodeInfo> infoCallback){

        // communityid, in lower case, is only a parameter name. It fills qrcodeUrl just as
        // communityId does elsewhere.
        String url = String.format(HttpConfig.qrcodeUrl, communityid) + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        // type is always sent, even 0; only the times, count and remark are optional.
        params.put("type", type);
        if (effectTime != 0) {
            params.put("effect_time", effectTime);
        }
        if (expiredTime != 0) {
            params.put("expired_time", expiredTime);
        }
        // A count of 0 leaves the key out. For count 0, type 1 and remark "gate", the form holds
        // type and remark only.
        if (count != 0) {
            params.put("count", count);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        HttpRequest.postParams(context, url, params, UnlockQrcodeInfo.class, new ResultCallback<UnlockQrcodeInfo>() {

            @Override
            public void onSuccess(UnlockQrcodeInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 创建开门密码
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param effectTime 生效时间
     * @param expiredTime 失效时间
     * @param count 可用次数
     * @param remark 标签
     * @param infoCallback 回调函数
     */
    protected final void createUnlockPassword(Context context, String token, String communityId, long effectTime, long expiredTime, int count, String remark, final InfoCallback<UnlockPasswordInfo> infoCallback){

        // passwordsUrl is the creation endpoint. getUnlockPasswordList reads through
        // passwordsAltUrl.
        String url = String.format(HttpConfig.passwordsUrl, communityId) + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        // Here count is always sent, including 0. createUnlockQrcode, createUnlockBluetooth and
        // createUnlockWave leave it out when it is 0.
        params.put("count", count);
        if (effectTime != 0) {
            params.put("effect_time", effectTime);
        }
        if (expiredTime != 0) {
            params.put("expired_time", expiredTime);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        HttpRequest.postParams(context, url, params, UnlockPasswordInfo.class, new ResultCallback<UnlockPasswordInfo>() {
            @Override
            public void onSuccess(UnlockPasswordInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 添加家电
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param deviceId 电器id
     * @param type 电器类型
     * @param name 电器名称
     * @param position 电器位置
     * @param description 电器描述
     * @param infoCallback 回调函数
     */
    protected final void addAppliance(Context context, String token, String communityId, int deviceId, String type, String name, String position,
                                  String description, final InfoCallback<ApplianceInfo> infoCallback){

        // applianceIdAlt2Url plus the int deviceId. The appliance is registered with PUT, so the
        // id comes from the caller and not from the server.
        String url = String.format(HttpConfig.applianceIdAlt2Url, communityId) + deviceId + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        // Each descriptive field is dropped when it is empty. With all four empty, an empty PUT
        // form is still sent.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }
        if (!TextUtils.isEmpty(position)) {
            params.put("position", position);
        }
        if (!TextUtils.isEmpty(description)) {
            params.put("description", description);
        }

        // putParams sends a form, and the returned ApplianceInfo is handed on.
        HttpRequest.putParams(context, url, params, ApplianceInfo.class, new ResultCallback<ApplianceInfo>() {
            @Override
            public void onSuccess(ApplianceInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 家电控制
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param deviceId 电器id
     * 空调属性
     * @param status 开或关
     * @param mode 模式
     * @param temperature 温度
     * @param direction 风向
     * @param wind 风力
     * @param infoCallback 回调函数
     */
    protected final void setAcStatus(Context context, String token, String communityId, int deviceId, Integer status, Integer mode, Float temperature, Integer direction, Integer wind, final InfoCallback<ACStatusInfo> infoCallback){

        // The device id is followed by the literal "/ac" segment. It is the only hard-coded path
        // part in the class, so the Alt URL must end where the id belongs.
        String url = String.format(HttpConfig.applianceIdAltUrl, communityId) + deviceId + "/ac" + HttpConfig.accessTokenParam + token;

        // Boxed parameters make null mean "omit the key", while 0 is still sent. Status 1 with
        // every other value null posts only status.
        Map<String, Object> params = new HashMap<>();
        if (status != null) {
            params.put("status", status);
        }
        if (mode != null) {
            params.put("mode", mode);
        }
        if (temperature != null) {
            // temperature is a Float, so fractional settings such as 24.5 are sent unrounded.
            params.put("temperature", temperature);
        }
        if (direction != null) {
            params.put("direction", direction);
        }
        if (wind != null) {
            params.put("wind", wind);
        }

        // This write is a POST, unlike addAppliance on the same appliance path family, which uses
        // PUT.
        HttpRequest.postParams(context, url, params, ACStatusInfo.class, new ResultCallback<ACStatusInfo>() {

            @Override
            public void onSuccess(ACStatusInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }


    /**
     * 获取开门密码列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getUnlockPasswordList(Context context, String token, String communityId, final InfoCallback<UnlockPasswordInfoList> infoCallback){

        // Lists every password of the community in one GET; there is no cursor or count here.
        String url = String.format(HttpConfig.passwordsAltUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, UnlockPasswordInfoList.class, new ResultCallback<UnlockPasswordInfoList>() {
            @Override
            public void onSuccess(UnlockPasswordInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取开门密码
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param passwordId 密码id
     * @param infoCallback 回调函数
     */
    protected final void getUnlockPassword(Context context, String token, String communityId, int passwordId, final InfoCallback<UnlockPasswordInfo> infoCallback){

        // passwordIdAltUrl plus passwordId is the read endpoint. resetDevice writes to
        // passwordIdUrl.
        String url = String.format(HttpConfig.passwordIdAltUrl, communityId) + passwordId + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, UnlockPasswordInfo.class, new ResultCallback<UnlockPasswordInfo>() {
            @Override
            public void onSuccess(UnlockPasswordInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 创建开门蓝牙
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param count 可用次数
     * @param effectTime 生效时间
     * @param expiredTime 结束时间
     * @param infoCallback 回调函数
     */
    protected final void createUnlockBluetooth(Context context, String token, String communityId, int count, long effectTime, long expiredTime, final InfoCallback<CreateUnlockBluetoothInfo> infoCallback){

        // bluetoothUrl is the creation endpoint. The read and the PUT use bluetoothAltUrl and
        // bluetoothAlt2Url.
        String url = String.format(HttpConfig.bluetoothUrl, communityId) + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        // With count 0 and both times 0, the form is empty and the POST is still sent.
        if (effectTime != 0) {
            params.put("effect_time", effectTime);
        }
        if (expiredTime != 0) {
            params.put("expired_time", expiredTime);
        }
        if (count != 0) {
            params.put("count", count);
        }

        HttpRequest.postParams(context, url, params, CreateUnlockBluetoothInfo.class, new ResultCallback<CreateUnlockBluetoothInfo>() {

            @Override
            public void onSuccess(CreateUnlockBluetoothInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取开门蓝牙信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getUnlockBluetooth(Context context, String token, String communityId, final InfoCallback<UnlockBluetoothInfo> infoCallback){

        // Reads the community's bluetooth entry; there is no id in the path beyond the formatted
        // community id.
        String url = String.format(HttpConfig.bluetoothAltUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, UnlockBluetoothInfo.class,  new ResultCallback<UnlockBluetoothInfo>() {
            @Override
            public void onSuccess(UnlockBluetoothInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 对开门蓝牙提交操作
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void restartDevice(Context context, String token, String communityId, final InfoCallback<Info> infoCallback){

        // A PUT with no body on bluetoothAlt2Url. The plain Info reply goes to the callback.
        String url = String.format(HttpConfig.bluetoothAlt2Url, communityId) + HttpConfig.accessTokenParam + token;

        HttpRequest.put(context, url, Info.class, new ResultCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 创建开门信息
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param effectTime 生效时间
     * @param expiredTime 失效时间
     * @param count 可用次数
     * @param type 类型
     * @param remark 标签
     * @param infoCallback 回调函数
     */
    protected final void createUnlockWave(Context context, String token, String communityId, long effectTime, long expiredTime, int count, int type, String remark, final InfoCallback<CreateUnlockWaveInfo> infoCallback){

        // unlockWavesUrl is the creation endpoint. getUnlockWaveList reads through
        // unlockWaveListUrl.
        String url = String.format(HttpConfig.unlockWavesUrl, communityId) + HttpConfig.accessTokenParam + token;

        Map<String, Object> params = new HashMap<>();
        // type is always sent, while count, the times and the remark are optional.
        params.put("type", type);
        if (effectTime != 0) {
            params.put("effect_time", effectTime);
        }
        if (expiredTime != 0) {
            params.put("expired_time", expiredTime);
        }
        // A count of 0 is left out. For count 3 with both times 0, the form holds type and count.
        if (count != 0) {
            params.put("count", count);
        }
        if (!TextUtils.isEmpty(remark)) {
            params.put("remark", remark);
        }

        HttpRequest.postParams(context, url, params, CreateUnlockWaveInfo.class, new ResultCallback<CreateUnlockWaveInfo>() {
            @Override
            public void onSuccess(CreateUnlockWaveInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 查询开门信息列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param type 类型，仅0或1时传入
     * @param cursor 光标
     * @param count 可返回记录条数
     * @param infoCallback 回调函数
     */
    protected final void getUnlockWaveList(Context context, String token, String communityId, int type, int cursor, int count, final InfoCallback<UnlockWaveInfoList> infoCallback){

        // The query order is token, then type if accepted, then cursor and count.
        String url = String.format(HttpConfig.unlockWaveListUrl, communityId) + HttpConfig.accessTokenParam + token;
        // type is sent only for 0 or 1. A value such as -1 or 2 lists without a type filter.
        url = (type == 0 || type == 1) ? (url + HttpConfig.paramSeparator + HttpConfig.typeParam + type) : url;
        // Both cursor and count are always present, and negatives are clamped to 0. Cursor 10 and
        // count -1 give cursor 10 and count 0.
        url = url + HttpConfig.paramSeparator + (cursor >= 0 ? HttpConfig.cursorParam+cursor : HttpConfig.cursorParam + 0) + HttpConfig.paramSeparator +
                (count >= 0 ? HttpConfig.countParam + count : HttpConfig.countParam + 0);

        HttpRequest.get(context, url, UnlockWaveInfoList.class, new ResultCallback<UnlockWaveInfoList>() {

            @Override
            public void onSuccess(UnlockWaveInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 查询一定时间段的开门信息列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param type 类型，仅0或1时传入
     * @param start 开始时间
     * @param end 结束时间
     * @param cursor 光标
     * @param count 可返回记录条数
     * @param infoCallback 回调函数
     */
    protected final void getUnlockWaveListByTime(Context context, String token, String communityId, int type, long start, long end, int cursor, int count, final InfoCallback<UnlockWaveInfoList> infoCallback){

        // The filters are added in a fixed order: type, start, end, cursor, then count.
        String url = String.format(HttpConfig.unlockWaveListUrl, communityId) + HttpConfig.accessTokenParam + token;
        url = (type == 0 || type == 1) ? (url + HttpConfig.paramSeparator + HttpConfig.typeParam + type) : url;

        // Take type 2, start 0, end 1000, cursor -1 and count 0. The query then holds the token,
        // end 1000 and cursor 0 only.
        url = (start != 0) ? (url + HttpConfig.paramSeparator + HttpConfig.startTimeParam + start) : url;
        url = (end != 0) ? (url + HttpConfig.paramSeparator + HttpConfig.endTimeParam + end) : url;
        url = url + HttpConfig.paramSeparator + (cursor >= 0 ? HttpConfig.cursorParam+cursor : HttpConfig.cursorParam + 0);
        // Count is omitted when it is 0 or less, unlike getUnlockWaveList, which sends 0.
        url = (count > 0) ? (url + HttpConfig.paramSeparator + HttpConfig.countParam + count) : url;

        HttpRequest.get(context, url, UnlockWaveInfoList.class, new ResultCallback<UnlockWaveInfoList>() {

            @Override
            public void onSuccess(UnlockWaveInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取voip信息
     * @param context 上下文
     * @param token 认证码
     * @param infoCallback 回调函数
     */
    protected final void getVoip(Context context, String token, final InfoCallback<VoipInfo> infoCallback){

        // The only GET besides getQiniuToken that is not scoped to a community. The URL is voipUrl
        // plus the token.
        String url = HttpConfig.voipUrl + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, VoipInfo.class, new ResultCallback<VoipInfo>() {
            @Override
            public void onSuccess(VoipInfo info) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }

    /**
     * 获取监视列表
     * @param context 上下文
     * @param token 认证码
     * @param communityId 社区id
     * @param infoCallback 回调函数
     */
    protected final void getMonitorList(Context context, String token, String communityId, final InfoCallback<MonitorInfoList> infoCallback){

        // monitorsUrl is formatted with the community id, and the result is parsed into
        // MonitorInfoList.
        String url = String.format(HttpConfig.monitorsUrl, communityId) + HttpConfig.accessTokenParam + token;
        HttpRequest.get(context, url, MonitorInfoList.class, new ResultCallback<MonitorInfoList>() {
            @Override
            public void onSuccess(MonitorInfoList list) {
                if (infoCallback != null) {
                    infoCallback.onSuccess(list);
                }
            }

            @Override
            public void onFailure(CommandError error) {
                if (infoCallback != null) {
                    infoCallback.onFailure(error);
                }
            }
        });
    }
}
