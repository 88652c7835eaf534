/*
 * Holds a request's status and message. The getters never return null: they substitute an empty
 * status, or a fixed prompt to exit and retry because of a network problem.
 */
package com.fenrolin.jiejing.utils.netutil;

public class ErrorBean {

    private String status;
    private String message;

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        if (status == null) {
            return "";
        }
        return status;
    }

    public String getMessage() {
        if (message == null) {
            return "网络问题请退出重试";
        }
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
