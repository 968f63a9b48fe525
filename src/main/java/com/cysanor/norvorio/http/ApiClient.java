/*
 * Sends one HTTP request with the common parameters appended and hands the JSON body, parsed as
 * the given class, to a callback. voiceHost picks both the base url and the verb: POST on the
 * voice host, GET on the main host. On failure it logs, shows a retry toast, dispatches a play
 * error to the player listeners and calls PlayStateManager.play(), and the callback is not called.
 */
package com.cysanor.norvorio.http;

import com.cysanor.common.event.PlayStateManager;
import com.cysanor.common.event.PlayerEventDispatcher;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.ToastUtils;

public class ApiClient {

    public interface Callback<T> {
        void onResult(T data);
    }

    public static <T> void request(boolean voiceHost, String path, RequestParams params, final Class<T> clazz, final Callback<T> callback) {
        String url;
        if (voiceHost) {
            // The path is joined to the base url before appendAllParams, so the common parameters
            // go onto the full url.
            url = CommonParams.appendAllParams(CommUrlManager.mNorvoRioUrl + path);
        } else {
            url = CommonParams.appendAllParams(CommUrlManager.getMainBoutiequeUrl() + path);
        }
        HttpClient2.newCall2(voiceHost ? RequestFactory.createPostRequest(url, params) : RequestFactory.createGetRequest(url, params))
                .enqueue(new JsonResponseCallback<T>() {
                    @Override
                    protected void onSuccess(T entity) {
                        // The callback runs only on success; a caller waiting on it hears nothing
                        // on failure.
                        callback.onResult(entity);
                    }

                    @Override
                    protected void onError(String error) {
                        LogUtils.logErrorTag("播放服务", "请求失败--" + error);
                        ToastUtils.showShort("请求数据失败，请稍后重试！");
                        PlayerEventDispatcher.getInstance().notifyPlayError();
                        PlayStateManager.getInstance().play();
                    }

                    @Override
                    protected Class<T> getType() {
                        // Tells the JSON callback which class to parse the body into.
                        return clazz;
                    }
                });
    }
}
