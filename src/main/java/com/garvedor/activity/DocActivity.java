/*
 * Shows a doctor's profile from a DocListInfo passed as a serializable extra under DOCTOR_INFO and
 * wires the profile's buttons. requestData fills the text views, then fetches both the stored own
 * user and the doctor in one query. A second query checks whether the own user already follows the
 * doctor, and only then does the follow toggle get its listener; the toggle shares the attentioned
 * flag and the two user fields. The consult button checks the stored login value, sets up
 * ChatManager for the own id, and starts a chat screen once the client opens. Other buttons open
 * the doctor's log and the card page.
 */
package com.garvedor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FollowCallback;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avoscloud.leanchatlib.activity.AVChatActivity;
import com.avoscloud.leanchatlib.controller.ChatManager;
import com.avoscloud.leanchatlib.controller.ConversationEventHandler;
import com.avoscloud.leanchatlib.utils.Constants;
import com.garvedor.NEApplication;
import com.garvedor.adpater.items.DocListInfo;
import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class DocActivity extends BaseAcivity{
    /**
     * 从列表取得医生对象
     */
    public static final String DOCTOR_INFO="doctor_info";

    ImageView doctorImage;
    TextView doctorgz;
    TextView doctorName;
    TextView doctoryssj;
    TextView doctorysjs;
    TextView doctoryszx;
    TextView doctorysmp;
    TextView doctorxingming;
    TextView doctorzizhi;
    TextView doctorzizhibianhao;
    TextView doctorzuozhenjigou;
    TextView doctorjieshao;

    /**
     * Both are filled by the user lookup in requestData. The follow toggle needs doctorSelf, so
     * its listener is installed only after that lookup and the follower query have both returned.
     */
    private AVUser doctorSelf;
    private AVUser myself;

    private DocListInfo doctorData;

    /**
     * Follow state shown on doctorgz. It is set from the follower query and flipped after each
     * successful follow or unfollow, so the next tap makes the opposite call.
     */
    private boolean attentioned=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_detail);
        init();
    }

    @Override
    public void findViews() {
        doctorImage= (ImageView) findViewById(R.id.doctorimage);
        doctorName= (TextView) findViewById(R.id.doctorname);
        doctorgz= (TextView) findViewById(R.id.doctor_gz);
        doctoryssj= (TextView) findViewById(R.id.doctoryssj);
        doctorysjs= (TextView) findViewById(R.id.doctorysjs);
        doctoryszx= (TextView) findViewById(R.id.doctoryszx);
        doctorysmp= (TextView) findViewById(R.id.doctorysmp);

        doctorxingming= (TextView) findViewById(R.id.ysxingming);
        doctorzizhi= (TextView) findViewById(R.id.yszizhi);
        doctorzizhibianhao= (TextView) findViewById(R.id.yszizhibianhao);
        doctorzuozhenjigou= (TextView) findViewById(R.id.yszuozhenjigou);
        doctorjieshao= (TextView) findViewById(R.id.ysjieshao);

    }
    @Override
    public void setViews(){
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DocActivity.this.finish();
            }
        });
        // doctorData is read when the view is tapped, not when the listener is set, so it holds
        // whatever requestData stored. The doctor's ID and the from_doctor flag go to
        // TheLogActivity.
        doctoryssj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();

                intent.putExtra("userid",doctorData.ID);
                intent.putExtra("from_doctor",true);
                intent.setClass(DocActivity.this,TheLogActivity.class);
                startActivity(intent);

            }
        });
        doctorysjs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });



        doctoryszx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(doctorData!=null){
                    // Consulting is blocked when "login" is missing or equals "1"; any other
                    // stored value lets the chat start, and the toast text says this means a
                    // customer login.
                    if(SPUtil.getDefault(DocActivity.this).find("login")==null||"1".equals(SPUtil.getDefault(DocActivity.this).find("login"))){
                        ToastUtil.show("请用顾客身份登录后才能咨询");
                    }else {
                        // The stored own id becomes the chat client's user id in initChatManager.
                        final String myselfId = SPUtil.getDefault(DocActivity.this).find("ididididid");
                        final String doctorid = doctorData.ID;
                        // An empty doctor id stops here, before the chat manager is set up.
                        if (TextUtils.isEmpty(doctorid)) {
                            ToastUtil.show("该医生数据不完整，无法与其聊天");
                            return;
                        }

                        initChatManager(myselfId);
                        final Intent intent1 = new Intent();
                        intent1.putExtra("other_person", doctorData.DoctorName);
                        intent1.setClass(DocActivity.this, AVChatActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString(Constants.MEMBER_ID, doctorid);
                        intent1.putExtras(bundle);
                        // The chat screen starts only after the client has opened. On failure the
                        // exception text is shown as a toast and no screen opens. The doctor id
                        // travels in the bundle under Constants.MEMBER_ID.
                        ChatManager.getInstance().openClient(new AVIMClientCallback() {
                            @Override
                            public void done(AVIMClient avimClient, AVIMException e) {
                                if (e == null) {
                                    startActivity(intent1);
                                } else {
                                    ToastUtil.show(e.toString());
                                }
                            }
                        });
                    }
                }
            }
        });
        // Starts CommonWebActivity without extras, so it always shows that activity's fixed
        // cardUrl page.
        doctorysmp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(DocActivity.this,CommonWebActivity.class);
                startActivity(intent);

            }
        });
    }


    @Override
    public void requestData(){

        //取出传递过来的医生对象
        doctorData= (DocListInfo) getIntent().getSerializableExtra(DOCTOR_INFO);
        // With no doctor extra, the views keep their layout defaults and no user lookup runs.
        if(doctorData!=null){


            ImageLoader.getInstance().displayImage(doctorData.imageUrl,doctorImage);
            // This count text is replaced by "已关注" or "关注" once the follower query returns.
            doctorgz.setText("关注："+doctorData.guanzhu);
            doctorName.setText(doctorData.DoctorName);
            doctorxingming.setText("姓名："+doctorData.DoctorName);
            doctorzizhi.setText("资质："+doctorData.zhiChen);
            doctorzizhibianhao.setText("资质编号："+doctorData.certificate);
            doctorzuozhenjigou.setText("坐诊机构："+doctorData.Company);
            doctorjieshao.setText("介绍："+doctorData.education+","+doctorData.surgeryType);

            //判断登录的两个人是否再互相引用的关注表中
            final String selfId= SPUtil.getDefault(this).find("ididididid");
            final String otherId=doctorData.ID;
            // One query fetches both users by objectId, so the result can hold zero, one or two
            // users.
            final String[] ids={selfId,otherId};
            final AVQuery<AVUser> query = AVUser.getQuery();
            query.whereContainedIn("objectId", Arrays.asList(ids));
            query.findInBackground(new FindCallback<AVUser>() {
                @Override
                public void done(List<AVUser> list, AVException e) {
                    if(e==null){
                        // Fewer than two results means at least one id matched no user, or the two
                        // ids are equal. In that case a tap only shows a toast. For example, ids
                        // {"a","b"} where "b" is unknown return one user, so the doctor cannot be
                        // followed.
                        if(list.size()<2){
                            doctorgz.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ToastUtil.show("该用户暂不能被关注");
                                }
                            });
                        }else{
                            // The result list is not assumed to follow the order of ids. The first
                            // user's objectId is compared with selfId to decide which user is
                            // which.
                            AVUser user=list.get(0);
                            if(selfId.equals(user.getObjectId())){
                                myself=user;
                                doctorSelf=list.get(1);
                            }else {
                                myself=list.get(1);
                                doctorSelf=user;
                            }
                            // Lists the doctor's followers, narrowed to entries whose follower is
                            // myself; any hit means the own user already follows the doctor.
                            AVQuery<AVUser> followerNameQuery = AVUser.followerQuery(doctorSelf.getObjectId(), AVUser.class);
                            followerNameQuery.whereEqualTo("follower",DocActivity.this.myself);
                            followerNameQuery.findInBackground(new FindCallback<AVUser>() {
                                @Override
                                public void done(List<AVUser> list, AVException e) {
                                    // The error argument is not checked here; a null list and an
                                    // empty list both set the not-followed state.
                                    if(list!=null&&list.size()>0){
                                        attentioned=true;
                                        doctorgz.setText("已关注");
                                    }else{
                                        attentioned=false;
                                        doctorgz.setText("关注");
                                    }
                                    // This is the only place that sets the toggle listener, so
                                    // doctorgz does nothing on tap until the follow state is
                                    // known.
                                    doctorgz.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if(attentioned){
                                                // Both follow calls run as the SDK's current user,
                                                // which is looked up apart from myself. The text and
                                                // the flag change only in the success branch, so a
                                                // failed call leaves the shown state as it was.
                                                AVUser.getCurrentUser().unfollowInBackground(doctorSelf.getObjectId(), new FollowCallback() {
                                                    @Override
                                                    public void done(AVObject avObject, AVException e) {
                                                        if(e==null){
                                                            ToastUtil.show("取消关注成功");
                                                            doctorgz.setText("关注");
                                                            attentioned=false;
                                                        }else {
                                                            ToastUtil.show("取消关注失败");
                                                        }
                                                    }
                                                });
                                            }else {
                                                AVUser.getCurrentUser().followInBackground(doctorSelf.getObjectId(), new FollowCallback() {
                                                    @Override
                                                    public void done(AVObject avObject, AVException e) {
                                                        if(e==null) {
                                                            ToastUtil.show("关注成功");
                                                            doctorgz.setText("已关注");
                                                            attentioned=true;
                                                        } else {
                                                            ToastUtil.show("关注失败");
                                                        }
                                                    }
                                                });
                                            }

                                        }
                                    });


                                }
                            });
                        }

                    }

                }
            });


        }
    }
    /**
     * Prepares the chat manager for the given user id. It runs on every consult tap before
     * openClient, so the client that opens belongs to that id. The debug flag comes from
     * NEApplication.avos_debug.
     */
    private void initChatManager(String id){
        ChatManager chatManager = ChatManager.getInstance();
        chatManager.init(this);
        chatManager.setupManagerWithUserId(this, id);
        chatManager.setConversationEventHandler(ConversationEventHandler.getInstance());
        ChatManager.setDebugEnabled(NEApplication.avos_debug);

    }
}
