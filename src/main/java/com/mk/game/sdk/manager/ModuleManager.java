/*
 * Acts as the SDK's single entry point: it runs initialization, launches the login and payment
 * screens, handles logout and game exit, and shows or moves the floating assistor widget. Almost
 * every public action first checks the shared static initState, and most of them also check the
 * current user, publishing an ON_NOT_INIT or ON_NOT_LOGIN event instead of acting. Results reach
 * the game through EventPublisher events. The application hooks (attachBaseContext,
 * onApplicationCreate, initStatistics) fill the application context, statistics and the game and
 * channel ids before initialize runs.
 */
package com.mk.game.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.walle.ChannelInfo;
import com.meituan.android.walle.WalleChannelReader;
import com.mk.game.i.VerificationManager;
import com.mk.game.lib.core.base.constant.CommonUtil;
import com.mk.game.lib.core.config.ConfigWrapper;
import com.mk.game.lib.core.helper.ApplicationContextHelper;
import com.mk.game.lib.core.helper.HardwareWrapper;
import com.mk.game.lib.core.helper.OaidHelper;
import com.mk.game.lib.core.utils.Hardware;
import com.mk.game.lib.core.utils.UiResUtils;
import com.mk.game.sdk.business.account.PostLoginProcessing;
import com.mk.game.sdk.business.floater.widget.Assistor;
import com.mk.game.sdk.business.initalize.Initialize;
import com.mk.game.sdk.MKGameSDKVersion;
import com.mk.game.sdk.helper.AssetReader;
import com.mk.game.sdk.helper.LoginHelper;
import com.mk.game.sdk.open.constant.SDKEventKey;
import com.mk.game.sdk.open.event.EventPublisher;
import com.mk.game.sdk.open.event.SDKEventReceiver;
import com.mk.game.sdk.open.parameters.InitializeParameters;
import com.mk.game.sdk.open.parameters.PaymentParameters;
import com.mk.game.sdk.runtime.CurrentLoginedUser;
import com.mk.game.sdk.runtime.PrepareLoginedUser;
import com.mk.game.sdk.ui.activity.MKFloaterActivity;
import com.mk.game.sdk.ui.activity.MKLoginActivity;
import com.mk.game.sdk.ui.activity.MKPaymentActivity;
import com.mk.game.sdk.ui.dialog.ExitConfirmDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class ModuleManager {
	
	/**
	 * The "not initialized" state; initialize resets initState to it after a failure.
	 */
	public static final int defaultValue = 0;
	/**
	 * Relative asset path, "monkey/configure.dat" on Unix-style separators, that initialize probes
	 * and parses.
	 */
	private static final String configFilePath = "monkey" + File.separator + "configure.dat";

	// 0: 未初始化, 1: 正在初始化, 2: 已初始化
	private static AtomicInteger initState = new AtomicInteger(defaultValue);
	public static Context getContext() {
		return ApplicationContextHelper.getInstance().getContext();
	}
	/**
	 * Only state 2 counts. The initialize method itself only ever sets 1, or 0 on failure, so
	 * state 2 is reached only through setInitState.
	 */
	public static boolean isInitialized() {
		return initState.get() == 2;
	}
	
	/**
	 * Created lazily by showAssistor, and dropped by logout, destroyAssistor and the exit dialog's
	 * onExit.
	 */
	private Assistor floatAssistor = null;
	
	/**
	 * Kept in a field so the listener callbacks built in exitGame can dismiss the dialog they
	 * belong to.
	 */
	private ExitConfirmDialog exitDialog = null;
	
	/**
	 * These are set atomically when a screen is launched and are cleared only by resetLoginFlag
	 * and resetPaymentFlag. Until those are called, later login or pay calls return without doing
	 * anything.
	 */
	private AtomicBoolean loginActivityStarted = new AtomicBoolean(false);
	private AtomicBoolean paymentStarted = new AtomicBoolean(false);
	
	/**
	 * Synchronized so receivers can be added and removed from different threads.
	 */
	private List<SDKEventReceiver> eventReceivers =
			Collections.synchronizedList(new ArrayList<SDKEventReceiver>());
	
	/**
	 * Each login replaces this receiver and logout unregisters it, so this class keeps at most one
	 * registered.
	 */
	private PostLoginProcessing postLoginProcessing;
	
	public void login(Activity activity) {
		Log.d("MKGameSDK", "login");

		if (!isInitialized()) {
			EventPublisher.instance().publish(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
			return;
		}

		// getAndSet makes the check and the claim one step, so two quick calls launch the login
		// screen only once.
		if (loginActivityStarted.getAndSet(true)) {
			Log.w("MKGameSDK", "login activity has started");
			return;
		}
		// Unregister any receiver left from an earlier login before registering a new one.
		if (postLoginProcessing != null) {
			postLoginProcessing.unregisterReceiver();
			postLoginProcessing = null;
		}
		postLoginProcessing = new PostLoginProcessing(activity);
		postLoginProcessing.registerReceiver();
		Intent intent = new Intent();
		intent.setClass(activity, MKLoginActivity.class);
		activity.startActivity(intent);
	}
	public void logout(Activity activity) {
		Log.i("MKGameSDK", "logout");
		// adjustAssistor runs before the user records are cleared, while isLoggedIn can still pass
		// its check.
		StatisticsManager.getInstance().logout(activity);

		LoginHelper.getInstance().logout(activity);
		
		adjustAssistor();

		// Use the id from the current user, or from the prepared user when that is empty, and
		// blank its stored access token.
		String openId = CurrentLoginedUser.getInstance().getValue(1);
		if (TextUtils.isEmpty(openId)) {
			openId = PrepareLoginedUser.getInstance().getValue(1);
		}
		CommonUtil.updateAccessToken(openId, "");
		
		CurrentLoginedUser.getInstance().clear();
		PrepareLoginedUser.getInstance().clear();
		
		if (postLoginProcessing != null) {
			postLoginProcessing.unregisterReceiver();
			postLoginProcessing = null;
		}
		
		if (floatAssistor != null) {
			floatAssistor.dismiss();
			floatAssistor = null;
		}
		
		EventPublisher.instance().publish(SDKEventKey.ON_LOGOUT_SUCCESS, "退出账号");
	}
	
	/**
	 * Runs the same checks as moveAssistor, but passes false as the last setVisible argument where
	 * moveAssistor passes true.
	 */
	public void adjustAssistor() {
		if (!isInitialized()) {
			EventPublisher.instance().publish(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
			return;
		}
		
		if (!isLoggedIn()) {
			EventPublisher.instance().publish(SDKEventKey.ON_NOT_LOGIN, "没有登录");
			return;
		}

		if (floatAssistor != null) {
			floatAssistor.setVisible(100, 50, false);
		}
	}
	
	public boolean isLoggedIn() {
		if (!isInitialized()) {
			return false;
		}
		
		return CurrentLoginedUser.getInstance().hasUserId();
	}
	
	public void resetLoginFlag() {
		loginActivityStarted.set(false);
	}
	public void resetPaymentFlag() {
		paymentStarted.set(false);
	}
	
	public static String versionName() {
		return MKGameSDKVersion.BUILD;
	}
	public static int versionCode() {
		return MKGameSDKVersion.BUILD_INT;
	}
	
	public void resetAssistorPosition() {
		// Passes (0, -1) through moveAssistor, so the same initialization and login checks apply.
		moveAssistor(0, -1);
	}
	/**
	 * Holder idiom: the JVM builds INSTANCE once, on the first getInstance call, with no explicit
	 * locking.
	 */
	private ModuleManager() {
	
	}
	private static class ModuleManagerHolder {
		private static final ModuleManager INSTANCE = new ModuleManager();
	}
	public static ModuleManager getInstance() {
		return ModuleManagerHolder.INSTANCE;
	}
	
	/**
	 * Bound to the main looper when the class loads, so posted work runs on the UI thread.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	
	public static Handler getMainHandler() {
		return mainHandler;
	}
	public static void setInitState(int state) {
		initState.set(state);
	}

	// 初始化 sdk
	public void initialize(Activity activity, InitializeParameters parameters) {
		// If the asset config exists and parses, it replaces the caller's parameters entirely. For
		// example, {"orientation":1} gives orientation 1 and sensor false, and the caller's game
		// name is dropped.
		Log.i("MKGameSDK", "initialize");

		// 已经初始化或正在初始化的情况下，无需重复初始化
		int state = initState.get();
		// A repeat call during state 2 re-publishes ON_INIT_SUCCESS. During state 1 it returns
		// silently.
		if (state == 1 || state == 2) {
			Log.w("MKGameSDK", "isInitializingOrInitialized");

			if (isInitialized()) {
				EventPublisher.instance().publish(SDKEventKey.ON_INIT_SUCCESS, "初始化成功");
			}

			return;
		}

		// The state goes to 1 before any work; if setup throws, it goes back to 0 with the failure
		// event, so initialize can be called again.
		initState.set(1);

		// 读取配置文件
		boolean fileExist = false;
		// Existence is tested by opening the asset. An IOException leaves fileExist false.
		try {
			AssetManager am = activity.getAssets();
			InputStream is = am.open(configFilePath);
			fileExist = (is != null);
			if (is != null) {
				is.close();
			}
		} catch (IOException e) {
			// assets 目录下没有这个文件
		}
		InitializeParameters cfgParams = null;
		if (fileExist) {
			String content = AssetReader.getConfigure(activity, configFilePath);
			try {
				cfgParams = new InitializeParameters();
				JSONObject cfgObject = new JSONObject(content);
				cfgParams.setOrientation(cfgObject.optInt("orientation", 0));
				cfgParams.setOrientationSensor(cfgObject.optBoolean("sensor", false));
				// gameId and enable_logging are applied only when the key is present;
				// enable_logging is stored under config key 240 as a string.
				if (cfgObject.has("gameId")) {
					cfgParams.setGameId(cfgObject.optInt("gameId", 0));
				}

				if (cfgObject.has("enable_logging")) {
					String enableLogging = cfgObject.optString("enable_logging", "0");
					ConfigWrapper.getInstance().putValue(240, enableLogging);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Malformed JSON falls back to the caller's parameters.
				cfgParams = null;
			}
		}

		if (cfgParams != null) {
			parameters = cfgParams;
		}

		try {
			// Only orientation 1 maps to 1; any other value, for example 2, is stored as 0 under
			// key 11.
			if (parameters.getOrientation() == 1) {
				ConfigWrapper.getInstance().putValue(11, 1);
			} else {
				ConfigWrapper.getInstance().putValue(11, 0);
			}
			ConfigWrapper.getInstance().putValue(12,
					parameters.getOrientationSensor());

			String gameName = parameters.getGameName();
			// An empty name leaves key 8 unchanged.
			if (!TextUtils.isEmpty(gameName)) {
				ConfigWrapper.getInstance().putValue(8, gameName);
			}
			
			// Exceptions from here are logged and reported as an initialize failure.
			new Initialize(activity);
		} catch (Exception e) {
			e.printStackTrace();
			initState.set(defaultValue);
			EventPublisher.instance().publish(SDKEventKey.ON_INIT_FAILED, 0, "初始化失败");
		}
	}
	
	public void addEventReceiver(SDKEventReceiver receiver) {
		// Null receivers are ignored. removeEventReceiver calls detach even when the receiver was
		// not in the list.
		if (receiver != null) {
			eventReceivers.add(receiver);
		}
	}
	
	public void removeEventReceiver(SDKEventReceiver receiver) {
		if (receiver != null) {
			eventReceivers.remove(receiver);
			receiver.detach();
		}
	}
	
	public void exitGame(Activity activity) {
		// Publishes ON_EXIT_SUCCESS as well, so the game can still quit when the SDK never
		// initialized.
		if (!isInitialized()) {
			EventPublisher.instance().publish(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
			EventPublisher.instance().publish(SDKEventKey.ON_EXIT_SUCCESS, "退出游戏");
			return;
		}
		ExitConfirmDialog.ExitConfirmDialogListener listener = new ExitConfirmDialog.ExitConfirmDialogListener() {
			@Override
			public void onContinue() {
				exitDialog.dismiss();
				
				EventPublisher.instance().publish(SDKEventKey.ON_EXIT_CANCELED, "继续游戏");
			}

			@Override
			public void onExit() {
				// Clears only the current user; the prepared user is left as is.
				destroyAssistor();
				
				CurrentLoginedUser.getInstance().clear();
				
				exitDialog.dismiss();

				EventPublisher.instance().publish(SDKEventKey.ON_EXIT_SUCCESS, "退出游戏");
			}
		};
		
		exitDialog = new ExitConfirmDialog(activity, UiResUtils.getStyleId(activity, "monkey_dialog_exit_style"), listener);
		// Back press or a touch outside counts as "continue" and reports the same ON_EXIT_CANCELED
		// as onContinue.
		exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				EventPublisher.instance().publish(SDKEventKey.ON_EXIT_CANCELED, "继续游戏");
			}
		});
		exitDialog.setCancelable(true);
		exitDialog.setCanceledOnTouchOutside(true);
		exitDialog.show();
	}
	
	public void onResume(Activity activity) {
		StatisticsManager.getInstance().onResume(activity);
		// Creates the widget on the first resume after login, then repositions it on every resume.
		if (isLoggedIn()) {
			if (floatAssistor == null) {

				showAssistor(activity);
			}
			resetAssistorPosition();
		}
	}
	
	private void moveAssistor(double left, double top) {
		
		if (!isInitialized()) {
			EventPublisher.instance().publish(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
			return;
		}

		if (!isLoggedIn()) {
			EventPublisher.instance().publish(SDKEventKey.ON_NOT_LOGIN, "没有登录");
			return;
		}

		if (floatAssistor != null) {
			floatAssistor.setVisible(left, top, true);
		}
	}
	public void destroyAssistor() {
		if (floatAssistor != null) {
			floatAssistor.dismiss();
			floatAssistor = null;
		}
	}

	public void showAssistor(final Activity activity) {
		// There is no login check here; onResume checks login before calling this.
		if (!isInitialized()) {
			return;
		}

		if (floatAssistor == null) {

			floatAssistor = new Assistor();
			floatAssistor.attach(activity);
			floatAssistor.setClickListener(new Assistor.OnClickAssistorListener() {

				@Override
				public void onClick() {
					Context context = activity;
					if (context != null) {
						try {
							Intent intent = new Intent();
							// NEW_TASK lets startActivity work from any context, and SINGLE_TOP
							// avoids stacking copies when the widget is tapped repeatedly.
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
							intent.setClass(context, MKFloaterActivity.class);
							context.startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	}
	
	public void pay(Activity activity, PaymentParameters parameters) {
		if (!isInitialized()) {
			EventPublisher.instance().publish(SDKEventKey.ON_NOT_INIT, "未初始化或初始化失败， 请先调用 initialize 接口进行初始化");
			return;
		}
		
		if (!isLoggedIn()) {
			EventPublisher.instance().publish(SDKEventKey.ON_NOT_LOGIN, "没有登录");
			return;
		}

		// The flag stays set even if startActivity throws below; only resetPaymentFlag clears it.
		if (paymentStarted.getAndSet(true)) {
			return;
		}
		
		try {
			Intent intent = new Intent(activity, MKPaymentActivity.class);
			Bundle bundle = new Bundle();
			// The payment parameters travel as a Parcelable under this bundle key.
			bundle.putParcelable("bundle_payment_parcelable", parameters);
			intent.putExtras(bundle);
			activity.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void initStatistics(final Context context) {
		
		// The application context is set first, before the statistics and verification managers
		// are created with it.
		ApplicationContextHelper.getInstance().init(context);
		String statisticsType = Hardware.getString(context, "MK_STATISTICS_SDK_TYPE");
		StatisticsManager.createInstance(context);
		if (!TextUtils.isEmpty(statisticsType)) {
			// An empty value or "default", in any case, keeps the built-in statistics and loads no
			// plugin.
			if (!"default".equalsIgnoreCase(statisticsType)) {
				StatisticsManager.getInstance().getPlugin(statisticsType);
			}
		}
		
		StatisticsManager.getInstance().attachBaseContext(context);
		
		VerificationManager.getOrCreate(context);
		VerificationManager.getInstance().initPlugins();
	}
	
	public static void attachBaseContext(final Context base) {
		ApplicationContextHelper.getInstance().init(base);
	}
	
	public void onApplicationCreate(Application app) {
		// Resolves the game id into HardwareWrapper key 1 and the channel id into key 2. A
		// non-empty channel value overrides each Hardware.getString value.
		ApplicationContextHelper.getInstance().init(app);

		try {
			// Runs only above API 26 (O), that is from 27. The certificate file name is set before
			// the native library loads, and a Throwable such as a missing library is only logged.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
				OaidHelper.certFileName = app.getPackageName() + ".cert.pem";
				System.loadLibrary("msaoaidsec");
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}

		String gameId = Hardware.getString(app, "MK_GAME_ID");
		
		HardwareWrapper.getInstance().put(1, gameId);
		ChannelInfo channel = WalleChannelReader.getChannelInfo(app);
		Map<String, String> extraInfo = null;
		if (channel != null) {
			extraInfo = channel.getExtraInfo();
		}
		String gameIdEnhance = null;
		if (extraInfo != null) {
			gameIdEnhance = extraInfo.get("gameId");
		}
		
		// For example, MK_GAME_ID "10" with a channel extra gameId of "20" leaves key 1 as "20".
		if (!TextUtils.isEmpty(gameIdEnhance)) {
			Log.d("MKGameSDK", "Example注入gameId：" + gameIdEnhance);
			HardwareWrapper.getInstance().put(1, gameIdEnhance);
		}
		
		String channelId = Hardware.getString(app, "MK_CHANNEL_ID");
		HardwareWrapper.getInstance().put(2, channelId);
		
		
		String statisticsType = Hardware.getString(app, "MK_STATISTICS_SDK_TYPE");
		// With the default statistics type, the channel extra "chId" can override the channel id.
		// With any other type, the statistics plugin's channel id can. For example, MK_CHANNEL_ID
		// "a" with chId "b" ends as "b".
		if (TextUtils.isEmpty(statisticsType) || "default".equalsIgnoreCase(statisticsType)) {
			ChannelInfo channelInfo = WalleChannelReader.getChannelInfo(app);
			Map<String, String> channelExtraInfo = null;
			if (channelInfo != null) {
				channelExtraInfo = channelInfo.getExtraInfo();
			}
			String channelIdEnhance = null;
			if (channelExtraInfo != null) {
				channelIdEnhance = channelExtraInfo.get("chId");
			}
			
			if (!TextUtils.isEmpty(channelIdEnhance)) {
				Log.d("MKGameSDK", "Example注入channelId：" + channelIdEnhance);
				HardwareWrapper.getInstance().put(2, channelIdEnhance);
			}
		} else {
			Log.w("MKGameSDK", "statistics sdk：" + statisticsType);
			String statisticsChannelId = StatisticsManager.getInstance().getChannelId(app);
			
			if (!TextUtils.isEmpty(statisticsChannelId)) {
				Log.d("MKGameSDK", "媒体注入channelId：" + statisticsChannelId);
				HardwareWrapper.getInstance().put(2, statisticsChannelId);
			}
		}

		StatisticsManager.getInstance().onApplicationCreate(app);
	}
}
