/*
 * Holds the envelope every server reply shares: a numeric code, a message and a payload under the
 * JSON key "datas". Each subclass fixes T to its own nested Datas type, so Gson can resolve the
 * payload type from the subclass's generic superclass when it deserializes.
 */
package com.mk.game.sdk.network.response;

import com.google.gson.annotations.SerializedName;
import com.mk.game.lib.core.proguard.ProguardObject;

/**
 * 基 Response
 */
public class BaseResponse<T> extends ProguardObject {

	/** 错误码 **/
	@SerializedName("code")
	private int code;

	/** 错误消息 **/
	@SerializedName("msg")
	private String msg;

	/** 数据 **/
	@SerializedName("datas")
	private T datas;

	public int getCode() {
		return code;
	}

	public T getDatas() {
		return datas;
	}

	public String getMsg() {
		return msg;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public void setDatas(T datas) {
		this.datas = datas;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		// Prints the payload through its own toString, so nested Datas content appears inline.
		return "BaseResponse{" +
				"code=" + code +
				", msg='" + msg + '\'' +
				", datas=" + datas +
				'}';
	}
}
