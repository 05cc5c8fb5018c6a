/*
 * A container for one native ad that releases the ad once the view leaves its window. It listens
 * for global layout: while it has a parent it remembers the window's observer. On a layout pass
 * after it has been detached with auto-release on, it destroys the ad and unregisters itself from
 * that saved observer. setNativeAd stores the ad and has the subclass render it.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.brinedor.adlib.nativead.NativeAdProxy;

/**
 * 专门用来展示Native广告View的基类
 */
public abstract class BaseNativeAdView extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener{
    private NativeAdProxy nativeAdProxy = null;
    private boolean isAutoRelease = true;
    /**
     * The window's observer while attached; the listener leaves it when the ad is released.
     */
    private ViewTreeObserver windowObserver = null;

    public BaseNativeAdView(@NonNull Context context) {
        super(context);
        // Registered on the view's own observer before attachment; Android carries the listener
        // over to the window's observer on attach.
        this.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * 设置当前View是否会在移除的时候顺便把广告对象释放掉，默认为true
     */
    public void setAutoRelease(boolean isAutoRelease){
        this.isAutoRelease = isAutoRelease;
    }

    @Override
    public void onGlobalLayout() {
        // Release is detected only when a later global layout happens in the window the view left.
        // With auto-release off, the ad is kept and the listener stays registered.
        if(isAutoRelease && getParent()==null) {
            destroyAd();
            // A detached view returns a different observer, so the saved one is needed. isAlive
            // guards against an observer that would throw on removal.
            if (windowObserver != null && windowObserver.isAlive())
                windowObserver.removeOnGlobalLayoutListener(this);
        } else if (getParent() != null) {
            windowObserver = getViewTreeObserver();
        }
    }

    /**
     * 设置Native广告，请先设置好广告再添加到父布局中
     */
    public void setNativeAd(NativeAdProxy proxy){
        nativeAdProxy = proxy;
        displayNativeAd(nativeAdProxy);
    }

    /**
     * 释放Native广告资源
     */
    public void destroyAd(){
        // Safe to call twice: the field is nulled, so a second call does nothing.
        if(nativeAdProxy !=null){
            nativeAdProxy.unregisterView();
            nativeAdProxy.destroyAd();
            nativeAdProxy = null;
        }
    }

    /**
     * 由子类实现，进行具体的广告展示
     */
    public abstract void displayNativeAd(NativeAdProxy ad);
}
