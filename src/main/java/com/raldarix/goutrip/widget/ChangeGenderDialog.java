/*
 * Shows a title-less choice dialog with two rows and marks the row that matches the gender string
 * passed in. Both rows send their clicks to the caller's listener, which must tell them apart by
 * view id and decide whether to dismiss.
 */
package com.raldarix.goutrip.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldarix.goutrip.R;

public class ChangeGenderDialog extends Dialog  {
	private Context context;
	private ImageView iv_nan, iv_nv;
	private RelativeLayout nan,nv;
	private View.OnClickListener mClickListener;
	private String str_gender;

	public ChangeGenderDialog(Context context, String str_gender,View.OnClickListener clickListener) {
		super(context);
		this.context = context;
		this.str_gender = str_gender;
		this.mClickListener = clickListener;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.profile_change_sex);
		setCanceledOnTouchOutside(true);
		
		nan =  (RelativeLayout) this.findViewById(R.id.nan);
		nan.setOnClickListener(mClickListener);
		nv =  (RelativeLayout) this.findViewById(R.id.nv);
		nv.setOnClickListener(mClickListener);
		iv_nan = (ImageView) this.findViewById(R.id.iv_nan);
		iv_nv = (ImageView) this.findViewById(R.id.iv_nv);
		// Null or empty hides both marks. The first escaped value shows only iv_nan and the second
		// shows only iv_nv. Any other value leaves the layout's own visibility.
		if(str_gender!=null&&!"".equals(str_gender)){
			if(str_gender.equals("\u7537")){
				iv_nan.setVisibility(View.VISIBLE);
				iv_nv.setVisibility(View.INVISIBLE);
			}else if(str_gender.equals("\u5973")){
				iv_nan.setVisibility(View.INVISIBLE);
				iv_nv.setVisibility(View.VISIBLE);
			}
		}else{
			iv_nan.setVisibility(View.INVISIBLE);
			iv_nv.setVisibility(View.INVISIBLE);
		}

	}

}
