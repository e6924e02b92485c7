/*
 * Checked exception with a message and cause, declared beside HttpException by the UserManager
 * requests.
 */
package com.dormevio.zhiyue.android.api.io.exception;

/**
 * 服务端的应答无法解析
 */
public class DataParserException extends Exception {

    public DataParserException(String message, Throwable cause) {
        super(message, cause);
    }
}
