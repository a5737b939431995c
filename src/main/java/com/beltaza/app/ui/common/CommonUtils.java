/*
 * Static helpers for list screens. One is an RxJava pipeline that uploads images one request each
 * and folds the replies into indexed form fields. Another sorts a flat comment list into root
 * comments with their replies attached. The rest are small view helpers for refresh, load-more
 * footers, empty views, coloured text and scroll offset. The helpers share no state; each takes
 * everything it needs as arguments.
 */
package com.beltaza.app.ui.common;

import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.ui.community.topic.TopicErrorException;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.beltaza.lib.recyclerview.BaseRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CommonUtils {

    /**
     * Emits one multipart body per resource, uploads each through the common API, gathers the
     * replies with buffer and turns them into one ImgResp. Because of subscribeOn(io), the size
     * reads and the uploads start on the IO scheduler. A reply that is not successful throws
     * TopicErrorException inside map, which reaches the subscriber as onError.
     */
    public static Observable<CommonApi.ImgResp> uploadImg(final List<Resource> resourceList) {
        return Observable.create(new Observable.OnSubscribe<MultipartBody>() {
            @Override
            public void call(Subscriber<? super MultipartBody> subscriber) {
                try {
                    for (Resource resource : resourceList) {
                        // A fresh builder per resource, so each upload request carries exactly one
                        // part, named data.
                        MultipartBody.Builder builder = new MultipartBody.Builder();
                        builder.setType(MediaType.parse("multipart/form-data"));
                        Point point = new Point(resource.getWidth(), resource.getHeight());

                        if (point.x == 0 || point.y == 0) {
                            // 缺少宽高时从图片文件中读取
                            point = ChatFragment.getImageSize(resource.getFilePath());
                        }
                        // The measured size is written back into the caller's Resource objects
                        // before the part is built, so the part carries it.
                        resource.setWidth(point.x);
                        resource.setHeight(point.y);
                        MultipartBody.Part part = ApiUtils.part("data", resource);
                        builder.addPart(part);
                        subscriber.onNext(builder.build());
                    }
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        }).flatMap(new Func1<MultipartBody, Observable<CommonApi.PictureData>>() {
            @Override
            public Observable<CommonApi.PictureData> call(MultipartBody multipartBody) {
                return Api.getCommonApi().uploadImg(multipartBody);
            }
        }).buffer(resourceList.size()).subscribeOn(Schedulers.io())
                .map(new Func1<List<CommonApi.PictureData>, CommonApi.ImgResp>() {
                    @Override
                    public CommonApi.ImgResp call(List<CommonApi.PictureData> resultList) {
                        Map<String, String> resp = new HashMap<>();
                        CommonApi.PictureData data;
                        // Keys are indexed by position in the reply list. For two images this
                        // yields imageUrl[0][id], imageUrl[0][url], imageUrl[0][height] and
                        // imageUrl[0][width], then the same four with index 1, eight entries in
                        // all.
                        for (int i = 0; i < resultList.size(); i++) {
                            data = resultList.get(i);
                            if (!data.isSuccess()) {
                                throw new TopicErrorException(data.getMessage());
                            }
                            String key = String.format(Locale.CHINA, "imageUrl[%d][id]", i);
                            ImageURL imageURL = data.getData();
                            resp.put(key, imageURL.imageId);
                            key = String.format(Locale.CHINA, "imageUrl[%d][url]", i);
                            resp.put(key, imageURL.imageUrl);
                            key = String.format(Locale.CHINA, "imageUrl[%d][height]", i);
                            resp.put(key, String.valueOf(imageURL.height));
                            key = String.format(Locale.CHINA, "imageUrl[%d][width]", i);
                            resp.put(key, String.valueOf(imageURL.width));
                        }
                        return new CommonApi.ImgResp(resp);
                    }
                });
    }

    /**
     * Sorts commentList in place, then walks it once. Each root comment goes into the returned
     * list, and each reply is appended to the childComments of the model whose modelId matches its
     * rootComment. The map only holds models already visited, so a reply's root must be in the
     * list and must sort before it. The returned list holds only roots; replies are reached
     * through their root's AppRelated.
     */
    public static List<SocialModel> sortCommentList(List<SocialModel> commentList) {
        Collections.sort(commentList, new Comparator<SocialModel>() {
            @Override
            public int compare(SocialModel o1, SocialModel o2) {
                // Ascending by ctime, with roots first on equal ctime, so a root is placed before
                // its replies, which the loop below depends on.
                if (o1.ctime != o2.ctime) {
                    return o1.ctime < o2.ctime ? -1 : 1;
                }
                // Roots map to 0 and replies to 1, so a root compared with a reply of equal ctime
                // gives 0 − 1 = −1.
                return (o1.rootComment == null ? 0 : 1) - (o2.rootComment == null ? 0 : 1);
            }
        });

        int size = commentList.size();
        List<SocialModel> list = new ArrayList<>();
        Map<String, SocialModel> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            SocialModel model = commentList.get(i);
            map.put(model.modelId, model);
            if (model.rootComment != null) {
                SocialModel.AppRelated related = map.get(model.rootComment.modelId).getAppRelated();
                List<SocialModel> childComments = related.getChildComments();
                // The child list is created lazily on the root's AppRelated, so a root with no
                // replies keeps null there.
                if (childComments == null) {
                    childComments = new ArrayList<>();
                    related.setChildComments(childComments);
                }
                childComments.add(model);
            } else {
                list.add(model);
            }
        }

        return list;
    }

    /**
     * Ends the refresh animation of the layout.
     */
    public static void stopRefresh(SwipeRefreshLayout refreshLayout) {
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Gives the adapter the shared load-more footer and the failure footer; tapping the failure
     * footer asks for the page again.
     */
    public static void setRecyclerViewLoadMore(final BaseRecyclerViewAdapter adapter, RecyclerView recyclerView) {
        // The footers are inflated against the RecyclerView for its layout params but not
        // attached, since the adapter places them itself.
        LayoutInflater inflater = LayoutInflater.from(recyclerView.getContext());
        adapter.setLoadMoreView(inflater.inflate(R.layout.item_load_more, recyclerView, false));
        View loadMoreFailView = inflater.inflate(R.layout.item_load_more_failure, recyclerView, false);
        loadMoreFailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                adapter.reloadMore();
            }
        });
        adapter.setLoadMoreFailureView(loadMoreFailView);
    }

    /**
     * The shared empty view with the given tip; iconRes 0 keeps the layout's icon.
     */
    public static View getEmptyView(LayoutInflater inflater, ViewGroup parent, String tips, int iconRes) {
        // Inflated without attaching; the caller decides where the view goes, such as an adapter's
        // empty view.
        View emptyView = inflater.inflate(R.layout.fragment_progress_stub_empty, parent, false);
        ((TextView) emptyView.findViewById(R.id.tips)).setText(tips);
        if (iconRes != 0) {
            ((ImageView) emptyView.findViewById(R.id.icon)).setImageResource(iconRes);
        }
        return emptyView;
    }

    /**
     * text with the characters from start to end in the colour of colorRes.
     */
    public static CharSequence getColoredString(Context context, String text, int start, int end, int colorRes) {
        SpannableString spannable = new SpannableString(text);
        // start and end index into text and must lie within it; ContextCompat resolves the colour
        // resource to an ARGB int for the span.
        spannable.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    /**
     * How far a list with a LinearLayoutManager is scrolled, taking every row as high as the
     * first visible one.
     */
    public static int getRecyclerViewScrollY(RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        View firstVisibleChild = layoutManager.findViewByPosition(position);
        // With no laid-out rows the lookup yields no view, and the offset is reported as 0.
        if (firstVisibleChild == null) {
            return 0;
        }
        // Example: first visible row 3, row height 200, top at −50 gives 3 × 200 − (−50) = 650.
        // Rows of differing heights make this an estimate.
        return position * firstVisibleChild.getHeight() - firstVisibleChild.getTop();
    }
}
