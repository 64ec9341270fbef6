/*
 * Adapts Retrofit responses whose body is a BaseMode wrapper into two hooks that subclasses
 * implement: onSuccess with the unwrapped data and message, and onFailure with a numeric code and
 * message. Both HTTP errors and transport exceptions end in onFailure, the exceptions mapped to
 * StatusCode entries. Each response's Set-Cookie value is saved under "cookie" in the public
 * preferences, where the OKHttpFactory interceptor reads it back and attaches it to later
 * requests.
 */
package com.cyveren.myanhui.http;

import com.google.gson.JsonSyntaxException;
import com.judd.trump.entity.BaseMode;
import com.judd.trump.util.NetworkUtil;
import com.cyveren.myanhui.app.TApp;

import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 继承自Retrofit的Callback接口,简单扩展对Http响应结果的一次封装.
 * 主要增加了对code的分类处理及对结果值的校验. 并对几种常见异常情况进行统一处理.
 */
public abstract class MyCallback<T> implements Callback<BaseMode<T>> {

	public abstract void onSuccess(T result, String message);
	public abstract void onFailure(int code, String message);

	@Override
	public void onResponse(Call<BaseMode<T>> call, Response<BaseMode<T>> response) {
		// The cookie is stored before any status check, so it is kept even for failed responses.
		// split(";")[0] keeps only the name=value part, so "sid=abc; Path=/" is saved as
		// "sid=abc". When several Set-Cookie headers arrive, get returns just one of them.
		if(response.raw().headers().get("Set-Cookie")!=null){
			TApp.getPrefPublic().put("cookie",response.raw().headers().get("Set-Cookie").split(";")[0]);
		}
		BaseMode<T> baseMode = response.body();
		// 404 and 500 are checked before the body because Retrofit gives a null body for non-2xx
		// responses. Any other non-2xx status therefore falls into the null-body branch below.
		if (response.code() == 404) {
			onFailure(404, "error 404");
		} else if (response.code() == 500) {
			onFailure(500, "error 500");
		}else if (baseMode == null) {
			onFailure(StatusCode.ERROR_DATA_ERROR.getCode(), StatusCode.ERROR_DATA_ERROR.getMessage());
		} else if (200 == baseMode.getCode()) {
			onSuccess(baseMode.getData(), baseMode.getMessage());
		} else {
			onFailure(baseMode.getCode(), baseMode.getMessage());
		}

	}

	@Override
	public void onFailure(Call<BaseMode<T>> call, Throwable e) {

		try {
			// Branch order matters: specific exception types are matched first, and the device's
			// network state is consulted only for an exception none of them matched.
			if (e instanceof SocketTimeoutException) {
				onFailure(StatusCode.TIME_OUT.getCode(), StatusCode.TIME_OUT.getMessage());
			} else if (e instanceof ConnectException) {
				onFailure(StatusCode.ERROR_NETWORK.getCode(), StatusCode.ERROR_NETWORK.getMessage());
			} else if (e instanceof UnknownHostException) {
				onFailure(StatusCode.ERROR_NETWORK.getCode(), StatusCode.ERROR_NETWORK.getMessage());
			}
			// 数据解析异常,Gson解析问题
			else if (e instanceof IllegalStateException || e instanceof JsonSyntaxException) {
				onFailure(StatusCode.ERROR_DATA_PARSE.getCode(), StatusCode.ERROR_DATA_PARSE.getMessage());
			} else if (!NetworkUtil.hasNetwork(TApp.getInstance())) {

				onFailure(StatusCode.ERROR_NETWORK.getCode(), StatusCode.ERROR_NETWORK.getMessage());
			}
			// 用来判断协议是否出现异常
			else if (e instanceof ProtocolException) {
				onFailure(StatusCode.ERROR_UNKOWN.getCode(), StatusCode.ERROR_UNKOWN.getMessage());
			} else {
				onFailure(StatusCode.ERROR_UNKOWN.getCode(), StatusCode.ERROR_UNKOWN.getMessage());
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			onFailure(StatusCode.ERROR_UNKOWN_EXCEPTION.getCode(), StatusCode.ERROR_UNKOWN_EXCEPTION.getMessage());
		}
	}

}
