/*
 * Shows a doctor's business card in one of two layouts and fills in its name and phone from the
 * current backend user. The style is read from the arguments before the view is built, so
 * setArguments must precede onCreateView.
 */
package com.garvedor.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.garvedor.alvin.BaseFragment;
import com.garvedor.androidclient.R;

public class DoctorCardFragment extends BaseFragment {

    public static final String CARD_STYLE = "card_style";

    private TextView cardNameTv;
    private TextView cardPhoneTv;

    private int cardStyle = 1;

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        // Only the string "2" selects the red layout; a missing key yields "1", and any other
        // value keeps the default style 1. args must be non-null.
        String cardStyle = args.getString(CARD_STYLE, "1");
        if ("2".equals(cardStyle)) {
            this.cardStyle = 2;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        if (cardStyle == 1) {
            rootView = inflater.inflate(R.layout.fragment_doctor_card, null);
        } else {
            rootView = inflater.inflate(R.layout.fragment_doctor_card_red, null);
        }
        cardNameTv = (TextView) rootView.findViewById(R.id.card_name);
        cardPhoneTv = (TextView) rootView.findViewById(R.id.card_phone);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        AVUser cUser = AVUser.getCurrentUser();
        // Both text views are filled from the current user, and the phone view shows whatever
        // mobile number the account holds.
        cardNameTv.setText(cUser.getUsername());
        cardPhoneTv.setText(cUser.getMobilePhoneNumber());
    }
}
