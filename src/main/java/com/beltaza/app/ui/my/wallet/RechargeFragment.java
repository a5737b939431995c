/*
 * Runs a recharge screen: it loads charge products into a three-column grid, takes an amount from
 * a tapped product or from typed text, and takes a payment channel from three tappable rows.
 * Pressing recharge sends the amount and channel to a charge-creation API behind a blocking
 * dialog. A successful response is serialized to JSON and handed to a payment activity started for
 * result. onActivityResult turns that activity's pay_result into a message, marks the host
 * activity OK only on success, and then finishes it. mCurProduct and the text field share state: a
 * product tap fills the field, and any edit clears the product.
 */
package com.beltaza.app.ui.my.wallet;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.PayProduct;
import com.beltaza.app.ui.my.MyApi;
import com.orhanobut.dialogplus.DialogPlus;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RechargeFragment extends BaseFragment {
    /**
     * Passed to startActivityForResult in requestCharge; onActivityResult acts only on results
     * that carry this code.
     */
    public static final int REQUEST_CODE_PAYMENT = 100;

    @Bind(R.id.pay_way_wx)
    TextView mPayWayWx;
    @Bind(R.id.wx_pay_layout)
    LinearLayout mWxPayLayout;
    @Bind(R.id.pay_way_zfb)
    TextView mPayWayZfb;
    @Bind(R.id.zfb_pay_layout)
    LinearLayout mZfbPayLayout;
    @Bind(R.id.pay_way_yl)
    TextView mPayWayYl;
    @Bind(R.id.yl_pay_layout)
    LinearLayout mYlPayLayout;
    @Bind(R.id.recharge)
    TextView mRecharge;
    @Bind(R.id.wx_image)
    ImageView mWxImage;
    @Bind(R.id.zfb_image)
    ImageView mZfbImage;
    @Bind(R.id.yl_image)
    ImageView mYlImage;
    /**
     * Not bound by annotation; onViewCreated looks it up by id itself.
     */
    RecyclerView recyclerView;
    @Bind(R.id.et)
    EditText et;
    /**
     * onViewCreated builds a new adapter only while this is null, so the adapter and its loaded
     * data carry over when the view is created again.
     */
    private RechargeAdapter adapter;
    /**
     * Channel code sent with the charge. It starts as "wx", which matches the wx image that
     * onViewCreated makes visible. onClick replaces it when another payment row is tapped.
     */
    private String mPayWay = "wx";
    /**
     * Filled from the product-list response and given to adapter.replaceAll again after every text
     * change; stays null until that response arrives.
     */
    private List<PayProduct> mChargeProductList;
    /**
     * Product from the last grid tap. When it is non-null, its money is sent instead of the typed
     * text. afterTextChanged clears it on every edit.
     */
    private PayProduct mCurProduct;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The product request starts in onCreate, before any view exists.
        requestProductList();
    }

    @Override
    protected String getName() {
        // Title that onViewCreated centres on the toolbar.
        return "我要充值";
    }

    private void requestProductList() {
        // The request runs on the io scheduler, and its callbacks are observed on a scheduler
        // built from the fragment's handler, so the view updates happen on that handler's thread.
        Subscription subscription = Api.getJavaMyApi().getJavaProductList("1")
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.ProductList>() {
                    @Override
                    public void call(MyApi.ProductList response) {
                        mChargeProductList = response.getData();
                        // Fills the grid with the fetched products, using the adapter built in
                        // onViewCreated.
                        adapter.replaceAll(mChargeProductList, getActivity());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Any failure left after the retry policy only shows a network warning,
                        // and the grid stays as it was.
                        Toost.networkWarning();
                    }
                });
        // Handed to addSubscription, as is the charge request in requestCharge.
        addSubscription(subscription);
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_recharge, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        // Shows the wx image so that the initial selection matches mPayWay's default of "wx".
        mWxImage.setVisibility(View.VISIBLE);

        recyclerView = (RecyclerView) view.findViewById(R.id.recylerview);
        // Three products per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        recyclerView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new RechargeAdapter();
        }
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new RecyclerViewSpacesItemDecoration(getContext()));
        adapter.setItemClickListener(new RechargeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String text, PayProduct payProduct) {
                // setText fires the text watcher, whose afterTextChanged sets mCurProduct to null.
                // The product is therefore stored only after setText; in the reverse order the tap
                // would be lost at once.
                et.setText(text);
                // Moves the cursor past the last character so that further typing appends.
                et.setSelection(text.length());
                et.requestFocus();
                mCurProduct = payProduct;
            }
        });
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 最多保留两位小数
                if (s.toString().contains(".")) {
                    // The number of digits after the point is length − 1 − index of '.'. For
                    // "12.345" that is 6 − 1 − 2 = 3, which is more than 2, so the text is cut to
                    // index + 3 = 5 characters, giving "12.34".
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // Calling setText inside the watcher runs the watcher again on the
                        // shortened text, which then passes this check; setSelection keeps the
                        // cursor at the end.
                        et.setText(s);
                        et.setSelection(s.length());
                    }
                }
                // 以小数点开头时补 0
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    et.setText(s);
                    et.setSelection(2);
                }

                // 以 0 开头且后面不是小数点时只保留 0
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        et.setText(s.subSequence(0, 1));
                        et.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including the rewrites above and the setText in onItemClick, refills
                // the grid from mChargeProductList and drops the chosen product, so a typed amount
                // replaces a tapped one.
                adapter.replaceAll(mChargeProductList, getActivity());
                mCurProduct = null;

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the payment request, the host activity is finished on every path below.
        if (requestCode == REQUEST_CODE_PAYMENT) {
            if (resultCode == Activity.RESULT_OK) {
                String result = data.getExtras().getString("pay_result");
                String errorMsg = data.getExtras().getString("error_msg"); // 错误信息

                // A missing or unknown pay_result keeps isSuccess false and leaves errorMsg as the
                // error_msg extra, which is shown as it is.
                boolean isSuccess = false;
                if (result != null) {
                    switch (result) {
                        case "success":
                            isSuccess = true;
                            errorMsg = getString(R.string.charge_success);
                            break;
                        case "fail":
                            isSuccess = false;
                            errorMsg = getString(R.string.charge_fail);
                            break;
                        case "cancel":
                            isSuccess = false;
                            errorMsg = getString(R.string.charge_cancel);
                            break;
                        case "invalid":
                            isSuccess = false;
                            errorMsg = getString(R.string.charge_invalid);
                            break;
                    }
                }
                if (isSuccess) {
                    // The host reports RESULT_OK only for "success". requestCharge set
                    // RESULT_CANCELED before launching payment, so every other outcome keeps that
                    // result.
                    getActivity().setResult(Activity.RESULT_OK);
                }
                Toost.message(errorMsg);
            } else {
                // Any result code other than RESULT_OK from the payment activity is reported as a
                // cancel.
                Toost.message(R.string.charge_cancel);
            }
            getActivity().finish();
        }
    }

    @OnClick({R.id.wx_pay_layout, R.id.zfb_pay_layout, R.id.yl_pay_layout, R.id.recharge})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.wx_pay_layout:
                mPayWay = "wx";
                updatePayWayStatus(v.getId());
                break;
            case R.id.zfb_pay_layout:
                mPayWay = "alipay";
                updatePayWayStatus(v.getId());
                break;
            case R.id.yl_pay_layout:
                mPayWay = "upacp";
                updatePayWayStatus(v.getId());
                break;
            case R.id.recharge:
                // An empty field stops the charge with a prompt, and no request is made.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    Toost.message("请选择充值金额或输入充值金额");
                } else if (mCurProduct != null) {
                    Bundle b = new Bundle();
                    b.putString("amount", mCurProduct.getMoney());
                    b.putString("channel", mPayWay);
                    charge(getActivity(), b);
                } else {
                    Bundle b = new Bundle();
                    // Typed text is converted to whole cents. For example, "12.5" gives 1250
                    // and is sent as the string "1250".
                    b.putString("amount", new BigDecimal(et.getText().toString()).movePointRight(2).toBigInteger().toString());
                    // The channel is the row tapped last, or "wx" if none has been tapped.
                    b.putString("channel", mPayWay);
                    charge(getActivity(), b);
                }
                break;
            default:
                break;
        }
    }

    private void charge(Activity context, Bundle bundle) {
        // Fails fast on a null bundle or a null activity; getActivity() returns null while the
        // fragment is not attached.
        if (context == null || bundle == null) {
            throw new RuntimeException("activity or bundle cannot be null");
        }
        Ln.d("charge params: product_id=" + bundle.getString("product_id") + " channel=" + bundle.getString("channel"));
        // The amount string goes into requestCharge's pId parameter. It is either the product's
        // money or the whole-cent value of the typed text.
        requestCharge(context, bundle.getString("amount"), bundle.getString("channel"));
    }

    /**
     * The wx, zfb and yl images change their selected state and background. The argument is the
     * clicked layout id.
     */
    private void updatePayWayStatus(int id) {
        // For each of the three row ids exactly one image ends up selected; any other id leaves
        // all three unselected and their backgrounds unchanged.
        mWxImage.setSelected(id == R.id.wx_pay_layout);
        mZfbImage.setSelected(id == R.id.zfb_pay_layout);
        mYlImage.setSelected(id == R.id.yl_pay_layout);
        if (id == R.id.wx_pay_layout) {
            mWxImage.setBackgroundResource(R.drawable.tab_icon_selected);
            mZfbImage.setBackgroundResource(R.drawable.tab_icon_default);
            mYlImage.setBackgroundResource(R.drawable.tab_icon_default);
        } else if (id == R.id.zfb_pay_layout) {
            mZfbImage.setBackgroundResource(R.drawable.tab_icon_selected);
            mWxImage.setBackgroundResource(R.drawable.tab_icon_default);
            mYlImage.setBackgroundResource(R.drawable.tab_icon_default);
        } else if (id == R.id.yl_pay_layout) {
            mYlImage.setBackgroundResource(R.drawable.tab_icon_selected);
            mWxImage.setBackgroundResource(R.drawable.tab_icon_default);
            mZfbImage.setBackgroundResource(R.drawable.tab_icon_default);
        }
    }

    private void requestCharge(final Activity activity, String pId, String channel) {
        // The dialog is dismissed in both the success and the error callback, so the screen is
        // released whatever the outcome.
        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().javachargeCreate(pId, channel)
                .subscribeOn(Schedulers.io())
                .retry(ApiUtils.timeoutRetry())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.ChargeCreateResponse>() {
                    @Override
                    public void call(MyApi.ChargeCreateResponse response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            // The response data is serialized again with the app's Gson and passed
                            // on as a string extra.
                            String json = App.getGson().toJson(response.getData());

                            Intent intent = new Intent();

                            String packageName = activity.getPackageName();
                            // The target is the app's own package plus
                            // ".wxapi.WXPayEntryActivity", so that activity has to be declared in
                            // this app, or starting it fails.
                            ComponentName componentName = new ComponentName(packageName,
                                    packageName + ".wxapi.WXPayEntryActivity");
                            intent.setComponent(componentName);
                            intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", json);
                            // Started from the fragment so that the result comes back to this
                            // fragment's onActivityResult under REQUEST_CODE_PAYMENT.
                            startActivityForResult(intent, REQUEST_CODE_PAYMENT);
                            // Makes cancelled the host's default result; onActivityResult replaces
                            // it with OK only on success.
                            activity.setResult(Activity.RESULT_CANCELED);
                        } else {
                            // A response that is not a success shows the server's message and
                            // launches nothing.
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    //分割线
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Means that no column count was given. With it, isFirstRow and isLastRow hold for every
         * position and no left or right offsets are set.
         */
        private static final int DEFAULT_COLUMN = Integer.MAX_VALUE;
        private int space; //item间距
        /**
         * Items per row; the row and column checks compare positions against it or use position
         * modulo it.
         */
        private int column;

        public SpaceItemDecoration(int space) {
            this(space, DEFAULT_COLUMN);
        }

        public SpaceItemDecoration(int space, int column) {
            this.space = space;
            this.column = column;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets space above it except those in the first row.
            outRect.top = this.space; //item间距
            int pos = parent.getChildLayoutPosition(view);
            // total is the number of child views currently attached to the RecyclerView, as
            // getChildCount reports it.
            int total = parent.getChildCount();
            if (isFirstRow(pos)) { //第一行的item不设置高度
                outRect.top = 0;
            }
            if (isLastRow(pos, total)) { //最后一行的item，底部设置一个高度
                // A fixed 5 pixels goes below last-row items, whatever space is.
                outRect.bottom = 5;
            }

            if (column != DEFAULT_COLUMN) {
                // Splits the gaps so that each item gives up the same width. With column 3 and
                // space 30, avg is 20. Positions 0, 1 and 2 get left 0, 10, 20 and right 20, 10,
                // 0. Each item loses 20, and neighbouring items end up 30 apart.
                float avg = ((column - 1) * this.space * 1.0f) / column;
                outRect.left = (int) ((pos % column) * (this.space - avg));
                outRect.right = (int) (avg - (pos % column) * (this.space - avg));
            }
        }

        boolean isFirstRow(int pos) {
            // With column 3, true for positions 0 to 2.
            return pos < column;
        }

        boolean isLastRow(int pos, int total) {
            // True for the last column positions before total; with total 7 and column 3,
            // positions 4, 5 and 6.
            return total - pos <= column;
        }

        boolean isFirstColumn(int pos) {
            // With column 3, true for positions 0, 3, 6 and so on.
            return pos % column == 0;
        }

        boolean isSecondColumn(int pos) {
            // Checks pos − 1; with column 3, positions 1, 4, 7 and so on.
            return isFirstColumn(pos - 1);
        }

        boolean isEndColumn(int pos) {
            // Checks pos + 1; with column 3, positions 2, 5, 8 and so on.
            return isFirstColumn(pos + 1);
        }

        boolean isNearEndColumn(int pos) {
            // Checks pos + 2; with column 3, positions 1, 4, 7 and so on.
            return isEndColumn(pos + 1);
        }
    }

    private int convertDpToPixel(int dp) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The cast truncates: 8 dp at density 2.75 is 22.0, giving 22, and 5 dp at density 1.5 is
        // 7.5, giving 7.
        return (int) (dp * metrics.density);
    }


}
