/*
 * Serializable response wrapper holding an int result code, a message string and a list of
 * ZKAdBean entries, readable through public fields or getters and setters.
 */
package com.obvadex.zkad.bean;

import java.io.Serializable;
import java.util.List;

public class ZkAdInfo implements Serializable {

    public int result;
    public String message;

    public List<ZKAdBean> data;

    public List<ZKAdBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    public void setData(List<ZKAdBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * data renders via the list's toString, so each ZKAdBean entry prints however that class
     * formats itself.
     */
    @Override
    public String toString() {
        return "ZkAdInfo{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
