package com.zalmelix.gamebox.domain;

// Payment order reply: code "1" = ok, msg = message, data = order string or WeChat JSON.
public class ResultCode {

    /**
     * Public mutable fields that are all null until assigned. Compare code with equals("1"), not
     * ==.
     */
    public String code;
    public String msg;
    public String data;
}
