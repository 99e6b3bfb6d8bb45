/*
 * Switches between the route and hotel collection lists with two radio buttons above a shared
 * content container. Each fragment is created and added once, on first use; later switches only
 * hide and show them, so each keeps its state. showFragment(1) opens the route list at start.
 */
package com.raldarix.goutrip;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.raldarix.goutrip.fragment.HotelCollectionFragment;
import com.raldarix.goutrip.fragment.RouteCollectionFragment;

/**我的收藏
*/
public class MyCollectionActivity extends FragmentActivity implements View.OnClickListener {
	
	private RadioButton route_sc,  hotel_sc;
	private ImageView news_view_back;
	/**
	 * Must be set before showFragment first runs from onCreate.
	 */
	private FragmentManager fragmentManager;
	RouteCollectionFragment  routescfragment;
	HotelCollectionFragment  hotelscfragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fragmentManager = getSupportFragmentManager();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_mycollection);
		initViews();
		showFragment(1);
	}
	
	private void initViews(){
		route_sc = (RadioButton) findViewById(R.id.route_sc);
		hotel_sc = (RadioButton) findViewById(R.id.hotel_sc);
		news_view_back = (ImageView) findViewById(R.id.news_view_back);
		route_sc.setOnClickListener(this);
		hotel_sc.setOnClickListener(this);
		news_view_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.news_view_back:
			this.finish();
			break;
		case R.id.route_sc:
			showFragment(1);
			break;
		case R.id.hotel_sc:
			showFragment(2);
			break;

		}
	}
		
	/**
	 * Hides both fragments first within the same transaction, then adds or shows the requested
	 * one: 1 is routes, 2 is hotels, and any other index commits with both hidden.
	 */
	public void showFragment(int index){
		FragmentTransaction ft = fragmentManager.beginTransaction();
		hideFragments(ft);
		switch (index) {			
		case 1:
			if(routescfragment==null){
				routescfragment = new RouteCollectionFragment();
				ft.add(R.id.content, routescfragment);
			}else{
				ft.show(routescfragment);
			}
			break;	
		case 2:
			if(hotelscfragment==null){
				hotelscfragment = new HotelCollectionFragment();
				ft.add(R.id.content, hotelscfragment);
			}else{
				ft.show(hotelscfragment);
			}
			break;
		}
		ft.commit();
	}
	
	/**
	 * Skips a fragment that has not been created yet.
	 */
	public void hideFragments(FragmentTransaction ft){
		if(routescfragment!=null){
			ft.hide(routescfragment);
		}
		if(hotelscfragment!=null){
			ft.hide(hotelscfragment);
		}
	}
}
