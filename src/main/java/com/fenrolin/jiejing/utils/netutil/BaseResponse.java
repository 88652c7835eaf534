/*
 * Generic reply envelope with string status and message fields and three payload fields of type T,
 * any of which may be null.
 */
package com.fenrolin.jiejing.utils.netutil;

/**
 * 请求返回数据模板
 **/
public class BaseResponse<T> {



    public String res;
    public String message;

    public String status;
    public String msg;
    public String eno;


    public T result;
    public T data;
    public T ad;


    /**
     * Prints only status, message, result and data.
     */
    @Override
    public String toString() {
        return "BaseResponse{" +
                "status='" + status + '\'' +
                ", message='" + message + '\'' +
                ", result=" + result +
                ", data=" + data +
                '}';
    }
}
