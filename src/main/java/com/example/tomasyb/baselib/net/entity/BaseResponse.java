/*
 * Gson envelope for every API response. code, msg and datas are read-only, and datas is null when
 * the JSON omits it, which is why callers check isNotEmpty before get(0).
 */
package com.example.tomasyb.baselib.net.entity;

import java.util.List;

/**
 * 接口返回：{"code":0,"msg":"...","datas":[...]}，code 为 0 表示成功
 */
public class BaseResponse<T> {

    private int code;
    private String msg;
    private List<T> datas;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<T> getDatas() {
        return datas;
    }
}
