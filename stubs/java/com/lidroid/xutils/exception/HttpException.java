// Stand-in for xUtils 2 HttpException: the error handed to onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(String msg) {
		super(msg);
	}
}
