/*
 * Shows one hospital's logo, name and phone number from the "hospital-bundle" extra, and opens the
 * dialer when the number is tapped. onCreate reads the bundle before calling init, so setViews can
 * fill the views from it.
 */
package com.garvedor.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garvedor.alvin.BaseAcivity;
import com.garvedor.androidclient.R;
import com.garvedor.view.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * @ClassName HospitalDetailActivity
 */
public class HospitalDetailActivity extends BaseAcivity {

    private Bundle hospitalBundle;
    private ImageView hopitalImagelogo;
    private TextView hospitalNameTextView;
    private TextView hospitalTelTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hospital_detail);
        // The launching intent must carry this extra, because setViews reads its keys directly.
        hospitalBundle = getIntent().getBundleExtra("hospital-bundle");
        init();
    }

    @Override
    public void findViews() {
        hopitalImagelogo = (ImageView)findViewById(R.id.hospital_Poster);
        hospitalNameTextView = (TextView)findViewById(R.id.hospital_Name);
        hospitalTelTextView = (TextView)findViewById(R.id.hospital_tel);
    }

    @Override
    public void setViews() {
        ImageLoader.getInstance().displayImage(hospitalBundle.getString("hospitalLogo"),hopitalImagelogo);
        hospitalNameTextView.setText(hospitalBundle.getString("hospitalName"));
        // The text falls back to a fixed placeholder when "tel" is absent. The click handler reads
        // "tel" without that default, so a missing number makes the tap do nothing.
        hospitalTelTextView.setText(hospitalBundle.getString("tel","13000000000"));
        hospitalTelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String phoneNumber = hospitalBundle.getString("tel");
                //用intent启动拨打电话
                if (!TextUtils.isEmpty(phoneNumber)) {
                    // ACTION_DIAL opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // On a device with no app handling ACTION_DIAL, startActivity throws
                    // ActivityNotFoundException, which is caught here to show a toast.
                    try {
                        startActivity(intent);
                    }catch (ActivityNotFoundException ex){
                        ToastUtil.show("请安装打电话相关应用！");
                    }
                }
            }
        });

    }

    @Override
    public void requestData() {

    }
}
