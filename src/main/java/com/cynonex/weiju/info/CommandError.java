/*
 * Error given when a command fails: an int status, error and message strings, and an exception
 * description.
 */
package com.cynonex.weiju.info;

/**
 * 命令失败时的错误：服务器返回的错误码和描述，或本地的异常
 */
public class CommandError extends Info {
    private int status;
    private String error;
    private String message;
    private String exception;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setException(String exception) {
        this.exception = exception;
    }

    /**
     * Builds a one-line summary of all four fields, with null strings printed as null; this is
     * also the only place exception can be read.
     */
    @Override
    public String toString() {
        return "CommandError{status=" + status + ", error=" + error + ", message=" + message + ", exception=" + exception + "}";
    }
}
