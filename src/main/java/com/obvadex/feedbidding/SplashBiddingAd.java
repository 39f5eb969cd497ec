/*
 * Runs a parallel splash ad auction. One splash adapter is loaded per configured platform, and the
 * ads that succeed before a fixed timeout are collected. The last entry of the price-sorted list
 * then wins. When the timeout fires, radd and bid_win are reported for the winner. The BD adapter
 * (ad_from 1) and the YLH adapter (ad_from 5 with alliance_bidding_type 1) get win or loss
 * notices, plus a bid_lose report: code 10020 when they loaded but lost, 10004 when they neither
 * loaded nor reported an error. The load callbacks, the timeout runnable and showBiddingSplash all
 * share splashMap, mBiddingList, mIsTimeOut and the inherited presence and error flags, so
 * loadBiddingSplash and its timeout must finish before the winner is shown.
 */
package com.obvadex.feedbidding;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvadex.admediation.adimpl.splash.DnBaseSplash;
import com.obvadex.admediation.adimpl.splash.DnSplashBD;
import com.obvadex.admediation.adimpl.splash.DnSplashYLH;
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
 * 开屏竞价：并行加载各平台开屏广告，超时后比价，并上报 radd、bid_win、bid_lose
 */
public class SplashBiddingAd extends DnBaseBiddingAd {
    /**
     * BD adapter kept for biddingSuccess and biddingFail calls; it stays null when no ad_from 1
     * entry exists or its adapter could not be created.
     */
    private DnSplashBD splashBd;
    /**
     * YLH adapter kept only for an alliance_bidding_type 1 entry; it is used for
     * sendWinNotification and sendLossNotification.
     */
    private DnSplashYLH splashYlh;
    /**
     * Winning entry's price as an int, set in the timeout runnable and passed to every YLH win or
     * loss notice.
     */
    private int bidPrice;
    /**
     * ad_from of the winning entry; it chooses the notice branch and appears in the loss logs.
     */
    private int topAdFrom;
    /**
     * Passed to each adapter's loadSplash, and also told onAdLoad or onNoAD once the auction is
     * decided.
     */
    private ObvaDexAdNative.SplashListener listener;

    /**
     * Only stores the inputs in inherited fields; nothing loads until loadBiddingSplash is called.
     */
    public SplashBiddingAd(Activity mActivity, List<NewAdInfo.DataBean> dataBeanList,
                           ObvaDexAD mObvaDexAD, String reqid, ObvaDexAdNative.SplashListener listener) {
        this.mActivity = mActivity;
        this.mDataBeanList = dataBeanList;
        this.mObvaDexAD = mObvaDexAD;
        this.mReqid = reqid;
        this.listener = listener;
    }

    /**
     * Maps each entry that loaded before the timeout to the adapter that loaded it, so
     * showBiddingSplash can find the winner's adapter.
     */
    private HashMap<NewAdInfo.DataBean, DnBaseSplash> splashMap = null;

    /**
     * Starts every adapter load at once and schedules a single decision after parallelTimeout. The
     * map and list are recreated and mIsTimeOut is cleared, so each call starts a fresh
     * collection.
     */
    public void loadBiddingSplash() {
        splashMap = new HashMap<>();
        mBiddingList = new ArrayList<>();
        mIsTimeOut = false;
        if (mDataBeanList != null && mDataBeanList.size() > 0) {
            for (int i = 0; i < mDataBeanList.size(); i++) {
                // ad_from picks the adapter class by reflection for values 0, 1, 3 and 5. Any
                // other value leaves baseSplash null, so that entry loads nothing, although the BD
                // and YLH checks below still run.
                int currentPlatform = mDataBeanList.get(i).getAd_from();
                DnBaseSplash baseSplash = null;
                switch (currentPlatform) {
                    case 0:
                        baseSplash = (DnBaseSplash) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.splash.DnSplashZK");
                        break;
                    case 1:
                        baseSplash = (DnBaseSplash) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.splash.DnSplashBD");
                        break;
                    case 3:
                        baseSplash = (DnBaseSplash) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.splash.DnSplashCSJ");
                        break;
                    case 5:
                        baseSplash = (DnBaseSplash) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.splash.DnSplashYLH");
                    default:
                        break;
                }
                if (baseSplash != null) {
                    // Effectively final copy, so the anonymous callback can record which adapter
                    // produced a successful ad.
                    DnBaseSplash finalBaseSplash = baseSplash;
                    baseSplash.loadSplash(mActivity, mDataBeanList.get(i), mObvaDexAD, listener, mReqid, 2, new DnPreloadAdCallBack() {
                        @Override
                        public void onError(int adPlatFormId, int errorCode, String msg) {
                            // A BD error always sets its error flag, while a YLH error sets it
                            // only when errorCode is 0. A set flag later stops the timeout
                            // bid_lose report for that platform.
                            if (adPlatFormId == 1) {
                                mBidBDLoadError = true;
                            } else if (adPlatFormId == 5) {
                                if (errorCode == 0) {
                                    mBidYLHLoadError = true;
                                }
                            }
                            SdkLogger.log("Splash binding ad load fail ,adPlatFormId=" + adPlatFormId + ",mIsTimeOut:" + mIsTimeOut);
                        }

                        @Override
                        public void onSuccess(int adPlatFormId, NewAdInfo.DataBean dataBean) {
                            SdkLogger.log("Splash binding ad load success ,adPlatFormId=" + adPlatFormId + ",mIsTimeOut:" + mIsTimeOut);
                            // Successes that arrive after the timeout are ignored, so late ads
                            // never join the auction or the display map.
                            if (!mIsTimeOut) {
                                splashMap.put(dataBean, finalBaseSplash);
                                mBiddingList.add(dataBean);
                            }
                        }
                    });
                }

                // Recorded even if the adapter could not be created; splashBd is then null, and
                // every BD call is skipped by the null checks.
                if (currentPlatform == 1) {
                    mIsHaveBD = true;
                    mBDBean = mDataBeanList.get(i);
                    splashBd = (DnSplashBD) baseSplash;
                }
                if (currentPlatform == 5) {
                    // A YLH entry with any other alliance_bidding_type still loads and can win,
                    // but it gets no win or loss notices.
                    if (mDataBeanList.get(i).getAlliance_bidding_type() == 1) {  //优量汇新比价
                        mIsHaveYLH = true;
                        mYlHBean = mDataBeanList.get(i);
                        splashYlh = (DnSplashYLH) baseSplash;
                    }
                }
            }
            // The runnable runs once on the main handler. Setting mIsTimeOut first closes
            // collection before the list is read.
            SdkConfig.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    /**超时后不再收集返回的广告，开始比价*/
                    mIsTimeOut = true;
                    if (mBiddingList != null && mBiddingList.size() > 0) {
                        // The sorted list replaces the collected one; from here on, the winner is
                        // taken from its last index.
                        mBiddingList = BiddingUtils.sortByPrice(mBiddingList); //重新排序

                        if (listener != null) {
                            // onAdLoad fires before the reports and notices, and only when at
                            // least one ad loaded in time.
                            listener.onAdLoad();
                        }

                        // This win list is attached to the winner and to every loser bean reported
                        // afterwards.
                        bidJsonArray = BiddingUtils.buildBidWinList(mBiddingList, "Splash");
                        SdkLogger.log("Splash bindingList ,bid_win_list= " + bidJsonArray.toString());


                        // The last entry is the winner. showBiddingSplash uses the same index to
                        // choose which adapter shows.
                        NewAdInfo.DataBean dataBean = mBiddingList.get(mBiddingList.size() - 1);
                        dataBean.setBid_win_list(bidJsonArray);
                        UpLoadBI(mActivity, "radd", mObvaDexAD, dataBean, "", "", mReqid,
                                dataBean.getExtra_info(), 1);

                        topAdFrom = dataBean.getAd_from();
                        // The winning price is stored as an int here because the YLH win and loss
                        // notices take that int value.
                        bidPrice = Integer.parseInt(dataBean.getPrice());
                        switch (topAdFrom) {
                            // When ad_from 0 or 3 wins, both BD and YLH may need loss notices, and
                            // notifyLosingBids checks both.
                            case 0:
                            case 3: {
                                SdkLogger.log("Splash bindingList ,ZK or CSJ is highest price,"
                                        + "platformNum: " + topAdFrom);
                                notifyLosingBids();
                                break;
                            }
                            case 1: {
                                SdkLogger.log("Splash bindingList ,BD is highest price");
                                // BD receives the price of the entry ranked just below it. For
                                // example, with sorted prices 300, 500 and 800 and BD at 800, it
                                // is passed 500. When BD is the only entry, it is passed its own
                                // price.
                                if (mBiddingList.size() > 1) {
                                    if (splashBd != null) {
                                        if (splashBd.splashAd != null) {
                                            splashBd.splashAd.biddingSuccess(mBiddingList.get(mBiddingList.size() - 2).getPrice());
                                        }
                                    }
                                } else {
                                    if (splashBd != null) {
                                        if (splashBd.splashAd != null) {
                                            splashBd.splashAd.biddingSuccess(dataBean.getPrice());
                                        }
                                    }
                                }
                                // BD won, so only YLH can still need a loss notice.
                                notifyYlhBidLose();
                                break;
                            }
                            case 5: {       //优量汇的竞价类型
                                // A bidding-type YLH winner gets sendWinNotification with
                                // bidPrice, and then only BD needs a loss notice. Any other YLH
                                // winner is handled like ad_from 0 or 3.
                                if (dataBean.getAlliance_bidding_type() == 1) {
                                    SdkLogger.log("Splash bindingList ,YLH is highest price");
                                    if (splashYlh != null) {
                                        if (splashYlh.splashAD != null) {
                                            splashYlh.splashAD.sendWinNotification(bidPrice);
                                        }
                                    }
                                    notifyBdBidLose();
                                } else {
                                    SdkLogger.log("Splash bindingList ,NoBidding YLH is highest price");
                                    notifyLosingBids();
                                }
                                break;
                            }

                            // Any other winning platform sends no notices, but bid_win is still
                            // reported below.
                            default: {
                                break;
                            }
                        }
                        // bid_win is reported for every winner, after the radd report and the
                        // notices.
                        UpLoadBI(mActivity, "bid_win", mObvaDexAD, dataBean, "", "", mReqid,
                                dataBean.getExtra_info(), 1);
                    } else {
                        // Nothing loaded before the timeout, so no radd, bid_win or bid_lose
                        // reports are sent.
                        if (listener != null) {
                            listener.onNoAD("在规定的超时时间内联盟SDK没有返回合适的广告");
                        }
                    }
                }
            }, SdkConfig.getInstance().parallelTimeout);
        } else {
            // An empty or null config list ends the call at once; no timer is scheduled.
            if (listener != null) {
                listener.onNoAD("SDK服务器返回的数据列表为空!");
            }
        }
    }

    /**
     * 根据比价结果 设置优量汇和百度的竞败通知
     */
    private void notifyLosingBids() {

        // Scans the collected entries to learn whether BD or bidding-type YLH actually loaded. If
        // several match, the loss data keeps the last one.
        for (int i = 0; i < mBiddingList.size(); i++) {
            NewAdInfo.DataBean bean = mBiddingList.get(i);
            if (bean.getAd_from() == 5 && bean.getAlliance_bidding_type() == 1) {
                mBidIsHaveYLH = true;
                mYLHBidLoseData = bean;
            } else if (bean.getAd_from() == 1) {
                mBidIsHaveBD = true;
                mBDBidLoseData = bean;
            }
        }
        // Reports apply only when a bidding-type YLH entry was configured during loading.
        if (mIsHaveYLH) {   //是否配置了优量汇
            if (mBidIsHaveYLH) {  //优量汇有实际返回
                SdkLogger.log("Splash bindingList ,ZK or CSJ is highest price, but ylh is also success, ylh bid lose ,platformNum: " + topAdFrom);
                if (mYLHBidLoseData != null) {
                    mYLHBidLoseData.setBid_win_list(bidJsonArray);
                    extendInfo = mYLHBidLoseData.getExtra_info();
                }
                if (splashYlh != null) {
                    if (splashYlh.splashAD != null) {
                        // The loaded case sends 1 and the timeout case below sends 2; both pass
                        // the winning bidPrice.
                        splashYlh.splashAD.sendLossNotification(bidPrice, 1, "2");
                    }
                }
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYLHBidLoseData, "10020",
                        "广告竞价失败", mReqid, extendInfo, 1);
            } else {
                /**
                 * 此处是优量汇广告未返回
                 */
                if (!mBidYLHLoadError) {   //此时没有接收到明确错误码返回，超时上报
                    if (mYlHBean != null) {
                        SdkLogger.log("Splash bindingList ,ZK or CSJ is highest price, but ylh is timeout, ylh bid lose ,platformNum: " + topAdFrom);
                        mYlHBean.setBid_win_list(bidJsonArray);
                        extendInfo = mYlHBean.getExtra_info();
                    }
                    if (splashYlh != null) {
                        if (splashYlh.splashAD != null) {
                            splashYlh.splashAD.sendLossNotification(bidPrice, 2, "2");
                        }
                    }
                    // extendInfo is a shared field, so it keeps its earlier value when mYlHBean is
                    // null.
                    UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYlHBean, "10004",
                            "广告请求超时", mReqid, extendInfo, 1);
                }
            }
        }

        // Mirrors the YLH section. BD gets biddingFail "203" when it loaded and lost, and "100"
        // when it timed out.
        if (mIsHaveBD) {   //百度是否配置
            if (mBidIsHaveBD) {  //百度有实际返回 但是没赢，意味着竞败
                SdkLogger.log("Splash bindingList ,ZK or CSJ is highest price, but bd is also success, bd bid lose ,platformNum: " + topAdFrom);
                if (splashBd != null) {
                    if (splashBd.splashAd != null) {
                        // biddingFail is sent before the bid_lose report. The YLH branch above
                        // sends its report after the notice as well.
                        splashBd.splashAd.biddingFail("203");
                    }
                }
                if (mBDBidLoseData != null) {
                    mBDBidLoseData.setBid_win_list(bidJsonArray);
                    extendInfo = mBDBidLoseData.getExtra_info();
                }
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mBDBidLoseData, "10020",
                        "广告竞价失败", mReqid, extendInfo, 1);
            } else {
                /**
                 * 此处是百度广告未返回
                 */
                if (!mBidBDLoadError) {   //此时没有接收到明确错误码返回，超时上报
                    if (mBDBean != null) {
                        SdkLogger.log("Splash bindingList ,ZK or CSJ is highest price, but bd is timeout, bd bid lose ,platformNum: " + topAdFrom);
                        mBDBean.setBid_win_list(bidJsonArray);
                        extendInfo = mBDBean.getExtra_info();
                    }
                    if (splashBd != null) {
                        if (splashBd.splashAd != null) {
                            splashBd.splashAd.biddingFail("100");      //超时
                        }
                    }
                    UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mBDBean, "10004",
                            "广告请求超时", mReqid, extendInfo, 1);
                }
            }

        }
    }

    /**
     * 针对百度的遍历循环 返回竞败
     */
    private void notifyBdBidLose() {
        // Called only when YLH wins. It repeats the BD part of notifyLosingBids with one
        // difference: the timeout report is sent only if the BD adapter and its ad object both
        // exist.
        if (mIsHaveBD) {
            for (int i = 0; i < mBiddingList.size(); i++) {
                NewAdInfo.DataBean bean = mBiddingList.get(i);
                if (bean.getAd_from() == 1) {
                    mBidIsHaveBD = true;
                    mBDBidLoseData = bean;
                }
            }
            if (mBidIsHaveBD) {  //百度有实际返回 但是没赢，意味着竞败
                if (splashBd != null) {
                    if (splashBd.splashAd != null) {
                        splashBd.splashAd.biddingFail("203");
                    }
                }
                SdkLogger.log("Splash bindingList , BD bidding fail bid_lose");
                if (mBDBidLoseData != null) {
                    mBDBidLoseData.setBid_win_list(bidJsonArray);
                }
                // The extra info comes straight from the loss bean here, not through the shared
                // extendInfo field.
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mBDBidLoseData, "10020",
                        "广告竞价失败", mReqid, mBDBidLoseData.getExtra_info(), 1);
            } else {
                /**
                 * 此处是百度广告未返回，BD这里做单独处理
                 */
                if (!mBidBDLoadError) {   //此时没有接收到明确错误码返回，超时上报
                    SdkLogger.log("Splash bindingList , BD load timeOut");
                    if (splashBd != null) {
                        if (splashBd.splashAd != null) {
                            splashBd.splashAd.biddingFail("100");    //超时
                            if (mBDBean != null) {
                                SdkLogger.log("Splash bindingList , BD timeout bid_lose");
                                mBDBean.setBid_win_list(bidJsonArray);
                                extendInfo = mBDBean.getExtra_info();
                            }
                            // This report sits inside the splashBd null checks, so a missing BD ad
                            // object means no bid_lose is sent.
                            UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mBDBean, "10004",
                                    "广告请求超时", mReqid, extendInfo, 1);
                        }
                    }
                } else {
                    SdkLogger.log("Splash bindingList , BD load fail");
                }
            }
        }
    }

    /**
     * 针对优量汇的遍历循环 返回竞败
     */
    private void notifyYlhBidLose() {
        // Called only when BD wins; it mirrors notifyBdBidLose for the bidding-type YLH entry.
        if (mIsHaveYLH) {
            for (int i = 0; i < mBiddingList.size(); i++) {
                NewAdInfo.DataBean bean = mBiddingList.get(i);
                if (bean.getAd_from() == 5 && bean.getAlliance_bidding_type() == 1) {
                    mBidIsHaveYLH = true;
                    mYLHBidLoseData = bean;
                }
            }
            if (mBidIsHaveYLH) {  //优量汇有实际返回 但是没赢，意味着竞败
                if (splashYlh != null) {
                    if (splashYlh.splashAD != null) {
                        // bidPrice here is BD's winning price, since BD holds the top entry.
                        splashYlh.splashAD.sendLossNotification(bidPrice, 1, "2");
                    }
                }
                SdkLogger.log("Splash bindingList , YLH bidding fail bid_lose");
                mYLHBidLoseData.setBid_win_list(bidJsonArray);
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYLHBidLoseData, "10020",
                        "广告竞价失败", mReqid, mYLHBidLoseData.getExtra_info(), 1);
            } else {
                /**
                 * 此处是优量汇广告未返回，YLH这里做单独处理
                 */
                if (!mBidYLHLoadError) {   //此时没有接收到明确错误码返回，超时上报
                    SdkLogger.log("Splash bindingList , YLH not load timeOut");
                    if (splashYlh != null) { //处理超时的广告
                        if (splashYlh.splashAD != null) {
                            splashYlh.splashAD.sendLossNotification(bidPrice, 2, "2");
                            if (mYlHBean != null) {
                                SdkLogger.log("Splash bindingList , YLH timeout bid_lose");
                                mYlHBean.setBid_win_list(bidJsonArray);
                                extendInfo = mYlHBean.getExtra_info();
                            }
                            UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYlHBean, "10004",
                                    "广告请求超时", mReqid, extendInfo, 1);
                        }
                    }
                } else {
                    SdkLogger.log("Splash bindingList , YLH load fail");
                }
            }
        }
    }

    /**
     * Shows the winning adapter's splash into the given container. A null container or activity is
     * only logged, and the call still goes ahead.
     */
    public void showBiddingSplash(final Activity mActivity, final ViewGroup viewGroup) {
        SdkLogger.log("Splash ad bidding showSplash");
        if (viewGroup == null) {
            SdkLogger.log("Splash ad bidding showSplash  containView is null");
        }
        if (mActivity == null) {
            SdkLogger.log("Splash ad bidding showSplash  activity is null");
        }
        if (splashMap != null) {
            if (mBiddingList != null && mBiddingList.size() > 0) {
                // Shows the adapter mapped to the last list entry. That entry is the winner only
                // after the timeout runnable has sorted the list. If nothing loaded, nothing is
                // shown.
                splashMap.get(mBiddingList.get(mBiddingList.size() - 1)).showSplash(mActivity, viewGroup);
            }
        }
    }
}
