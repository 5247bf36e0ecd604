/*
 * Base class that turns a raw HTTP response into a Result carrying a success flag, headers, parsed
 * entity, code and message. parseResponse decodes the body with the charset from Content-Type and
 * checks the HTTP status. It then reads a business code and a data object from the JSON, and only
 * on code 0 with usable data does it hand the data text to the subclass's parseEntity. A non-2xx
 * status or a business failure becomes an error Result with no entity.
 */
package com.mk.game.union.sdk.common.utils_base.network.http;

import com.mk.game.union.sdk.common.utils_base.network.core.Headers;
import com.mk.game.union.sdk.common.utils_base.network.core.RequestMethod;
import com.mk.game.union.sdk.common.utils_base.network.core.rest.Request;
import com.mk.game.union.sdk.common.utils_base.network.core.tools.HeaderUtils;
import com.mk.game.union.sdk.common.utils_base.network.core.tools.IOUtils;
import com.mk.game.union.sdk.common.utils_base.utils.MKULogUtil;
import com.mk.game.union.sdk.common.utils_business.cache.UnionSDKCache;

import org.json.JSONObject;

/**
 * 抽象网络请求接口
 */
public abstract class AbstractRequest<T> extends Request<Result<T>> {

    private static final String RESULT_KEY_CODE = "code";
    private static final String RESULT_KEY_CODE_PRE = "c";
    private static final String RESULT_KEY_MSG = "msg";
    private static final String RESULT_KEY_DATA = "data";
    /**
     * The only business code treated as success; it is also the default when key c is absent.
     */
    private static final int RESULT_CODE_VALUE = 0;

    public AbstractRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
        setAccept("application/json");
    }

    @Override
    public void onPreExecute() {
    }

    @Override
    public Result<T> parseResponse(Headers headers, byte[] rawData) throws Exception {
        String msg = "success";

        // A null or empty body yields an empty string, which makes new JSONObject throw on a 2xx
        // status, so the exception escapes parseResponse.
        String result = (rawData == null || rawData.length <= 0) ? "" : parseResponseString(headers, rawData);
        MKULogUtil.w("服务器数据：" + result);
        int responseCode = headers.getResponseCode();
        if (responseCode >= 200 && responseCode < 300) {
            JSONObject dataJSONObject = new JSONObject(result);
            msg = dataJSONObject.optString(RESULT_KEY_MSG, msg);
            int code;
            // Without a data key the whole object is the payload and the code comes from key c, so
            // {"c":0} succeeds with the full object and {"c":3,"msg":"x"} fails with code 3 and
            // message x.
            if(!dataJSONObject.has(RESULT_KEY_DATA)){
                code = dataJSONObject.optInt(RESULT_KEY_CODE_PRE,RESULT_CODE_VALUE);
            }else {
                JSONObject json;
                if(UnionSDKCache.getInstance().isPreviousUnionProject()){
                    // In this mode data arrives as a JSON string and is parsed a second time; text
                    // that is not a JSON object throws.
                    String data = dataJSONObject.optString(RESULT_KEY_DATA);
                    json = new JSONObject(data);
                }else {
                    // optJSONObject gives null when data is not an object, which leads to the
                    // format-error result below.
                    json = dataJSONObject.optJSONObject(RESULT_KEY_DATA);
                }
                // 业务码取自外层对象
                code = dataJSONObject.optInt(RESULT_KEY_CODE);
                dataJSONObject = json;
            }
            // A null payload is reported with the HTTP status as its code; any other failure
            // carries the business code and the server message.
            if (dataJSONObject == null || code != RESULT_CODE_VALUE) {
                if (dataJSONObject == null) {
                    return newErrorInstance(headers, responseCode, "服务器数据格式错误");
                }
                return newErrorInstance(headers, code, msg);
            }
            try {
                return newSuccessInstance(headers, dataJSONObject, code, msg);
            } catch (Throwable e) {
                return newErrorInstance(headers, code, "服务器数据格式错误");
            }
        }
        if (responseCode >= 400 && responseCode < 500) {
            return newErrorInstance(headers, responseCode, "发生未知异常");
        }
        return newErrorInstance(headers, responseCode, "服务器开小差啦");
    }

    private Result<T> newErrorInstance(Headers headers, int code, String msg) {
        return new Result<T>(false, headers, null, code, msg);
    }

    private Result<T> newSuccessInstance(Headers headers, Object rawData, int code, String msg) throws Throwable {
        return new Result<T>(true, headers, parseEntity(rawData.toString()), code, msg);
    }

    /**
     * 仅服务器返回数据正确且成功的情况下才调用此方法，即：code为0
     *
     * @param rawData 服务器返回的原字符串
     * @return 返回当前T型对象
     */
    protected abstract T parseEntity(String rawData) throws Throwable;

    private String parseResponseString(Headers headers, byte[] rawData) {
        if (rawData == null || rawData.length == 0)
            return "";
        String charset = HeaderUtils.parseHeadValue(headers.getContentType(), "charset", "");
        return IOUtils.toString(rawData, charset);
    }

}
