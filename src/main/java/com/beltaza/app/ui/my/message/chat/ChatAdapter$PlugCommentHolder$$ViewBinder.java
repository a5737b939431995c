/*
 * Binds the charging-spot comment row, the row with the most views. After the shared header views
 * are set, it looks up eleven views: the spot picture and its count, name, address, rating, the
 * validation block with its model and status, the comment text and the tag icon. Fields typed as
 * plain View are assigned directly and the others go through castView. unbind nulls all eleven
 * after the base fields.
 */
package com.beltaza.app.ui.my.message.chat;

import android.view.View;

import butterknife.ButterKnife;

import com.beltaza.app.R;

public class ChatAdapter$PlugCommentHolder$$ViewBinder<T extends com.beltaza.app.ui.my.message.chat.ChatAdapter.PlugCommentHolder> extends com.beltaza.app.ui.my.message.chat.ChatAdapter$ChatBaseHolder$$ViewBinder<T> {
    @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
        super.bind(finder, target, source);

        View view;
        view = finder.findRequiredView(source, R.id.plug_icon_layout, "field 'mPlugIconLayout'");
        // mPlugIconLayout and mValidationLayout are plain View fields, so no cast is needed;
        // setPlugComment shows or hides the validation block by model type.
        target.mPlugIconLayout = view;
        view = finder.findRequiredView(source, R.id.plug_icon, "field 'mPlugIcon'");
        target.mPlugIcon = finder.castView(view, R.id.plug_icon, "field 'mPlugIcon'");
        view = finder.findRequiredView(source, R.id.plug_icon_count, "field 'mPlugIconCount'");
        target.mPlugIconCount = finder.castView(view, R.id.plug_icon_count, "field 'mPlugIconCount'");
        view = finder.findRequiredView(source, R.id.company, "field 'mCompany'");
        target.mCompany = finder.castView(view, R.id.company, "field 'mCompany'");
        view = finder.findRequiredView(source, R.id.address, "field 'mAddress'");
        target.mAddress = finder.castView(view, R.id.address, "field 'mAddress'");
        // The rating id is cast to the RatingBar field; if a layout puts another widget type under
        // this id, castView throws with the quoted description.
        view = finder.findRequiredView(source, R.id.rating, "field 'mRatingbar'");
        target.mRatingbar = finder.castView(view, R.id.rating, "field 'mRatingbar'");
        view = finder.findRequiredView(source, R.id.validation_layout, "field 'mValidationLayout'");
        target.mValidationLayout = view;
        view = finder.findRequiredView(source, R.id.model, "field 'mModel'");
        target.mModel = finder.castView(view, R.id.model, "field 'mModel'");
        view = finder.findRequiredView(source, R.id.status, "field 'mStatus'");
        target.mStatus = finder.castView(view, R.id.status, "field 'mStatus'");
        view = finder.findRequiredView(source, R.id.comment, "field 'mComment'");
        target.mComment = finder.castView(view, R.id.comment, "field 'mComment'");
        view = finder.findRequiredView(source, R.id.plug_tag, "field 'mPlugTag'");
        target.mPlugTag = finder.castView(view, R.id.plug_tag, "field 'mPlugTag'");
    }

    @Override public void unbind(T target) {
        // The base fields are cleared first, then all eleven comment-row fields in the order they
        // were bound.
        super.unbind(target);

        target.mPlugIconLayout = null;
        target.mPlugIcon = null;
        target.mPlugIconCount = null;
        target.mCompany = null;
        target.mAddress = null;
        target.mRatingbar = null;
        target.mValidationLayout = null;
        target.mModel = null;
        target.mStatus = null;
        target.mComment = null;
        target.mPlugTag = null;
    }
}
