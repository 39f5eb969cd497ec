package com.obvadex.admediation.base;

import android.app.Activity;

import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.b.main.info.ObvaDexAD;

import org.json.JSONArray;

import java.util.List;

/**
 * State shared by the bidding requests (feed, template, splash): all sources load at once and
 * those in time are compared by price.
 */
public abstract class DnBaseBiddingAd extends DnBaseAd {

    protected Activity mActivity;
    protected List<NewAdInfo.DataBean> mDataBeanList;
    protected List<NewAdInfo.DataBean> mBiddingList;
    protected ObvaDexAD mObvaDexAD;
    protected String mReqid;
    protected String extendInfo;
    protected JSONArray bidJsonArray;
    protected boolean mIsTimeOut;
    protected boolean mIsHaveBD;
    protected boolean mIsHaveYLH;
    protected boolean mBidIsHaveBD;
    protected boolean mBidIsHaveYLH;
    protected boolean mBidBDLoadError;
    protected boolean mBidYLHLoadError;
    protected NewAdInfo.DataBean mBDBean;
    protected NewAdInfo.DataBean mYlHBean;
    protected NewAdInfo.DataBean mBDBidLoseData;
    protected NewAdInfo.DataBean mYLHBidLoseData;
}
