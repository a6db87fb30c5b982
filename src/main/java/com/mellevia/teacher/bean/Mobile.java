package com.mellevia.teacher.bean;

/**
 * The server's response envelope; code 200 means success. totalCount is set on paged lists.
 */
public class Mobile<T> {
    private int code;
    private String message;
    private T data;
    private Object flag;
    private Integer totalCount;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public Object getFlag() {
        return flag;
    }

    public Integer getTotalCount() {
        return totalCount;
    }
}
