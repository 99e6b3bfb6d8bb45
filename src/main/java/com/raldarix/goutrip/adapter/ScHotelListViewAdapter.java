/*
 * Shows the saved hotel bookmarks as rows with image, name, created-time string and price, and
 * opens a hotel's page on tap. getView recycles rows through a ViewHolder and binds the bookmark
 * at that position. It then attaches a click listener that stores a true flag under "sc" plus the
 * focus id with SPUtils, and only after that starts HotelActivity with the position and the id.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldarix.goutrip.HotelActivity;
import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.BookMarkList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.raldarix.goutrip.util.SPUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.List;

/**
 * ListViewAdapter 适配器
 */
public class ScHotelListViewAdapter extends BaseAdapter {
    /**
     * Lists the user's saved hotels from
     * bookmarks; a tap opens HotelActivity.
     */
    private ListView listView;
    private DisplayMetrics dm;
    private int width;
    public List<BookMarkList> bookmarks;
    private Context context;
    private boolean isshoucang = false;

    // 加载图片
    private ImageLoader loader;
    // 加载图片的选项
    private DisplayImageOptions options;

    /**
     * Stores the list in the public bookmarks field as given, so getCount and getView read
     * whatever the caller puts in it. The rows refresh once the adapter is told the data changed.
     */
    public ScHotelListViewAdapter(List<BookMarkList> bookmarks, Context context) {

        this.context = context;
        this.bookmarks = bookmarks;
        loader = ImageLoader.getInstance(context);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.news_loading)
                .showImageOnLoading(R.drawable.news_loading)
                .showImageOnFail(R.drawable.news_loading).resetViewBeforeLoading(false)
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(0)).build();

    }

    @Override
    public int getCount() {

        return bookmarks.size();

    }

    @Override
    public Object getItem(int position) {
        return bookmarks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;

    }

    /**
     * A recycled convertView brings its ViewHolder through getTag, and every field below is
     * overwritten so the row shows nothing from its previous bookmark.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;


        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.sclistview_item, null);
            vh.item_mycollect_image = (ImageView) convertView.findViewById(R.id.item_mycollect_image);
            vh.item_mycollect_title = (TextView) convertView.findViewById(R.id.item_mycollect_title);
            vh.item_mycollect_date = (TextView) convertView.findViewById(R.id.item_mycollect_date);
            vh.item_mycollect_price = (TextView) convertView.findViewById(R.id.item_mycollect_price);


            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        final BookMarkList bookdata = bookmarks.get(position);
        // The small default drawable is passed as the loader's fallback image for this row.
        loader.displayImage(bookdata.getFocusImage(), vh.item_mycollect_image, R.drawable.define_image_small);
        vh.item_mycollect_title.setText(bookdata.getFocusName());
        vh.item_mycollect_date.setText(bookdata.getCreatedTimeStr());
        vh.item_mycollect_price.setText(bookdata.getPrice());


        // Set on the whole row at every bind, so a reused row captures the current position and
        // bookmark rather than the one it showed before.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HotelActivity.class);
                intent.putExtra("position", position);
                // HotelActivity receives the focus id under the key "id".
                intent.putExtra("id", bookdata.getFocusId());
                // Written before startActivity, so the flag for that id, for example key "sc42"
                // for focus id 42, is already stored when HotelActivity starts.
                SPUtils.putBoolean(context, "sc" + bookdata.getFocusId(), true);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    /**
     * Attached to each row with setTag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        private ImageView item_mycollect_image;
        private TextView item_mycollect_title;
        private TextView item_mycollect_date;
        private TextView item_mycollect_price;

    }

}
