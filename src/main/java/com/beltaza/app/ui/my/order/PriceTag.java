/*
 * Compound view that inflates a price layout into itself and shows up to three pieces: a
 * struck-through original price, the price actually charged, and a discount label. Prices arrive
 * as Long amounts in hundredths and are formatted with two decimals behind a yuan sign, and a null
 * hides the matching text. The whole tag starts hidden in init and becomes visible on the first
 * call to any setter or refresh method.
 */
package com.beltaza.app.ui.my.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.beltaza.app.R;
import com.beltaza.app.utils.HtmlUtil;

import java.util.Locale;

public class PriceTag extends RelativeLayout {
    @Bind(R.id.text_price_original)
    TextView mTextPriceOriginal;
    @Bind(R.id.text_price_real)
    TextView mTextPriceReal;
    @Bind(R.id.text_zz_discount)
    TextView mTextZzDiscount;
    @Bind(R.id.root)
    View mRoot;

    public PriceTag(Context context) {
        super(context);
        init();
    }

    public PriceTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PriceTag(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PriceTag(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor ends here, so the child fields are bound before any setter can run.
     */
    private void init() {
        inflate(getContext(), R.layout.layout_price_tag, this);
        ButterKnife.bind(this);
        mRoot.setVisibility(GONE);
    }

    /**
     * Shows only a fixed text in the real-price view, and hides the original price and the
     * discount.
     */
    public void setFree() {
        mTextPriceOriginal.setVisibility(GONE);
        mTextPriceReal.setText("免费");
        mTextPriceReal.setVisibility(VISIBLE);
        mTextZzDiscount.setVisibility(GONE);
        mRoot.setVisibility(VISIBLE);
    }

    public void setReal(Long priceReal) {
        set(null, priceReal, null);
    }

    public void set(Long priceOriginal, Long priceReal, String zzDiscount) {
        refreshOriginal(priceOriginal);
        refreshReal(priceReal);
        refreshDiscount(zzDiscount);
    }

    public void refreshOriginal(Long priceOriginal) {
        if (priceOriginal != null) {
            // Dividing by 100 gives whole units, so 1999 becomes ￥19.99. The text is handed to
            // HtmlUtil.deleteLine for the original-price view instead of being set directly.
            HtmlUtil.deleteLine(mTextPriceOriginal, String.format(Locale.CHINA, "￥%.2f", priceOriginal / 100f));
            mTextPriceOriginal.setVisibility(VISIBLE);
        } else {
            mTextPriceOriginal.setVisibility(GONE);
        }
        mRoot.setVisibility(VISIBLE);
    }

    public void refreshReal(Long priceReal) {
        if (priceReal != null) {
            mTextPriceReal.setText(String.format(Locale.CHINA, "￥%.2f", priceReal / 100f));
            mTextPriceReal.setVisibility(VISIBLE);
        } else {
            mTextPriceReal.setVisibility(GONE);
        }
        mRoot.setVisibility(VISIBLE);
    }

    public void refreshDiscount(String zzDiscount) {
        if (zzDiscount != null) {
            mTextZzDiscount.setText(zzDiscount);
            mTextZzDiscount.setVisibility(VISIBLE);
        } else {
            mTextZzDiscount.setVisibility(GONE);
        }
        mRoot.setVisibility(VISIBLE);
    }

    /**
     * Clears all three parts first, which hides the original price and the discount. It then shows
     * the given string as-is, with no currency formatting.
     */
    public void setReal(String priceReal) {
        set(null, null, null);
        refreshReal(priceReal);
    }

    public void refreshReal(String priceReal) {
        if (priceReal != null) {
            mTextPriceReal.setText(priceReal);
            mTextPriceReal.setVisibility(VISIBLE);
        } else {
            mTextPriceReal.setVisibility(GONE);
        }
        mRoot.setVisibility(VISIBLE);
    }
}
