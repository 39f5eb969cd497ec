/*
 * Runs a timed price comparison among feed template ads from several platforms and hands the
 * highest-priced one to the express listener. loadFeedTemplates creates a template per data bean
 * by reflection, chosen by its platform id, and starts every load at once; each success that
 * arrives before the deadline is stored in mBiddingList and templateMap. A runnable posted on the
 * main handler after feedTemplateTimeout closes the round, sorts the collected bids, takes the
 * last entry as winner, gives its ads to the listener and reports "radd" and "bid_win". When a YLH
 * entry with bidding type 1 took part, the runnable sends it a win notification or
 * handleYlhBidLose sends a loss notification and reports "bid_lose". An empty input list, or no
 * load succeeding before the deadline, ends in onAdError instead.
 */
package com.obvadex.feedbidding;

import android.app.Activity;

import com.obvadex.admediation.adimpl.template2.DnBaseFeedTemplate;
import com.obvadex.admediation.adimpl.template2.DnCSJFeedTemplate2Ad;
import com.obvadex.admediation.adimpl.template2.DnYLHFeedTemplate2Ad;
import com.obvadex.admediation.adimpl.template2.DnZKFeedTemplate2Ad;
import com.obvadex.admediation.base.DnBaseBiddingAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.BiddingUtils;
import com.obvadex.admediation.sdkutils.DnReflectUtils;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.adruntime.SdkConfig;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * describe： 类似信息流ADX广告，比价
 */

public class FeedBiddingAd2 extends DnBaseBiddingAd {


    /**
     * Platform id of the winning bean, set only inside the timeout runnable and read later by
     * handleYlhBidLose for logging.
     */
    private int platformId;
    /**
     * Winning price parsed from the winner's getPrice string; it is the value passed to the YLH
     * win or loss notification.
     */
    private int bidPrice;
    /**
     * Maps each successfully loaded bean to the template that loaded it, so the winner bean picked
     * after sorting can be turned back into its template and its ads; rebuilt on every
     * loadFeedTemplates call.
     */
    private HashMap<NewAdInfo.DataBean, DnBaseFeedTemplate> templateMap = null;
    /**
     * Receives onADLoaded with the winner's ads or onAdError; every use is null-checked, so a null
     * listener just silences delivery.
     */
    private ObvaDexAdNative.ObvaDexExpressTemplateListener expressListener;

    /**
     * Template of the last YLH bean with bidding type 1 in the input list; null if no such bean
     * exists or its reflective creation returned null.
     */
    private DnYLHFeedTemplate2Ad ylhTemplate;

    /**
     * Only stores state; nothing loads until loadFeedTemplates is called.
     */
    public FeedBiddingAd2(Activity mActivity, List<NewAdInfo.DataBean> mDataBeanList, ObvaDexAD mObvaDexAD,
                          String mReqid, ObvaDexAdNative.ObvaDexExpressTemplateListener expressListener) {
        this.mActivity = mActivity;
        this.mDataBeanList = mDataBeanList;
        this.mObvaDexAD = mObvaDexAD;
        this.mReqid = mReqid;
        this.expressListener = expressListener;
    }

    /**
     * 处理优量汇的比价，是否竞胜成功
     */
    private void handleYlhBidLose(){
        //有二价优量汇时，通知优量汇竞败并上报
        if (mIsHaveYLH) {
            // Looks among beans that answered in time for a YLH bean with bidding type 1; if
            // several match, the last one becomes mYLHBidLoseData.
            for (NewAdInfo.DataBean bean : mBiddingList) {
                if (bean.getAd_from() == 5 && bean.getAlliance_bidding_type() == 1) {
                    mBidIsHaveYLH = true;
                    mYLHBidLoseData = bean;
                }
            }
            // YLH answered in time but lost on price, so its loss is sent with the first reason
            // argument and reported using the bean that actually bid.
            if (mBidIsHaveYLH) {
                SdkLogger.log("FeedTemplate bindingList ,ZK or CSJ is highest price, but ylh is also success, ylh bid lose ,platformNum: " + platformId);
                // The view is checked because the template may not have produced an ad view even
                // though its bean was collected.
                if (ylhTemplate != null && ylhTemplate.mNativeExpressADView!=null) {
                    ylhTemplate.mNativeExpressADView.sendLossNotification(bidPrice,1,"2");
                }
                // Attaching the sorted bid list lets the "bid_lose" report carry every
                // competitor's price.
                if (mYLHBidLoseData != null) {
                    mYLHBidLoseData.setBid_win_list(bidJsonArray);
                }
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYLHBidLoseData, "", "",
                        mReqid, mYLHBidLoseData.getExtra_info(), 4);
            } else {
                // YLH never answered in time; a loss is still sent, with a different reason
                // argument, unless its onError set mBidYLHLoadError, in which case only a log line
                // is written.
                if (!mBidYLHLoadError) {
                    SdkLogger.log("FeedTemplate bindingList ,ZK or CSJ is highest price, but ylh load timeout, ylh bid lose ,platformNum: " + platformId);
                    if (ylhTemplate != null && ylhTemplate.mNativeExpressADView !=null) {
                        ylhTemplate.mNativeExpressADView.sendLossNotification(bidPrice,2,"2");
                    }
                    // Falls back to the bean from the input list, since YLH left nothing in
                    // mBiddingList.
                    if (mYlHBean != null) {
                        mYlHBean.setBid_win_list(bidJsonArray);
                        extendInfo = mYlHBean.getExtra_info();
                    }
                    UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYlHBean, "", "",
                            mReqid, extendInfo, 4);
                } else {
                    SdkLogger.log("FeedTemplate bindingList ,ZK or CSJ is highest price, but ylh load fail,platformNum: " + platformId);
                }
            }
        }
    }

    /**
     * 加载ADX广告
     */
    public void loadFeedTemplates() {
        // State is reset here so a second call starts a fresh round; mIsTimeOut must be false
        // again or every new success would be dropped.
        templateMap = new HashMap<>();
        mBiddingList = new ArrayList<>();
        mIsTimeOut = false;
        if (mDataBeanList != null && mDataBeanList.size() > 0) {
            for (int index = 0; index < mDataBeanList.size(); index++) {
                int adPlatFormId = mDataBeanList.get(index).getAd_from();
                DnBaseFeedTemplate templateAd = null;
                // Only platform ids 0, 3 and 5 get a template; any other id is skipped and takes
                // no part in the bidding.
                switch (adPlatFormId) {
                    case 0: {
                        SdkLogger.log(true, "DnSdk FeedTemplate Ad load ZK");
                        templateAd = (DnBaseFeedTemplate) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.template2.DnZKFeedTemplate2Ad");
                        break;
                    }
                    case 3: {
                        SdkLogger.log(true, "DnSdk FeedTemplate Ad load CSJ");
                        templateAd = (DnBaseFeedTemplate) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.template2.DnCSJFeedTemplate2Ad");
                        break;
                    }
                    case 5: {
                        SdkLogger.log(true, "DnSdk FeedTemplate Ad load YLH");
                        templateAd = (DnBaseFeedTemplate) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.template2.DnYLHFeedTemplate2Ad");
                        break;
                    }
                    default:
                        break;
                }
                if (templateAd != null) {
                    DnBaseFeedTemplate currentTemplate = templateAd;
                    // Each load passes 2 and the shared listener; results come back through the
                    // callback below, not through a return value.
                    templateAd.loadFeedTemplateAd(mActivity, mObvaDexAD, mDataBeanList.get(index), mReqid, 2, expressListener, new DnPreloadAdCallBack() {
                        @Override
                        public void onError(int adPlatFormId, int code, String msg) {
                            // Only an error from platform 5 with code 0 marks YLH as failed, which
                            // later stops handleYlhBidLose from sending a timeout loss.
                            if (adPlatFormId == 5 && code == 0) {
                                mBidYLHLoadError = true;
                            }
                            SdkLogger.log("FeedTemplate binding ad load fail ,adPlatFormId=" + adPlatFormId + ",mIsTimeOut:" + mIsTimeOut);
                        }

                        @Override
                        public void onSuccess(int adPlatFormId, NewAdInfo.DataBean dataBean) {
                            SdkLogger.log("FeedTemplate binding ad load success ,adPlatFormId=" + adPlatFormId + ",mIsTimeOut:" + mIsTimeOut);
                            // Successes after the deadline are ignored, so a late ad can neither
                            // win nor be recorded in the map.
                            if (!mIsTimeOut) {
                                //none time out
                                templateMap.put(dataBean, currentTemplate);
                                mBiddingList.add(dataBean);
                            }
                        }
                    });
                }
                //收集二价优量汇，比价后通知其是否成功
                if (adPlatFormId == 5 && mDataBeanList.get(index).getAlliance_bidding_type() == 1) {
                    // Records the YLH bean and its template so the timeout runnable can send it a
                    // win or loss notification; the cast assumes case 5 created the YLH template.
                    mIsHaveYLH = true;
                    mYlHBean = mDataBeanList.get(index);
                    ylhTemplate = (DnYLHFeedTemplate2Ad) templateAd;
                }
            }
            // The deadline is fixed from the time all loads were started, not from the last
            // success; whatever has arrived by then is all that competes.
            SdkConfig.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //超时
                    mIsTimeOut = true;
                    // Takes the last bean after sortByPrice as the winner. For example, bids at
                    // 30, 80 and 50 reach the listener as the 80 bid when the sort is ascending,
                    // and the first or last order decides who wins.
                    if (mBiddingList != null && mBiddingList.size() > 0) {
                        //1.按照出价高低排序
                        mBiddingList = BiddingUtils.sortByPrice(mBiddingList);
                        //1.1 转化成json数组并记录
                        bidJsonArray = BiddingUtils.buildBidWinList(mBiddingList,"FeedTemplate");
                        SdkLogger.log("FeedTemplate bindingList ,bid_win_list= " + bidJsonArray.toString());
                        // Same bean as the map key used below, so the lookup finds the template
                        // stored by onSuccess.
                        NewAdInfo.DataBean dataBean = mBiddingList.get(mBiddingList.size() - 1);
                        dataBean.setBid_win_list(bidJsonArray);
                        UpLoadBI(mActivity, "radd", mObvaDexAD, dataBean, "", "", mReqid
                                , dataBean.getExtra_info(), 4);
                        //2.上报胜利
                        platformId = dataBean.getAd_from();
                        //2.1 获取出价
                        bidPrice = Integer.parseInt(dataBean.getPrice());
                        SdkLogger.log("FeedTemplate binding ad ,platFormIdNum=" + platformId);
                        // The ads are delivered before any win or loss notice is sent or reported.
                        switch (platformId) {
                            case 0: {
                                SdkLogger.log("FeedTemplate bindingList ,ZK is highest price,platformNum: " + platformId);
                                DnZKFeedTemplate2Ad zkAd = (DnZKFeedTemplate2Ad) templateMap.get(mBiddingList.get(mBiddingList.size()-1));
                                if (expressListener != null) {
                                    expressListener.onADLoaded(zkAd.mObvaDexNativeExpressAds);
                                }
                                break;
                            }
                            case 3: {
                                SdkLogger.log("FeedTemplate bindingList ,CSJ is highest price,platformNum: " + platformId);
                                DnCSJFeedTemplate2Ad csjAd = (DnCSJFeedTemplate2Ad) templateMap.get(mBiddingList.get(mBiddingList.size()-1));
                                if (expressListener != null) {
                                    expressListener.onADLoaded(csjAd.mObvaDexNativeExpressAds);
                                }
                                break;
                            }
                            case 5: {
                                SdkLogger.log("FeedTemplate bindingList ,YLH is highest price,platformNum: " + platformId);
                                DnYLHFeedTemplate2Ad ylhAd = (DnYLHFeedTemplate2Ad) templateMap.get(mBiddingList.get(mBiddingList.size()-1));
                                if (expressListener != null) {
                                    expressListener.onADLoaded(ylhAd.mObvaDexNativeExpressAds);
                                }
                                break;
                            }
                        }

                        // A ZK or CSJ winner means any bidding YLH lost, so its loss is handled
                        // here.
                        switch (platformId) {
                            case 0:
                            case 3: {
                                handleYlhBidLose();
                                break;
                            }
                            case 5: {
                                // Only a YLH winner with bidding type 1 gets a win notification; a
                                // YLH winner of any other type runs the loss handling instead,
                                // which then concerns a separate bidding-type 1 YLH bean, if one
                                // exists.
                                if (dataBean.getAlliance_bidding_type() == 1) {
                                    SdkLogger.log("FeedTemplate bindingList ,Bidding YLH is highest price, ylh bid win");
                                    if (ylhTemplate!=null && ylhTemplate.mNativeExpressADView!=null) {
                                        ylhTemplate.mNativeExpressADView.sendWinNotification(bidPrice);
                                    }
                                }else{
                                    SdkLogger.log("FeedTemplate bindingList ,NoBidding YLH is highest price, ylh bid win");
                                    handleYlhBidLose();
                                }
                                break;
                            }
                        }
                        UpLoadBI(mActivity, "bid_win", mObvaDexAD, dataBean, "", "",
                                mReqid, dataBean.getExtra_info(), 4);
                    } else {
                        // Reached when no load succeeded before the deadline, including when every
                        // platform id was unsupported.
                        if (expressListener != null) {
                            expressListener.onAdError("在规定的超时时间内联盟SDK没有返回合适的广告");
                        }
                    }
                }
            }, SdkConfig.getInstance().feedTemplateTimeout);

        } else {
            // Empty or null input fails at once, with no timer posted.
            if (expressListener != null) {
                expressListener.onAdError("联盟服务器返回的数据列表为空!");
            }
        }
    }

}
