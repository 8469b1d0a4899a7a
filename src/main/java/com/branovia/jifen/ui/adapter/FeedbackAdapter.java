/*
 * Lists feedback messages, choosing one of three row layouts for each item by its type code and
 * filling the row from the item's content. The base adapter inflates the layout registered for the
 * item's type. It then calls convert, which hands off to bindFeedback to fill the views for that
 * type.
 */
package com.branovia.jifen.ui.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.branovia.jifen.R;
import com.branovia.jifen.bean.Feedback;

import java.util.List;

public class FeedbackAdapter extends BaseMultiItemQuickAdapter<Feedback> {


    public FeedbackAdapter(List<Feedback> data) {
        super(data);
        // Type 1 maps to the right-side text row, 2 to the left-side text row and 3 to the image
        // row. The switch in bindFeedback must use the same codes.
        addItemType(1, R.layout.item_text_right);
        addItemType(2, R.layout.item_text_left);
        addItemType(3, R.layout.item_text_img);
    }

    @Override
    protected void convert(BaseViewHolder helper, Feedback item) {

        bindFeedback(helper, item);
    }

    /**
     * 绑定每个item 布局
     *
     * @param holder
     * @param feedback
     */

    protected void bindFeedback(BaseViewHolder holder, Feedback feedback) {
        // The switch uses the row's view type, which the base adapter set from the item's type
        // code when it chose the layout.
        switch (holder.getItemViewType()) {
            case 3:
                ImageView imageView = holder.getView(R.id.iv_feed_img);
                // For type 3, Glide receives the content string as the image source and crops the
                // image to fill the view.
                Glide.with(mContext).load(feedback.getContent()).centerCrop().into(imageView);
                break;
            case 1:
                holder.setText(R.id.tv_feedback_right, feedback.getContent());
                break;
        }
    }
}
