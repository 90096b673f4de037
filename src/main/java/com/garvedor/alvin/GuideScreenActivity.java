/*
 * Shows three full-screen guide images as pages of a ViewPager. Tapping the third image stores
 * is_guide as ok through SPUtil and moves on to MainActivity. SplashScreenActivity reads that flag
 * to skip this screen on later launches.
 */
package com.garvedor.alvin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garvedor.activity.MainActivity;
import com.garvedor.adapter.GuideActivityAdapter;
import com.garvedor.androidclient.R;
import com.garvedor.util.SPUtil;

import java.util.ArrayList;
import java.util.List;

public class GuideScreenActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);

		final ViewPager viewPager = (ViewPager) findViewById(R.id.vpager);

		ImageView image1 = new ImageView(this);
		ImageView image2 = new ImageView(this);
		ImageView image3 = new ImageView(this);

		image1.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image2.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image3.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		image1.setBackgroundResource(R.drawable.guide_first);
		image2.setBackgroundResource(R.drawable.guide_second);
		image3.setBackgroundResource(R.drawable.guide_third);
		// Only the last page has a listener, so leaving the guide requires paging through to it.
		image3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is saved before MainActivity starts, so it is already in place the next
				// time the splash screen checks it.
				SPUtil.getDefault(GuideScreenActivity.this).save("is_guide", "ok");
				
				Intent mainactivity = new Intent();
				mainactivity.setClass(GuideScreenActivity.this,
						MainActivity.class);
				startActivity(mainactivity);
				// Finishing keeps the guide out of the back stack, so pressing back from
				// MainActivity does not return here.
				finish();
			}
		});

		List<ImageView> navdata = new ArrayList<ImageView>();
		navdata.add(image1);
		navdata.add(image2);
		navdata.add(image3);

		viewPager.setAdapter(new GuideActivityAdapter(navdata));

		viewPager.setCurrentItem(0);
	}

}
