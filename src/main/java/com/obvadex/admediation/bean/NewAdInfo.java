/*
 * Carries an ad request's outcome: a result code, a message and a list of DataBean entries, each
 * describing one ad source with optional platform settings in a nested UnionInfoBean. All three
 * classes are plain mutable holders filled through setters and read through getters. None of them
 * validates, copies or derives a value, so whatever a caller stores is returned unchanged.
 * Printing a NewAdInfo nests the toString output of each DataBean and its UnionInfoBean.
 */
package com.obvadex.admediation.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;

public class NewAdInfo implements Serializable {

    /**
     * result0失败 1成功
     */
    private int result;
    private String message;
    /**
     * Null until setData is called, because nothing here initialises the list, so callers that
     * iterate it must check for null first.
     */
    private List<DataBean> data;

    /**
     * Returns the stored list reference itself, so changes made through it are seen by every
     * holder of this object.
     */
    public List<DataBean> getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public int getResult() {
        return result;
    }

    /**
     * Stores the given reference as is, and a null list is accepted.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * String concatenation turns a null message or list into the text null, so this never throws
     * on unset fields. For standard List types, the list prints by calling DataBean.toString on
     * each element.
     */
    @Override
    public String toString() {
        return "NewAdInfo{" +
                "result=" + result +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * One ad source entry: request and placement ids, the platform code in ad_from, flags and
     * price for parallel bidding, and platform settings in unionInfo.
     */
    public static class DataBean {

        /**
         * 	请求ID
         */
        private String reqid;

        /**
         * 广告id [优量汇不需要此参数]
         */
        private String aid;

        /**
         * 广告平台 1——优量汇， 2——百度，3——直客，4——穿山甲,5--快手
         */
        private int ad_from;

        /**
         * 广告位ID
         */
        private String positionId;

        /**
         * app下载提示
         * 1：开启，-1：关闭
         */
        private int download_tip;

        /**
         * 额外参数，[点位类型(横幅1，插屏2，全屏视频3，开屏4，信息流5，激励视频6)+
         * 数据请求模式（缓存模式1，同步模式2）+code+策略版本]
         * 示例： 4000667
         * 4：插屏类型， 0：同步模式， 667：接口版本
         */
        private String extra_info;

        /**
         * 是否是并行哪种策略
         * <p>
         * 1表示并行，需要获取拉取所有的联盟数据，然后竞价的结果是需要在拉取到的联盟中做比较
         * -1表示不是并行策略,不需要
         */
        private int parallel;

        /**
         * 由并行策略下发的所有广告平台中最后一个广告平台的最后一条广告填充价格
         */
        private String price;

        /**
         * 用作并行策略下聚合放和联盟方进行区分
         * 在进行竞价时，需要传递 “聚合放/联盟方” 的标识，如需要这个字段 这个字段有值
         */
        private String alliance_aggregation_place_id;

        /**
         * [0、不验价  1、做验价    审计专用]
         */
        private int alliance_bidding_type;

        /**
         * 在进行竞价时提供给广告商的广告列表  json字符串
         * 比如：竞价结果为优量汇 和百度最后用同一个请求策略 那么后续回传的混合竞价 需要传递这两个广告平台
         */
        private JSONArray bid_win_list;


        /**
         * 多方并行竞价那次曝光的兑换比例结果
         */
        private int fact_feed_position;
        /**
         * 预计信息流的兑换比例结果
         */
        private int expected_feed_position;

        /**
         * Stays null unless set. Its positionId is a separate field from DataBean's own
         * positionId, so the two can differ.
         */
        private DataBean.UnionInfoBean unionInfo;

        public int getAd_from() {
            return ad_from;
        }

        public String getAid() {
            return aid;
        }

        public String getAlliance_aggregation_place_id() {
            return alliance_aggregation_place_id;
        }

        /**
         * Defaults to 0 when never set, which the field comment lists as no price check.
         */
        public int getAlliance_bidding_type() {
            return alliance_bidding_type;
        }

        /**
         * Returns the held JSONArray reference, so edits made through it change this bean's state.
         */
        public JSONArray getBid_win_list() {
            return bid_win_list;
        }

        public int getDownload_tip() {
            return download_tip;
        }

        public int getExpected_feed_position() {
            return expected_feed_position;
        }

        /**
         * Kept as a String, so the digit layout described on the field is never parsed here, and
         * callers must split it themselves.
         */
        public String getExtra_info() {
            return extra_info;
        }

        public int getFact_feed_position() {
            return fact_feed_position;
        }

        /**
         * Int fields default to 0 when never set, which is neither of the documented values 1 and
         * -1; the same holds for download_tip.
         */
        public int getParallel() {
            return parallel;
        }

        public String getPositionId() {
            return positionId;
        }

        /**
         * Kept as text, so callers that compare prices must convert it and handle null or
         * non-numeric input.
         */
        public String getPrice() {
            return price;
        }

        public String getReqid() {
            return reqid;
        }

        public DataBean.UnionInfoBean getUnionInfo() {
            return unionInfo;
        }

        public void setAd_from(int ad_from) {
            this.ad_from = ad_from;
        }

        public void setAid(String aid) {
            this.aid = aid;
        }

        public void setAlliance_aggregation_place_id(String alliance_aggregation_place_id) {
            this.alliance_aggregation_place_id = alliance_aggregation_place_id;
        }

        public void setAlliance_bidding_type(int alliance_bidding_type) {
            this.alliance_bidding_type = alliance_bidding_type;
        }

        public void setBid_win_list(JSONArray bid_win_list) {
            this.bid_win_list = bid_win_list;
        }

        public void setDownload_tip(int download_tip) {
            this.download_tip = download_tip;
        }

        public void setExpected_feed_position(int expected_feed_position) {
            this.expected_feed_position = expected_feed_position;
        }

        public void setExtra_info(String extra_info) {
            this.extra_info = extra_info;
        }

        public void setFact_feed_position(int fact_feed_position) {
            this.fact_feed_position = fact_feed_position;
        }

        public void setParallel(int parallel) {
            this.parallel = parallel;
        }

        public void setPositionId(String positionId) {
            this.positionId = positionId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setReqid(String reqid) {
            this.reqid = reqid;
        }

        public void setUnionInfo(DataBean.UnionInfoBean unionInfo) {
            this.unionInfo = unionInfo;
        }

        /**
         * bid_win_list prints as its JSON text inside single quotes, or as 'null' when unset, and
         * unionInfo adds its own toString output.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "reqid='" + reqid + '\'' +
                    ", aid='" + aid + '\'' +
                    ", ad_from=" + ad_from +
                    ", positionId='" + positionId + '\'' +
                    ", download_tip=" + download_tip +
                    ", extra_info='" + extra_info + '\'' +
                    ", parallel=" + parallel +
                    ", price='" + price + '\'' +
                    ", alliance_aggregation_place_id='" + alliance_aggregation_place_id + '\'' +
                    ", alliance_bidding_type=" + alliance_bidding_type +
                    ", bid_win_list='" + bid_win_list + '\'' +
                    ", fact_feed_position=" + fact_feed_position +
                    ", expected_feed_position=" + expected_feed_position +
                    ", unionInfo=" + unionInfo +
                    '}';
        }

        /**
         * Platform settings for one entry. Per the field comments, which fields carry values
         * depends on the platform chosen, and the rest stay null or 0.
         */
        public static class UnionInfoBean {


            /**
             * 渲染类型：1手动渲染，2模板渲染
             * 后台广告平台选择 百度 或则穿山甲时才有值
             */
            private int renderType;

            /**
             * appid
             * 后台广告平台选择优量汇的时候 这里有appid和positionid
             */
            private String appId;

            /**
             * positionid
             */
            private String positionId;


            /**
             * 用来穿山甲的v4包使用的
             */
            private String appKey;


            /**
             * 标识2.0 还是 3.0
             * <p>
             * 渲染标识版本
             */
            private int renderVersion;


            public String getAppId() {
                return appId;
            }

            public String getAppKey() {
                return appKey;
            }

            public String getPositionId() {
                return positionId;
            }

            public int getRenderType() {
                return renderType;
            }

            /**
             * Returns 0 when never set, which matches neither of the two versions named in the
             * field comment.
             */
            public int getRenderVersion() {
                return renderVersion;
            }

            public void setAppId(String appId) {
                this.appId = appId;
            }

            public void setAppKey(String appKey) {
                this.appKey = appKey;
            }

            public void setPositionId(String positionId) {
                this.positionId = positionId;
            }

            public void setRenderType(int renderType) {
                this.renderType = renderType;
            }

            public void setRenderVersion(int renderVersion) {
                this.renderVersion = renderVersion;
            }

            /**
             * Null strings print as the word null inside the quotes, so an unset appKey shows as
             * appKey='null'.
             */
            @Override
            public String toString() {
                return "UnionInfoBean{" +
                        "renderType=" + renderType +
                        ", appId='" + appId + '\'' +
                        ", positionId='" + positionId + '\'' +
                        ", appKey='" + appKey + '\'' +
                        ", renderVersion=" + renderVersion +
                        '}';
            }
        }
    }
}
