// Stand-in for Umeng share's com.umeng.socialize.ShareAction: hands an ACTION_SEND intent to the
// platform's app and reports onResult, or onError when that app is absent.
package com.umeng.socialize;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    /** A link is sent as text (title, description, url); an image as EXTRA_STREAM. */
    public void share() {
        listener.onStart(platform);
        if (!UMShareAPI.get(activity).isInstall(activity, platform)) {
            listener.onError(platform, new IllegalStateException(platform + " app is not installed"));
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND).setPackage(platform.getPackageName());
        // The link goes out as plain text without its thumb, unlike Umeng's link card.
        if (web != null) {
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, web.getTitle());
            intent.putExtra(Intent.EXTRA_TEXT, web.getTitle() + "\n" + web.getDescription() + "\n" + web.getUrl());
        } else {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, image.getUri());
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError(platform, e);
            return;
        }
        // Reported as soon as the share app opens, not after the user shares as in Umeng; onCancel
        // never comes here.
        listener.onResult(platform);
    }
}
