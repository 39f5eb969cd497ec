/*
 * Holds the parameters for one ad request: app and position ids, express view size, orientation,
 * count, reward settings, feed positions, container and skip views, and a JSON annotation. The
 * fields are private and only Builder.build writes them, so a request is filled in through the
 * nested Builder and read back through the getters. DnAdNative's load methods take a built
 * instance and hand it to the loader for that ad format. Banner and interstitial loads fail at
 * once when the express width is still 0.
 */
package com.obvadex.b.main.info;

import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

public class ObvaDexAD {

    private String appid;
    private String positionid;
    /**
     * Both sizes default to 0f when the Builder never sets them; DnAdNative checks width for 0 but
     * never checks height.
     */
    private float expressViewWidth, expressViewHeight;
    /**
     * The two feed positions are stored as given; nothing here compares them with each other or
     * with count.
     */
    private int orientation, count, rewardAmount, fact_feed_position, expected_feed_position;
    private String rewardName, userID, extendExtra;
    /**
     * The container and skip views are held by reference, so a request keeps them reachable for as
     * long as the request itself is kept.
     */
    private ViewGroup view;
    private View skipView;
    /**
     * Stored by reference as well; changes made to this JSONObject after build show up in every
     * request that shares it.
     */
    private JSONObject annotation;


    public JSONObject getAnnotation() {
        return annotation;
    }


    public ViewGroup getView() {
        return view;
    }

    public View getSkipView() {
        return skipView;
    }

    /**
     * The public no-arg constructor leaves every field at its default (null, 0 or 0f). build calls
     * it and then writes the private fields directly, which works because Builder is nested in
     * this class.
     */
    public ObvaDexAD() {
    }

    public int getExpected_feed_position() {
        return expected_feed_position;
    }

    public int getFact_feed_position() {
        return fact_feed_position;
    }

    public String getAppid() {
        return appid;
    }

    public String getPositionid() {
        return positionid;
    }

    public float getExpressViewWidth() {
        return expressViewWidth;
    }

    public float getExpressViewHeight() {
        return expressViewHeight;
    }

    public int getOrientation() {
        return orientation;
    }

    public int getCount() {
        return count;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getUserID() {
        return userID;
    }

    public String getExtendExtra() {
        return extendExtra;
    }

    /**
     * Each field here matches a field of ObvaDexAD. Every build creates a new instance, so later
     * setter calls do not change requests already built. The views and the JSONObject are still
     * shared with those requests.
     */
    public static class Builder {
        private String appid;
        private String positionid;
        private float expressViewWidth, expressViewHeight;
        private int orientation, count, rewardAmount,fact_feed_position,expected_feed_position;
        private String rewardName, userID, extendExtra;
        private ViewGroup view;
        private View skipView;
        private JSONObject annotation;

        public Builder setSkipView(View skipView) {
            this.skipView = skipView;
            return this;
        }

        public Builder setView(ViewGroup view) {
            this.view = view;
            return this;
        }

        public Builder setExpected_feed_position(int expected_feed_position) {
            this.expected_feed_position = expected_feed_position;
            return this;
        }

        public Builder setAnnotation(JSONObject annotation) {
            this.annotation = annotation;
            return this;
        }

        public Builder setAppid(String appid) {
            this.appid = appid;
            return this;
        }


        public Builder setFact_feed_position(int fact_feed_position) {
            this.fact_feed_position = fact_feed_position;
            return this;
        }

        public Builder setPositionid(String positionid) {
            this.positionid = positionid;
            return this;
        }

        /**
         * 期望个性化模板广告view的宽度
         *
         * @param expressViewWidth
         * @return
         */
        public Builder setExpressViewWidth(float expressViewWidth) {
            // A width of 0 is also the default. It makes DnAdNative.onCreateBanner and
            // onCreateInterstitial report an error before any loader is created.
            this.expressViewWidth = expressViewWidth;
            return this;
        }

        /**
         * 期望个性化模板广告view的高度
         *
         * @param expressViewHeight
         * @return
         */
        public Builder setExpressViewHeight(float expressViewHeight) {
            this.expressViewHeight = expressViewHeight;
            return this;
        }

        /**
         * 视频播放方向
         *
         * @param orientation
         * @return
         */
        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * 请求广告数量
         *
         * @param count
         * @return
         */
        public Builder setAdCount(int count) {
            // The value goes into count and is read back with getCount, not with a method named
            // after setAdCount.
            this.count = count;
            return this;
        }

        /**
         * 设置该激励视频的奖励数量
         *
         * @param rewardAmount
         * @return
         */
        public Builder setRewardAmount(int rewardAmount) {
            this.rewardAmount = rewardAmount;
            return this;
        }

        /**
         * 设置激励视频的奖励名称
         *
         * @param rewardName
         * @return
         */
        public Builder setRewardName(String rewardName) {
            this.rewardName = rewardName;
            return this;
        }


        /**
         * 用户ID，用于激励验证
         *
         * @param userID
         * @return
         */
        public Builder setUserID(String userID) {
            this.userID = userID;
            return this;
        }

        /**
         * 设置服务器验证的附加字段 extra
         *
         * @param extendExtra
         * @return
         */
        public Builder setExtendExtra(String extendExtra) {
            this.extendExtra = extendExtra;
            return this;
        }

        /**
         * Copies the builder's fifteen fields into a new instance. No value is checked here, so a
         * null appid or a zero width passes through unchanged. A field added to both classes also
         * needs its own line below, or it stays at its default.
         */
        public ObvaDexAD build() {
            ObvaDexAD obvaDexAD = new ObvaDexAD();
            obvaDexAD.view=view;
            obvaDexAD.count=count;
            obvaDexAD.appid=appid;
            obvaDexAD.userID=userID;
            obvaDexAD.skipView=skipView;
            obvaDexAD.annotation=annotation;
            obvaDexAD.rewardName=rewardName;
            obvaDexAD.positionid=positionid;
            obvaDexAD.extendExtra=extendExtra;
            obvaDexAD.orientation=orientation;
            obvaDexAD.rewardAmount=rewardAmount;
            obvaDexAD.expressViewWidth=expressViewWidth;
            obvaDexAD.expressViewHeight=expressViewHeight;
            obvaDexAD.fact_feed_position=fact_feed_position;
            obvaDexAD.expected_feed_position=expected_feed_position;

            return obvaDexAD;
        }
    }

}
