/*
 * Base for an exit-confirmation overlay that an Activity adds at full size over its content. The
 * constructor has the subclass inflate its layout, then hooks this view as click listener on the
 * exit and cancel buttons found by id. Exit removes the overlay and calls onExit; cancel removes
 * it and calls onCancel. initView runs from this constructor, before any subclass field
 * initialisers, so a subclass must not rely on its own fields there.
 */
package com.brinedor.adlib.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brinedor.adlib.common.ExitViewListener;

/**
 * 具体退出界面的基类，主要处理点击退出和点击取消的监听
 */
public abstract class BaseExitView extends FrameLayout implements View.OnClickListener{

    private ExitViewListener listener;

    public BaseExitView(@NonNull Context context, ExitViewListener listener) {
        super(context);
        this.listener = listener;
        initView(context);
        initClickListener(getExitBtnId());
        initClickListener(getCancelBtnId());

    }

    protected abstract void initView(Context context);

    protected abstract int getExitBtnId();

    protected abstract int getCancelBtnId();

    protected void initClickListener(int id){
        View view = findViewById(id);
        // If the id is not in the inflated layout, that button simply gets no listener.
        if(view!=null)
            view.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The ids are fetched again on each click. If both methods return the same id, exit wins.
        if(id==getExitBtnId()){
            hide();
            if(listener!=null)listener.onExit();
        }else if(id==getCancelBtnId()){
            cancel();
        }
    }

    public void show(Activity activity){
        if(activity!=null){
            // Removing the view from its current parent first lets show be called again while
            // visible; addContentView rejects a view that already has a parent.
            hide();
            activity.addContentView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    private void hide(){
        try {
            ViewGroup vg = (ViewGroup)this.getParent();
            if(vg!=null)
                vg.removeView(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Public, so callers can dismiss from outside. onCancel fires even if the view was never
     * shown.
     */
    public void cancel(){
        hide();
        if(listener!=null)listener.onCancel();
    }
}
