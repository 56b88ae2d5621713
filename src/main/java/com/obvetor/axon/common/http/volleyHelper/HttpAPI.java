package com.obvetor.axon.common.http.volleyHelper;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.obvetor.axon.configuration.Versions;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts JSON bodies to the app's server on one Volley queue; replies are read into beans with the
 * app's mapper and delivered on the main thread.
 */
public class HttpAPI {
	private static RequestQueue mRequestQueue;

	private static synchronized RequestQueue getRequestQueue(Context context) {
		if (mRequestQueue == null) {
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		return mRequestQueue;
	}

	/**
	 * POSTs body (JSON) to the server address plus endpoint. The reply is read as clazz and handed
	 * to listener; a network or parse error goes to errorListener. headers are added to the
	 * request; the body carries every field, so params is not sent.
	 */
	public static <T> void createAndStartPostStringRequest(Context context, String endpoint,
			final Map<String, String> headers, final Map<String, String> params, final String body,
			final Class<T> clazz, final Response.Listener<T> listener, Response.ErrorListener errorListener) {
		Request<T> request = new Request<T>(Request.Method.POST, Versions.SERVER_URL + endpoint, errorListener) {
			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				try {
					String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
					return Response.success(JacksonObjectMapper.getInstance().readValue(text, clazz),
							HttpHeaderParser.parseCacheHeaders(response));
				} catch (Exception e) {
					return Response.error(new ParseError(e));
				}
			}

			@Override
			protected void deliverResponse(T response) {
				listener.onResponse(response);
			}

			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return headers != null ? headers : super.getHeaders();
			}

			@Override
			public String getBodyContentType() {
				return "application/json; charset=utf-8";
			}

			@Override
			public byte[] getBody() throws AuthFailureError {
				return body.getBytes(StandardCharsets.UTF_8);
			}
		};
		// Each POST is answered afresh: no cached reply, no merging of equal URLs.
		request.setShouldCache(false);
		getRequestQueue(context).add(request);
	}
}
