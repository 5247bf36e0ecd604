/*
 * Decides whether to ask the player for the storage and phone-state permissions, then reports
 * completion through OnPermissionListener.onDone. The decision reads three shared-preference
 * entries (two per-permission flags and a last-refusal time), and the request callbacks write them
 * back. The listener hears onDone directly when no request is needed, otherwise only through
 * onDoneSignal; the other callbacks only record state.
 */
package com.mk.game.sdk.manager;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mk.game.permission.PermissionHelper;
import com.mk.game.permission.PermissionListener;
import com.mk.game.lib.core.base.constant.CommonUtil;
import androidx.core.content.ContextCompat;
import com.mk.game.lib.core.permissions.target.NecessaryPermissionsTarget;
import com.mk.game.lib.core.utils.SharedPrefUtil;

import java.util.Arrays;

public class PermissionManager {
	public interface OnPermissionListener {
		void onDone();
	}

	public static void requestPermissions(
			final Activity activity, final OnPermissionListener permissionListener) {

		// Ask only when something is missing, at least one per-permission flag is false, and no
		// refusal was recorded in the last two days.
		boolean needRequest = true;
		if (PermissionHelper.hasStoragePermissions(activity)
				&& ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
			Log.i("MKGameSDK", "not need request permission");
			needRequest = false;
		} else if (!SharedPrefUtil.getBoolean("MONKEY_READ_PHONE_STATE_NEVER_REQUEST", false)
				|| !SharedPrefUtil.getBoolean("MONKEY_STORAGE_NEVER_REQUEST", false)) {
			long refusePermissionTime;
			refusePermissionTime = SharedPrefUtil.getLong("MONKEY_REFUSE_PERMISSION_TIME", -1L);

			Log.d("MKGameSDK", "refusePermissionTime:" + refusePermissionTime);

			// 拒绝授权后两天内不再请求
			if (-1 != refusePermissionTime) {
				long now = CommonUtil.currentUnixTime();
				long timeDiff = now - refusePermissionTime;
				// 2 * 24 * 3600 = 172800, two days counted in seconds. A refusal 100000 seconds
				// ago skips the request, and one 200000 seconds ago allows it.
				if (2 * 24 * 3600 > timeDiff) {
					needRequest = false;
				}
			}
		} else {
			// Both flags are true, so the request is skipped even though a permission is still
			// missing.
			needRequest = false;
		}

		if (!needRequest) {
			// This path calls onDone without a null check, unlike onDoneSignal.
			permissionListener.onDone();
			return;
		}

		PermissionHelper.requestNecessaryPermissions(activity, new NecessaryPermissionsTarget(new PermissionListener() {
			@Override
			public void onDoneSignal() {
				Log.i("MKGameSDK", "CheckPermissions Done: Call init proxy");
				if(permissionListener != null){
					permissionListener.onDone();
				}
			}

			@Override
			public void onNeverAskAgain(String... permissions) {
				Log.e("MKGameSDK", "Necessary Permissions Never Ask Again: " + Arrays.toString(permissions));
				for(String permission : permissions){
					if(Manifest.permission.READ_PHONE_STATE.equals(permission)) {
						SharedPrefUtil.put("MONKEY_READ_PHONE_STATE_NEVER_REQUEST", true);
					}else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
						SharedPrefUtil.put("MONKEY_STORAGE_NEVER_REQUEST", true);
					}
				}
			}

			@Override
			public void onPermissionDenied(String... permissions) {
				Log.e("MKGameSDK", "Necessary Permissions Denied: " + Arrays.toString(permissions));

				// A denial records the refusal time, which starts the two-day pause, and sets the
				// matching flag false so later calls may ask again.
				SharedPrefUtil.put("MONKEY_REFUSE_PERMISSION_TIME", CommonUtil.currentUnixTime());
				for(String permission : permissions){
					if(Manifest.permission.READ_PHONE_STATE.equals(permission)) {
						SharedPrefUtil.put("MONKEY_READ_PHONE_STATE_NEVER_REQUEST", false);
					}else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
						SharedPrefUtil.put("MONKEY_STORAGE_NEVER_REQUEST", false);
					}
				}
			}

			@Override
			public void onPermissionGranted(String... permissions) {
				Log.i("MKGameSDK", "Necessary Permissions Granted: " + Arrays.toString(permissions));
				for(String permission : permissions){
					if(Manifest.permission.READ_PHONE_STATE.equals(permission)) {
						// A grant sets the matching flag true, the same as never-ask-again. Once
						// both flags are true, requests stop.
						SharedPrefUtil.put("MONKEY_READ_PHONE_STATE_NEVER_REQUEST", true);
					}else if(Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission)){
						SharedPrefUtil.put("MONKEY_STORAGE_NEVER_REQUEST", true);
					}
				}
			}
		}));

	}
}
