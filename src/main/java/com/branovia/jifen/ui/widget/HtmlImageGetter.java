/*
 * Html.fromHtml calls getDrawable once for each img source while it builds the text. Each call
 * returns a placeholder at once, and the picture arrives later through Glide's callback. The
 * placeholder and the loaded BitmapDrawable share the same bounds. Setting the text again makes
 * the TextView measure the image spans anew.
 */
package com.branovia.jifen.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Images of HTML text: each img gets an empty placeholder at once; Glide loads the picture, which
 * then goes into the placeholder (scaled down to the text view's width if wider) and the text is
 * set again so the view lays it out and draws it.
 */
public class HtmlImageGetter implements Html.ImageGetter {

    private Context context;
    private TextView textView;

    public HtmlImageGetter(Context context, TextView textView) {
        this.context = context;
        this.textView = textView;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Final so the anonymous target can fill it in. Its bounds stay 0x0 until the load ends,
        // so an image takes no room before then.
        final PlaceholderDrawable placeholder = new PlaceholderDrawable();
        Glide.with(context).load(source).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                int width = resource.getWidth();
                int height = resource.getHeight();
                // The width inside the padding. It is 0 or less before the view has been laid out,
                // and in that case the picture keeps its own size.
                int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
                if (maxWidth > 0 && width > maxWidth) {
                    // The height is scaled first, using the old width, so the aspect ratio is
                    // kept: a 1200x800 picture in a 600-pixel area becomes 600x400.
                    height = height * maxWidth / width;
                    width = maxWidth;
                }
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), resource);
                drawable.setBounds(0, 0, width, height);
                // The placeholder's bounds decide how much room ImageSpan leaves in the text; the
                // inner drawable's bounds decide where it paints.
                placeholder.setBounds(0, 0, width, height);
                placeholder.drawable = drawable;
                // Setting the same text again makes the TextView lay out the spans with their new
                // size and redraw them with the loaded picture.
                textView.setText(textView.getText());
            }
        });
        return placeholder;
    }

    /**
     * Draws nothing until the loaded picture is put in.
     */
    private static class PlaceholderDrawable extends Drawable {

        private Drawable drawable;

        @Override
        public void draw(Canvas canvas) {
            if (drawable != null) {
                drawable.draw(canvas);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
