package com.pritario.webviewsdklib.utils;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

public class HeaderStringRequest extends StringRequest {

    public HeaderStringRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }
}
