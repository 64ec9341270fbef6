/*
 * Builds one shared OkHttpClient with a disk cache, timeouts from Config and an application
 * interceptor that rewrites every GET and POST. That interceptor first appends common parameters
 * (token, device and app version, a millisecond timestamp). It then packs all parameters into one
 * JSON string, sent as a single "params" field together with "apisign", the MD5 of that JSON plus
 * a fixed suffix. It also attaches the cookie that MyCallback saved. The client is created in the
 * enum constructor, so TApp.getInstance() must already be set when INSTANCE is first accessed.
 */
package com.cyveren.myanhui.http;

import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.judd.trump.util.MD5Util;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.app.TApp;
import com.socks.library.KLog;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * The single enum constant makes the client a process-wide singleton; Java runs the enum
 * constructor once, on first access to INSTANCE.
 */
public enum OKHttpFactory {
	INSTANCE;

	/**
	 * Built once in the constructor and returned to every caller of getOkHttpClient, so the cache
	 * and interceptor are shared by all of them.
	 */
	private final OkHttpClient okHttpClient;

	public OkHttpClient getOkHttpClient() {
		return okHttpClient;
	}

	OKHttpFactory() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		// The HTTP cache lives in a "cache" folder under the external cache directory, limited to
		// Config.HTTP_CACHE_SIZE bytes.
		File cacheFile = new File(TApp.getInstance().getExternalCacheDir(),"cache");
		Cache cache = new Cache(cacheFile, Config.HTTP_CACHE_SIZE);
		builder.cache(cache);

		// Added as an application interceptor, so it runs once per call before OkHttp's cache and
		// network handling, and its rewritten request is the one that is sent.
		builder.interceptors().add(new MyInterceptor());

		builder.readTimeout(Config.TIMEOUT_READ, TimeUnit.SECONDS);
		builder.writeTimeout(Config.TIMEOUT_WTITE, TimeUnit.SECONDS);
		builder.connectTimeout(Config.TIMEOUT_CONNECTION, TimeUnit.SECONDS);
		builder.retryOnConnectionFailure(true);


		okHttpClient = builder.build();
	}

	private HttpLoggingInterceptor getHttpLoggingInterceptor() {

		HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
			@Override
			public void log(String message) {
				if (TextUtils.isEmpty(message))
					return;
				String subMessage = message.substring(0, 1);
				if (message.startsWith("POST http://") || message.startsWith("GET http://") || message.startsWith("--> GET http://") || message.startsWith("--> POST http://")) {
					KLog.json(message);
				} else if (message.contains("=") && !message.contains("Set-Cookie") && !message.contains("Cache-Control") && !message.contains("Content-Type")
						&& !message.contains("Keep-Alive") && !message.contains("Cookie") && !message.contains("<--")) {
					KLog.json(message);
				} else if ("{".equals(subMessage) || "[".equals(subMessage)) {
					KLog.json(message);
				}
			}
		});
		loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
		return loggingInterceptor;
	}

	/**
	 *  get传参数
	 */
	private static Request addGetParams(Request originalRequest){
		// Appends the common parameters after the caller's own query parameters. Because dateline
		// is the current time in milliseconds, the URL and the signature computed from it differ
		// on every call.
		HttpUrl url = originalRequest.url().newBuilder()
				.addQueryParameter("token",TApp.getPref().getString("token",""))
				.addQueryParameter("login_type","3")
				.addQueryParameter("equipment_name",Build.BRAND+"_"+Build.MODEL)
				.addQueryParameter("equipment_version",Build.VERSION.SDK_INT+"")
				.addQueryParameter("version_name",TApp.getInstance().getAppVersionName())
				.addQueryParameter("version_code",TApp.getInstance().getAppVersionCode()+"")
				.addQueryParameter("dateline",System.currentTimeMillis()+"")
				.addQueryParameter("API_version","2")
				.addQueryParameter("deviceId",TApp.getInstance().getDeviceImei())
				.build();
		return originalRequest.newBuilder().url(url).build();
	}

	/**
	 *  post 传参数
	 */
	private  Request addPostParams(Request request) throws UnsupportedEncodingException {
		RequestBody requestBody;
		// Only form bodies are extended; a POST with another body type, or with no body, is
		// returned unchanged.
		if (request.body() instanceof FormBody) {

			FormBody.Builder bodyBuilder = new FormBody.Builder();
			FormBody formBody = (FormBody) request.body();
			//把原来的参数添加到新的构造器
			for (int i = 0; i < formBody.size(); i++) {
				bodyBuilder.addEncoded(formBody.encodedName(i),
						formBody.encodedValue(i));
			}
			//添加公共参数
			bodyBuilder
					.addEncoded("token",TApp.getPref().getString("token",""))
					.addEncoded("login_type","3")
					.addEncoded("equipment_name",Build.BRAND+"_"+Build.MODEL)
					.addEncoded("equipment_version",Build.VERSION.SDK_INT+"")
					.addEncoded("version_name",TApp.getInstance().getAppVersionName())
					.addEncoded("version_code",TApp.getInstance().getAppVersionCode()+"")
					.addEncoded("dateline",System.currentTimeMillis()+"")
					.addEncoded("API_version","2")
					.addEncoded("deviceId",TApp.getInstance().getDeviceImei());


			requestBody = bodyBuilder.build();
			request= request.newBuilder().post(requestBody).build();
		}
		return request;
	}

	public class MyInterceptor implements Interceptor{

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();

			// Requests are rewritten in two passes: first the common parameters are added, then
			// all parameters are packed into one signed params field. Methods other than GET and
			// POST pass through untouched and get no Cookie header.
			if(request.method().equals("GET")){
				request = addGetParams(request);
			}else if(request.method().equals("POST")){
				request = addPostParams(request);
			}

			if(request.method().equals("GET")){
				// queryParameter returns the first value for a name, so if the caller's URL
				// already had token, the caller's value wins over the appended one. Repeated names
				// collapse to a single map entry.
				Map<String,String> queryParamsMap = new HashMap<>();
				HttpUrl httpUrl = request.url();
				Set<String> keys = httpUrl.queryParameterNames();
				if(keys.size() > 0){
					for (String key : keys){
						queryParamsMap.put(key,httpUrl.queryParameter(key));
					}
					String url = httpUrl.toString();
					// Cuts off the original query so the final URL carries only params and
					// apisign.
					int index = url.indexOf("?");
					if(index > 0)
						url = url.substring(0,index);

					// A % not followed by two hex digits is escaped as %25 so URLDecoder.decode
					// below doesn't throw on it. For example, "50%off" becomes "50%25off" and
					// decodes back to "50%off" before hashing.
					String params = new Gson().toJson(queryParamsMap).replaceAll("%(?![0-9a-fA-F]{2})", "%25");
					String signSource = params+"<API_SIGN_SALT>";
					// The signature is the MD5 of the URL-decoded JSON followed by a fixed suffix.
					// The JSON follows HashMap iteration order, so the same parameters always
					// yield the same string within one run.
					url += "?params="+params+"&apisign="+ MD5Util.encryption(URLDecoder.decode(signSource,"utf-8"));
					// addHeader appends rather than replaces; an empty string is sent when no
					// cookie has been saved yet.
					request = request.newBuilder()
							.url(url)
							.addHeader("Cookie",TApp.getPrefPublic().getString("cookie",""))
							.build();
				}
			}else if(request.method().equals("POST")){
				RequestBody requestBody = request.body();
				if(requestBody instanceof FormBody){
					FormBody formBody = (FormBody) requestBody;
					// name(i) and value(i) return decoded text, so the JSON holds plain values.
					// With a repeated name the later put wins, so the common token appended by
					// addPostParams overrides a caller-supplied token.
					Map<String,String> postParamsMap = new HashMap<>();
					for(int i=0;i<formBody.size();i++){
						postParamsMap.put(formBody.name(i),formBody.value(i));
					}
					// Besides the % escape, + becomes %2B. Otherwise URLDecoder would turn + into
					// a space, and "a+b" would be hashed as "a b"; with %2B it decodes back to
					// "a+b".
					String params = new Gson().toJson(postParamsMap).replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B");
					String apisign = MD5Util.encryption(URLDecoder.decode(params+"<API_SIGN_SALT>","utf-8"));

					// The original form is replaced by a body with exactly two fields: params,
					// holding the JSON, and apisign.
					requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"),"params="+params+"&apisign="+apisign);

					request = request.newBuilder()
							.addHeader("Cookie",TApp.getPrefPublic().getString("cookie",""))
							.post(requestBody)
							.build();

				}else{
					// Non-form POSTs keep their body and only receive the saved cookie.
					request = request.newBuilder().addHeader("Cookie",TApp.getPrefPublic().getString("cookie","")).build();
				}
			}
			// 只记录不带参数的地址，参数中含有token
			KLog.d("originUrl",request.url().newBuilder().query(null).build().toString());

			return chain.proceed(request);
		}
	}


	public class CacheInterceptor implements Interceptor{

		@Override
		public Response intercept(Chain chain) throws IOException {
			Request request = chain.request();
			Response originalResponse = chain.proceed(request);
			String cacheControl = request.cacheControl().toString();
			if(TextUtils.isEmpty(cacheControl)){
				String cacheTime = 60+"";
				return originalResponse.newBuilder()
						.removeHeader("Pragma")
						.removeHeader("Cache-Control")
						.header("Cache-Control", "public,max-age=" + cacheTime)
						.build();
			}else{
				return originalResponse.newBuilder()
						.addHeader("Cache-Control",cacheControl)
						.removeHeader("Pragma")
						.build();
			}

		}
	}
}
