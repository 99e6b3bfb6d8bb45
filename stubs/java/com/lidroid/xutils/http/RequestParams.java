// Stand-in for xUtils 2 RequestParams: the form fields a POST carries in its body.
package com.lidroid.xutils.http;

import java.net.URLEncoder;

public class RequestParams {

	private final StringBuilder body = new StringBuilder();

	public void addBodyParameter(String name, String value) {
		try {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(name, "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The fields as an application/x-www-form-urlencoded body. */
	public String getBody() {
		return body.toString();
	}
}
