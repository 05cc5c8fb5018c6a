/*
 * Stock exit dialog from def_exit_view_layout, with exit_btn_yes as exit and exit_btn_no as
 * cancel. Its onClick drops clicks from exit_btn_more and passes every other click to the base
 * exit/cancel handling. show records the activity before the base adds the overlay.
 */
package com.brinedor.adlib.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;

import com.brinedor.adlib.R;
import com.brinedor.adlib.common.ExitViewListener;

public class DefaultExitView extends BaseExitView {
    private static final String LOCATION="Exit";
    private Activity curActivity = null;
    private View adPart = null;

    public DefaultExitView(@NonNull Context context, ExitViewListener listener) {
        super(context, listener);
    }

    @Override
    protected void initView(Context context) {
        // Runs inside the BaseExitView constructor, before this class's field initialisers.
        // attachToRoot is true, so the layout lands inside this view.
        LayoutInflater.from(context).inflate(R.layout.def_exit_view_layout, this, true);
    }

    @Override
    protected int getExitBtnId() {
        return R.id.exit_btn_yes;
    }

    @Override
    protected int getCancelBtnId() {
        return R.id.exit_btn_no;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Clicks from exit_btn_more are dropped; all other ids go to the base handler.
        if(id!=R.id.exit_btn_more){
            super.onClick(v);
        }
    }

    @Override
    public void show(Activity activity) {
        // Stored before the base show so the field is set when the overlay is added.
        curActivity = activity;
        super.show(activity);
    }
}
