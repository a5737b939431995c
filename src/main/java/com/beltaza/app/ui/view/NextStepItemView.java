/*
 * Row view that inflates a title, content text, trailing image and divider into itself. It then
 * reads XML attributes from the userInfoItemView styleable by index to set the texts, the content
 * color, the image, and whether the image and divider are visible. Setters let code change the
 * divider, the image visibility and the content later.
 */
package com.beltaza.app.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beltaza.app.R;

public class NextStepItemView extends LinearLayout {

    private TextView mTitle;
    private TextView mContent;
    private ImageView mImage;
    private View mDivide;

    public NextStepItemView(Context context) {
        this(context, null);
    }

    public NextStepItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here; initView must run before initAttrs, which writes to the child
     * views that initView looks up.
     */
    public NextStepItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        // With no attributes, as from the one-argument constructor, the layout's own texts, image
        // and visibilities stay as they are.
        if (attrs != null) {
            TypedArray arributes = context.obtainStyledAttributes(attrs, R.styleable.userInfoItemView);
            String desc = arributes.getString(0);

            // Attribute indexes are positions in the styleable array; the divider and the image
            // default to visible when their attribute is absent.
            boolean isVisible = arributes.getBoolean(4, true);
            setDivideVisibility(isVisible);

            // Empty or missing text leaves the layout's text in place rather than clearing it.
            if (!TextUtils.isEmpty(desc)) {
                mTitle.setText(desc);
            }
            String content = arributes.getString(1);
            if (!TextUtils.isEmpty(content)) {
                mContent.setText(content);
            }

            int imgId = arributes.getResourceId(5, R.drawable.ic_my_next);
            mImage.setImageResource(imgId);

            boolean isImgVisible = arributes.getBoolean(6, true);
            if (isImgVisible) {
                mImage.setVisibility(View.VISIBLE);
            } else {
                mImage.setVisibility(View.GONE);
            }

            // The attribute holds a color resource id, defaulting to dark_999999, which is
            // resolved to a color before use.
            int contentColor = arributes.getResourceId(2, R.color.dark_999999);
            mContent.setTextColor(getResources().getColor(contentColor));
            // Recycling hands the TypedArray back for reuse, so no attribute may be read after
            // this call.
            arributes.recycle();
        }
    }

    private void initView(Context context) {
        inflate(context, R.layout.item_next_step, this);
        mTitle = (TextView) findViewById(R.id.title);
        mContent = (TextView) findViewById(R.id.content);
        mDivide = findViewById(R.id.divide);
        mImage = (ImageView) findViewById(R.id.next);
    }

    public void setDivideVisibility(boolean isVisible) {
        if (isVisible) {
            mDivide.setVisibility(View.VISIBLE);
        } else {
            mDivide.setVisibility(View.GONE);
        }
    }

    public void setNextVisibility(boolean isVisible) {
        mImage.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }
}
