/*
 * Backs the photo picker grid. Positions below images.size() are pictures, and one extra add cell
 * follows while the count is under max. Click listeners are attached once per holder when it is
 * created, and the add cell's icon is set there as well, so binding only loads pictures with
 * Glide. The position a delete tap reports is read from the holder at the moment of the tap.
 */
package com.branovia.jifen.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.branovia.jifen.R;
import com.branovia.jifen.ui.activity.FeedbackActivity;
import com.jph.takephoto.model.TImage;

import java.util.List;

/**
 * Picked images, each with a delete mark, then an "add" cell while fewer than max are picked.
 * A tap on the add cell reports FeedbackActivity.ADD_PHOTO_POSITION; a tap on a delete mark
 * reports the iv_del view and the image's position.
 */
public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_IMAGE = 0;
    private static final int TYPE_ADD = 1;

    private Context context;
    private List<TImage> images;
    /**
     * Cap on picked images; once images.size() reaches it, the add cell disappears.
     */
    private int max;
    private OnItemClickListener listener;

    public ImageAdapter(Context context, List<TImage> images, int max) {
        this.context = context;
        this.images = images;
        this.max = max;
    }

    /**
     * Shows this list (it may be the one already held) and redraws.
     */
    public void setImages(List<TImage> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any position past the last image is the add cell; getItemCount allows at most one such
        // position.
        return position < images.size() ? TYPE_IMAGE : TYPE_ADD;
    }

    @Override
    public int getItemCount() {
        // With max 3, two images give 3 items with position 2 as the add cell, and three images
        // give 3 items with no add cell. An empty list gives a lone add cell whenever max is above
        // zero.
        return images.size() < max ? images.size() + 1 : images.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pick_image, parent, false);
        final ImageViewHolder holder = new ImageViewHolder(view);
        // RecyclerView reuses holders only within their view type, so an add holder set up here is
        // never rebound as an image, and the icon set now stays.
        if (viewType == TYPE_ADD) {
            holder.ivDel.setVisibility(View.GONE);
            holder.ivImg.setImageResource(R.drawable.ic_add_photo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The add cell reports a fixed marker instead of its position, because
                        // that position moves as images are added or removed.
                        listener.onItemClick(v, FeedbackActivity.ADD_PHOTO_POSITION);
                    }
                }
            });
        } else {
            holder.ivDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // NO_POSITION (-1) would read as the add cell, so a tap during a refresh is
                    // dropped.
                    int position = holder.getAdapterPosition();
                    if (listener != null && position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(v, position);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_IMAGE) {
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // Loads the local file from getOriginalPath, cropped to fill the cell; Glide replaces
            // whatever an earlier binding of the recycled holder showed.
            Glide.with(context).load(images.get(position).getOriginalPath()).centerCrop().into(imageHolder.ivImg);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        ImageView ivDel;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ivImg = (ImageView) itemView.findViewById(R.id.iv_img);
            ivDel = (ImageView) itemView.findViewById(R.id.iv_del);
        }
    }

    /**
     * position is the image's index, or FeedbackActivity.ADD_PHOTO_POSITION for the add cell.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
