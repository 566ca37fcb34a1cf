/*
 * Compound button made of an image and a caption, configured from the custom_img_btn XML
 * attributes. The constructor reads the image, caption and caption color from the attribute set
 * into fields before initView inflates item_buttom_image and binds the two views, so initView can
 * apply them; if initView ran first it would see only the defaults. The public setters change the
 * image, caption, caption color and image tint after construction, and each one ignores input that
 * counts as unset.
 */
package com.cytevik.customer.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.demoanz.R;

public class CustomImageButton extends RelativeLayout {

    @BindView(R.id.custom_img)
    ImageView customImgBtn;

    @BindView(R.id.custom_img_text)
    TextView customImgText;

    String text;
    int imageRes;
    int textColor;
    private Context context;

    public CustomImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Indices follow the declaration order in custom_img_btn: 0 image, 1 text, 2 text color.
        // Note this uses com.cytevik.customer.R, while the layouts use com.cytevik.demoanz.R.
        TypedArray a = context.obtainStyledAttributes(attrs, com.cytevik.customer.R.styleable.custom_img_btn,
                0, 0);
        text = a.getString(1);
        // Missing color or image attributes fall back to -1, which the checks in initView treat as
        // unset; a missing caption yields null.
        textColor = a.getResourceId(2, -1);
        imageRes = a.getResourceId(0, -1);

        a.recycle();//never forget to recycle
        initView(context);
    }

    public ImageView getCustomImgBtn() {
        return customImgBtn;
    }

    public void setCustomImgBtn(ImageView customImgBtn) {
        this.customImgBtn = customImgBtn;
    }

    public TextView getCustomImgText() {
        return customImgText;
    }

    public void setCustomImgText(TextView customImgText) {
        this.customImgText = customImgText;
    }

    private void initView(Context context) {
        View itemView = LayoutInflater
                .from(context)
                .inflate(R.layout.item_buttom_image, this, true);
        ButterKnife.bind(this, itemView);

        // A null or empty caption leaves whatever text the layout already defines.
        if (text != null && !TextUtils.isEmpty(text)) {
            customImgText.setText(text);
        }
        // The default of -1 fails this test, so no color is applied when the attribute is absent.
        if (textColor > 0) {
            // textColor holds a color resource id, resolve it to a color value
            customImgText.setTextColor(context.getResources().getColor(textColor));
        }

        if (imageRes != -1)
            customImgBtn.setImageResource(imageRes);

    }

    public void setSrcImage(int res) {
        if (res != -1) {
            customImgBtn.setImageResource(res);
        }
    }

    /**
     * Null or empty text is ignored rather than clearing the caption.
     */
    public void setTextCustom(String text) {
        if (text != null && !TextUtils.isEmpty(text)) {
            getCustomImgText().setText(text);
        }
    }

    /**
     * color is a color resource id that is resolved through getColor; ids of zero or below are
     * ignored, so this method cannot clear a color.
     */
    public void setTextColor(int color) {
        if (color > 0) {
            getCustomImgText().setTextColor(context.getResources().getColor(color));
        }

    }

    /**
     * Tints the image with the color resolved from a resource id through setColorFilter; ids of
     * zero or below leave the image unchanged.
     */
    public void setTintColor(int color) {
        if (color > 0) {
            getCustomImgBtn().setColorFilter(context.getResources().getColor(color));
        }
    }

}
