/*
 * Groups one row's image, name and price text, route layout and root view so they can be cached in
 * a view's tag.
 */
package com.raldarix.goutrip.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ViewHolder{
        ImageView iv;
        TextView name;
        TextView price;
       RelativeLayout routeid;
       View view;
    
	}
