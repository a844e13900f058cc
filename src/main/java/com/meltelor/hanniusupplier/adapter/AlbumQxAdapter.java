/*
 * Backs a grid of image path strings that ends in an add cell and holds up to twenty entries.
 * getCount appends the add cell below twenty, and getView draws it where position equals the list
 * size; other cells pass their string to XImage.loadImage. Unless type is 1, each image cell shows
 * a delete button that reports its position to the registered listener.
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

public class AlbumQxAdapter extends BaseAdapter {

    private Activity mContext;
    /**
     * Type 1 hides every delete button; 0, the default, shows them.
     */
    private int type = 0;
    List<String> images;
    private OnItemClickListener mOnItemClickListener = null;

    public AlbumQxAdapter(Activity mContext, List<String> images) {
        this.mContext = mContext;
        this.images = images;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void bindList(List<String> images) {
        // The adapter keeps this very list, not a copy, then redraws.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null gives 1; 19 strings give 20 (nineteen plus add); 20 strings give 20 and drop the
        // add cell.
        return images == null ? 1 : images.size() == 20 ? 20 : images.size() + 1;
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
        // Every call inflates a new cell; convertView is never reused.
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
        // Set on all cells, though the add cell's button is gone.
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
        // With twenty entries the last position is 19, so no cell is the add cell.
        return position == size;
    }

    public void deleteDialogShow(int position) {
        // If no listener is set, the tap does nothing.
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
