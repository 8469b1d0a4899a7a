/*
 * Copies the seven icon views of an NR row out of its inflated layout into the holder's fields,
 * and clears them again. bind finds each view in the source view by its resource ID and casts it
 * to the field's type. unbind sets the same seven fields to null. NRViewHolder calls
 * ButterKnife.bind from its constructor, and ButterKnife finds this class by its name, so the
 * fields are filled before onBindViewHolder reads them.
 */
package com.branovia.jifen.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.branovia.jifen.R;

public class ActivityAdapter$NRViewHolder$$ViewBinder<T extends ActivityAdapter.NRViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    @SuppressWarnings("unchecked")
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        // findRequiredView fails with a message naming the field when the ID is absent from the
        // row layout. A layout without iv_invite1 therefore stops when the holder is built, not
        // later in onBindViewHolder.
        target.ivInvite1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite1, "field 'ivInvite1'"), R.id.iv_invite1, "field 'ivInvite1'");


        target.ivInvite2 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite2, "field 'ivInvite2'"), R.id.iv_invite2, "field 'ivInvite2'");


        target.ivInvite3 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite3, "field 'ivInvite3'"), R.id.iv_invite3, "field 'ivInvite3'");


        target.ivArrows1 = finder.castView((View) finder.findRequiredView(source, R.id.iv_arrows1, "field 'ivArrows1'"), R.id.iv_arrows1, "field 'ivArrows1'");


        target.ivInvite4 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite4, "field 'ivInvite4'"), R.id.iv_invite4, "field 'ivInvite4'");


        target.ivInvite5 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite5, "field 'ivInvite5'"), R.id.iv_invite5, "field 'ivInvite5'");


        target.ivInvite6 = finder.castView((View) finder.findRequiredView(source, R.id.iv_invite6, "field 'ivInvite6'"), R.id.iv_invite6, "field 'ivInvite6'");

    }

    @Override
    public void unbind(T target) {

        // Nulling every field lets the holder drop its references to the row's views.
        target.ivInvite1 = null;

        target.ivInvite2 = null;

        target.ivInvite3 = null;

        target.ivArrows1 = null;

        target.ivInvite4 = null;

        target.ivInvite5 = null;

        target.ivInvite6 = null;

    }
 }
