/*
 * Shows an image file, whose path comes in the intent extra IMG, in a circular view and lets the
 * user share it through a share board listing five platforms. setViews decodes the file into
 * mbitmap once, and requestData then shows mbitmap or an error toast when it is null. The share
 * click reads the same field and falls back to the launcher icon when it is null. Every platform
 * share reports success, failure or cancel through the single umShareListener, which toasts the
 * platform name with a message.
 */
package com.garvedor.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.view.util.CircleImageView;
import com.garvedor.view.util.ToastUtil;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.ShareContent;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class YanZhiScoreActivity extends BaseAcivity {

	private CircleImageView circleImageView;
	private View mShare;
	/**
	 * Intent extra key whose value is a file path; setViews builds a file URI from it.
	 */
	public static final String IMG = "image_file";
	/**
	 * Decoded image, or null if opening or decoding failed. It is set in setViews and read by
	 * requestData and by the share click.
	 */
	Bitmap mbitmap;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yanzhi_score);
		init();
	}

	@Override
	public void findViews() {
		circleImageView = (CircleImageView) findViewById(R.id.yzimage);
		mShare = findViewById(R.id.share);

	}

	@Override
	public void setViews() {
		Uri imageUri = Uri.fromFile(new File(getIntent().getStringExtra(IMG)));
		// Reset first, so a failed open or decode leaves null rather than an earlier bitmap.
		mbitmap = null;
		try {
			InputStream in = getContentResolver().openInputStream(imageUri);
			// decodeStream returns null for data it cannot decode, so mbitmap can stay null
			// without any exception.
			mbitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		mShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fall back to the launcher icon when the picked image could not be decoded
				Bitmap bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				if(mbitmap!=null){
					bitmap=mbitmap;
				}
				// Built once per tap and reused by whichever platform is picked on the board.
				UMImage image=new UMImage(YanZhiScoreActivity.this,bitmap);
				new ShareAction(YanZhiScoreActivity.this).setDisplayList( SHARE_MEDIA.SINA,SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE )
						.setContentList( new ShareContent(),new ShareContent())
						.setShareboardclickCallback(new ShareBoardlistener() {
							@Override
							public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
								System.out.println("setShareboardclickCallback:"+share_media.name());
								// Each branch starts a separate share for the picked platform with
								// the same image and text, and only the QQ branch also sets a
								// title and a target link. A platform that matches no branch
								// shares nothing.
								if(share_media==SHARE_MEDIA.SINA) {
									new ShareAction(YanZhiScoreActivity.this).setPlatform(SHARE_MEDIA.SINA)
											.setCallback(umShareListener)
											.withText("淘面子").withMedia(image).share();
								}else if(share_media==SHARE_MEDIA.QQ) {
									new ShareAction(YanZhiScoreActivity.this).setPlatform(SHARE_MEDIA.QQ)
											.setCallback(umShareListener)
											.withText("淘面子").withMedia(image).withTitle("QQ分享").withTargetUrl("http://dev.umeng.com").share();
								}else if(share_media==SHARE_MEDIA.QZONE) {
									new ShareAction(YanZhiScoreActivity.this).setPlatform(SHARE_MEDIA.QZONE)
											.setCallback(umShareListener)
											.withText("淘面子").withMedia(image).share();
								}else if(share_media==SHARE_MEDIA.WEIXIN) {
									new ShareAction(YanZhiScoreActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
											.setCallback(umShareListener).withMedia(image)
											.withText("淘面子")
											.share();
								}else if(share_media==SHARE_MEDIA.WEIXIN_CIRCLE) {
									new ShareAction(YanZhiScoreActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
											.setCallback(umShareListener)
											.withText("淘面子").withMedia(image).share();
								}
							}
						}).open();

			}
		});
	}

	@Override
	public void requestData() {
		// Relies on setViews having run first; otherwise mbitmap is still null and the error toast
		// shows.
		if (mbitmap != null) {
			circleImageView.setImageBitmap(mbitmap);
		} else {
			ToastUtil.show("图片出错！");
		}
	}
	/**
	 * As a field initializer it is set before onCreate runs, so it exists for any share started
	 * from the board.
	 */
	private UMShareListener umShareListener = new UMShareListener() {
		@Override
		public void onResult(SHARE_MEDIA platform) {
			Toast.makeText(YanZhiScoreActivity.this,platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			Toast.makeText(YanZhiScoreActivity.this,platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform) {
			Toast.makeText(YanZhiScoreActivity.this,platform + " 分享取消了", Toast.LENGTH_SHORT).show();
		}
	};
}
