/*
 * Fills a grid of package price types by name and marks one cell as selected. selectedPosition
 * starts at the first cell. getView gives the cell at that index the frame background with
 * selected and pressed set, and every other cell frame_2 with both cleared. setSelectedPosition
 * only stores the index, so the highlight moves when the cells are next bound.
 */
package com.raldarix.goutrip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldarix.goutrip.R;
import com.raldarix.goutrip.entity.OnSalePriceTypeList;
import com.raldarix.goutrip.imageutil.ImageLoader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.List;

public class TaoCanGridViewAdapter extends BaseAdapter {
    private List<OnSalePriceTypeList> flist;
    private Context context;
    /**
     * No range check is applied, so an index outside 0 to count minus 1 simply leaves no cell
     * highlighted.
     */
    private int selectedPosition = 0;//默认选中第一项


    // 加载图片
    private ImageLoader loader;
    // 加载图片的选项
    private DisplayImageOptions options;


    public TaoCanGridViewAdapter(List<OnSalePriceTypeList> datas, Context context) {
        this.context = context;
        this.flist=datas;
        loader = ImageLoader.getInstance(context);

    }

    @Override
    public int getCount() {
        return flist.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    /**
     * The entity is read before the recycle check, and every view the cell shows is reset below,
     * because a recycled cell still holds the previous entry's name and highlight.
     */
    @Override
    public View getView(int position, View convertView,
                        ViewGroup parent) {
        final OnSalePriceTypeList flistdata = flist.get(position);
        ViewHolder vh;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.taocan_gridviewitem, null);
            vh.taocan_tv = (TextView) convertView
                    .findViewById(R.id.taocan_tv);
            vh. taocan_rl= (RelativeLayout) convertView.findViewById(R.id.taocan_rl);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // A null name is shown as empty text, so a recycled cell does not keep the previous
        // entry's name.
        if(flistdata.getName()!=null){
            vh.taocan_tv.setText(flistdata.getName());
        } else {
            vh.taocan_tv.setText("");
        }


        //因Gridview的显示  需要点击效果所以此处为判断点击位置 更改背景
        if (selectedPosition == position) {
            // Both branches set selected, pressed and background together, because a recycled cell
            // may carry the opposite state.
            vh.taocan_rl.setSelected(true);
            vh.taocan_rl.setPressed(true);
            vh.taocan_rl.setBackgroundResource(R.drawable.frame);
        } else {
            vh.taocan_rl.setSelected(false);
            vh.taocan_rl.setPressed(false);
            vh.taocan_rl.setBackgroundResource(R.drawable.frame_2);
        }

        return convertView;
    }

    /**
     * Only stores the index. The grid shows the change once its cells are rebound, for example
     * after notifyDataSetChanged.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    class ViewHolder {
        private TextView taocan_tv;
        private RelativeLayout taocan_rl;

    }
}
