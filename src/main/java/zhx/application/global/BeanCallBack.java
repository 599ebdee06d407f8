/*
 * Turns an HTTP response body into the type argument a concrete subclass gives BeanCallBack, using
 * Gson.
 */
package zhx.application.global;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * 网络请求回调: 返回的 JSON 按子类声明的泛型类型解析 (String 原样返回, 空内容为 null)
 */
public abstract class BeanCallBack<T> extends Callback<T> {

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response) throws Exception {
        String body = response.body().string();
        // Reads the type argument from the direct superclass, so the subclass must itself declare
        // the type; for example, new BeanCallBack<UserBean>(){} yields UserBean.
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        if (type == String.class) {
            return (T) body;
        }
        // A String target returns even an empty body; other types get null instead of parsing
        // empty text.
        if (TextUtils.isEmpty(body)) {
            return null;
        }
        return new Gson().fromJson(body, type);
    }
}
