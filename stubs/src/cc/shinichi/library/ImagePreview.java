// Stand-in for BigImageViewPager's ImagePreview (cc.shinichi.library), which no registry here serves:
// start() opens the images in a full-screen dialog, one page each (a RecyclerView with a PagerSnapHelper),
// loaded with Glide and opened at the chosen index; a tap closes it.
package cc.shinichi.library;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.bean.ImageInfo;

public class ImagePreview {
    private static final ImagePreview INSTANCE = new ImagePreview();

    private Context context;
    private List<ImageInfo> imageInfoList = new ArrayList<>();
    private int index;

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    /**
     * The flag is ignored in this stub and no download button is ever drawn, unlike the library,
     * whose preview shows or hides its download button by this setting.
     */
    public ImagePreview setShowDownButton(boolean show) {
        return this;
    }

    public ImagePreview setContext(Context context) {
        this.context = context;
        return this;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public ImagePreview setImageInfoList(List<ImageInfo> list) {
        this.imageInfoList = new ArrayList<>();
        if (list != null) {
            for (ImageInfo info : list) {
                if (info != null) imageInfoList.add(info);
            }
        }
        return this;
    }

    /**
     * This stub shows the images in a full-screen dialog over the given context, while the library
     * starts its own preview activity instead.
     */
    public void start() {
        Context ctx = context;
        context = null;
        if (ctx == null) {
            throw new IllegalStateException("ImagePreview: setContext first");
        }
        if (imageInfoList.isEmpty()) {
            return;
        }
        final Dialog dialog = new Dialog(ctx, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        RecyclerView pager = new RecyclerView(ctx);
        pager.setBackgroundColor(Color.BLACK);
        pager.setLayoutManager(new LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new PageAdapter(new ArrayList<>(imageInfoList), dialog));
        pager.scrollToPosition(Math.max(0, Math.min(index, imageInfoList.size() - 1)));
        dialog.setContentView(pager, new ViewGroup.LayoutParams(-1, -1));
        dialog.show();
    }

    private static class PageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<ImageInfo> images;
        private final Dialog dialog;

        PageAdapter(List<ImageInfo> images, Dialog dialog) {
            this.images = images;
            this.dialog = dialog;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
            view.setOnClickListener(v -> dialog.dismiss());
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ImageInfo info = images.get(position);
            String url = info.getOriginUrl() != null ? info.getOriginUrl() : info.getThumbnailUrl();
            Glide.with(holder.itemView.getContext()).load(url).into((ImageView) holder.itemView);
        }

        @Override
        public int getItemCount() {
            return images.size();
        }
    }
}
