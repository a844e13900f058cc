/*
 * Backs a grid of picked LocalMedia images that ends in an "add" cell, holding at most six images.
 * getCount appends that trailing cell until the list reaches six, and getView draws it wherever
 * position equals the list size. Each image cell loads its compressed path through Glide and shows
 * a delete button, hidden when type is 1. Tapping delete reports the cell's position to the
 * registered listener.
 */
package com.meltelor.hanniusupplier.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.meltelor.hanniusupplier.R;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class AlbumAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * 1 hides the delete buttons on image cells; any other value shows them.
     */
    private int type = 0;
    List<LocalMedia> images;
    private OnItemClickListener mOnItemClickListener = null;

    public AlbumAdapter(Activity mContext, List<LocalMedia> images) {
        this.mContext = mContext;
        this.images = images;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void bindList(List<LocalMedia> images) {
        // Keeps the caller's list reference rather than a copy, then redraws the grid.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null gives 1 (just the add cell); 3 images give 4 (three plus add); 6 images give 6, so
        // the add cell drops out at the cap.
        return images == null ? 1 : images.size() == 6 ? 6 : images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // Positions map straight to images, as in getView; the add cell has no item.
        return images == null || position >= images.size() ? null : images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView gridImage;
        ImageView delete;
        // A fresh view is inflated on every call; convertView is not reused.
        convertView = View.inflate(mContext, R.layout.item_album, null);
        gridImage = convertView.findViewById(R.id.item_grid_image);
        delete = convertView.findViewById(R.id.item_grid_delete);
        if (isShowAddItem(position)) {
            delete.setVisibility(View.GONE);
            gridImage.setImageResource(R.mipmap.img_upload);
        } else {

            gridImage.setVisibility(View.VISIBLE);
            if (type == 1) {
                delete.setVisibility(View.GONE);

            } else {
                delete.setVisibility(View.VISIBLE);
            }

            Glide.with(mContext).
                    load(images.get(position).getCompressPath()).
                    into(gridImage);

        }
        // Attached on every cell, including the add cell, where the button is gone.
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialogShow(position);
            }
        });
        return convertView;
    }

    private boolean isShowAddItem(int position) {
        int size = images == null ? 0 : images.size();
        // Only the slot just past the last image is the add cell; with six images getCount stops
        // at position 5, so none reaches 6.
        return position == size;
    }

    public void deleteDialogShow(int position) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(position);
        }
    }

    public static void OnItemClickListener() {
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }
}
