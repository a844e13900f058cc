/*
 * Backs a grid of image path strings that ends in an add cell, capped at five entries. getCount
 * appends the add cell below five, getView draws it where position equals the list size, and each
 * other cell passes its string to XImage.loadImage. Delete buttons are hidden when type is 1;
 * otherwise they report the tapped position to the registered listener.
 */
package com.meltelor.hanniusupplier.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.meltelor.hanniusupplier.R;
import com.meltelor.hanniusupplier.utils.XImage;

import java.util.List;

public class AlbumLbAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * 1 hides the delete buttons on image cells; other values show them.
     */
    private int type = 0;
    List<String> images;
    private OnItemClickListener mOnItemClickListener = null;

    public AlbumLbAdapter(Activity mContext, List<String> images) {
        this.mContext = mContext;
        this.images = images;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void bindList(List<String> images) {
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null gives 1; four strings give 5 (four plus add); five strings give 5 with no add cell.
        return images == null ? 1 : images.size() == 5 ? 5 : images.size() + 1;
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
        // A new cell is inflated on every call; convertView is ignored.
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
            XImage.loadImage(gridImage, images.get(position));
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
        // At the cap of five, positions end at 4, so this never matches.
        return position == size;
    }

    public void deleteDialogShow(int position) {
        // With no listener set, the tap is ignored.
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
