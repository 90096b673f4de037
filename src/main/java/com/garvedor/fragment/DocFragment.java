/*
 * Shows the signed-in doctor's home screen. onActivityCreated binds the menu views and click
 * handlers, guarded by a stored flag, and every onResume refreshes the name, photo and follower
 * counts from the cloud backend. The doctor id saved under the docid key drives the profile query,
 * the notes screen and the chat login, so these features all read that key. Most menu entries just
 * start another activity. Logout clears stored keys and restarts the main screen, and the chat
 * entry opens an IM client before it launches the chat library's activity.
 */
package com.garvedor.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationEventHandler;
import com.garvedor.NEApplication;
import com.garvedor.activity.DoctorCardActivity;
import com.garvedor.activity.EveryHotActivity;
import com.garvedor.activity.GuTuiActivity;
import com.garvedor.activity.MainActivity;
import com.garvedor.activity.MyFollowActivity;
import com.garvedor.activity.MyHuanzheActivity;
import com.garvedor.activity.RestBJActivity;
import com.garvedor.activity.SeedTieActivity;
import com.garvedor.activity.TheLogActivity;
import com.garvedor.activity.YiGuanActivity;
import com.garvedor.alvin.AllUtil;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEFragment;
import com.garvedor.event.DocDesEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

@SuppressLint("InflateParams")
public class DocFragment  extends  NEFragment{

    private static String TAG = DocFragment.class.getSimpleName();

    /**
     * These menu views stay null until initview runs, and initlistener dereferences them, so
     * initview must come first.
     */
    private View yssjTextView;//医生随记
    private View ysqzTextView;//医生圈子
    private View ysyzTextView;
    private View mrrdTextView;
    private View gktsTextView;
    private View wdhdTextView;//我的活动
    private View grzlTextView;//个人资料
    private View ztszTextView;//最热点资讯
    /**
     * doctorImage and doctorName are bound in initview but written in initdata, which runs on
     * every resume.
     */
    private ImageView doctorImage;
    private TextView doctorName;
    /**
     * fensiNumber and guanzhuNumber are looked up again in initdata on each refresh, not in
     * initview.
     */
    private TextView fensiNumber;//我的粉丝
    private TextView guanzhuNumber;//我的关注
    /**
     * Holds the image URL from the most recent DoctorInfo result; it stays empty until a query
     * returns a row.
     */
    private  String imageUrl="";

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        setContentView(R.layout.fragment_doc);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        // Binding happens only while the stored DOC value is kai. Writing guan afterwards makes
        // later onActivityCreated calls skip initview and initlistener until kai is stored again.
        // initview must run before initlistener because the listeners are set on the fields it
        // fills.
        if(SPUtil.getDefault(getActivity()).find("DOC").equals("kai")){
            initview();
            initlistener();
            SPUtil.getDefault(getActivity()).save("DOC","guan");
        }



    }




    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the name, photo and counts are re-read each time
        // rather than cached.
        initdata();
    }

    /**
     * Wires each menu entry to its target screen; the layouts found by id here are not kept in
     * fields.
     */
    private void initlistener(){
        findViewById(R.id.wdhzlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyHuanzheActivity.class));
            }
        });

        findViewById(R.id.wdfslayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), MyFollowActivity.class);
                // The fans entry passes my_follow=true and the follow entry below passes false;
                // that flag is the only difference between the two intents.
                intent1.putExtra("my_follow",true);
                startActivity(intent1);
            }
        });
        findViewById(R.id.wdgzlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), MyFollowActivity.class);
                intent1.putExtra("my_follow",false);
                startActivity(intent1);
            }
        });
        // Tapping the avatar opens the same RestBJActivity as the personal-info entry further
        // down.
        findViewById(R.id.circleImageView1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), RestBJActivity.class);
                getActivity().startActivity(intent);
            }
        });
        findViewById(R.id.loginout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout ends the backend user session first, then removes the stored keys login,
                // ididididid and docid, so later reads of docid no longer find the old id.
                AVUser.logOut();
                SPUtil.getDefault(getActivity()).remove("login");
                SPUtil.getDefault(getActivity()).remove("ididididid");
                SPUtil.getDefault(getActivity()).remove("docid");
                Intent  intent=new Intent(getActivity(),MainActivity.class);
                // The running MainActivity is finished through its static instance, which must be
                // non-null, before a fresh one is started from this fragment's activity.
                MainActivity.instance.finish();
                getActivity().startActivity(intent);
            }
        });

        yssjTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent intent=new Intent(getActivity(), TheLogActivity.class);
                // The stored doctor id goes to TheLogActivity as the userid extra, along with
                // from_doctor=true.
                final String userid=SPUtil.getDefault(getActivity()).find("docid");
                intent.putExtra("userid",userid);
                intent.putExtra("from_doctor",true);
                getActivity().startActivity(intent);
            }
        });

        ysqzTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String selfId=SPUtil.getDefault(getActivity()).find("docid");
                // initChatManager must run before openClient so that the client is set up with
                // this doctor's id. The chat activity starts only when openClient reports no
                // error; otherwise the exception text is shown as a toast.
                initChatManager(selfId);
                ChatManager.getInstance().openClient(new AVIMClientCallback() {
                    @Override
                    public void done(AVIMClient avimClient, AVIMException e) {
                        if(e==null){
                            Intent conversation=new Intent();
                            conversation.setClass(getActivity(),com.avoscloud.leanchatlib_demo.MainActivity.class);
                            getActivity().startActivity(conversation);
                        }else{
                            ToastUtil.show(e.toString());
                        }
                    }
                });

            }
        });
        ysyzTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), YiGuanActivity.class);
                getActivity().startActivity(intent);
            }
        });
        mrrdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), DoctorCardActivity.class);
                getActivity().startActivity(intent);
            }
        });

        gktsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), GuTuiActivity.class);
                getActivity().startActivity(intent);
            }
        });
        wdhdTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), SeedTieActivity.class);
                getActivity().startActivity(intent);
            }
        });
        grzlTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(), RestBJActivity.class);
                getActivity().startActivity(intent);
            }
        });
        ztszTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent hotIntent=new Intent();
                hotIntent.setClass(getActivity(),EveryHotActivity.class);
                getActivity().startActivity(hotIntent);
            }
        });

    }
    @SuppressLint("InflateParams")
    private void initdata(){
        // The username is shown at once; the asynchronous DoctorInfo query may later replace it
        // with DoctorName from the profile row.
        AVUser cUser = AVUser.getCurrentUser();
        doctorName.setText(cUser.getUsername());
        String userId=SPUtil.getDefault(getActivity()).find("docid");
        AVQuery<AVObject> query=new AVQuery<>("DoctorInfo");
        // Rows are matched by userId against the stored docid, and only the first row of the
        // result is used.
        query.whereEqualTo("userId",userId);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
               // A null list only logs a marker, and an empty list prompts the user to complete
               // the profile. Otherwise the first row's doctorImage URL is kept in imageUrl and
               // loaded into the avatar.
               if(list==null){
                   AllUtil.d("ok"," 0 ");
               }else {
                    AllUtil.d("ok", "查ok: "+list.size());
                   if(list.size()==0){
                       ToastUtil.show("请到个人资料页面完善信息哦");
                   }else {
                       AVObject object=list.get(0);
                       imageUrl=object.getString("doctorImage");
                       ImageLoader.getInstance().displayImage(imageUrl, doctorImage);
                       doctorName.setText(object.getString("DoctorName"));
                   }
               }
            }
        });
        // The count views are looked up here, before either count callback can write to them.
        fensiNumber=(TextView)findViewById(R.id.myfensiNumber);
        guanzhuNumber=(TextView)findViewById(R.id.myguanzhuNumber);

        try
        {
            // followerQuery and followeeQuery declare AVException; if either throws, the catch
            // only prints the trace and the count views keep their current text.
            AVQuery<AVUser> followerQuery = AVUser.getCurrentUser().followerQuery(AVUser.class);
            followerQuery.countInBackground(new CountCallback()
            {
                @Override
                public void done(int i, AVException e)
                {
                    // On error the toast is shown and the previous count text stays. On success
                    // the int becomes text, so 12 becomes "12".
                    if (e != null) {
                        ToastUtil.show("获取粉丝数失败");
                        return;
                    }
                    fensiNumber.setText(i+"");
                }
            });

            AVQuery<AVUser> followeeQuery = AVUser.getCurrentUser().followeeQuery(AVUser.class);
            followeeQuery.countInBackground(new CountCallback() {
                @Override
                public void done(int i, AVException e)
                {
                    // Same pattern for the followee count, which is shown in guanzhuNumber.
                    if (e != null) {
                        ToastUtil.show("获取关注数失败");
                        return;
                    }
                    guanzhuNumber.setText(i+"");
                }
            });

        }
        catch (AVException e)
        {
            e.printStackTrace();
        }


    }


    @SuppressLint("InflateParams")
    private void initview(){
        yssjTextView=findViewById(R.id.yssj);
        ysqzTextView=findViewById(R.id.ysqz);//医生圈子
        ysyzTextView=findViewById(R.id.ysyz);
        mrrdTextView=findViewById(R.id.mrrd);
        gktsTextView=findViewById(R.id.gktslayout);
        wdhdTextView=findViewById(R.id.wdhdlayout);
        grzlTextView=findViewById(R.id.grzllayout);
        ztszTextView=findViewById(R.id.ztszlayout);
        doctorImage=(ImageView)findViewById(R.id.circleImageView1);
        doctorName=(TextView)findViewById(R.id.docname);

    }

    /**
     * Chooses a gender icon: Gender equal to "1" selects man1, and any other value, including
     * empty, selects women1. Gender must be non-null, or the equals call throws.
     */
    public void onEventMainThread(DocDesEvent event)
    {
        Drawable drawable;
        if(event.Gender.equals("1"))
        {
            drawable = getResources().getDrawable(R.drawable.man1);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        }
        else
        {
            drawable = getResources().getDrawable(R.drawable.women1);
            // The women1 bounds are four pixels taller than its minimum height; with a 20 by 20
            // minimum the bounds become 0,0 to 20,24.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight()+4);
        }

    }

    /**
     * Prepares the chat singleton for the given user id; the ysqz handler calls it on every tap
     * before opening the client.
     */
    private void initChatManager(String objectid) {
        // 关联对话界面与聊天核心类
        ChatManager chatManager = ChatManager.getInstance();
        chatManager.init(getActivity());
        // 启动 im 监听
        chatManager.setupManagerWithUserId(getActivity(), objectid);
        // 设置事件处理
        chatManager.setConversationEventHandler(ConversationEventHandler.getInstance());
        // Chat debug logging follows the application-wide avos_debug flag.
        ChatManager.setDebugEnabled(NEApplication.ctx.avos_debug);
    }

}
