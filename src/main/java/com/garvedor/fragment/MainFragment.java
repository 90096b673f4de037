/*
 * Builds the home screen as a ListView: a large header view holds a banner carousel, two news
 * entries, four recommended doctors and many shortcut buttons, and the rows below it are log
 * entries. Data come from three asynchronous sources: two Volley POST requests, whose JSON
 * "object" arrays are wrapped in NewsEvent and ImageEvent and posted to EventBus; two AVQuery
 * background queries on "DoctorInfo" and "QuanZi"; and a one-shot AMapLocationClient fix, whose
 * city is posted as TestEvent. The onEventMainThread handlers run on the main thread, fill
 * newsList, info and url, and update the header. The list info is shared by madapter, the row
 * click handler and both log loaders. The city is saved through SPUtil under "city" and shown in
 * cityText.
 */
package com.garvedor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.garvedor.net.util.VolleyUtil;
import com.garvedor.activity.DocActivity;
import com.garvedor.activity.DocListActivity;
import com.garvedor.activity.DoctorZhiZiActivity;
import com.garvedor.activity.HomeSearchActivity;
import com.garvedor.activity.HospitalListActivity;
import com.garvedor.activity.LogDetailActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.ProductListActivity;
import com.garvedor.activity.ProjectDicActivity;
import com.garvedor.activity.QuanZiActivity;
import com.garvedor.activity.QuanZiDecAcitvity;
import com.garvedor.activity.WangQiActivity;
import com.garvedor.activity.WebAcivity;
import com.garvedor.activity.YanZhiActivity;
import com.garvedor.adapter.MainImageAdapter;
import com.garvedor.adapter.TheLogAdapter;
import com.garvedor.adpater.items.DocListInfo;
import com.garvedor.adpater.items.NewsInfo;
import com.garvedor.adpater.items.TheLogInfo;
import com.garvedor.alvin.AllUtil;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEFragment;
import com.garvedor.config.Config;
import com.garvedor.config.InterfacePath;
import com.garvedor.event.FindEvent;
import com.garvedor.event.ImageEvent;
import com.garvedor.event.JGEvent;
import com.garvedor.event.NewsEvent;
import com.garvedor.event.POJEvent;
import com.garvedor.event.TestEvent;
import com.garvedor.event.TheLogEvent;
import com.garvedor.event.YHEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.CircleFlowIndicator;
import com.garvedor.view.util.ViewFlow;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.lasque.tusdkdemo.DemoEntryActivity;

/**
 * All setup runs in the initViews hook of NEFragment rather than in onCreate, and that setup also
 * starts the network and location work.
 */
public class MainFragment extends NEFragment {
	private View headview;// 头部view
	private LayoutInflater layout;
	/**
	 * Banner carousel inside the header. It stays unconfigured until the first ImageEvent arrives.
	 */
	private ViewFlow viewFlow;
	private MainImageAdapter imageAdapter;
	/**
	 * Banner image URLs. The ImageEvent handler appends to this list, and it backs
	 * MainImageAdapter.
	 */
	private List<String> url = new ArrayList<String>();
	private ListView listView;
	/**
	 * Hidden or shown by each tap on more, following expandState.
	 */
	private LinearLayout expandLayout;
	/**
	 * Tapping opens newsList item 0; webEntry1 below opens item 1.
	 */
	private LinearLayout webEntry;
	private LinearLayout webEntry1;
	/**
	 * Rebuilt on every NewsEvent. Only indexes 0 and 1 reach the screen.
	 */
	private List<NewsInfo> newsList = new ArrayList<NewsInfo>();
	private TextView title;
	private TextView title1;
	private TextView newsContent;
	private TextView newsContent1;
	private int indxt = 0;
	/**
	 * Log rows shown by madapter. ListView positions run one ahead of these indexes because of the
	 * header view.
	 */
	private List<TheLogInfo> info = new ArrayList<TheLogInfo>();
	private TheLogAdapter madapter;
	private TextView more;
	private RelativeLayout tv_user_name;
	public TextView cityText;// 城市
	int expandState = 1;    // 1 收起   2 展开
	private TextView mShare;
	/**
	 * Filled by initHotDoctors. The four header doctor slots read indexes 0 to 3.
	 */
	private List<DocListInfo> hotDoctors = new ArrayList<DocListInfo>();

	/**
	 * Nothing beyond the default happens here; views and data are set up in initViews.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		super.initViews(savedInstanceState);
		setContentView(R.layout.fragment_main);
		// Order matters. initview inflates headview and finds listView, cityText and more. initheadview
		// and initheadlister read fields filled by the step before them. initdata must create
		// madapter before request() starts filling info and notifying it.
		initview();
		initheadview();
		initdata();
		initheadlister();
		initlistener();

		// These three calls start asynchronous work whose callbacks touch headview, listView,
		// madapter and cityText, so all of those must exist before this point. showCity first
		// shows the last saved city, and startLocation may replace it later through TestEvent.
		initHotDoctors();
		request();
		showCity();
		startLocation();

	}

	/**
	 * Attaches click handlers to header shortcuts. Most of them simply start an activity.
	 */
	private void initheadlister() {
		headview.findViewById(R.id.shenhe).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), DoctorZhiZiActivity.class);
				startActivity(intent);
			}
		});

		headview.findViewById(R.id.log).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Jumps MainActivity's pager to page 2 and repaints the four tab labels: the log
				// tab turns red and the others black, each with a fixed icon. This needs the
				// static MainActivity.instance to be set.
				MainActivity.instance.getCustomViewPager().setCurrentItem(2);
				MainActivity.instance.getMianHomeTab().setTextColor(Color.rgb(0, 0, 0));
				MainActivity.instance.getMainNearTab().setTextColor(Color.rgb(0, 0, 0));
				MainActivity.instance.getMainLogTab().setTextColor(Color.rgb(255, 0, 0));
				MainActivity.instance.getMainMore().setTextColor(Color.rgb(0, 0, 0));

				Drawable home11 = MainFragment.this.getActivity().getResources().getDrawable(R.drawable.home1);
				// setCompoundDrawables draws nothing for a drawable without bounds, so each icon
				// gets bounds from its minimum size first.
				home11.setBounds(0, 0, home11.getMinimumWidth(), home11.getMinimumHeight());
				MainActivity.instance.getMianHomeTab().setCompoundDrawables(null, home11, null, null);
				Drawable fujin11 = MainFragment.this.getActivity().getResources().getDrawable(R.drawable.fujin1);
				fujin11.setBounds(0, 0, fujin11.getMinimumWidth(), fujin11.getMinimumHeight());
				MainActivity.instance.getMainNearTab().setCompoundDrawables(null, fujin11, null, null);
				Drawable rizhi11 = MainFragment.this.getActivity().getResources().getDrawable(R.drawable.rizhi);
				rizhi11.setBounds(0, 0, rizhi11.getMinimumWidth(), rizhi11.getMinimumHeight());
				MainActivity.instance.getMainLogTab().setCompoundDrawables(null, rizhi11, null, null);
				Drawable wo11 = MainFragment.this.getActivity().getResources().getDrawable(R.drawable.wo1);
				wo11.setBounds(0, 0, wo11.getMinimumWidth(), wo11.getMinimumHeight());
				MainActivity.instance.getMainMore().setCompoundDrawables(null, wo11, null, null);
			}
		});

		headview.findViewById(R.id.doc_more).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), DocListActivity.class));
			}
		});

		headview.findViewById(R.id.wangqimore).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WangQiActivity.class);
				startActivity(intent);
			}
		});

		webEntry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebAcivity.class);
				// If no news has arrived yet, the intent carries no "url" extra.
				if (newsList.size() > 0) {
					intent.putExtra("url", newsList.get(0).getUrl());
				}
				startActivity(intent);
			}
		});

		webEntry1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), WebAcivity.class);
				// The second entry needs at least two news items before it passes a URL.
				if (newsList.size() > 1) {
					intent.putExtra("url", newsList.get(1).getUrl());
				}
				startActivity(intent);
			}
		});

		headview.findViewById(R.id.more_q).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), QuanZiActivity.class);
				startActivity(intent);
			}
		});

		headview.findViewById(R.id.bangzi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), QuanZiDecAcitvity.class);
				startActivity(intent);
			}
		});

		headview.findViewById(R.id.poj).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), ProjectDicActivity.class);
				startActivity(intent);
			}
		});

		headview.findViewById(R.id.yanzhi).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), YanZhiActivity.class);
				startActivity(intent);
			}
		});
	}

	/**
	 * Caches the header views that the NewsEvent handler writes into and that initheadlister wires
	 * to clicks.
	 */
	private void initheadview() {
		webEntry = (LinearLayout) headview.findViewById(R.id.zxc);
		webEntry1 = (LinearLayout) headview.findViewById(R.id.zxc1);
		title = (TextView) headview.findViewById(R.id.title);
		title1 = (TextView) headview.findViewById(R.id.title1);
		newsContent = (TextView) headview.findViewById(R.id.nei);
		newsContent1 = (TextView) headview.findViewById(R.id.nei1);
	}

	/**
	 * Wires the expand toggle, list rows, city picker, dark overlay, search bar and further header
	 * shortcuts.
	 */
	private void initlistener() {
		more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap with state 1 shows expandLayout, colours more blue and sets state 2. The
				// next tap hides it, colours more black and sets state 1 again.
				if (expandState == 1) {
					more.setTextColor(Color.BLUE);
					expandLayout.setVisibility(View.VISIBLE);
					expandState = 2;
				} else if (expandState == 2) {
					more.setTextColor(Color.BLACK);
					expandLayout.setVisibility(View.GONE);
					expandState = 1;
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parant, View view, int position, long id) {
				// Position 0 is the header added in initdata, so a row at position p maps to
				// info.get(p - 1). For example, tapping position 3 opens info index 2.
				if (position >= 1) {
					Intent intent = new Intent();
					intent.putExtra("log_info", info.get(position - 1));
					intent.setClass(getActivity(), LogDetailActivity.class);
					startActivity(intent);
				}

			}
		});

		cityText.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap. cityDialog keeps it so the inner listeners
				// can dismiss it, and it is assigned before show(), so no click can come before it
				// is set.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				View rootView = getActivity().getLayoutInflater().inflate(R.layout.layout_home_city_select, null);
				rootView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// A tap on the dialog background closes it without changing the city.
						cityDialog.dismiss();
					}
				});
				// Each of the nine city buttons closes the dialog and copies its own label into
				// cityText. The choice is only displayed and not saved under "city", so a later
				// showCity shows the saved value again.
				rootView.findViewById(R.id.city1).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});
				rootView.findViewById(R.id.city2).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});
				rootView.findViewById(R.id.city3).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});
				rootView.findViewById(R.id.city4).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});

				rootView.findViewById(R.id.city5).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});

				rootView.findViewById(R.id.city6).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});
				rootView.findViewById(R.id.city7).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});
				rootView.findViewById(R.id.city8).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});
				rootView.findViewById(R.id.city9).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						cityDialog.dismiss();
						cityText.setText(((Button) v).getText());
					}
				});
				builder.setView(rootView);
				cityDialog = builder.create();
				cityDialog.show();
			}
		});

		// A tap on the dark overlay dismisses popupWindow if it is showing, then hides the
		// overlay. popupWindow is public and never assigned in this class, which is why it is
		// checked for null.
		findViewById(R.id.main_darkview).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				v.setVisibility(View.GONE);
			}
		});

		// The search bar in the fragment layout and the header button ddoc below both open
		// HomeSearchActivity.
		tv_user_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent search = new Intent();
				search.setClass(getActivity(), HomeSearchActivity.class);
				getActivity().startActivity(search);
			}
		});

		headview.findViewById(R.id.ddoc).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), HomeSearchActivity.class));
			}
		});

		// Both qz and hott open the same QuanZiActivity.
		headview.findViewById(R.id.qz).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), QuanZiActivity.class));
			}
		});

		headview.findViewById(R.id.hott).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), QuanZiActivity.class));
			}
		});
		headview.findViewById(R.id.meifen).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), HospitalListActivity.class);
				startActivity(intent);
			}
		});

		headview.findViewById(R.id.xiangji).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), DemoEntryActivity.class);
				startActivity(intent);
			}
		});
	}

	public static int popupVisibility = -1;

	public PopupWindow popupWindow;

	/**
	 * Hides the overlay without touching popupWindow. This is public so other code can do it.
	 */
	public void goneDarkView() {
		findViewById(R.id.main_darkview).setVisibility(View.GONE);
	}

	/**
	 * The city dialog most recently shown by cityText.
	 */
	private AlertDialog cityDialog;

	/**
	 * Creates the adapter on the shared info list and attaches the header. The header is added
	 * before setAdapter because older ListView versions reject addHeaderView after an adapter is
	 * set.
	 */
	@SuppressLint("InflateParams")
	private void initdata() {
		madapter = new TheLogAdapter(getActivity(), info);
		listView.addHeaderView(headview);
		listView.setAdapter(madapter);

		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap decodes the launcher icon again, wraps it as a UMImage and opens a
				// share board offering five platforms. The board callback then builds a second
				// ShareAction for the chosen platform with the same text and image. QQ also gets a
				// title and a target link.
				Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);//分享图片的bitmap格式数据
				final UMImage image = new UMImage(getActivity(), bitmap);
				new ShareAction(getActivity()).setDisplayList(SHARE_MEDIA.SINA
						, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE
				).setContentList(new ShareContent(), new ShareContent()).setShareboardclickCallback(new ShareBoardlistener() {
					@Override
					public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA platoform) {
						System.out.println("setShareboardclickCallback:" + platoform.name());
						if (platoform == SHARE_MEDIA.SINA) {
							new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.SINA)
									.setCallback(umShareListener)
									.withText("淘面子")
									.withMedia(image)
									.share();
						} else if (platoform == SHARE_MEDIA.QQ) {
							new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QQ)
									.setCallback(umShareListener)
									.withText("淘面子")
									.withMedia(image)
									.withTitle("QQ分享")
									.withTargetUrl("http://dev.umeng.com")
									.share();
						} else if (platoform == SHARE_MEDIA.QZONE) {
							new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.QZONE)
									.setCallback(umShareListener)
									.withText("淘面子")
									.withMedia(image)
									.share();
						} else if (platoform == SHARE_MEDIA.WEIXIN) {
							new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
									.setCallback(umShareListener)
									.withMedia(image)
									.withText("淘面子")
									.share();
						} else if (platoform == SHARE_MEDIA.WEIXIN_CIRCLE) {
							new ShareAction(getActivity()).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).
									setCallback(umShareListener).
									withText("淘面子").
									withMedia(image).
									share();
						}
					}
				}).open();
			}
		});
	}

	/**
	 * Shows a short toast naming the platform for the result of each share: success, failure or
	 * cancel.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(getActivity(), platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(getActivity(), platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Inflates the header with no parent because listView adopts it later in initdata; this is why
	 * the lint warning is suppressed. Views called through findViewById come from the fragment
	 * layout, and the rest come from headview.
	 */
	@SuppressLint("InflateParams")
	private void initview() {
		// Uses the Bundle-taking getLayoutInflater of the support Fragment, passing the fragment
		// arguments.
		layout = this.getLayoutInflater(getArguments());
		headview = layout.inflate(R.layout.profile_head_view, null);
		viewFlow = (ViewFlow) headview.findViewById(R.id.viewflow);
		tv_user_name = (RelativeLayout) findViewById(R.id.tv_user_name);
		cityText = (TextView) findViewById(R.id.mm);
		listView = (ListView) findViewById(R.id.xlv);
		more = (TextView) headview.findViewById(R.id.more_more);
		expandLayout = (LinearLayout) headview.findViewById(R.id.ll1);
		headview.findViewById(R.id.linearLayout1).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ProductListActivity.class));
			}
		});
		mShare = (TextView) findViewById(R.id.mshare);
	}

	/**
	 * First counts "DoctorInfo" records and only logs that count. Only when the count succeeds
	 * does it run the same query as a find, whose results fill the four header doctor slots. If
	 * the count fails, the slots keep their layout defaults.
	 */
	private void initHotDoctors() {
		// 获取推荐首页信息列表
		final AVQuery<AVObject> query = new AVQuery<AVObject>("DoctorInfo");
		// The limit of 4 matches the four header slots.
		query.setLimit(4);
		query.countInBackground(new CountCallback() {//查询列表记录的数量
			@Override
			public void done(int i, AVException e) {
				if (e == null) {
					Log.d("succeeded", " DoctorInfo 共有 " + i + " 条数据");

					query.findInBackground(new FindCallback<AVObject>() {
						public void done(List<AVObject> avObjects, AVException e) {
							// On a query error or a null list, nothing is added and the slots stay
							// unchanged.
							if (e != null || avObjects == null) {
								return;
							}
							for (int k = 0; k < avObjects.size(); k++) {
								DocListInfo doctor = new DocListInfo();
								doctor.certificate = avObjects.get(k).getString("certificate");
								doctor.Company = avObjects.get(k).getString("Company");
								doctor.DoctorName = avObjects.get(k).getString("DoctorName");
								doctor.Gender = avObjects.get(k).getString("Gender");
								doctor.ISRZ = avObjects.get(k).getString("ISRZ");
								doctor.surgeryType = avObjects.get(k).getString("surgeryType");
								doctor.zhiChen = avObjects.get(k).getString("zhiChen");
								doctor.ID = avObjects.get(k).getString("userId");
								doctor.imageUrl = avObjects.get(k).getString("doctorImage");
								doctor.guanzhu = avObjects.get(k).getString("guanzhu");
								doctor.education = avObjects.get(k).getString("education");
								hotDoctors.add(doctor);
							}

							// The slots are filled only when at least four doctors are present.
							// With three results, for example, none of the four slots gets an
							// image, a name or a click handler.
							if (hotDoctors.size() > 3) {
								ImageView doc1 = (ImageView) headview.findViewById(R.id.doc1_image);
								doc1.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										// Each handler reads hotDoctors when clicked and passes
										// that DocListInfo to DocActivity as "doctor_info".
										intent.putExtra("doctor_info", hotDoctors.get(0));
										intent.setClass(getActivity(), DocActivity.class);
										startActivity(intent);
									}
								});

								ImageView doc2 = (ImageView) headview.findViewById(R.id.doc2_image);
								doc2.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.putExtra("doctor_info", hotDoctors.get(1));
										intent.setClass(getActivity(), DocActivity.class);
										startActivity(intent);
									}
								});

								ImageView doc3 = (ImageView) headview.findViewById(R.id.doc3_image);
								doc3.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.putExtra("doctor_info", hotDoctors.get(2));
										intent.setClass(getActivity(), DocActivity.class);
										startActivity(intent);
									}
								});

								ImageView doc4 = (ImageView) headview.findViewById(R.id.doc4_image);
								doc4.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.putExtra("doctor_info", hotDoctors.get(3));
										intent.setClass(getActivity(), DocActivity.class);
										startActivity(intent);
									}
								});
								// ImageLoader fetches and sets each image asynchronously, so the
								// names can appear before the pictures.
								ImageLoader.getInstance().displayImage(hotDoctors.get(0).imageUrl, doc1);
								ImageLoader.getInstance().displayImage(hotDoctors.get(1).imageUrl, doc2);
								ImageLoader.getInstance().displayImage(hotDoctors.get(2).imageUrl, doc3);
								ImageLoader.getInstance().displayImage(hotDoctors.get(3).imageUrl, doc4);
								((TextView) headview.findViewById(R.id.doc1_name)).setText(hotDoctors.get(0).DoctorName);
								((TextView) headview.findViewById(R.id.doc2_name)).setText(hotDoctors.get(1).DoctorName);
								((TextView) headview.findViewById(R.id.doc3_name)).setText(hotDoctors.get(2).DoctorName);
								((TextView) headview.findViewById(R.id.doc4_name)).setText(hotDoctors.get(3).DoctorName);
							}
						}
					});

				}
			}
		});
	}

	/**
	 * Sends the news and banner POST requests and reloads the logs. Each success handler parses
	 * the body, takes its "object" array and posts it as an event. If the body is not JSON or
	 * lacks "object", the error is printed, no event is posted and the header keeps its previous
	 * content.
	 */
	private void request() {
		// The app's one request queue.
		RequestQueue mQueue = VolleyUtil.getInstance(getActivity()).getRequestQueue();
		String news = Config.BASE_URL + InterfacePath.NEWS;
		StringRequest newsRequest = new StringRequest(Request.Method.POST, news, new Response.Listener<String>() {
			public void onResponse(String response) {
				JSONObject j;
				try {
					j = new JSONObject(response);
					NewsEvent event = new NewsEvent();
					try {
						event.data = j.getJSONArray("object");
						EventBus.getDefault().post(event);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println(error + "++++new！+++++");
			}
		}) {

		};
		// Empties the log list before requestTenLogListData refills it. TheLogEvent also appends
		// to this same list and never clears it.
		info.clear();
		requestTenLogListData();
		String imgurl = Config.BASE_URL + InterfacePath.LUNBOTU;
		StringRequest imageRequest = new StringRequest(Request.Method.POST, imgurl, new Response.Listener<String>() {
			public void onResponse(String response) {
				JSONObject j;
				try {
					j = new JSONObject(response);
					ImageEvent event = new ImageEvent();
					try {
						event.data = j.getJSONArray("object");
						EventBus.getDefault().post(event);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}) {

		};
		// Both requests run in the queue concurrently. Their order, and their order relative to
		// the QuanZi query, is not fixed.
		mQueue.add(newsRequest);
		mQueue.add(imageRequest);
	}

	public void onEventMainThread(FindEvent event) {
	}

	/**
	 * The location listener posts this event from a worker thread. Because EventBus delivers it on
	 * the main thread, the city can be saved and written to cityText here.
	 */
	public void onEventMainThread(TestEvent event) {
		SPUtil.getDefault(getActivity()).save("city", event.city);
		showCity();
	}

	/**
	 * Shows whatever SPUtil returns for "city". The city picker does not change this saved value.
	 */
	private void showCity() {
		cityText.setText(SPUtil.getDefault(getActivity()).find("city"));
	}

	public void onEventMainThread(POJEvent event) {
	}

	public void onEventMainThread(JGEvent event) {
	}

	public void onEventMainThread(YHEvent event) {
	}

	/**
	 * Rebuilds newsList from the array. An item missing "HotContent", "HotTitle" or "hoturl"
	 * throws, is skipped, and later items move up. For example, three items with the second
	 * lacking "hoturl" give a list of the first and third, and the third then fills the second
	 * slot.
	 */
	public void onEventMainThread(NewsEvent event) {
		JSONArray data = event.data;
		newsList.clear();
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				NewsInfo news = new NewsInfo();
				news.setNei(object.getString("HotContent"));
				news.setTitle(object.getString("HotTitle"));
				news.setUrl(object.getString("hoturl"));
				newsList.add(news);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Two or more items fill both slots, exactly one fills only the first, and zero leaves
		// both slots as they were.
		if (newsList.size() > 1) {
			NewsInfo ni = newsList.get(0);
			title.setText(ni.getTitle());
			newsContent.setText(ni.getNei());
			NewsInfo ni1 = newsList.get(1);
			title1.setText(ni1.getTitle());
			newsContent1.setText(ni1.getNei());
		} else if (newsList.size() > 0) {
			NewsInfo ni = newsList.get(0);
			title.setText(ni.getTitle());
			newsContent.setText(ni.getNei());
		}
	}

	/**
	 * Appends parsed rows to info without clearing it, then refreshes the list once after the
	 * loop.
	 */
	public void onEventMainThread(TheLogEvent event) {
		JSONArray data = event.data;
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				TheLogInfo log = new TheLogInfo();
				log.setUserName(object.getString("userName"));
				log.setContent(object.getString("content"));
				log.setDianZangCount(object.getString("dianZangCount"));
				log.setLiuLanCount(object.getString("liuLanCount"));
				log.setLiuYanCount(object.getString("liuYanCount"));
				log.setProjectName(object.getString("projectName"));
				// "imageList" arrives as a JSON string and is parsed again as an object. A row
				// whose string lacks key "1" or "2" throws and is skipped entirely.
				JSONObject images = new JSONObject(object.getString("imageList"));
				log.setImageurl(images.getString("1"));
				log.setImageurl2(images.getString("2"));
				info.add(log);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		madapter.notifyDataSetChanged();
	}

	/**
	 * Appends every "imageurl" to url, skipping items that lack it, then builds a fresh adapter
	 * over the whole list. The side buffer is set to the URL count, and the carousel gets its
	 * indicator and starts auto-flowing.
	 */
	public void onEventMainThread(ImageEvent event) {
		JSONArray data = event.data;
		for (int i = 0; i < data.length(); i++) {
			try {
				JSONObject object = data.getJSONObject(i);
				url.add(object.getString("imageurl"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		imageAdapter = new MainImageAdapter(getActivity(), url);
		viewFlow.setViewGroup(listView);
		viewFlow.setAdapter(imageAdapter);
		viewFlow.setSideBuffer(url.size());
		CircleFlowIndicator indic = (CircleFlowIndicator) headview.findViewById(R.id.viewflowindic);
		viewFlow.setFlowIndicator(indic);
		viewFlow.setTimeSpan(5000);
		viewFlow.startAutoFlowTimer();
	}

	/**
	 * Created by initLocation on each startLocation, stopped before a restart and released in
	 * onDestroy.
	 */
	AMapLocationClient mlocationClient;
	AMapLocationClientOption mLocationOption;

	/**
	 * Builds a fresh client configured for a single fix. This must run before a listener is set or
	 * startLocation is called.
	 */
	private void initLocation() {
		//初始化定位
		mlocationClient = new AMapLocationClient(this.getActivity());
		//初始化定位参数
		mLocationOption = new AMapLocationClientOption();
		L.d("use network location");
		//设置是否单次定位
		mLocationOption.setOnceLocation(true);

		//只用高德基站定位
		mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
		//设置定位参数
		mlocationClient.setLocationOption(mLocationOption);
	}

	/**
	 * Runs on a new thread. It stops any previous client, builds a new one, attaches a listener
	 * and starts it. The listener hands the city to the main thread by posting TestEvent instead
	 * of touching views.
	 */
	private void startLocation() {
		new Thread(new Runnable() {
			@Override
			public void run() {

				//先停掉，再启动
				if (mlocationClient != null) {
					mlocationClient.stopLocation();
				}
				initLocation();
				//设置定位监听
				mlocationClient.setLocationListener(new AMapLocationListener() {
					@Override
					public void onLocationChanged(AMapLocation amapLocation) {
						if (amapLocation != null) {
							// An error code of 0 marks a successful fix. Only then is the city
							// posted; failures are only logged.
							if (amapLocation.getErrorCode() == 0) {
								L.d(amapLocation.getLatitude() + "  " + amapLocation.getLongitude());
								L.d(amapLocation.getAccuracy() + "");
								TestEvent locationEvent = new TestEvent();
								locationEvent.city = amapLocation.getCity();
								EventBus.getDefault().post(locationEvent);
								AllUtil.d("AmapOk:" + amapLocation.getProvince() + "," + amapLocation.getCity() + "," + amapLocation.getLocationType());

							} else {//定位失败
								AllUtil.d("AmapError", "location Error, ErrCode:"
										+ amapLocation.getErrorCode() + ", errInfo:"
										+ amapLocation.getErrorInfo() + ", locationDetail:"
										+ amapLocation.getLocationDetail());
								AllUtil.d(amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo());
							}
							// Any non-null result stops the client, whether or not the fix
							// succeeded, so no retry follows.
							mlocationClient.stopLocation();

						}
					}
				});

				//启动定位
				mlocationClient.startLocation();
			}
		}).start();

	}

	/**
	 * 停止定位
	 */
	private void stopLocation() {
		// Calls onDestroy, not stopLocation, which releases the client entirely. The field is not
		// cleared afterwards.
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
	}

	/**
	 * Releases the location client after the fragment itself is torn down.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		stopLocation();
	}

	/**
	 * Formats each log's update time as year, month and day only.
	 */
	private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

	private void requestTenLogListData() { // 从服务器取出10条日志
		AVQuery<AVObject> query = new AVQuery<AVObject>("QuanZi");
		query.setLimit(10);
		// Results arrive in a callback, and each call appends up to ten rows to info.
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> avObjects, AVException e) {
				// On error or a null list, nothing is added and the list keeps whatever it already
				// holds.
				if (e != null || avObjects == null) {
					return;
				}

				for (int i = 0; i < avObjects.size(); i++) {
					AVObject object = avObjects.get(i);
					TheLogInfo log = new TheLogInfo();
					log.setObjectId(object.getObjectId());
					log.setUserId(object.getString("userid"));
					// The user name is left empty; userid is stored instead.
					log.setUserName("");
					log.setContent(object.getString("content"));
					// Counts are stored as strings by prefixing the int with an empty string,
					// matching the string fields filled by TheLogEvent.
					log.setDianZangCount("" + object.getInt("likeCount"));
					log.setLiuLanCount("" + object.getInt("lookCount"));
					log.setLiuYanCount("" + object.getInt("commitCount"));
					log.setProjectName(object.getString("projectName"));
					// Images "1" and "2" come from the imageList map and are stored as the row's
					// two picture URLs.
					log.setImageurl(object.getMap("imageList").get("1").toString());
					log.setImageurl2(object.getMap("imageList").get("2").toString());
					log.setUpdateTime(formatter.format(object.getUpdatedAt()));
					info.add(log);
				}
				// The adapter is notified once, after the whole batch has been added.
				madapter.notifyDataSetChanged();
			}
		});
	}
}
