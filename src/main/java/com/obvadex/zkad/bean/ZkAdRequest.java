/*
 * Carries the parameters for one ad request: ids, the container and skip views, reward settings,
 * template size and count, free-form extra text and a JSON annotation. Callers fill a Builder
 * through chained setters and call build, which copies the builder's values into a fresh
 * ZkAdRequest; the request itself offers only getters, though its fields stay public. View and
 * JSONObject fields hold references, so a built request and its builder share those objects.
 */
package com.obvadex.zkad.bean;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class ZkAdRequest {
    //广告模版请求的接口的posId
    public String positionId;
    //应用id
    public String appid;
    //广告容器
    public ViewGroup view;
    //视频广告的奖励数量
    public int rewardAmount;
    //视频广告的奖励名称
    public String rewardName;
    /**
     * Stored and returned exactly as given, defaulting to 0 when never set.
     */
    public int rewardOrientation;
    //自定义参数
    public String extendExtra;
    //用户id
    public String userID;
    //广告模板的宽度
    public float expressViewWidth;
    //广告模板的高度
    public float expressViewHeight;
    //模板广告的数量
    public int count;
    //跳过按钮（开屏）
    public View skipView;
    //随请求上送的附加信息
    public JSONObject annotation;

    /**
     * Leaves every field at its Java default (null, 0 or 0f), so a request made without the
     * Builder stays empty until its public fields are assigned.
     */
    public ZkAdRequest() {
    }

    public String getAppid() {
        return appid;
    }

    public int getCount() {
        return count;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public String getExtendExtra() {
        return extendExtra;
    }

    public String getPositionId() {
        return positionId;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardOrientation() {
        return rewardOrientation;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Returns the container ViewGroup reference held at build time; this class has no getter for
     * skipView, which is read from its public field.
     */
    public ViewGroup getView() {
        return view;
    }

    public JSONObject getAnnotation() {
        return annotation;
    }

    /**
     * Mutable collector whose public fields mirror the request's; build may be called more than
     * once, each call producing a separate request from the values at that moment, so later setter
     * calls do not alter requests already built.
     */
    public static class Builder {
        //广告模版请求的接口的posId
        public String positionId;
        //应用id
        public String appid;
        //广告容器
        public ViewGroup view;
        //视频广告的奖励数量
        public int rewardAmount;
        //视频广告的奖励名称
        public String rewardName;
        public int rewardOrientation;
        //自定义参数
        public String extendExtra;
        //用户id
        public String userID;
        //广告模板的宽度
        public float expressViewWidth;
        //广告模板的高度
        public float expressViewHeight;
        //模板广告的数量
        public int count;
        public View skipView;
        public JSONObject annotation;

        public Builder() {
        }

        /**
         * Copies all thirteen fields one to one with no checks, so a null positionId or appid and
         * zero sizes pass through unchanged.
         */
        public ZkAdRequest build() {
            ZkAdRequest zkAdRequest = new ZkAdRequest();
            zkAdRequest.positionId = this.positionId;
            zkAdRequest.appid = this.appid;
            zkAdRequest.view = this.view;
            zkAdRequest.rewardAmount = this.rewardAmount;
            zkAdRequest.rewardName = this.rewardName;
            zkAdRequest.rewardOrientation = this.rewardOrientation;
            zkAdRequest.userID = this.userID;
            zkAdRequest.expressViewWidth = this.expressViewWidth;
            zkAdRequest.expressViewHeight = this.expressViewHeight;
            zkAdRequest.count = this.count;
            zkAdRequest.extendExtra = this.extendExtra;
            zkAdRequest.skipView = this.skipView;
            zkAdRequest.annotation = this.annotation;
            return zkAdRequest;
        }

        /**
         * Each setter assigns one field and returns this, so calls chain in any order before
         * build; setting the same field twice keeps the last value.
         */
        public Builder setAppid(String appid) {
            this.appid = appid;
            return this;
        }

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public Builder setExpressViewHeight(float expressViewHeight) {
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        public Builder setExpressViewWidth(float expressViewWidth) {
            this.expressViewWidth = expressViewWidth;
            return this;
        }

        public Builder setExtendExtra(String extendExtra) {
            this.extendExtra = extendExtra;
            return this;
        }

        public Builder setPositionId(String positionId) {
            this.positionId = positionId;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }

        public Builder setRewardOrientation(int rewardOrientation) {
            this.rewardOrientation = rewardOrientation;
            return this;
        }

        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        public Builder setView(ViewGroup view) {
            this.view = view;
            return this;
        }

        public Builder setSkipView(View skipView) {
            this.skipView = skipView;
            return this;
        }

        /**
         * The JSONObject is kept by reference, so edits made to it after build still show in the
         * built request's annotation.
         */
        public Builder setAnnotation(JSONObject annotation) {
            this.annotation = annotation;
            return this;
        }
    }
}
