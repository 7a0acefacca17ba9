/*
 * Connects the container interface to the PrideVel channel SDK. Init registers one listener, and
 * it relays login, logout and pay events to the login and pay callbacks most recently stored by
 * doJuHeChannelLogin and doJuHeChannelPay. A successful login stores the channel user id and token
 * in fields. Pay, game-data uploads, the user center and most extension calls later pass those
 * fields to the SDK, so they carry real values only after login. Submitted game data caches the
 * server and role fields that the VIP extension calls read. Activity lifecycle events are
 * forwarded to PrideVel one to one.
 */
package com.gartavia.container;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;

import com.jallaren.controller.JallaRenTiktokApi;
import com.jallaren.controller.JallaRenVIPInfoCtrl;
import com.jallaren.interfaces.JallaRenCallBack;
import com.jallaren.interfaces.JallaRenCommonCallBack;
import com.jallaren.interfaces.PrideVelListener;
import com.jallaren.interfaces.JallaRenShareCallBack;
import com.jallaren.interfaces.JallaRenStrCallBack;
import com.jallaren.model.JallaRenStatus;
import com.jallaren.sdk.PrideVel;
import com.jallaren.tools.JallaRenRes;
import com.gartavia.callback.JuHeCommonCb;
import com.gartavia.callback.JuHeWebResult;
import com.gartavia.callback.OnJuHeAppExitCallBack;
import com.gartavia.callback.OnJuHeChannelLoginCallback;
import com.gartavia.callback.OnJuHeInitCallBack;
import com.gartavia.callback.OnJuHeLogoutCallBack;
import com.gartavia.callback.OnJuHePayCallBack;
import com.gartavia.callback.OnJuHeShiMingCallBack;
import com.gartavia.tools.JuHeAppInfo;
import com.gartavia.tools.JuHeWebParamsTools;
import com.gartavia.utils.JuHeChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeWebAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuHeSdkContainer_ChuangGames implements IJuHeContainer {
	/**
	 * Both are assigned only in onLoginSuccess and stay null until the first successful channel
	 * login.
	 */
	private String userid_jallaren;
	private String accesstoken_jallaren;
	/**
	 * Each login or pay call replaces the stored callback, so only the latest caller receives the
	 * listener's results.
	 */
	private OnJuHeChannelLoginCallback lcb;
	private OnJuHePayCallBack pcb;
	private Activity activity;
	/**
	 * These are copied from the last doJuHeChannelSubmitGameData call and are read by extension
	 * ids 1012 and 1013; they are null if no game data was submitted.
	 */
	private String server_id;
	private String server_name;
	private String role_id;
	private String role_name;
	private String role_level;
	private String role_vip;
	private String role_power;


	@Override
	public String getJuHeChannelSdkVersion() {
		// A fixed version string is reported for the channel SDK.
		return "2.1.9";
	}

	@Override
	public void doJuHeChannelInit(final Activity activity,final OnJuHeInitCallBack icb) {
		// The activity is stored before init so that doJuHeChannelLogin's guard passes and later
		// SDK calls have a context; onCreate stores it as well.
		this.activity = activity;
		Log.d("kxd","do jallaren init");
		// This one listener handles every asynchronous result of the channel SDK for the rest of
		// the session.
		PrideVel.init(activity, new PrideVelListener() {
			@Override
			public void onInitSuccess(JSONObject obj) {
				Log.d("kxd", "onInitSuccess, jsonObject = " + obj);
				// The JSON delivered by the SDK is only logged; the container callback receives
				// null.
				icb.onJuHeInitSuccess(null);
			}

			@Override
			public void onInitFailed(String s, String s1, String s2) {
				Log.d("kxd", "onInitFailed");
				icb.onJuHeInitFailed(s, s1, s2);
			}

			@Override
			public void onLoginSuccess(final String userid, final String token) {
				Log.d("kxd", "onLoginSuccess, userid = " + userid);
				// The fields are set before the runnable is posted, so the runnable reads the new
				// token.
				userid_jallaren = userid;
				accesstoken_jallaren = token;
				// The user-center and notice views are driven on the UI thread. Hiding before
				// showing rebuilds the user center with the new token. The refund check result is
				// only logged.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						PrideVel.hideUserCenter();
						PrideVel.showUserCenter(accesstoken_jallaren);
						PrideVel.showNoticeView(accesstoken_jallaren);
						PrideVel.checkRefund(userid, token, new JallaRenCallBack() {
							@Override
							public void finish(String s) {
								Log.d("kxd","查询退款订单结束");
							}
						});
					}
				});
				// The device id field is set to the fixed text "pridevel", and the username
				// repeats the user id.
				JuHeChannelUserInfo mJuHeUserInfo = new JuHeChannelUserInfo();
				mJuHeUserInfo.setChannel_deviceid("pridevel");
				mJuHeUserInfo.setChannel_token(accesstoken_jallaren);
				mJuHeUserInfo.setChannel_userid(userid_jallaren);
				mJuHeUserInfo.setChannel_username(userid_jallaren);
				lcb.onJuHeChannelLoginSuccess(mJuHeUserInfo);
			}

			@Override
			public void onLoginFailed(String s, String s1, String s2) {
				Log.d("kxd", "onLoginFailed, s = " + s + ", s1 = " + s1);
				lcb.onJuHeChannelLoginFailed(s, s1, s2);
			}

			@Override
			public void onLogoutSuccess() {
				Log.d("kxd", "onLogoutSuccess");
				// The logout and pay handlers check for null because these events can arrive
				// before any login or pay callback has been stored.
				if (null!=lcb) {
					lcb.onJuHeChannelLogoutSuccess("channel pridevel logout");
				}
			}

			@Override
			public void onPaySuccess(){
				Log.d("kxd", "onPaySuccess");
				if (null!=pcb) {
					pcb.onJuHePaySuccess("success");
				}
			}

			@Override
			public void onPayFailed(String s, String s1, String s2) {
				Log.d("kxd", "onPayFailed, s = " + s + ", s1 = " + s1);
				if (null!=pcb) {
					pcb.onJuHePayFailed(s, s1, s2);
				}
			}
		});
		Log.d("kxd","do jallaren init 11111111111");
	}

	@Override
	public void doJuHeChannelLogin(OnJuHeChannelLoginCallback _lcb) {
		// Without an activity from init or onCreate, the method returns at once and the callback
		// is never called.
		if (null==activity){
			return;
		}
		Log.d("kxd","do jallaren login");
		lcb = _lcb;
		// The result comes back through onLoginSuccess or onLoginFailed of the init listener, not
		// through a return value.
		PrideVel.login();
	}

	@Override
	public void doJuHeChannelChooseServer(String s, OnJuHeChannelLoginCallback onJuHeChannelLoginCallback) {

	}

	@Override
	public void doJuHeChannelSwitchAccount(OnJuHeLogoutCallBack clcb) {
		Log.d("kxd","do jallaren switch");
		// Switching accounts and logging out both just call logout. The passed callback is not
		// used, and completion is reported through onLogoutSuccess to the stored login callback.
		PrideVel.logout();
	}

	@Override
	public void doJuHeChannelLogout(OnJuHeLogoutCallBack clcb) {
		Log.d("kxd","do jallaren logout");
		PrideVel.logout();
	}

	@Override
	public void doJuHeChannelShowGameCenter() {
		// The token is null before login.
		PrideVel.openUserCenter(activity,accesstoken_jallaren);
	}

	@Override
	public void doJuHeChannelShowFloat() {
		Log.d("kxd","do jallaren doChannelShowFloat1");
	}

	@Override
	public void doJuHeChannelShowFloat(Activity activity) {
		Log.d("kxd","do jallaren doChannelShowFloat2");
	}

	@Override
	public void doJuHeChannelHideFloat() {
		Log.d("kxd","do jallaren doChannelHideFloat");
	}

	@Override
	public void doJuHeChannelPay(JuHePayInfo juheuo, OnJuHePayCallBack channel_extra_pcb) {
		Log.d("kxd","do jallaren Pay, pid = "+juheuo.getProductId());
		// The callback is stored first so the listener's onPaySuccess or onPayFailed can reach it.
		// The container order id is passed twice, in the third and seventh argument positions.
		pcb = channel_extra_pcb;
		PrideVel.pay(userid_jallaren,
				accesstoken_jallaren,
				juheuo.getJuHeOrderId(),
				juheuo.getProductName(),
				juheuo.getProductId(),
				juheuo.getProductPrice(),
				juheuo.getJuHeOrderId(),
				juheuo.getServerId(),
				juheuo.getServerName(),
				juheuo.getRoleId(),
				juheuo.getRoleName(),
				juheuo.getRoleLevel()
        );
	}

	@Override
	public void doJuHeChannelSubmitGameData(JuHeGameData gamedata, String eventType) {
		Log.d("kxd","do jallaren SubmitGameData "+eventType);
		Log.d("kxd","do jallaren SubmitGameData role_id=="+gamedata.getRoleId()+"/nrole_name=="+gamedata.getRoleName()+
				"/nserver_id=="+gamedata.getServerId()+"/nserver_name=="+gamedata.getServerName()+
				"/nrole_level=="+gamedata.getRoleLevel()+
				"/nrole_vip=="+gamedata.getRoleVip()+
				"/nrole_power=="+gamedata.getRolePower()+
				"/n");
		// Every field is cached before branching, so an unrecognised event type still updates the
		// role and server values used by the VIP extensions.
		role_id = gamedata.getRoleId();
		role_name = gamedata.getRoleName();
		role_level = gamedata.getRoleLevel();
		server_id = gamedata.getServerId();
		server_name = gamedata.getServerName();
		role_vip = gamedata.getRoleVip();
		role_power = gamedata.getRolePower();
		// Only create-role, level-up and role-login events are uploaded. All three send the role
		// creation time, and only the login event also sends the VIP level and power.
		if (eventType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)){
			PrideVel.uploadRoleCreate(userid_jallaren,
					gamedata.getRoleId(),
					gamedata.getRoleName(),
					gamedata.getRoleLevel(),
					gamedata.getServerId(),
					gamedata.getServerName(),
					gamedata.getRoleCreateTime(),
					null
			);
		}else if (eventType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)){
			PrideVel.uploadRoleLevelUp(userid_jallaren,
					gamedata.getRoleId(),
					gamedata.getRoleName(),
					gamedata.getRoleLevel(),
					gamedata.getServerId(),
					gamedata.getServerName(),
					gamedata.getRoleCreateTime(),
					null
			);
		}else if (eventType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
			PrideVel.uploadRoleLogin(userid_jallaren,
					gamedata.getRoleId(),
					gamedata.getRoleName(),
					gamedata.getRoleLevel(),
					gamedata.getServerId(),
					gamedata.getServerName(),
					gamedata.getRoleCreateTime(),
					gamedata.getRoleVip(),
					gamedata.getRolePower(),
					null
			);
		}
	}

	@Override
	public void doJuHeChannelExtendsApi(int extend_id, final JSONObject params, final JuHeCommonCb juHeExtendApiCallBackTemp) {
		// An unknown id falls through silently and never calls the callback. The same holds for
		// ids 1010, 1015, 1022, 1023, 1025 and 1026, which only open SDK pages or send events.
		switch (extend_id) {
			case 1001:
				// optString yields an empty string when the key is absent.
				String fb_share_url = params.optString("fb_share_url");
				PrideVel.fbShare(activity, fb_share_url, new JallaRenShareCallBack() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						juHeExtendApiCallBackTemp.onJuHeSuccess(null);
					}

					@Override
					public void onFailed(String s, String s1, String s2) {
						juHeExtendApiCallBackTemp.onJuHeFail(s1);
					}
				});
				break;
			case 1010:
				PrideVel.customEvent(activity,params);
				break;
			case 1015:
				PrideVel.jumpToAccountCancellation(activity,accesstoken_jallaren);
				break;
			case 1023:
				PrideVel.jumpToCustomService(activity,accesstoken_jallaren);
				break;
			case 1025:
				PrideVel.showAIHelperView();
				break;
			case 1026:
				PrideVel.openOfficialWeb(activity,params.optString("url"));
				break;
			case 1013:
				// The cached server and role ids come from the last submitted game data.
				JallaRenVIPInfoCtrl.instance().getVipStatus(activity, accesstoken_jallaren,server_id,role_id, new JallaRenCommonCallBack() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						juHeExtendApiCallBackTemp.onJuHeSuccess(null);
					}

					@Override
					public void onFailed(String s, String s1, String s2) {
						juHeExtendApiCallBackTemp.onJuHeFail(s1);
					}
				});
				break;
			case 1012:
				// vip_level and score are taken from params, while the role and server values come
				// from cached game data.
				JallaRenVIPInfoCtrl.instance().showVIPInfoDialog(activity, accesstoken_jallaren,server_id,server_name,role_id, role_name, role_level, params.optString("vip_level"), params.optString("score"), new JallaRenCommonCallBack() {
					@Override
					public void onSuccess(JSONObject jsonObject) {
						juHeExtendApiCallBackTemp.onJuHeSuccess(null);
					}

					@Override
					public void onFailed(String s, String s1, String s2) {
						juHeExtendApiCallBackTemp.onJuHeFail(s1);
					}
				});
				break;
			case 1022:
				PrideVel.jumpToBindPage(activity,accesstoken_jallaren);
				break;
			case 1021:
				// Note the inverted result: an unbound account reports success with "unbind", and
				// a bound account reports failure with "bind".
				boolean jallaren_binded = JallaRenStatus.instance().isBindThirdPlatformAccount;
				if (!jallaren_binded){
					juHeExtendApiCallBackTemp.onJuHeSuccess("unbind");
				}else {
					juHeExtendApiCallBackTemp.onJuHeFail("bind");
				}
				break;
			case 1019:
				 JallaRenTiktokApi.instance().startTiktokAuthForGame(activity, accesstoken_jallaren, new JallaRenStrCallBack() {
					 @Override
					 public void onSuccess(String result) {
						 juHeExtendApiCallBackTemp.onJuHeSuccess("bind success");
					 }

					 @Override
					 public void onFailed(String s, String s1, String s2) {
						 juHeExtendApiCallBackTemp.onJuHeFail("bind fail");
					 }
				 });
				break;
			case 1018:
				// Unlike 1021, a bound state is the success path here.
				boolean isBindTiktok = JallaRenTiktokApi.instance().isBindTiktok();
				if (isBindTiktok){
					juHeExtendApiCallBackTemp.onJuHeSuccess("bind");
				}else {
					juHeExtendApiCallBackTemp.onJuHeFail("not bind");
				}
				break;
			case 1020:
				getIapInfo(params,juHeExtendApiCallBackTemp);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		PrideVel.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean dispatchKeyEvent(Activity activity, KeyEvent event) {
		// The method returns true for every key event, whatever the key.
		return true;
	}

	@Override
	public void onBackPressed(Activity activity) {

	}

	@Override
	public void onDestroy(Activity activity) {
		PrideVel.onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		PrideVel.onNewIntent(intent);
		JallaRenTiktokApi.instance().onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		PrideVel.onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		PrideVel.onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		PrideVel.onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		PrideVel.onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		PrideVel.onStop(activity);
	}

	@Override
	public void onCreate(Activity activity) {
		this.activity = activity;
		PrideVel.onCreate(activity);
	}

	@Override
	public void doJuHeChannelAppExit(OnJuHeAppExitCallBack appExitCb) {
		// Exit needs no channel dialog, so the game exit callback fires immediately.
		appExitCb.JuHeGameExit();
	}

	/**
	 * 实名认证
	 */
	@Override
	public void doJuHeChannelShiMing(int duration, OnJuHeShiMingCallBack callBack) {
		// Only a log line is written, and the callback is never invoked.
		Log.d("kxd", "ShiMing start");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		Log.d("kxd", "channel onRequestPermissionsResult");
		PrideVel.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}

	/**
	 * 获取谷歌商店商品信息
	 */
	private void getIapInfo(JSONObject msg, final JuHeCommonCb juHeExtendApiCallBackTemp){
		// 要查询的多个productId
		JSONArray jids = msg.optJSONArray("ProductIds");
		// The ProductIds array is joined with commas and no trailing separator: ["a","b","c"]
		// gives "a,b,c", and an empty array gives "".
		String jifei_str = "";
		for (int i = 0; i < jids.length(); i++) {
			jifei_str += jids.optString(i);
			if (i != (jids.length()-1)) {
				jifei_str += ",";
			}
		}
		// The package id and the joined ids are form-encoded and posted to the backend query
		// endpoint.
		Map<String,String> params = new HashMap<>();
		params.put("package_id", JuHeAppInfo.instance().getJuHePackageId(activity));
		params.put("jifei",jifei_str);
		String param_arg = JuHeWebParamsTools.paramEncode(params);
		String url_game = JuHeConstants.SJJH_SERVER_URL + "/Api/Query/queryJifei";
		JuHeWebAction.getInstance().doJuHePostAction(url_game,
				param_arg, new JuHeWebResult() {
					@Override
					public void resultJuHe(String result) {
						// A null response is treated as a network failure and reported with a
						// localized message.
						if (result == null) {
							juHeExtendApiCallBackTemp.onJuHeFail(JallaRenRes.getString(activity,
									"juhe_network_weak"));
						}else {
							try {
								JSONObject resultObj = new JSONObject(result);
								// The response's data object maps the caller's keys to store
								// product ids. Its values are collected, in key iteration order,
								// as the ids to query.
								JSONObject data = resultObj.getJSONObject("data");
								List<String> productIds = new ArrayList<>();
								Iterator<String> keys = data.keys();
								while (keys.hasNext()) {
									String key = keys.next();
									Object valueStr = data.get(key);
									Log.d("kxd", "Key: " + key + ", Value: " + valueStr);
									productIds.add(valueStr.toString());
								}
								// The SDK is asked for store details of those product ids, and its
								// result is keyed by product id.
								PrideVel.getGoogleIapInfo(activity, productIds, new JallaRenCommonCallBack() {
									@Override
									public void onSuccess(JSONObject info) {
										Log.d("kxd","getGoogleIapInfo = "+info);
										// The store details are re-keyed by the caller's original
										// keys. For example, data {"p1":"sku_x"} and info
										// {"sku_x":{...}} produce {"p1":{...}}. When info has no
										// entry for an id, optJSONObject returns null, and putting
										// null leaves that key out.
										JSONObject replaceMapInfo = new JSONObject();
										Iterator<String> keys2 = data.keys();
										while (keys2.hasNext()) {
											String key = keys2.next();
											try {
												Object valueStr = data.get(key);
												Log.d("kxd", "Key: " + key + ", Value: " + valueStr.toString() + ", info: " + info.optJSONObject(valueStr.toString()));
												replaceMapInfo.put(key, info.optJSONObject(valueStr.toString()));
											}catch (JSONException e) {
												juHeExtendApiCallBackTemp.onJuHeFail("JSONException2");
											}
										}
										juHeExtendApiCallBackTemp.onJuHeSuccess(replaceMapInfo.toString());
									}

									@Override
									public void onFailed(String s, String s1, String s2) {
										juHeExtendApiCallBackTemp.onJuHeFail(s1);
									}
								});
							} catch (JSONException e) {
								// A response that is not JSON, or that has no data object, ends
								// here with "JSONException1".
								juHeExtendApiCallBackTemp.onJuHeFail("JSONException1");
							}
						}
					}
				});
	}
}
