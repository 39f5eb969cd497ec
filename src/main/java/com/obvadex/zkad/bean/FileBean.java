/*
 * Mutable, Serializable record for a single file download, grouping its source url, file and
 * package names, an id, a state code, a repeat count, length and finish counters, a url list and
 * an md5 string. Every field is public and mirrored by plain getters and setters, so callers may
 * use either route; nothing here validates or links the values to each other.
 */
package com.obvadex.zkad.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 文件bean
 */
public class FileBean implements Serializable {
    public String url;
    public String fileName;
    public String packageName;
    public int fileId;
    /**
     * Starts at 0 explicitly; only setDownloadstate or a direct field write changes it, and the
     * meaning of each code is decided by callers.
     */
    public int downloadstate = 0;
    public int repeatDown;
    public long length;
    public long finish;

    public int getRepeatDown() {
        return repeatDown;
    }

    public void setRepeatDown(int repeatDown) {
        this.repeatDown = repeatDown;
    }

    public ArrayList<String> downLoadEndUrl;
    //下载文件的名称（无扩展名）
    public String appMd5;
    public FileBean() {

    }
    public String getAppMd5() {
        return appMd5;
    }

    public void setAppMd5(String appMd5) {
        this.appMd5 = appMd5;
    }

    /**
     * This constructor leaves downloadstate at 0, repeatDown, length and finish at zero and appMd5
     * null; the list reference is stored as passed, not copied.
     */
    public FileBean(String url, String fileName, String packageName, int fileId, ArrayList<String> downLoadEndUrl) {
        this.url = url;
        this.fileName = fileName;
        this.packageName = packageName;
        this.fileId = fileId;
        this.downLoadEndUrl = downLoadEndUrl;
    }
    public ArrayList<String> getDownLoadEndUrl() {
        return downLoadEndUrl;
    }

    public void setDownLoadEndUrl(ArrayList<String> downLoadEndUrl) {
        this.downLoadEndUrl = downLoadEndUrl;
    }

    public int getDownloadstate() {
        return downloadstate;
    }

    public void setDownloadstate(int downloadstate) {
        this.downloadstate = downloadstate;
    }


    public void setFileId(int fileId) {
        this.fileId = fileId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    public int getFileId() {
        return fileId;
    }
    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getFinish() {
        return finish;
    }

    public void setFinish(long finish) {
        this.finish = finish;
    }


}
