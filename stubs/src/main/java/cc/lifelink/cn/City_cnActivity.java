package cc.lifelink.cn;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garvedor.event.city;

import de.greenrobot.event.EventBus;

/**
 * Stand-in for the city picker library's City_cnActivity: a list of cities; a tap posts a city
 * event with cityName set and closes the picker.
 */
public class City_cnActivity extends Activity {

	private static final String[] CITIES = { "北京", "上海", "广州", "深圳", "天津", "重庆", "杭州",
			"南京", "武汉", "成都", "西安", "沈阳" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, CITIES));
		setContentView(listView);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				city event = new city();
				event.cityName = CITIES[position];
				EventBus.getDefault().post(event);
				finish();
			}
		});
	}
}
