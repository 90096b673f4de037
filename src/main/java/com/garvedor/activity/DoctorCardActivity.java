/*
 * Pages between two DoctorCardFragment instances in a ViewPager. Each gets a "card_style"
 * argument, "1" or "2", and the order of the fragments list is the page order. The setcard button
 * does nothing, and u_back finishes the activity when the layout has it.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.garvedor.adapter.MyCustomVPAdapter;
import com.garvedor.androidclient.R;
import com.garvedor.fragment.DoctorCardFragment;

import java.util.ArrayList;

public class DoctorCardActivity extends FragmentActivity {
	private Button setButton;
	private ViewPager mVpager;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private DoctorCardFragment cardFragment1,cardFragment2;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_card);
		init();
	}
	private void init() {
		cardFragment1 = new DoctorCardFragment();
		Bundle bundle = new Bundle();
		bundle.putString("card_style", "1");
		Bundle bundle2 = new Bundle();
		bundle2.putString("card_style", "2");
		cardFragment2 = new DoctorCardFragment();
		cardFragment1.setArguments(bundle);
		cardFragment2.setArguments(bundle2);
		fragments.add(cardFragment1);
		fragments.add(cardFragment2);
		mVpager = (ViewPager) findViewById(R.id.vpager);
		MyCustomVPAdapter vdapter = new MyCustomVPAdapter(
				getSupportFragmentManager(), fragments);
		mVpager.setAdapter(vdapter);
		// A limit of 2 keeps both card pages alive while the user swipes between them.
		mVpager.setOffscreenPageLimit(2);
		setButton = (Button) findViewById(R.id.setcard);
		setButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		View back = findViewById(R.id.u_back);
		// The listener is set only when the layout has a u_back view.
		if(back != null){
			back.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}

	}
}
