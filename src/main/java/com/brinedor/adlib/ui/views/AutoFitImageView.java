/*
 * An ImageView that sizes itself from one measured side. In view mode (FIT_XY) the other side
 * follows the drawable's own width-to-height ratio, clamped to optional min and max ratios. In
 * image mode (FIT_CENTER) the other side follows a fixed ratio from XML, and the image sits over a
 * blurred copy of itself. setImageDrawable records the ratio and requests layout; onMeasure turns
 * it into an EXACTLY spec before the superclass measures. Attributes are read only in the
 * three-argument constructor.
 */
package com.brinedor.adlib.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.brinedor.adlib.R;
import com.brinedor.adlib.utils.CommUtil;

/**
 * 自适应宽高的ImageView，可以根据设置的宽/高，按照广告物料固有比例进行适配
 */
public class AutoFitImageView extends AppCompatImageView {

    /**
     * Compared against the base_on attribute: this value sizes height from width, and the next one
     * sizes width from height.
     */
    private static final int BASE_ON_WIDTH = 1;   //基于宽确定高
    private static final int BASE_ON_HEIGHT = 2;  //基于高确定宽

    /**
     * Compared against the adjust_mode attribute: view mode resizes the view to fit the image, and
     * image mode fits the image into a view of fixed ratio.
     */
    private static final int ADJUST_VIEW = 1;   //View缩放
    private static final int ADJUST_IMAGE = 2;  //图片缩放

    private int adjustMode= ADJUST_VIEW;   //默认缩放view
    private int baseOn=BASE_ON_WIDTH;

    /**
     * -1, or 0 for imageRatioWH, means not set; every ratio check tests for > 0. imageRatioWH has
     * no initializer: the super constructor sets it for an image given in XML, and an initializer
     * would reset it.
     */
    private float imageRatioWH;    //宽/高
    /**
     * Used only in image mode. A value of -1 means the view keeps its normal measured size.
     */
    private float viewRatioWH =-1;    //宽/高
    /**
     * These clamps apply only in view mode; each one is ignored unless it is greater than 0.
     */
    private float maxW2HRatio=-1;
    private float minW2HRatio=-1;

    /**
     * When true (the default), initView forces the scale type from the mode; when false, a scale
     * type from XML or code is kept.
     */
    private boolean disableScaleType=true;
    /**
     * Owned by this view and recycled before each replacement.
     */
    private Bitmap blurBgBmp=null;

    public AutoFitImageView(Context context) {
        // Construction from code keeps every default: width-based, view mode, FIT_XY.
        super(context);
        initView(context);
    }

    public AutoFitImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AutoFitImageView, defStyleAttr, 0);
        viewRatioWH = typedArray.getFloat(R.styleable.AutoFitImageView_view_ratio, -1);
        maxW2HRatio = typedArray.getFloat(R.styleable.AutoFitImageView_max_ratio, -1);
        minW2HRatio = typedArray.getFloat(R.styleable.AutoFitImageView_min_ratio, -1);
        adjustMode = typedArray.getInt(R.styleable.AutoFitImageView_adjust_mode, ADJUST_VIEW);
        baseOn = typedArray.getInt(R.styleable.AutoFitImageView_base_on, BASE_ON_WIDTH);
        disableScaleType = typedArray.getBoolean(R.styleable.AutoFitImageView_disableScaleType, true);
        typedArray.recycle();
        initView(context);

    }

    /**
     * Runs after the attributes are read, so adjustMode and disableScaleType are already final.
     */
    private void initView(Context context){
        if(disableScaleType){
            if(adjustMode==ADJUST_VIEW){
                setScaleType(ScaleType.FIT_XY);
            }else{
                setScaleType(ScaleType.FIT_CENTER);
            }
        }

    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
    }

    @Override
    public void setImageDrawable(@Nullable Drawable drawable) {
        if(drawable!=null){
            // For example, a 1200x628 image gives about 1.91. A null drawable leaves the previous
            // ratio in place.
            imageRatioWH = (float)drawable.getIntrinsicWidth()/drawable.getIntrinsicHeight();
            requestLayout();
        }
        super.setImageDrawable(drawable);

        // In image mode the blur is rebuilt for each new drawable, and the old bitmap is recycled
        // first.
        if(adjustMode==ADJUST_IMAGE){
            if(blurBgBmp!=null){
                try {
                    blurBgBmp.recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                blurBgBmp=null;
            }
            // Only a BitmapDrawable gets a blurred background; any other drawable, or null, gives
            // a white one.
            blurBgBmp = makeBlurBmp(drawable);
            if(blurBgBmp!=null)
                setBackgroundDrawable(new BitmapDrawable(getResources(), blurBgBmp));
            else
                setBackgroundColor(Color.WHITE);
        }else{
            // View mode fills the whole view with the image, so the background is cleared.
            setBackgroundColor(Color.TRANSPARENT);
        }
    }

    private Bitmap makeBlurBmp(Drawable drawable){
        if(drawable instanceof BitmapDrawable){
            return CommUtil.fastBlur(((BitmapDrawable)drawable).getBitmap(), 1.f, 50);
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The ratio stays 0 until a drawable is set, and in that case the specs pass through
        // unchanged.
        if(imageRatioWH>0 && adjustMode==ADJUST_VIEW){
            if(baseOn==BASE_ON_WIDTH){
                //基于宽确定高
                int vw= MeasureSpec.getSize(widthMeasureSpec);
                // For example, a width of 720 with ratio 1.91 gives 720/1.91 + 0.5 = 377.46, which
                // becomes 377.
                int vh = (int)(vw/imageRatioWH+0.5f);
                // With maxW2HRatio 1.5, the same 1.91 image is clamped: 720/1.5 + 0.5 = 480.5,
                // which becomes 480. Max is tested before min.
                if(maxW2HRatio>0 && imageRatioWH>maxW2HRatio){
                    vh = (int)(vw/maxW2HRatio+0.5f);
                }else if(minW2HRatio>0 && imageRatioWH<minW2HRatio){
                    vh = (int)(vw/minW2HRatio+0.5f);
                }
                // Only the height spec is replaced. The width size is taken whatever its spec mode
                // was.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(vh, MeasureSpec.EXACTLY);
            }else{
                //基于高确定宽
                int vh= MeasureSpec.getSize(heightMeasureSpec);
                // For example, a height of 300 with ratio 0.5 gives 150. With minW2HRatio 0.75 it
                // becomes 300*0.75 + 0.5 = 225.5, which becomes 225.
                int vw = (int)(vh*imageRatioWH+0.5f);
                if(maxW2HRatio>0 && imageRatioWH>maxW2HRatio){
                    vw = (int)(vh*maxW2HRatio+0.5f);
                }else if(minW2HRatio>0 && imageRatioWH<minW2HRatio){
                    vw = (int)(vh*minW2HRatio+0.5f);
                }
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(vw, MeasureSpec.EXACTLY);
            }
        }else if(adjustMode==ADJUST_IMAGE && viewRatioWH>0){
            if(baseOn==BASE_ON_WIDTH){
                int vw= MeasureSpec.getSize(widthMeasureSpec);
                int vh = (int)(vw/viewRatioWH+0.5f);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(vh, MeasureSpec.EXACTLY);
            }else{
                int vh= MeasureSpec.getSize(heightMeasureSpec);
                int vw = (int)(vh*viewRatioWH+0.5f);
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(vw, MeasureSpec.EXACTLY);
            }
        }
        // The superclass measures with the replaced spec, and the chosen scale type then draws
        // into that size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

}
