/*
 * Lets the user type one line into a list: pressing send or Enter adds the non-empty text to
 * messages, which WhriteAdapter draws. sendState lets this happen once per activity instance,
 * since it moves from 1 to 2 after the first entry and later entries are ignored. Touching the ww
 * view hides the soft keyboard. initview has to run before initdata and inilister, which use the
 * views it finds.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvedor.adapter.WhriteAdapter;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.TestEvent;

import java.util.ArrayList;
import java.util.List;

public class WhriteActivity extends NEActivity {
    private List<String> messages = new ArrayList<String>();
    private ListView messageList;
    private WhriteAdapter messageAdapter;
    private EditText send;
	private int sendState=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_whriteyi);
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
		findViewById(R.id.ww).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// The keyboard is hidden from the window of the currently focused view.
				return imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);  
			}
		});
		send.setOnEditorActionListener(new TextView.OnEditorActionListener() {       
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(actionId == EditorInfo.IME_ACTION_SEND || 
                       (event!=null&&event.getKeyCode()==KeyEvent.KEYCODE_ENTER)) {
                	// Empty text is ignored, and the field is not cleared after an entry is added.
                	if (!send.getText().toString().equals("")){
                		if (sendState == 1) {
                			messages.add(send.getText().toString());
    						messageAdapter.notifyDataSetChanged();
    						sendState = 2;
    					}
                	}
                }
                // Every editor action is consumed, including ones that add nothing.
                return true;
            }
		});
	}

	private void initdata() {
		messageAdapter = new WhriteAdapter(this, messages);
		messageList.setAdapter(messageAdapter);
	}

	private void initview() {
		messageList=(ListView) findViewById(R.id.yizhu);
		send=(EditText) findViewById(R.id.send);
	}
	
	public void onEventMainThread(TestEvent te) {
		
	}
}
