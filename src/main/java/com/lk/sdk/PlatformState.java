/*
 * Connects the Unity game's activity to the UC game SDK. init reads orientation and numeric ids
 * from metadata and starts the SDK; login, logout, pay, user center, role submission and exit each
 * forward to UCGameSDK.defaultSDK(). The SDK callbacks report results through the base class hooks
 * such as onInitFinish, onLoginFinish, onPayFinish and onLogoutFinish. One shared instance holds
 * the activity and the GameParamInfo built by init. init, deinit, login and keyback post their
 * work to the activity's UI thread, while logout, sendRoleInfor, userCenter and pay call the SDK
 * on the calling thread.
 */
package com.lk.sdk;

import android.app.Activity;
import android.util.Log;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;
import cn.uc.gamesdk.UCLogLevel;
import cn.uc.gamesdk.UCLoginFaceType;
import cn.uc.gamesdk.UCOrientation;
import cn.uc.gamesdk.info.GameParamInfo;
import cn.uc.gamesdk.info.OrderInfo;
import cn.uc.gamesdk.info.PaymentInfo;

import com.unity3d.player.UnityPlayer;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformState extends BasePlatformState {

    public static final String TAG = "LK_Platform";
    /**
     * Read once, when the single instance is built at class load, so every later call uses the
     * activity that was current at that moment.
     */
    private Activity mActivity = UnityPlayer.currentActivity;
    /**
     * Filled only by init and handed to initSDK; stays null until init's runnable has run.
     */
    private GameParamInfo mInfo;

    private static final PlatformState _instance = new PlatformState();

    public static PlatformState getInstance() {
        return _instance;
    }

    /**
     * 初始化SDK
     */
    @Override
    public void init() {
        // Everything in init runs on the UI thread, so mInfo is assigned there and not on the
        // caller's thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "init!");

                // The comparison ignores case, so "Portrait" also selects portrait; any other
                // value, including an empty one, selects landscape.
                if (getMeteDataByKey(mActivity, "LK_Orientation").equalsIgnoreCase("portrait")) {
                    UCGameSDK.defaultSDK().setOrientation(UCOrientation.PORTRAIT);
                } else {
                    UCGameSDK.defaultSDK().setOrientation(UCOrientation.LANDSCAPE);
                }

                String cpid = getMeteDataByKey(mActivity, "cpid");
                String gameid = getMeteDataByKey(mActivity, "gameid");
                String serverid = getMeteDataByKey(mActivity, "serverid");

                // Each of the three metadata values must parse as a decimal integer, for example
                // "12345". These parses run before the try below, so its catch does not turn a
                // NumberFormatException here into onLeavePlatform.
                mInfo = new GameParamInfo();
                mInfo.setCpId(Integer.valueOf(cpid));
                mInfo.setGameId(Integer.valueOf(gameid));
                mInfo.setServerId(Integer.valueOf(serverid));

                Log.d(TAG, "cpid=" + cpid);
                Log.d(TAG, "gameid=" + gameid);
                Log.d(TAG, "serverid=" + serverid);

                UCGameSDK.defaultSDK().setLoginUISwitch(UCLoginFaceType.USE_WIDGET);
                try {
                    // The logout listener is registered before initSDK, so a logout raised by the
                    // SDK's own UI reaches onLogoutFinish whatever its status code.
                    UCGameSDK.defaultSDK().setLogoutNotifyListener(new UCCallbackListener<String>() {

                        @Override
                        public void callback(int statusCode, String data) {
                            onLogoutFinish();
                        }
                    });
                    UCGameSDK.defaultSDK().initSDK(
                        mActivity,
                        UCLogLevel.DEBUG,
                        false,
                        mInfo,
                        new UCCallbackListener<String>() {

                            @Override
                            public void callback(int code, String msg) {
                                // Only code 0 counts as a finished init. -100 and every other code
                                // take the same onLeavePlatform path.
                                switch (code) {
                                    case 0:
                                        onInitFinish();
                                        break;

                                    case -100:
                                        onLeavePlatform();
                                        break;
                                    default :
                                        onLeavePlatform();
                                        break;
                                }
                            }
                        }
                    );
                } catch (Exception exp) {
                    // Any exception from registering the listener or starting the SDK is treated
                    // like a failed init.
                    onLeavePlatform();
                    exp.printStackTrace();
                }
            }
        });
    }

    /**
     * 销毁SDK
     */
    public void deinit(){
        Log.d(TAG, "exit!");
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The float button created after a successful login is removed before the exit
                // dialog is shown.
                UCGameSDK.defaultSDK().destoryFloatButton(mActivity);
                ucSdkExit();
            }
        });
    }

    /**
     * 登录平台
     */
    @Override
    public void login() {
        Log.d(TAG, "login!");


        // The listener is built off the UI thread, but the SDK invokes it later. Codes other than
        // -10 and 0 are ignored, so no login result is reported for them.
        final UCCallbackListener<String> loginCallbackListener = new UCCallbackListener<String>() {
            @Override
            public void callback(int code, String msg) {
                switch (code) {
                    case -10:
                        //调用初始化接口
                        init();
                        break;

                    case 0:
                        //SDK登录界面登录成功后返回码
                        try {
                            // A failure to create or show the float button is only logged, and the
                            // login is still reported below.
                            UCGameSDK.defaultSDK().createFloatButton(mActivity, new UCCallbackListener<String>() {
                                @Override
                                public void callback(int code, String msg) {

                                }
                            });

                            // Shows the button at x=100, y=0, per the SDK's showFloatButton
                            // arguments.
                            UCGameSDK.defaultSDK().showFloatButton(mActivity, 100, 0, true);

                        } catch (UCCallbackListenerNullException e) {
                            e.printStackTrace();
                        } catch (UCFloatButtonCreateException e) {
                            e.printStackTrace();
                        }

                        // The session id from the SDK is passed upward, tagged with the platform
                        // name "uc".
                        String sid = UCGameSDK.defaultSDK().getSid();
                        onLoginFinish("uc", sid);
                        break;
                }
            }
        };

        //调用登录接口
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    UCGameSDK.defaultSDK().login(mActivity, loginCallbackListener);
                } catch (UCCallbackListenerNullException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 切换账号
     */
    public void logout() {
        Log.d(TAG, "Logout!");
        try {
            // No callback is given here; the result arrives through the logout listener registered
            // in init, which calls onLogoutFinish.
            UCGameSDK.defaultSDK().logout();
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }

    /**
     * 按钮事件通知
     */
    public void keyback() {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shares the exit flow with deinit, but leaves the float button in place.
                ucSdkExit();
            }
        });
    }

    /**
     * 角色信息提交
     * @para serverid 服务器ID
     * @para userinfor 角色信息
     */
    public void sendRoleInfor(String serverid, String userinfor) {

        try {

            // A null or empty userinfor submits nothing.
            if (userinfor != null && userinfor.length() > 0) {

                JSONObject jsonObject = new JSONObject(userinfor);
                JSONObject jsonExData = new JSONObject();

                // getString throws JSONException if any of the four keys is missing, and then
                // nothing is submitted.
                String roleId = jsonObject.getString("roleId");
                String roleName = jsonObject.getString("roleName");
                String roleLevel = jsonObject.getString("roleLevel");
                String serverName = jsonObject.getString("serverName");

                try {
                    // roleName arrives URL-encoded, so "%E5%A4%A7" becomes its UTF-8 character
                    // before submission.
                    roleName = URLDecoder.decode(roleName, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                Log.d(TAG, "roleId=" + roleId);
                Log.d(TAG, "roleName=" + roleName);
                Log.d(TAG, "roleLevel=" + roleLevel);
                Log.d(TAG, "serverid=" + serverid);
                Log.d(TAG, "serverName=" + serverName);

                jsonExData.put("roleId", roleId);
                jsonExData.put("roleName", roleName);
                jsonExData.put("roleLevel", roleLevel);
                // The serverid argument becomes zoneId, and serverName from the JSON becomes
                // zoneName.
                jsonExData.put("zoneId", serverid);
                jsonExData.put("zoneName", serverName);

                Log.d(TAG, "开始发送橘色信息");
                UCGameSDK.defaultSDK().submitExtendData("loginGameRole", jsonExData);

                Log.d(TAG, "完成发送橘色信息");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void ucSdkExit() {
        UCGameSDK.defaultSDK().exitSDK(mActivity,
                new UCCallbackListener<String>() {

                    @Override
                    public void callback(int code, String arg1) {
                        // Only -702 ends the game, and codes other than -703 and -702 are ignored.
                        switch (code) {
                            case -703:
                                // 用户选择继续游戏
                                break;
                            case -702:
                                // 只在此处作游戏的退出处理
                                onLogoutFinish();
                                // The activity is finished and then the process is ended with
                                // status 0, so nothing after this line in the app runs.
                                mActivity.finish();
                                System.exit(0);
                                break;
                        }
                    }
                }
        );
    }

    /**
     * 平台中心
     */
    public void userCenter() {
        Log.d(TAG, "userCenter!");
        try {
            // Uses the application context, not the activity, to open the user center.
            UCGameSDK.defaultSDK().enterUserCenter (
                    mActivity.getApplicationContext(),
                    new UCCallbackListener<String>() {
                        @Override
                        public void callback(int statucode, String dumpdata)
                        {
                            switch (statucode) {
                                // The not-initialized case does nothing, unlike login, which calls
                                // init for the same code.
                                case -10:
                                    // 没有初始化
                                    break;
                                case -11:
                                    // 没有登录
                                    login();
                                    break;
                                case 0:
                                    onUserCenter();
                                    break;
                            }
                        }
                    }
            );
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }

    }

    /**
     * 充值
     * @para allowContinuousPay 是否允许接下来的连续支付
     * @para amount 充值多少元
     * @para customInfo 跟cp的服务器约定的字符串，会随着订单一起发回的cp的服务器
     * @para ext 游戏支付附加数据
     */
    @Override
    public void pay(boolean allowContinuousPay, float amount, String customInfo, String ext) {

        Log.i(TAG,"amount:"+amount+ ";customInfo:"+customInfo);

        try {

            // These defaults of "" are sent to the SDK when ext is null or empty.
            String roleId = "";
            String roleName = "";
            String roleGrade = "";

            if (ext != null && ext.length() > 0) {

                JSONObject jsonObject = new JSONObject(ext);

                // optString returns "" for a missing key, so a partial ext still reaches the
                // payment request.
                roleId = jsonObject.optString("roleId");

                // A malformed escape throws IllegalArgumentException into the outer catch. Then no
                // payment starts and the pay is reported as failed.
                roleName = URLDecoder.decode(jsonObject.optString("roleName"), "utf-8");

                roleGrade = jsonObject.optString("roleLevel");

                Log.i(TAG, "uc 支付角色信息：" + roleId + ":" + roleName + ":" + roleGrade);
            }

            PaymentInfo payInfo = new PaymentInfo();
            payInfo.setAllowContinuousPay(allowContinuousPay); //设置是否开启连续购买
            payInfo.setAmount(amount);//设置金额
            payInfo.setRoleId(roleId);
            payInfo.setRoleName(roleName);
            payInfo.setGrade(roleGrade);
            payInfo.setCustomInfo(customInfo);

            Log.d(TAG, "amount=" + amount);
            Log.d(TAG, "customInfo=" + customInfo);

            try {
                UCGameSDK.defaultSDK().pay(mActivity.getApplicationContext(), payInfo, new UCCallbackListener<OrderInfo>() {
                    @Override
                    public void callback(int statudcode, OrderInfo orderInfo) {

                        // Code 0 reports success only when an order is returned; with a null
                        // orderInfo no pay result is reported.
                        switch (statudcode) {
                            case 0:
                                if (orderInfo != null) {
                                    onPayFinish(PAY_STATUS.SUCCESS);
                                }
                                break;
                            case -11:
                                //尚未登录平台
                                login();

                                break;
                            default:
                                //支付失败
                                onPayFinish(PAY_STATUS.FAILED);
                                break;
                        }
                    }
                });

            } catch (Exception e) {
                // An exception from the SDK pay call itself is only logged here, so no pay result
                // is reported for it.
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // JSON parsing or decoding errors in ext end here, before any payment request is made.
            onPayFinish(PAY_STATUS.FAILED);
        }




    }
}
