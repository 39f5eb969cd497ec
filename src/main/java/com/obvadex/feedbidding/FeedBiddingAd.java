/*
 * Runs a timed bidding round for native feed ads across several ad sources, then settles it.
 * startBidding creates one loader per data bean by reflection, chosen by its ad_from value, and
 * starts each load. Beans that report success before the deadline go into mBiddingList and
 * feedsByBean. A runnable posted on the shared main handler after feedTimeout closes the round by
 * setting mIsTimeOut, takes the last entry of the price-sorted list as the winner, gives its
 * native data to the listener and sends win notices. One of three settle methods then sends loss
 * notices and bid_lose uploads to the other BD and bidding-type YLH sources, choosing a lost-bid
 * or timed-out path from flags kept in base-class fields.
 */
package com.obvadex.feedbidding;

import android.app.Activity;

import com.obvadex.admediation.adimpl.feed.DnBDFeedAd;
import com.obvadex.admediation.adimpl.feed.DnBaseFeed;
import com.obvadex.admediation.adimpl.feed.DnYLHFeedAd;
import com.obvadex.admediation.adimpl.feed.DnZKFeedAd;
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
 * Per-round state lives mostly in inherited fields: the bid list, the timeout flag, the
 * have/loaded/error flags and the loser beans. This class adds the BD and YLH loader references
 * that settlement needs to send platform notices.
 */
public class FeedBiddingAd extends DnBaseBiddingAd {

    /**
     * Passed to every loader as well. At the end of a round it receives either Success with the
     * winner's native data or OnFailed.
     */
    private ObvaDexAdNative.ObvaDexNativesListener listener;
    /**
     * Maps each bean that loaded before the deadline to the loader that produced it. The timeout
     * runnable uses it to reach the winner's native data for ZK and non-bidding YLH wins. It is
     * rebuilt on each startBidding.
     */
    private HashMap<NewAdInfo.DataBean, DnBaseFeed> feedsByBean = null;

    /**
     * Loader for the last ad_from 1 bean in the list; it stays null if reflection returned
     * nothing. Used for BD win and loss notices.
     */
    private DnBDFeedAd bdFeedAd;
    /**
     * Loader for the last ad_from 5 bean whose alliance bidding type is 1; non-bidding YLH loaders
     * are reached only through feedsByBean.
     */
    private DnYLHFeedAd ylhFeedAd;
    /**
     * Winner's price parsed as an int. It is passed to YLH win and loss notices, and it is BD's
     * clearing price when BD is the only in-time bid.
     */
    private int winPrice;

    /**
     * Only stores the inputs; no ad loads until startBidding is called.
     */
    public FeedBiddingAd(Activity mActivity,
                         List<NewAdInfo.DataBean> mDataBeanList,
                         ObvaDexAD mObvaDexAD,
                         String mReqid,
                         ObvaDexAdNative.ObvaDexNativesListener listener) {
        this.mActivity = mActivity;
        this.mDataBeanList = mDataBeanList;
        this.mObvaDexAD = mObvaDexAD;
        this.mReqid = mReqid;
        this.listener = listener;
    }

    public void startBidding() {
        // A fresh map and list for this round. Clearing mIsTimeOut lets success callbacks record
        // bids again.
        feedsByBean = new HashMap<>();
        mBiddingList = new ArrayList<>();
        mIsTimeOut = false;

        if (mDataBeanList != null && mDataBeanList.size() > 0) {
            for (int i = 0; i < mDataBeanList.size(); i++) {
                // ad_from picks the loader class: 1 gives DnBDFeedAd, 0 gives DnZKFeedAd and 5
                // gives DnYLHFeedAd. Any other value leaves feed null, so that bean is never
                // loaded.
                int ad_from = mDataBeanList.get(i).getAd_from();
                DnBaseFeed feed = null;
                switch (ad_from) {
                    case 1:
                        feed = (DnBaseFeed) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.feed.DnBDFeedAd");
                        break;
                    case 0:
                        feed = (DnBaseFeed) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.feed.DnZKFeedAd");
                        break;
                    case 5:
                        feed = (DnBaseFeed) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.feed.DnYLHFeedAd");
                        break;
                    default:
                        break;
                }

                if (feed != null) {
                    // Copy the callback can capture, so it can store this loader against the bean
                    // it reports.
                    DnBaseFeed bidFeed = feed;
                    feed.loadFeedAd(mActivity, mObvaDexAD, listener, mDataBeanList.get(i), mReqid, 2, new DnPreloadAdCallBack() {
                        @Override
                        public void onError(int adPlatFormID, int errCode, String msg) {
                            // These flags steer settlement. A platform that reported a load error
                            // gets no loss notice and no bid_lose upload. One that neither loaded
                            // nor failed before the timeout is reported as timed out. A YLH error
                            // sets its flag only when errCode is 0.
                            if (adPlatFormID == 1) {
                                mBidBDLoadError = true;
                            } else if (adPlatFormID == 5 && errCode == 0) {
                                mBidYLHLoadError = true;
                            }

                            SdkLogger.log("Feed binding ad load fail ,adPlatFormId=" + adPlatFormID + ",mIsTimeOut:" + mIsTimeOut);
                        }

                        @Override
                        public void onSuccess(int adPlatFormID, NewAdInfo.DataBean bean) {
                            SdkLogger.log("Feed binding ad load success ,adPlatFormId=" + adPlatFormID + ",mIsTimeOut:" + mIsTimeOut);

                            // Bids that arrive after the runnable has set mIsTimeOut are dropped
                            // and take no part in ranking or settlement.
                            if (!mIsTimeOut) {
                                feedsByBean.put(bean, bidFeed);
                                mBiddingList.add(bean);
                            }
                        }
                    });
                }
                // Recorded even when feed is null. Settlement then still uploads bid_lose for this
                // bean, while its platform notices are skipped by their null checks. With several
                // matching beans, each overwrites the one before.
                if (ad_from == 1) {
                    mIsHaveBD = true;
                    mBDBean = mDataBeanList.get(i);
                    bdFeedAd = (DnBDFeedAd) feed;
                } else if (ad_from == 5 && mDataBeanList.get(i).getAlliance_bidding_type() == 1) {
                    mIsHaveYLH = true;
                    mYlHBean = mDataBeanList.get(i);
                    ylhFeedAd = (DnYLHFeedAd) feed;
                }
            }

            // One delayed task per round. It is posted only when the bean list is non-empty, and
            // it does all ranking and settlement.
            SdkConfig.getInstance().mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mIsTimeOut = true;

                    // If no bean loaded in time, the listener gets OnFailed and no upload or
                    // settlement happens.
                    if (mBiddingList != null && mBiddingList.size() > 0) {
                        // The code treats the last entry of the sorted list as the highest bid and
                        // the entry before it as the second price.
                        mBiddingList = BiddingUtils.sortByPrice(mBiddingList);
                        // Kept in a field so the same bid_win_list is attached to the winner here
                        // and to each loser bean during settlement.
                        bidJsonArray = BiddingUtils.buildBidWinList(mBiddingList, "Feed");
                        SdkLogger.log("Feed bindingList ,bid_win_list= " + bidJsonArray.toString());
                        //竞价最高一价
                        NewAdInfo.DataBean dataBean = mBiddingList.get(mBiddingList.size() - 1);
                        dataBean.setBid_win_list(bidJsonArray);
                        // The radd upload goes out before the winner is dispatched; bid_win
                        // follows only after settlement has run.
                        UpLoadBI(mActivity, "radd", mObvaDexAD, dataBean, "", "", mReqid, dataBean.getExtra_info(), 5);
                        int ad_from = dataBean.getAd_from();
                        // The price must be a decimal integer string, since Integer.parseInt
                        // throws NumberFormatException otherwise.
                        winPrice = Integer.parseInt(dataBean.getPrice());
                        switch (ad_from) {
                            case 1:
                                SdkLogger.log("Feed bindingList ,BD is highest price, so call back success");

                                if (listener != null && bdFeedAd != null) {
                                    listener.Success(bdFeedAd.mObvaDexAdNativeDataList);
                                }

                                // BD gets a second-price notice. With sorted prices 30, 50, 80 and
                                // BD at 80, biddingSuccess receives "50". If BD is the only bid,
                                // it receives its own price, "80".
                                if (mBiddingList.size() > 1) {
                                    if (bdFeedAd != null && bdFeedAd.mNativeResponse != null) {
                                        SdkLogger.log("Feed bindingList ,BD is highest price, bid success second price");
                                        bdFeedAd.mNativeResponse.biddingSuccess(mBiddingList.get(mBiddingList.size() - 2).getPrice());
                                    }
                                } else {
                                    if (bdFeedAd != null && bdFeedAd.mNativeResponse != null) {
                                        SdkLogger.log("Feed bindingList ,BD is highest price, bid success first price");
                                        bdFeedAd.mNativeResponse.biddingSuccess(String.valueOf(winPrice));
                                    }
                                }
                                settleWhenBdHighest();
                                break;
                            case 5:
                                // Only a bidding-type YLH gets a win notice and the BD-only
                                // settlement. A non-bidding YLH win is settled like a ZK win, so
                                // both BD and bidding-type YLH are told they lost.
                                if (dataBean.getAlliance_bidding_type() == 1) {
                                    SdkLogger.log("Feed bindingList ,Bidding YLH is highest price");
                                    if (listener != null) {
                                        listener.Success(ylhFeedAd.mObvaDexAdNativeDataList);
                                    }

                                    if (ylhFeedAd != null && ylhFeedAd.mNativeUnifiedADData != null) {
                                        ylhFeedAd.mNativeUnifiedADData.sendWinNotification(winPrice);
                                    }
                                    settleWhenYlhHighest();
                                } else {
                                    SdkLogger.log("Feed bindingList ,NoBidding YLH is highest price");
                                    if (listener != null) {
                                        // Looked up by the winning bean, because ylhFeedAd only
                                        // tracks the bidding-type YLH loader.
                                        DnYLHFeedAd ylhAd = (DnYLHFeedAd) feedsByBean.get(mBiddingList.get(mBiddingList.size() - 1));
                                        listener.Success(ylhAd.mObvaDexAdNativeDataList);
                                    }

                                    settleWhenZkHighest();
                                }
                                break;
                            case 0:
                                SdkLogger.log("Splash bindingList ,ZK is highest price");
                                if (listener != null) {
                                    // ZK has no dedicated field, so its loader is found through
                                    // the bean that won.
                                    DnZKFeedAd dnZKFeedAd = (DnZKFeedAd) feedsByBean.get(dataBean);
                                    listener.Success(dnZKFeedAd.mObvaDexAdNativeDataList);
                                }

                                settleWhenZkHighest();
                                break;
                            default:
                                break;
                        }
                        // Uploaded for each round with at least one in-time bid, after the winner
                        // branch and its settlement.
                        UpLoadBI(mActivity, "bid_win", mObvaDexAD, dataBean, "", "", mReqid, dataBean.getExtra_info(), 5);
                    } else {
                        if (listener != null) {
                            listener.OnFailed("在规定的超时时间内联盟SDK没有返回合适的广告");
                        }
                    }
                }
            }, SdkConfig.getInstance().feedTimeout);
        } else {
            if (listener != null) {
                listener.OnFailed("SDK服务器返回的数据列表为空!");
            }
        }
    }

    /**
     * ZK（或非竞价优量汇）为最高价时，通知优量汇和百度竞价失败
     */
    private void settleWhenZkHighest() {
        // Scans the in-time bids to see whether bidding-type YLH and BD actually loaded.
        // mYLHBidLoseData and mBDBidLoseData keep the last matching bean.
        for (NewAdInfo.DataBean bean : mBiddingList) {
            if (bean.getAd_from() == 5 && bean.getAlliance_bidding_type() == 1) {
                //优量汇参与了竞价
                mBidIsHaveYLH = true;
                mYLHBidLoseData = bean;
            } else if (bean.getAd_from() == 1) {
                //百度参与了竞价
                mBidIsHaveBD = true;
                mBDBidLoseData = bean;
            }
        }

        // Each source takes one of three paths. If it loaded in time, it gets a lost-bid notice
        // (reason 1 for YLH, "203" for BD) and a bid_lose upload coded 10020. If it neither loaded
        // nor recorded an error, it is treated as timed out (reason 2 or "100", code 10004). If it
        // recorded a load error, only a log line is written.
        if (mIsHaveYLH) {
            if (mBidIsHaveYLH) {
                SdkLogger.log("Feed bindingList ,ZK is highest price, but ylh is also success, ylh bid lose");
                if (mYLHBidLoseData != null) {
                    // Losers carry the winner's bid_win_list, and extendInfo takes the loser's
                    // extra info for its own upload.
                    mYLHBidLoseData.setBid_win_list(bidJsonArray);
                    extendInfo = mYLHBidLoseData.getExtra_info();
                }
                if (ylhFeedAd != null && ylhFeedAd.mNativeUnifiedADData != null) {
                    ylhFeedAd.mNativeUnifiedADData.sendLossNotification(winPrice, 1, "2");
                }
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYLHBidLoseData, "10020", "广告竞价失败", mReqid, extendInfo, 5);
            } else {
                // The timeout path reports on mYlHBean, the bean registered in startBidding,
                // because no loaded bean exists for it.
                if (!mBidYLHLoadError) {
                    SdkLogger.log("Feed bindingList ,ZK is highest price, but ylh timeout, ylh bid lose ");
                    if (mYlHBean != null) {
                        mYlHBean.setBid_win_list(bidJsonArray);
                        extendInfo = mYlHBean.getExtra_info();
                    }
                    if (ylhFeedAd != null && ylhFeedAd.mNativeUnifiedADData != null) {
                        ylhFeedAd.mNativeUnifiedADData.sendLossNotification(winPrice, 2, "2");
                    }

                    UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYlHBean, "10004", "广告请求超时", mReqid, extendInfo, 5);
                } else {
                    SdkLogger.log("Feed bindingList ,ZK is highest price, but ylh load fail");
                }
            }
        }

        // Mirrors the YLH handling above, using BD's biddingFail instead of a loss notification.
        if (mIsHaveBD) {
            if (mBidIsHaveBD) {
                SdkLogger.log("Feed bindingList ,ZK is highest price, but BD is also success, BD bid lose");
                if (mBDBidLoseData != null) {
                    mBDBidLoseData.setBid_win_list(bidJsonArray);
                    extendInfo = mBDBidLoseData.getExtra_info();
                }
                if (bdFeedAd != null && bdFeedAd.mNativeResponse != null) {
                    bdFeedAd.mNativeResponse.biddingFail("203");
                }
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mBDBidLoseData, "10020", "广告竞价失败", mReqid, extendInfo, 5);
            } else {
                // When BD has no load error and no in-time bid, the upload uses mBDBean from
                // startBidding.
                if (!mBidBDLoadError) {
                    SdkLogger.log("Feed bindingList ,ZK is highest price, but BD is timeout, BD bid lose");
                    if (mBDBean != null) {
                        mBDBean.setBid_win_list(bidJsonArray);
                        extendInfo = mBDBean.getExtra_info();
                    }
                    if (bdFeedAd != null && bdFeedAd.mNativeResponse != null) {
                        bdFeedAd.mNativeResponse.biddingFail("100");
                    }
                    UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mBDBean, "10004", "广告请求超时", mReqid, extendInfo, 5);
                } else {
                    SdkLogger.log("Feed bindingList ,ZK is highest price, but BD is load fail");
                }
            }
        }
    }

    /**
     * 百度为最高价时，通知优量汇竞价失败
     */
    private void settleWhenBdHighest() {
        // Only a bidding-type YLH can be a loser here; ZK and non-bidding YLH bids get neither a
        // notice nor an upload.
        if (mIsHaveYLH) {
            // Finds the bidding-type YLH bean that loaded in time, if any, and keeps the last one.
            for (NewAdInfo.DataBean bean : mBiddingList) {
                if (bean.getAd_from() == 5 && bean.getAlliance_bidding_type() == 1) {
                    //优量汇参与了竞价
                    mBidIsHaveYLH = true;
                    mYLHBidLoseData = bean;
                }
            }

            if (mBidIsHaveYLH) {
                SdkLogger.log("Feed bindingList ,BD is highest price, but YLH is also success, YLH bid lose");
                if (ylhFeedAd != null && ylhFeedAd.mNativeUnifiedADData != null) {
                    ylhFeedAd.mNativeUnifiedADData.sendLossNotification(winPrice, 1, "2");
                }
                if (mYLHBidLoseData != null) {
                    mYLHBidLoseData.setBid_win_list(bidJsonArray);
                    extendInfo = mYLHBidLoseData.getExtra_info();
                }
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYLHBidLoseData, "10020", "广告竞价失败", mReqid, extendInfo, 5);
            } else {
                // The YLH loss notice uses reason 2 when YLH never loaded, as opposed to reason 1
                // for an in-time bid that lost on price.
                if (!mBidYLHLoadError) {
                    SdkLogger.log("Feed bindingList ,BD is highest price, but YLH is timeout, YLH bid lose");
                    if (ylhFeedAd != null && ylhFeedAd.mNativeUnifiedADData != null) {
                        ylhFeedAd.mNativeUnifiedADData.sendLossNotification(winPrice, 2, "2");
                    }
                    if (mYlHBean != null) {
                        mYlHBean.setBid_win_list(bidJsonArray);
                        extendInfo = mYlHBean.getExtra_info();
                    }
                    UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mYlHBean, "10004", "广告请求超时", mReqid, extendInfo, 5);
                } else {
                    SdkLogger.log("Feed bindingList ,BD is highest price, but YLH is load fail");
                }
            }
        }
    }

    /**
     * 竞价优量汇为最高价时，通知百度竞价失败
     */
    private void settleWhenYlhHighest() {
        // Only BD is settled when bidding-type YLH wins; ZK and non-bidding YLH bids get no loss
        // handling.
        if (mIsHaveBD) {
            // Any in-time ad_from 1 bean marks BD as having bid, and the last one becomes the bean
            // reported as losing.
            for (NewAdInfo.DataBean bean : mBiddingList) {
                if (bean.getAd_from() == 1) {
                    //百度参与了竞价
                    mBidIsHaveBD = true;
                    mBDBidLoseData = bean;
                }
            }

            if (mBidIsHaveBD) {
                SdkLogger.log("Feed bindingList ,YLH is highest price, but BD is also load success, BD bid lose");
                if (mBDBidLoseData != null) {
                    mBDBidLoseData.setBid_win_list(bidJsonArray);
                    extendInfo = mBDBidLoseData.getExtra_info();
                }
                if (bdFeedAd != null && bdFeedAd.mNativeResponse != null) {
                    bdFeedAd.mNativeResponse.biddingFail("203");
                }
                UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mBDBidLoseData, "10020", "广告竞价失败", mReqid, extendInfo, 5);
            } else {
                // With no in-time BD bid and no recorded BD error, BD is treated as timed out and
                // reported through mBDBean.
                if (!mBidBDLoadError) {
                    SdkLogger.log("Feed bindingList ,YLH is highest price, but BD load timeout, BD bid lose");
                    if (mBDBean != null) {
                        mBDBean.setBid_win_list(bidJsonArray);
                        extendInfo = mBDBean.getExtra_info();
                    }
                    if (bdFeedAd != null && bdFeedAd.mNativeResponse != null) {
                        bdFeedAd.mNativeResponse.biddingFail("100");
                    }

                    UpLoadBI(mActivity, "bid_lose", mObvaDexAD, mBDBean, "10004", "广告请求超时", mReqid, extendInfo, 5);
                } else {
                    SdkLogger.log("Feed bindingList ,YLH is highest price, but BD load fail");
                }
            }
        }
    }
}
