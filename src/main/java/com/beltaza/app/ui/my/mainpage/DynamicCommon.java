/*
 * Helpers for rendering feed text and pictures. addLabelClickSpan turns plain web addresses, topic
 * titles and @mentions into clickable spans that open the in-app browser, a topic page or a user
 * page. setCommentContent builds a comment line with clickable author and reply-target names, and
 * addNewsUrlClickSpan routes news links by URL shape. setImageAdapter sizes a GridView for 1 to 9
 * or more pictures and feeds them to a shared DynamicImageAdapter, setting the cell size before
 * the data so the redraw uses it.
 */
package com.beltaza.app.ui.my.mainpage;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.TextView;

import com.obvezo.DBUtils;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.obvezo.utils.text.SpanUtils;
import com.obvezo.utils.text.URLSpan;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ImageURL;
import com.beltaza.app.bean.SocialModel;
import com.beltaza.app.bean.SocialModelSummary;
import com.beltaza.app.bean.VehicleBrand;
import com.beltaza.app.ui.DBKeys;
import com.beltaza.app.ui.activities.UsedCarFragment;
import com.beltaza.app.ui.browse.BrowseFragment;
import com.beltaza.app.ui.community.topic.detail.TopicDetailFragment;
import com.beltaza.app.utils.link.TopicLink;
import com.beltaza.app.utils.link.TopicLinkParser;
import com.rockerhieu.emojicon.EmojiconHandler;

import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DynamicCommon {
    /**
     * Matches host names beginning with www, ending in a 2–4 letter label, with an optional :port
     * and an optional path built from the listed characters. There is no scheme in the match, so
     * the click handler adds one.
     */
    public static final Pattern WWW = Pattern.compile("(www.[a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4})(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");
    /**
     * Matches an http, https or ftp scheme followed by either a dotted host ending in a 2–4 letter
     * label or four dot-separated groups of up to three digits, then an optional :port and path.
     */
    public static final Pattern URL = Pattern.compile("((http[s]{0,1}|ftp)://(([a-zA-Z0-9\\.\\-]+\\.([a-zA-Z]{2,4}))|((\\d{0,3}\\.){3}\\d{0,3}))(:\\d+)?(/[a-zA-Z0-9\\.\\-~!@#$%^&*+?:_/=<>]*)?)");

    public static void addLabelClickSpan(final Activity activity, Spannable content, TopicLinkParser parser) {
        // 没有协议头的 www 链接，点击时补上 http://
        SpanUtils.addStyle(content, WWW, null, new URLSpan.SpanCreator() {
            @Override
            public URLSpan create(String url) {
                return new URLSpan(url, 0xff576B95, 0xff86C2BC, 0, false) {
                    @Override
                    public void onClick(View widget) {
                        if (getURL() != null) {
                            Uri uri = Uri.parse("http://" + getURL());
                            if (uri.getScheme() != null &&
                                    (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", uri.toString());
                                Activities.startActivity(activity, BrowseFragment.class, bundle);
                            } else {
                                super.onClick(widget);
                            }
                        }
                    }
                };
            }
        });


        SpanUtils.addStyle(content, URL, null, new URLSpan.SpanCreator() {
            @Override
            public URLSpan create(final String url) {
                URLSpan span = new URLSpan(url, 0xff576B95, 0xff86C2BC, 0, false) {
                    @Override
                    public void onClick(View widget) {
                        if (getURL() != null) {
                            Uri uri = Uri.parse(getURL());
                            // Only http and https open the in-app browser, with the matched text
                            // passed unchanged; an ftp link is left to the base span's own click
                            // handling.
                            if (uri.getScheme() != null &&
                                    (uri.getScheme().equalsIgnoreCase("http") || uri.getScheme().equalsIgnoreCase("https"))) {
                                Bundle bundle = new Bundle();
                                bundle.putString("url", url);
                                Activities.startActivity(activity, BrowseFragment.class, bundle);
                            } else {
                                super.onClick(widget);
                            }
                        }
                    }
                };
                // Returning true marks the long press as handled, so it does nothing further.
                span.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        return true;
                    }
                });
                return span;
            }
        });

        if (parser.getTopics().size() > 0) {

            for (TopicLink link : parser.getTopics()) {
                try {
                    // The title is escaped so that characters such as . or ( in a topic name match
                    // literally. If a pattern still fails to compile, only that one link is
                    // skipped and the others are still styled.
                    String title = filterKeyWord(link.title);
                    SpanUtils.addStyle(content, Pattern.compile(title), "#", new TopicSpanCreator(activity, link));
                } catch (PatternSyntaxException e) {

                }
            }
        }

        if (parser.getAtUsers().size() > 0) {
            for (TopicLink link : parser.getAtUsers()) {
                try {
                    String name = filterKeyWord(link.name);
                    // The "@" is part of the pattern, so only mentions written with @ are styled,
                    // not a bare occurrence of the same name.
                    SpanUtils.addStyle(content, Pattern.compile("@" + name), "@", new AtUserSpanCreator(activity, link));
                } catch (PatternSyntaxException e) {

                }
            }
        }
    }

    /**
     * Creates one span per topic match. A tap on the span logs an analytics event and opens
     * TopicDetailFragment for the link's id.
     */
    static class TopicSpanCreator implements URLSpan.SpanCreator {
        private Activity mActivity;
        private TopicLink mLink;

        public TopicSpanCreator(Activity activity, TopicLink link) {
            mActivity = activity;
            mLink = link;
        }

        @Override
        public URLSpan create(String url) {
            URLSpan span = new URLSpan(url, 0xff576B95, 0xff86C2BC, 0, false) {
                @Override
                public void onClick(View widget) {
                    // The base click behaviour runs first; the analytics event and navigation
                    // follow.
                    super.onClick(widget);
                    Analysis.onEvent(mActivity, "社区-话题链接");
                    // The car brand saved under CAR_BRAND is optional; when nothing is stored, the
                    // bundle carries only topicModelId.
                    VehicleBrand brand = (VehicleBrand) DBUtils.read(DBKeys.CAR_BRAND);
                    Bundle bundle = new Bundle(2);
                    if (brand != null) {
                        bundle.putString("carBrandId", brand.getId());
                    }
                    bundle.putString("topicModelId", mLink.id);
                    Activities.startActivity(mActivity, TopicDetailFragment.class, bundle);
                }
            };
            span.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            return span;
        }
    }

    static class AtUserSpanCreator implements URLSpan.SpanCreator {
        private Activity mActivity;
        private TopicLink mLink;

        public AtUserSpanCreator(Activity activity, TopicLink link) {
            mActivity = activity;
            mLink = link;
        }

        @Override
        public URLSpan create(String url) {
            URLSpan span = new URLSpan(url, 0xff576B95, 0xff86C2BC, 0, false) {
                @Override
                public void onClick(View widget) {
                    super.onClick(widget);
                    Analysis.onEvent(mActivity, "社区-@用户");
                    AccountUser user = new AccountUser();
                    user.setNickname(mLink.name);
                    user.setId(mLink.id);
                    UserPageFragment.startUserFragment(mActivity, user);
                }
            };
            span.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            return span;
        }
    }

    /**
     * Escapes \ . ^ * + ? $ ( ) [ ] { } and | with a backslash, so the title "a.b" matches the
     * literal "a.b" and not "axb". Callers still catch PatternSyntaxException.
     */
    private static String filterKeyWord(String exp) {
        // Backslashes must be escaped first. If this ran last, "a.b" would first become "a\.b" and
        // then "a\\.b", which matches a literal backslash followed by any character.
        exp = exp.replace("\\", "\\\\");
        exp = exp.replace(".", "\\.");
        exp = exp.replace("^", "\\^");
        exp = exp.replace("*", "\\*");
        exp = exp.replace("+", "\\+");
        exp = exp.replace("?", "\\?");
        exp = exp.replace("$", "\\$");
        exp = exp.replace("(", "\\(");
        exp = exp.replace(")", "\\)");
        exp = exp.replace("[", "\\[");
        exp = exp.replace("]", "\\]");
        exp = exp.replace("{", "\\{");
        exp = exp.replace("}", "\\}");
        exp = exp.replace("|", "\\|");
        return exp;
    }

    /**
     * 在GridView中展示图片信息
     */
    public static void setImageAdapter(Fragment fragment, GridView gridView, List<ImageURL> pictures, boolean hasSpace) {
        // The application context is used for resources, the window service and the adapter, so
        // the grid does not hold on to the Activity.
        Context context = fragment.getActivity().getApplicationContext();
        // When there are no pictures, the grid is hidden and its adapter keeps its previous data.
        if (pictures == null || pictures.size() == 0) {
            gridView.setVisibility(View.GONE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            int imageSum = pictures.size();
            int imageWidth;
            ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
            Resources resources = context.getResources();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int paddingLeft = resources.getDimensionPixelSize(R.dimen.space_large);
            if (hasSpace) {
                // With hasSpace the left padding becomes a fixed 45dp instead of the space_large
                // dimension.
                paddingLeft = AndroidUtils.dp2px(context, 45);
            }
            int paddingPic = resources.getDimensionPixelSize(R.dimen.space_mini);
            // Cell side for the three-column layouts, in pixels. For example, with a screen width
            // of 1080, paddingLeft 45 and paddingPic 8, the result is (1080 - 106) / 3 = 324, with
            // integer division dropping the remainder.
            imageWidth = (display.getWidth() - (paddingLeft + paddingPic) * 2) / 3;
            switch (imageSum) {
                case 1:
                    gridView.setNumColumns(1);
                    //在最大分辨率内跟随图片大小等比例缩放
                    int maxWidth = AndroidUtils.dp2px(context, 200);
                    // A single picture keeps its aspect ratio inside a 200dp square.
                    int maxHeight = AndroidUtils.dp2px(context, 200);
                    int pictureWidth = pictures.get(0).getWidth();
                    int imageHeight = pictures.get(0).getHeight();

                    int realW = pictureWidth;
                    int realH = imageHeight;
                    // A missing size, reported as 0, falls back to the full box in that direction.
                    int w = realW == 0 ? maxWidth : realW;
                    int h = realH == 0 ? maxHeight : realH;
                    // Pictures already inside the box keep their own size; only larger ones are
                    // scaled. For example, with a 600px box, a 1200x800 picture has ratio 1.5,
                    // which is above 1, so it becomes 600x400.
                    if (pictureWidth > maxWidth || imageHeight > maxHeight) {
                        double radio = ((double) pictureWidth) / imageHeight;
                        double maxRadio = ((double) maxWidth) / maxHeight;
                        if (radio > maxRadio) {
                            w = maxWidth;
                            h = (int) (w / radio);
                        } else {
                            h = maxHeight;
                            w = (int) (h * radio);
                        }
                    }
                    // Minimums of 240 by 180 raw pixels, not dp, apply after scaling, so small
                    // pictures are enlarged and the aspect ratio is not kept.
                    w = w < 240 ? 240 : w;
                    h = h < 180 ? 180 : h;

                    layoutParams.width = w;
                    layoutParams.height = h;
                    imageWidth = w;
                    break;
                case 2:
                    // Two cells side by side with one gap between them, in a single row.
                    layoutParams.width = imageWidth * 2 + paddingPic;
                    layoutParams.height = imageWidth;
                    gridView.setNumColumns(2);
                    break;
                case 4:
                    // Four pictures get a grid three cells wide and two rows high.
                    layoutParams.width = imageWidth * 3 + paddingPic * 2;
                    layoutParams.height = imageWidth * 2 + paddingPic;
                    gridView.setNumColumns(3);
                    break;
                default:
                    gridView.setNumColumns(3);
                    // Three pictures take one row, five or six take two rows, and seven or more
                    // take three rows; for example, five pictures with a 324 cell and an 8 gap
                    // give a height of 656.
                    if (imageSum == 3) {
                        layoutParams.height = imageWidth;
                    } else if (imageSum > 4 && imageSum <= 6) {
                        layoutParams.height = imageWidth * 2 + paddingPic;
                    } else {
                        layoutParams.height = imageWidth * 3 + paddingPic * 2;
                    }
                    layoutParams.width = imageWidth * 3 + paddingPic * 2; //其他图组 则做3x... 显示
                    break;
            }
            gridView.setLayoutParams(layoutParams);
            // The adapter is created once per GridView and reused on later calls. The size is set
            // before setData so that the redraw triggered by setData already uses the new cell
            // size.
            if (gridView.getAdapter() == null) {
                gridView.setAdapter(new DynamicImageAdapter(context, fragment));
            }
            ((DynamicImageAdapter) gridView.getAdapter()).setImageSize(imageWidth);
            ((DynamicImageAdapter) gridView.getAdapter()).setData(pictures);
            gridView.requestLayout();
        }
    }

    /**
     * Builds "author : content", or "author 回复 target : content" for a reply. Both names are
     * clickable and open the user pages, and emojis are rendered at the TextView's text size.
     */
    public static void setCommentContent(final Activity activity, SocialModel comment, TextView txtView) {
        final AccountUser author = comment.getAuthor();
        // Without an author, txtView is left unchanged.
        if (author == null) return;
        String symbol = " : ";
        final String authorName = author.getNickname();
        final String authorId = author.getId();
        SpannableStringBuilder nameSSB = new SpannableStringBuilder();
        nameSSB.append(authorName);
        SpanUtils.addStyle(nameSSB, 0, authorName.length(), new URLSpan() {
            @Override
            public void onClick(View widget) {
                UserPageFragment.startUserFragment(activity, author);
            }
        });
        final SocialModelSummary rawComment = comment.getRawComment();
        if (rawComment != null) {
            final String name = rawComment.author.getNickname();
            final String id = rawComment.author.getId();
            // The reply prefix is added only when the quoted comment is by a different user; a
            // reply to oneself shows just the author.
            if (!authorId.equals(id)) {
                String replyStr = " 回复 ";
                nameSSB.append(replyStr);
                nameSSB.append(name);
                // The span starts after the author's name and " 回复 ", so only the target's name is
                // clickable. For example, the author "Al" has length 2 and the prefix has length
                // 4, so the span starts at 6.
                SpanUtils.addStyle(nameSSB, (authorName + replyStr).length(), nameSSB.length(), new URLSpan() {
                    @Override
                    public void onClick(View widget) {
                        UserPageFragment.startUserFragment(activity, rawComment.author);
                    }
                });
            }
        }
        nameSSB.append(symbol);
        //评论
        Spannable contentSSB = new SpannableStringBuilder(comment.content);
        // Styling is applied to the comment body alone, before it is appended, so it cannot touch
        // the name prefix.
        UiUtils.addStyle(activity, contentSSB);
        EmojiconHandler.addEmojis(activity, contentSSB, (int) txtView.getTextSize(), 1, (int) txtView.getTextSize());
        nameSSB.append(contentSSB);
        txtView.setText(nameSSB);
        // LinkMovementMethod is what lets the clickable spans receive taps inside the TextView.
        txtView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * linkColor is a color resource id; it is resolved through the activity's resources for every
     * span created.
     */
    public static void addNewsUrlClickSpan(final Activity activity, Spannable content, @ColorRes final int linkColor) {
        SpanUtils.addStyle(content, SpanUtils.URL, "http://", new URLSpan.SpanCreator() {
            @Override
            public URLSpan create(final String url) {
                return new URLSpan(url, activity.getResources().getColor(linkColor), activity.getResources().getColor(R.color.linked), 0, false) {
                    @Override
                    public void onClick(View widget) {
                        Bundle bundle = new Bundle();
                        Uri uri = Uri.parse(url);
                        if (url.contains("special/id/")) {
                            int i = url.lastIndexOf("/");
                            String topicId = url.substring(i + 1);
                        } else if (url.contains("/usedcars/detail")) {
                            String id = uri.getQueryParameter("id");
                            UsedCarFragment.start(activity, id, url);
                        } else if (url.contains("/html/rewardCoupon")) {
                            bundle.putString("url", url);
                            Activities.startActivity(activity, BrowseFragment.class, bundle);
                        } else {
                            bundle.putString("url", url);
                            Activities.startActivity(activity, BrowseFragment.class, bundle);
                        }
                    }
                };
            }
        });
    }
}
