/*
 * Lists followers using ten placeholder strings, shown through FansAdapter, with a back button.
 * onCreate must call initview before initdata, because initdata sets the adapter on the list view
 * that initview finds.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.view.View;

import com.garvedor.adapter.FansAdapter;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.DocDesEvent;
import com.garvedor.view.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class FansActivity extends NEActivity {
	private XListView fanslisv;
	private FansAdapter fad;
	private List<String> info = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fans);
		// Fills info with ten identical "a" entries as the adapter's data.
		for (int i = 0; i < 10; i++) {
			info.add("a");
		}
		initview();
		initdata();
		inilister();
	}

	private void inilister() {
		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
			}

	private void initdata() {
		fad = new FansAdapter(FansActivity.this, info);
		fanslisv.setAdapter(fad);
	
	}

	private void initview() {
		fanslisv = (XListView) findViewById(R.id.fanslisv);		
	}


    
    /**
     * Receives DocDesEvent on the main thread and does nothing with it.
     */
    public void onEventMainThread(DocDesEvent event) {
    	
    }
}
