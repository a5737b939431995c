/*
 * Shows a swipeable full-screen gallery of image URLs and, for the user's own avatar, lets a new
 * picture be chosen and handed back. onCreate reads the arguments into fields. onViewCreated sets
 * up the counter and button and attaches PhotoAdapter, which builds one Glide-loaded ImageView per
 * page from the same mUrls list that sizes the counter. The change button opens the media picker
 * under REQUEST_CODE_SELECT_IMAGE, and onActivityResult turns the picked item into the activity's
 * result and finishes it.
 */
package com.beltaza.app.ui.other;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.beltaza.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen photo viewer. Arguments: "urls" (the pictures), "position" (the first one shown),
 * "smallurls" (optional thumbnails shown while a picture loads), "isPortrait" (an avatar: no page
 * counter) and "isMyself" (the user's own avatar: a button picks a new picture, which goes back to
 * the caller as a Resource under "select_result" with RESULT_OK). A tap on a picture closes it.
 */
public class PhotoFragment extends BaseFragment {

    /**
     * The same code is matched in onActivityResult; results for other request codes go to the
     * superclass.
     */
    private static final int REQUEST_CODE_SELECT_IMAGE = 1;

    @Bind(R.id.pager)
    ViewPager mPager;
    @Bind(R.id.indicator)
    TextView mIndicator;
    @Bind(R.id.change)
    TextView mChange;

    /**
     * Never null after onCreate: a missing "urls" argument becomes an empty list, so the adapter
     * count and the counter text can read its size without checks.
     */
    private ArrayList<String> mUrls;
    /**
     * May stay null; PhotoAdapter checks it and its length before each use.
     */
    private ArrayList<String> mSmallUrls;
    private int mPosition;
    private boolean mIsPortrait;
    private boolean mIsMyself;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        Bundle args = getArguments();
        mUrls = args.getStringArrayList("urls");
        if (mUrls == null) {
            mUrls = new ArrayList<>();
        }
        mSmallUrls = args.getStringArrayList("smallurls");
        mPosition = args.getInt("position", 0);
        mIsPortrait = args.getBoolean("isPortrait", false);
        mIsMyself = args.getBoolean("isMyself", false);
    }

    @Override
    protected String getName() {
        return "图片";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_photo, parent, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getToolBarContainer().setVisibility(View.GONE);
        mChange.setVisibility(mIsMyself ? View.VISIBLE : View.GONE);
        // The counter is hidden for avatars or when there is at most one picture, though
        // showIndicator still sets its text.
        mIndicator.setVisibility(mIsPortrait || mUrls.size() <= 1 ? View.GONE : View.VISIBLE);
        mPager.setAdapter(new PhotoAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        // An out-of-range start position is ignored and the pager stays on page 0; for example,
        // position 5 with three URLs shows the first picture.
        if (mPosition >= 0 && mPosition < mUrls.size()) {
            mPager.setCurrentItem(mPosition);
        }
        // Covers the case where no page change fires, such as a start on page 0, so the counter is
        // never left blank.
        showIndicator(mPager.getCurrentItem());
    }

    private void showIndicator(int position) {
        // Shows the 1-based page over the total: position 2 of five pictures reads "3/5".
        mIndicator.setText((position + 1) + "/" + mUrls.size());
    }

    @OnClick(R.id.change)
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putInt("select_count_mode", 0);
        bundle.putInt("max_select_count", 1);
        // Asks the picker for at most one item; the answer arrives in onActivityResult.
        showMediaSelectWithCheck(bundle, REQUEST_CODE_SELECT_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_IMAGE) {
            // A cancelled pick or a result without extras leaves the viewer open.
            if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) {
                Serializable selected = data.getExtras().getSerializable("select_result");
                Resource resource = null;
                // The picker result may hold a single Resource or a list. From a list only the
                // first item is used, and an empty list yields nothing.
                if (selected instanceof Resource) {
                    resource = (Resource) selected;
                } else if (selected instanceof List && !((List<?>) selected).isEmpty()) {
                    resource = (Resource) ((List<?>) selected).get(0);
                }
                if (resource != null) {
                    Intent result = new Intent();
                    result.putExtra("select_result", resource);
                    // Hands the picked picture to the activity that opened this viewer under the
                    // same "select_result" key, then closes the viewer.
                    getActivity().setResult(Activity.RESULT_OK, result);
                    getActivity().finish();
                }
            }
            // Consumes the result for this request code whether or not a picture came back.
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class PhotoAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page is keyed by its own ImageView, which instantiateItem returns and
            // destroyItem removes.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Glide.with on this fragment ties each load to the fragment's lifecycle.
            DrawableRequestBuilder<String> request = Glide.with(PhotoFragment.this).load(mUrls.get(position));
            // The thumbnail is shown only when a small URL exists at the same index; with a
            // shorter or absent list the full picture loads alone.
            if (mSmallUrls != null && position < mSmallUrls.size()) {
                request = request.thumbnail(Glide.with(PhotoFragment.this).load(mSmallUrls.get(position)));
            }
            request.into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap anywhere on a picture closes the viewer's activity.
                    getActivity().finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
