package com.library.http;

import com.library.utils.LogUtil;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class RequestLogInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);
        RequestBody requestBody = request.body();
        // bytes() consumes the body, so it can be read only once. That is why a new body is built
        // from the same bytes before returning; the text is only for the log.
        byte[] responseBytes = response.body().bytes();
        String responseText = new String(responseBytes, UTF8);

        String msg = request.method() + " " + request.url();

        // 如果有请求参数，记录请求参数
        if (requestBody != null) {
            // Serializing the body into a separate buffer lets the log show it.
            Buffer requestBuffer = new Buffer();
            requestBody.writeTo(requestBuffer);
            String requestText = requestBuffer.readString(UTF8);
            msg += "?\n" + requestText;
        }
        LogUtil.e("RequestLogInterceptor", msg);
        LogUtil.e("RequestLogInterceptor", request.method() + " " + request.url() + " " + responseText);

        // The rebuilt body keeps the original content type, so callers downstream can still read
        // the response.
        return response.newBuilder()
                .body(ResponseBody.create(response.body().contentType(), responseBytes))
                .build();
    }

}
