/*
 * Adapts an OkHttp callback. The response body is read and converted to the subclass's type on the
 * network thread, then onSuccess or onError runs on the main thread, followed each time by
 * onFinish.
 */
package com.cysanor.common.http;

import android.os.Handler;
import android.os.Looper;

import com.cysanor.common.utils.JsonUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public abstract class JsonResponseCallback<T> implements Callback {

    /**
     * init runs from this constructor before any subclass field initializers, so an override
     * cannot rely on subclass fields.
     */
    public JsonResponseCallback() {
        init();
    }

    /**
     * 由子类覆盖这个方法，该方法在构造时被调用
     */
    public void init() {}

    @Override
    public void onFailure(Call call, IOException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A failure passes on only the exception's message, which can be null.
                onError(e.getMessage());
                onFinish();
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Parsing happens here, off the main thread. The body can be read only once.
        final T data = JsonUtils.jsonToBean(response.body().string(), getType());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Any exception thrown by onSuccess becomes onError with a fixed message, and
                // onFinish runs either way.
                try {
                    onSuccess(data);
                } catch (Exception e) {
                    onError("亲！您的服务器被程序猿端跑了......");
                } finally {
                    onFinish();
                }
            }
        });
    }

    /**
     * 在请求正常响应的情况下返回的数据会被转换成java对象回来
     */
    protected abstract void onSuccess(T entity);

    protected abstract void onError(String error);

    public void onFinish() {
    }

    protected abstract Class<T> getType();

    private Handler mainHandler = new Handler(Looper.getMainLooper());
}
