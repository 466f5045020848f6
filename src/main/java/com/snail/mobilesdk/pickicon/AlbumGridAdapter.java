/*
 * Adapter that draws each image path in the album list as a square thumbnail loaded by Glide. A
 * row layout, found by name, is inflated only when no recycled view is passed in; otherwise the
 * old row is reused. Each call sizes the image view to the cell size minus 2dp and loads the file,
 * showing a placeholder while it decodes.
 */
package com.snail.mobilesdk.pickicon;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.sdk.define.PlatFromDefine;
import com.snail.mobilesdk.core.log.LogUtil;

import java.util.List;

/**
 * AlbumGridAdapter
 *
 */
public class AlbumGridAdapter extends ArrayAdapter<String> {

    private static final String TAG = "AlbumGridAdapter";

    /**
     * Cell edge in pixels, which the caller computes from the screen width and the column count.
     */
    private int mImageSize;

    AlbumGridAdapter(Context context, int resource, List<String> imageList, int imageSize) {
        // The resource id 0 is never used for inflating, because getView supplies its own layout.
        super(context, resource, imageList);
        mImageSize = imageSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String imageUrl = getItem(position);
        LogUtil.d(TAG, "position is " + position + " , url is " + imageUrl);
        Resources resources = PlatFromDefine.getGameActivity().getResources();
        int viewId;
        if (convertView == null) {
            viewId = resources.getIdentifier("mobilesdk_album_image_item", "layout", PlatFromDefine.getGameActivity().getPackageName());
            convertView = LayoutInflater.from(getContext()).inflate(viewId, parent, false);
        }
        int imageViewId = resources.getIdentifier("album_image", "id", PlatFromDefine.getGameActivity().getPackageName());
        int loading_bg = resources.getIdentifier("mobilesdk_album_loading_bg", "drawable", PlatFromDefine.getGameActivity().getPackageName());
        ImageView imageView = convertView.findViewById(imageViewId);
        // Taking 2dp off the cell leaves a gap between thumbnails. At density 3.0 that is 6
        // pixels, so a 360-pixel cell gets a 354-pixel view.
        imageView.getLayoutParams().width = mImageSize - dp2px(getContext(), 2);
        imageView.getLayoutParams().height = mImageSize - dp2px(getContext(), 2);

        // 默认加载 loading_bg 资源
        Glide.with(getContext())
                .load(imageUrl)
                .asBitmap()
                .placeholder(loading_bg)
                .override(mImageSize, mImageSize)
                .into(imageView);
        return convertView;
    }

    public int dp2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 2dp at density 1.5 gives 3.0 +
        // 0.5 = 3.5, which truncates to 3.
        return (int) (dpValue * density + 0.5f);
    }
}
