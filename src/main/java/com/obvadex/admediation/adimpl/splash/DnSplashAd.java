/*
 * Drives the splash ad request for the mediation layer and chooses between a bidding path and a
 * waterfall path. After loadSplashAd stores the listener and calls initData, the server result
 * arrives through requestServerSuccess or requestServerFail. If any returned entry is a bidding
 * entry, the whole list goes to one SplashBiddingAd. Otherwise entries are tried one at a time,
 * each through a splash class picked by its ad_from value, with this object as the preload
 * callback so that a failure triggers the next entry. showSplash later shows whichever object the
 * chosen path created.
 */
package com.obvadex.admediation.adimpl.splash;

import android.app.Activity;
import android.view.ViewGroup;

import com.obvadex.admediation.base.DnBaseRequestAd;
import com.obvadex.admediation.bean.NewAdInfo;
import com.obvadex.admediation.interfaces.DnPreloadAdCallBack;
import com.obvadex.admediation.sdkutils.DnReflectUtils;
import com.obvadex.admediation.sdkutils.SdkLogger;
import com.obvadex.b.main.ObvaDexAdNative;
import com.obvadex.b.main.info.ObvaDexAD;
import com.obvadex.feedbidding.SplashBiddingAd;
import com.obvadex.adruntime.SdkConfig;

/**
 * 开屏广告，分为竞价和瀑布流两种处理方式
 */
public class DnSplashAd extends DnBaseRequestAd implements DnPreloadAdCallBack {

    /**
     * Created only on the bidding path; showSplash checks it for null to tell whether bidding was
     * started.
     */
    private SplashBiddingAd mDnBindingSplash;
    private ObvaDexAdNative.SplashListener mSplashListener;

    /**
     * 加载开屏广告
     *
     * @param activity                   当前Activity
     * @param obvaDexAD                   外部请求开屏广告需要传入的相关值
     * @param obvaDexNativesListener      开屏广告的回调信息
     */
    public void loadSplashAd(Activity activity, final ObvaDexAD obvaDexAD,final ObvaDexAdNative.SplashListener obvaDexNativesListener) {
        // The listener is stored before initData so it is already set when the server-result
        // overrides read it.
        mSplashListener=obvaDexNativesListener;
        initData(activity, obvaDexAD, 1, 2,1);
    }

    /**
     * 加载广告失败回调，这里分为竞价失败回调和未竞价失败回调
     * @param code 联盟号
     * @param errCode 错误码
     * @param errMsg 错误信息
     */
    @Override
    public void onError(int code, int errCode, String errMsg) {
        //瀑布流下失败时继续请求列表里剩下的数据
        if (!mIsBidding) {
            SdkLogger.log(true, "DnSplash ad load fail,begin waterfall, " + " errMsg:" + errMsg + " adPlatFormNum: " + code);
            // Keeping the message means that if this was the last entry, the empty-list branch of
            // requestServerSuccess reports this failure text to the listener.
            errorMsg = errMsg;
            // Re-entering requestServerSuccess takes the next remaining entry: with entries
            // ad_from 3 then 5, a failure of the first starts the second, and a failure of the
            // second finds the list empty and ends in onNoAD.
            requestServerSuccess();
        } else {
            // On the bidding path the failure is only logged, and no further entry is tried from
            // here.
            SdkLogger.log(true, "DnSplash binding ad load fail, " + " errMsg:" + errMsg + " adPlatFormNum: " + code);
        }
    }

    /**
     * 竞价/瀑布流广告加载成功的回调
     * @param adNum 广告联盟号
     * @param dataBean 返回数据对象
     */
    @Override
    public void onSuccess(int adNum, NewAdInfo.DataBean dataBean) {
        SdkLogger.log("Splash ad loadSuccess adPlatFormNum:" + adNum + ",mIsBinding==" + mIsBidding);
        if (!mIsBidding) {
            // Only the waterfall path records the platform number of the loaded ad; showSplash
            // logs it.
            this.adNum = adNum;
        }
    }

    /**
     * 请求服务器失败
     * @param err 服务器返回的错误信息
     */
    @Override
    protected void requestServerFail(String err) {
        SdkLogger.log("Splash ad requestServerFail:" + err);
        // Unlike the empty-list case below, this notifies the listener directly rather than
        // posting through the main handler.
        if (mSplashListener != null) {
            mSplashListener.onNoAD(err);
        }
    }


    /**
     * 请求服务器成功,进行后续操作
     */
    @Override
    protected void requestServerSuccess() {

        SdkLogger.log(true, "DnSdk Splash requestServerSuccess");

        if (dataBeanList == null || dataBeanList.size() == 0) {
            // Reached both when the server sends no entries and when every waterfall entry has
            // failed; in the second case errorMsg holds the last failure message.
            SdkConfig.getInstance().mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSplashListener != null) {
                        mSplashListener.onNoAD(errorMsg);
                    }
                }
            });
            return;
        }

        //遍历所有的数据，如果有其中一条数据是竞价广告，整体走竞价广告数据拼接流程，否则走瀑布流走流程
        if (!mAlreadyCheckBinding) {
            for (NewAdInfo.DataBean dataBean : dataBeanList) {
                if (dataBean.getAlliance_bidding_type() == 1) {
                    mIsBidding = true;
                }
            }
            mAlreadyCheckBinding = true;
        }

        //是竞价广告处理方式
        if (mIsBidding) {
            SdkLogger.log(true, "DnSdk Splash begin bidding ad");
            // The whole list, bidding and non-bidding entries alike, is handed to SplashBiddingAd
            // together with the splash listener.
            mDnBindingSplash = new SplashBiddingAd(mActivity, dataBeanList, mObvaDexAD, reqid,mSplashListener);
            mDnBindingSplash.loadBiddingSplash();
        } else {
            //瀑布流处理方式，获取一条数据，如果请求失败，会尝试调用剩下的列表里的数据
            dataBean = dataBeanList.get(0);
            // Removing the entry before loading lets each failure move on to the next entry
            // instead of retrying the same one.
            dataBeanList.remove(0);
            //根据广告联盟号，设置不同的加载对象
            switch (dataBean.getAd_from()) {
                case 3:
                    SdkLogger.log(true, "DnSdk Splash begin CSJ ad");
                    mDnBaseSplash = (DnBaseSplash) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.splash.DnSplashCSJ");
                    break;
                case 5:
                    SdkLogger.log(true, "DnSdk Splash begin YLH ad");
                    mDnBaseSplash = (DnBaseSplash) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.splash.DnSplashYLH");
                    break;
                case 1:
                    SdkLogger.log(true, "DnSdk Splash begin BD ad");
                    mDnBaseSplash = (DnBaseSplash) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.splash.DnSplashBD");
                    break;
                case 0:
                    SdkLogger.log(true, "DnSdk Splash begin ZK ad");
                    mDnBaseSplash = (DnBaseSplash) DnReflectUtils.getClassInstance("com.obvadex.admediation.adimpl.splash.DnSplashZK");
                    break;
                default:
                    // An unknown ad_from leaves no loader, so the else branch below reports onNoAD
                    // at once without trying the remaining entries.
                    mDnBaseSplash = null;
                    break;
            }
            // Binding type 1 is passed and this object is the preload callback, so the results
            // come back through onSuccess and onError above.
            if (mDnBaseSplash != null) {
                //开始加载广告，成功失败走预加载监听回调
                mDnBaseSplash.loadSplash(mActivity, dataBean, mObvaDexAD, mSplashListener,reqid,1,this);
            } else {//如果不存在就走错误流程
                if (mSplashListener != null) {
                    mSplashListener.onNoAD("服务器返回的联盟Id错误");
                }
            }
        }
    }

    /**
     * 显示开屏广告
     */
    public void showSplash(Activity activity, final ViewGroup containerView) {
        // Which object is shown depends on mIsBidding as decided in requestServerSuccess; the
        // bidding branch does not check containerView, while the waterfall branch requires it.
        if (mIsBidding) {
            SdkLogger.log("Splash begin show bidding ad ");
            if (mDnBindingSplash != null) {
                mDnBindingSplash.showBiddingSplash(activity, containerView);
            } else {
                SdkLogger.log("Splash bidding ad show go wrong  Splash Object is null or containView is null");
                //没有加载完，或者加载失败，都走这个流程
                if(mSplashListener!=null){
                    mSplashListener.onNoAD("广告没有加载完，请等加载完成后再调用广告show的方法!");
                }
            }
        } else {
            // mDnBaseSplash is assigned when a load starts, so a non-null value shows that a load
            // was attempted, not that it succeeded.
            if (mDnBaseSplash != null && containerView != null) {
                SdkLogger.log("Splash begin show ad: " + adNum);
                mDnBaseSplash.showSplash(activity, containerView);
            } else {
                SdkLogger.log("Splash ad show go wrong  Splash Object is null or containView is null");
                //没有加载完，或者加载失败，都走这个流程
                if(mSplashListener!=null){
                    mSplashListener.onNoAD("广告没有加载完，请等加载完成后再调用广告show的方法!");
                }
            }
        }
    }
}
