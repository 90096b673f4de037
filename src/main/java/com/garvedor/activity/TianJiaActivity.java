/*
 * Records today's value for one body measurement, picked by the launching intent's "type1" extra:
 * 臀围, 腰围, 胸围 or 体重. Tapping the add button first checks that the text parses as a float. For the
 * chosen type it then compares the day saved under that type's own key (day1 to day4) with today's
 * month-day label, and refuses if they match. Otherwise it posts a xingTiEvent carrying the date
 * and the value in that type's field, then saves today under the key. The value itself is not
 * stored here; it reaches whatever is subscribed to xingTiEvent on EventBus.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.TestEvent;
import com.garvedor.event.xingTiEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

public class TianJiaActivity extends NEActivity {
	private Intent intent ;
	private String currentDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tianjia);
		Calendar ca=Calendar.getInstance();
		// Calendar.MONTH counts from zero, so March gives 2 + 1 = 3 and the label reads 3月7日 on
		// the 7th; the label holds no year.
		currentDate=ca.get(Calendar.MONTH)+1+"月"+ca.get(Calendar.DAY_OF_MONTH)+"日";
		TextView time=(TextView) findViewById(R.id.time);
		final  EditText value=(EditText) findViewById(R.id.editText1);
		time.setText(currentDate);
		intent=getIntent();
		findViewById(R.id.tian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty or non-numeric value is refused before anything is posted or saved.
				try {
					Float.parseFloat(value.getText().toString());
				} catch (NumberFormatException e) {
					ToastUtil.show("请输入正确的数值！");
					return;
				}
				// equals is called on the extra itself, so the intent has to carry type1; a value
				// matching none of the four branches does nothing once the number check passes.
				if (intent.getStringExtra("type1").equals("臀围")){					
					// day1 holds the last day a 臀围 value was posted; with nothing saved yet the
					// else branch posts straight away.
					if (SPUtil.getDefault(TianJiaActivity.this).find("day1")!=null){
						if (SPUtil.getDefault(TianJiaActivity.this).find("day1").equals(currentDate)){
							ToastUtil.show("今日已经记录");
						}else{
							xingTiEvent xte=new xingTiEvent();
							xte.date=currentDate;
							// Only pigu is filled in this event; the other measurement fields stay
							// unset here.
							xte.pigu= Float.parseFloat(value.getText().toString());
							EventBus.getDefault().post(xte);
							ToastUtil.show("添加成功");
							// The day is saved after the post, so a second tap on the same day
							// reaches the 今日已经记录 branch.
							SPUtil.getDefault(TianJiaActivity.this).save("day1", currentDate);
						}						
					}else{
						xingTiEvent xte=new xingTiEvent();
						xte.date=currentDate;
						xte.pigu= Float.parseFloat(value.getText().toString());
						EventBus.getDefault().post(xte);
						ToastUtil.show("添加成功");
						SPUtil.getDefault(TianJiaActivity.this).save("day1", currentDate);
					}					
				}else if(intent.getStringExtra("type1").equals("腰围")){					
					if (SPUtil.getDefault(TianJiaActivity.this).find("day2")!=null){
						if (SPUtil.getDefault(TianJiaActivity.this).find("day2").equals(currentDate)){
							ToastUtil.show("今日已经记录");
						}else{
							xingTiEvent xte=new xingTiEvent();
							xte.date=currentDate;
							xte.yao= Float.parseFloat(value.getText().toString());
							EventBus.getDefault().post(xte);
							ToastUtil.show("添加成功");
							SPUtil.getDefault(TianJiaActivity.this).save("day2", currentDate);
						}						
					}else{
						xingTiEvent xte=new xingTiEvent();
						xte.date=currentDate;
						xte.yao= Float.parseFloat(value.getText().toString());
						EventBus.getDefault().post(xte);
						ToastUtil.show("添加成功");
						SPUtil.getDefault(TianJiaActivity.this).save("day2", currentDate);
					}					
				}else if(intent.getStringExtra("type1").equals("胸围")){					
					if (SPUtil.getDefault(TianJiaActivity.this).find("day3")!=null){
						if (SPUtil.getDefault(TianJiaActivity.this).find("day3").equals(currentDate)){
							ToastUtil.show("今日已经记录");
						}else{
							xingTiEvent xte=new xingTiEvent();
							xte.date=currentDate;
							xte.xiong= Float.parseFloat(value.getText().toString());
							EventBus.getDefault().post(xte);
							ToastUtil.show("添加成功");
							SPUtil.getDefault(TianJiaActivity.this).save("day3", currentDate);
						}						
					}else{
						xingTiEvent xte=new xingTiEvent();
						xte.date=currentDate;
						xte.xiong= Float.parseFloat(value.getText().toString());
						EventBus.getDefault().post(xte);
						ToastUtil.show("添加成功");
						SPUtil.getDefault(TianJiaActivity.this).save("day3", currentDate);
					}					
				}else if(intent.getStringExtra("type1").equals("体重")){					
					if (SPUtil.getDefault(TianJiaActivity.this).find("day4")!=null){
						if (SPUtil.getDefault(TianJiaActivity.this).find("day4").equals(currentDate)){
							ToastUtil.show("今日已经记录");
						}else{
							xingTiEvent xte=new xingTiEvent();
							xte.date=currentDate;
							xte.weight= Float.parseFloat(value.getText().toString());
							EventBus.getDefault().post(xte);
							ToastUtil.show("添加成功");
							SPUtil.getDefault(TianJiaActivity.this).save("day4", currentDate);
						}						
					}else{
						xingTiEvent xte=new xingTiEvent();
						xte.date=currentDate;
						xte.weight= Float.parseFloat(value.getText().toString());
						EventBus.getDefault().post(xte);
						ToastUtil.show("添加成功");
						SPUtil.getDefault(TianJiaActivity.this).save("day4", currentDate);
					}
				}
			}
		});
		  findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
	        	@Override
	        	public void onClick(View v) {
	        		onBackPressed();
	        	}
	        });
	}
	
	  /**
	   * Takes TestEvent and does nothing with it.
	   */
	  public void onEventMainThread(TestEvent te) {
	    	
	    }

}
