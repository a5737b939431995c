/*
 * Fills the nested reply list under a comment row. A null comment hides the list. Otherwise the
 * list's adapter gets the comment's replies, the root comment, the touch y, the row position and
 * the fragment, and then relayouts.
 */
package com.beltaza.app.ui.charging.panel.comment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.beltaza.app.bean.SocialModel;

class CommentUtils {

    static void setRawComments(CommentListFragment fragmentComment, RecyclerView recyclerView,
                               SocialModel comment, int touchY, int position) {
        if (comment == null) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            // The list must already have a RawCommentListAdapter set, or this cast fails.
            RawCommentListAdapter adapter = (RawCommentListAdapter) recyclerView.getAdapter();
            adapter.set(comment.getCommentInfo().commentList);
            adapter.setRootModel(comment);
            adapter.setTouchY(touchY);
            adapter.setPosition(position);
            adapter.setCommentListFragment(fragmentComment);
            recyclerView.requestLayout();
        }
    }
}
