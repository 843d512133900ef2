package cn.xs8.app.api.model;

/**
 * The server's reply envelope with its payload typed.
 */
public class Base<T> {
    public int err_code;
    public String err_msg;
    public T response;
}
