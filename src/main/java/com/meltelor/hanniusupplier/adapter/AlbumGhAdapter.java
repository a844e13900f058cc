/*
 * Backs a grid of picked media, images or videos, that ends in an add cell and holds at most four
 * items. getCount appends the trailing cell until four items are held, and getView treats the
 * position equal to the list size as that cell. Image MIME types load their compressed path
 * through Glide. Other items get a thumbnail bitmap built by FileUtil from the real path, plus a
 * visible video icon. Every media cell shows a delete button that reports its position to the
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
import com.meltelor.hanniusupplier.utils.FileUtil;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class AlbumGhAdapter extends BaseAdapter {

    private Activity mContext;
    List<LocalMedia> images;
    private OnItemClickListener mOnItemClickListener = null;

    public AlbumGhAdapter(Activity mContext, List<LocalMedia> images) {
        this.mContext = mContext;
        this.images = images;
    }

    public void bindList(List<LocalMedia> images) {
        // Stores the given reference without copying and asks the grid to redraw.
        this.images = images;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null gives 1, two items give 3, and four items give 4 with no add cell.
        return images == null ? 1 : images.size() == 4 ? 4 : images.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The position is the list index, as in getView; the add cell has no item.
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
        ImageView videoIcon;
        // Inflates a new cell on each call instead of reusing convertView, so no visibility state
        // carries over between positions.
        convertView = View.inflate(mContext, R.layout.item_album, null);
        gridImage = convertView.findViewById(R.id.item_grid_image);
        delete = convertView.findViewById(R.id.item_grid_delete);
        videoIcon = convertView.findViewById(R.id.item_grid_video);
        if (isShowAddItem(position)) {
            delete.setVisibility(View.GONE);
            gridImage.setImageResource(R.mipmap.img_upload);
        } else {

            gridImage.setVisibility(View.VISIBLE);
            delete.setVisibility(View.VISIBLE);
            // An image MIME type loads through Glide. Anything else gets a video thumbnail and the
            // video icon.
            if (PictureMimeType.isHasImage(images.get(position).getMimeType())) {
                Glide.with(mContext).
                        load(images.get(position).getCompressPath()).
                        into(gridImage);
                videoIcon.setVisibility(View.GONE);
            } else {
                videoIcon.setVisibility(View.VISIBLE);
                // The thumbnail reads the real path, not the compressed path Glide uses for
                // images.
                gridImage.setImageBitmap(FileUtil.getVideoThumbnail(images.get(position).getRealPath()));
            }
        }
        // Set on every cell, though the add cell's button is gone.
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
        // With four items, positions stop at 3, so no cell matches 4 and the add cell is dropped.
        return position == size;
    }

    public void deleteDialogShow(int position) {
        // Without a listener the tap does nothing.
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
