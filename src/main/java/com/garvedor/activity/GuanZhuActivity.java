/*
 * Shows twenty swipeable rows labelled "0" to "19" in a plain ListView through GuanZhuAdapter,
 * with a back button. Only one row can be open at a time, and any open row is closed whenever the
 * scroll state changes.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;

import com.daimajia.swipe.util.Attributes;
import com.garvedor.adapter.GuanZhuAdapter;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.TestEvent;

import java.util.ArrayList;
import java.util.List;

public class GuanZhuActivity extends NEActivity {
	private EditText et;
	private ListView lv;
	private GuanZhuAdapter gzadp;
	private List<String> arr = new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tttt);
		for (int i = 0; i < 20; i++) {
			arr.add(""+i);
		}
		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// The adapter is created before the list view is looked up, but it is attached only after
		// its mode is set.
		gzadp = new GuanZhuAdapter(this, arr);
		lv = (ListView) findViewById(R.id.tt_lv);
		// Single mode means opening one row closes any other open row.
		gzadp.setMode(Attributes.Mode.Single);
		lv.setAdapter(gzadp);
		lv.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				// Every change of scroll state, including the start of a scroll, closes all open
				// rows, so no row stays swiped open while the list moves.
				gzadp.closeAllItems();
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
	} 
    /**
     * Receives TestEvent on the main thread and does nothing with it.
     */
    public void onEventMainThread(TestEvent event) {
    	
    }
}
