/*
 * Shows five swipeable rows labelled "0" to "4" in an XListView through GuTuiAdapter, with a back
 * button. initview must run before initdata, because initdata sets the adapter on the list view
 * found in initview.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.view.View;

import com.daimajia.swipe.util.Attributes;
import com.garvedor.adapter.GuTuiAdapter;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.FindEvent1;
import com.garvedor.view.util.xlistview.XListView;

import java.util.ArrayList;
import java.util.List;

public class GuTuiActivity extends NEActivity {
	List<String> rows = new ArrayList<String>();
	private XListView xlv ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guketuisong);
		initview();
		initdata();
		initlister();
	}

	private void initlister() {
		findViewById(R.id.d_back1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
			}

	private void initdata() {
		for (int i = 0; i < 5; i++) {
			// The row labels are the loop index as strings, giving "0" through "4".
			rows.add(""+i);
		}
		
		
		GuTuiAdapter gad = new GuTuiAdapter(this,rows);
		// Single mode lets only one row be swiped open at a time.
		gad.setMode(Attributes.Mode.Single);
		xlv.setAdapter(gad);
	}

	private void initview() {
		xlv = (XListView) findViewById(R.id.xlv);
	
		
		// Pull-to-refresh and load-more are both off, since the rows are a fixed list.
		xlv.setPullLoadEnable(false);
		xlv.setPullRefreshEnable(false);
	}


    /**
     * Receives FindEvent1 on the main thread and does nothing with it.
     */
    public void onEventMainThread(FindEvent1 event) {
    	
    }
}
