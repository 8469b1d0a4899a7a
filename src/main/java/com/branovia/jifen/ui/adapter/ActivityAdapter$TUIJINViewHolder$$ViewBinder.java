/*
 * Fills the eight icon views of a TUIJIN row into the holder's fields and releases them: six
 * invite icons and two arrows. Here the fields are assigned in the layout's order, which differs
 * from the declaration order in TUIJINViewHolder. Each lookup is independent, so the order carries
 * no meaning. unbind nulls all eight fields so the holder no longer refers to the row's views.
 */
package com.branovia.jifen.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

public class ActivityAdapter$TUIJINViewHolder$$ViewBinder<T extends ActivityAdapter.TUIJINViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // Each lookup requires the ID to exist in the row inflated from item_activity_tu2. A
        // missing ID stops binding with a message naming the field. A view of an unexpected class
        // fails at the cast.
        target.ivArrows2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_arrows2, "field 'ivArrows2'"), R.id.iv_arrows2, "field 'ivArrows2'");


        target.ivInvite7 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite7, "field 'ivInvite7'"), R.id.iv_invite7, "field 'ivInvite7'");


        target.ivInvite8 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite8, "field 'ivInvite8'"), R.id.iv_invite8, "field 'ivInvite8'");


        target.ivInvite9 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite9, "field 'ivInvite9'"), R.id.iv_invite9, "field 'ivInvite9'");


        target.ivArrows3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_arrows3, "field 'ivArrows3'"), R.id.iv_arrows3, "field 'ivArrows3'");


        target.ivInvite10 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite10, "field 'ivInvite10'"), R.id.iv_invite10, "field 'ivInvite10'");


        target.ivInvite11 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite11, "field 'ivInvite11'"), R.id.iv_invite11, "field 'ivInvite11'");


        target.ivInvite12 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite12, "field 'ivInvite12'"), R.id.iv_invite12, "field 'ivInvite12'");

    }

    @Override
    public void unbind(T target) {

        // The fields are cleared in the same order they were filled; the order has no effect.
        target.ivArrows2 = null;

        target.ivInvite7 = null;

        target.ivInvite8 = null;

        target.ivInvite9 = null;

        target.ivArrows3 = null;

        target.ivInvite10 = null;

        target.ivInvite11 = null;

        target.ivInvite12 = null;

    }
 }
