/*
 * Supplies the comment screen's three pages in a fixed order (comments, verifications, questions)
 * and their tab titles with counts. setTitleNum stores a count under a type code and calls
 * notifyDataSetChanged so the titles are rebuilt.
 */
package com.beltaza.app.ui.my.site;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MyCommentAdapter extends FragmentPagerAdapter {

    /**
     * Counts start at 0, so titles read "(0)" before any update; a negative count drops the number
     * from the title.
     */
    private int mCommentCount;
    private int mVerifyCount;
    private int mQuestionCount;

    public MyCommentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = null;

        // Any position outside 0 to 2 returns null; getCount keeps the pager within that range.
        switch (position) {
            case 0:
                fragment = new CommentFragment();
                break;
            case 1:
                fragment = new VerifyFragment();
                break;
            case 2:
                fragment = new QuestionFragment();
                break;
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return 3;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        CharSequence title = null;
        switch (position) {
            case 0:
                if (mCommentCount >= 0) {
                    title = String.format("点评(%d)", mCommentCount);
                } else {
                    title = "点评";
                }
                break;
            case 1:
                if (mVerifyCount >= 0) {
                    title = String.format("验证(%d)", mVerifyCount);
                } else {
                    title = "验证";
                }
                break;
            case 2:
                if (mQuestionCount >= 0) {
                    title = String.format("提问(%d)", mQuestionCount);
                } else {
                    title = "提问";
                }
                break;
            default:
                break;
        }
        return title;
    }

    /**
     * Code 11 sets the comment count, 12 the question count (tab 2) and 13 the verify count (tab
     * 1). For example, setTitleNum(5, 11) makes tab 0 read 点评(5). Any other code changes no count
     * but still triggers a refresh.
     */
    public void setTitleNum(int nums, int type){
        switch (type){
            case 11:
                mCommentCount = nums;
                break;
            case 12:
                mQuestionCount = nums;
                break;
            case 13:
                mVerifyCount = nums;
                break;
            default:
                break;
        }
        notifyDataSetChanged();
    }

}
