/*
 * Loads and saves one DoctorInfo record for the docid kept in SPUtil. onCreate binds the seven
 * EditTexts, reads docid, then starts a background query whose callback fills the fields and keeps
 * the found record in doctor. save() writes each field's current text into doctor, creating a new
 * record carrying the docid first if the query found none, then saves in the background. On
 * success the screen closes; on failure the cloud error is toasted.
 */
package com.garvedor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.garvedor.alvin.AllUtil;
import com.garvedor.alvin.CloudTables;
import com.garvedor.androidclient.R;
import com.garvedor.component.NEActivity;
import com.garvedor.event.TestEvent;
import com.garvedor.util.SPUtil;
import com.garvedor.view.util.ToastUtil;

import java.util.List;

/**
 * The doctor's own profile: edits the DoctorInfo record whose userId is the stored docid, or
 * creates it when the doctor has none yet.
 */
public class RestBJActivity extends NEActivity {
	/**
	 * Each field maps to one DoctorInfo column both on load and on save, so adding a field needs a
	 * setText in the query callback and a put in save.
	 */
	private EditText name, company, zhiChen, certificate, surgeryType, gender, education;
	/** The doctor's record, null until the query finds one. */
	private AVObject doctor;
	private String docid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rest_bj);
		name = (EditText) findViewById(R.id.doc_name);
		company = (EditText) findViewById(R.id.doc_company);
		zhiChen = (EditText) findViewById(R.id.doc_zhichen);
		certificate = (EditText) findViewById(R.id.doc_certificate);
		surgeryType = (EditText) findViewById(R.id.doc_surgery);
		gender = (EditText) findViewById(R.id.doc_gender);
		education = (EditText) findViewById(R.id.doc_education);
		// Read once here and kept for save, so a record created there carries the same userId the
		// query searched for.
		docid = SPUtil.getDefault(this).find("docid");
		findViewById(R.id.d_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		AVQuery<AVObject> query = new AVQuery<AVObject>(CloudTables.DoctorInfo.TABLE_NAME);
		query.whereEqualTo(CloudTables.DoctorInfo.doctorUserId, docid);
		// The callback arrives later; until it does, doctor stays null and a save takes the
		// creation branch.
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> list, AVException e) {
				// Without a record the fields stay empty and saving creates one.
				if (list != null && list.size() > 0) {
					// Only the first match is used when several records share the docid.
					doctor = list.get(0);
					name.setText(doctor.getString(CloudTables.DoctorInfo.doctorName));
					company.setText(doctor.getString(CloudTables.DoctorInfo.doctorCompany));
					zhiChen.setText(doctor.getString(CloudTables.DoctorInfo.doctorZhiChen));
					certificate.setText(doctor.getString(CloudTables.DoctorInfo.doctorCertificate));
					surgeryType.setText(doctor.getString(CloudTables.DoctorInfo.doctorSurgeryType));
					gender.setText(doctor.getString(CloudTables.DoctorInfo.doctorGender));
					education.setText(doctor.getString(CloudTables.DoctorInfo.doctorEducation));
				}
			}
		});
	}

	private void save() {
		if (doctor == null) {
			doctor = new AVObject(CloudTables.DoctorInfo.TABLE_NAME);
			doctor.put(CloudTables.DoctorInfo.doctorUserId, docid);
		}
		// All seven columns are overwritten with the field text, so an empty field saves an empty
		// string rather than leaving the column as it was.
		doctor.put(CloudTables.DoctorInfo.doctorName, name.getText().toString());
		doctor.put(CloudTables.DoctorInfo.doctorCompany, company.getText().toString());
		doctor.put(CloudTables.DoctorInfo.doctorZhiChen, zhiChen.getText().toString());
		doctor.put(CloudTables.DoctorInfo.doctorCertificate, certificate.getText().toString());
		doctor.put(CloudTables.DoctorInfo.doctorSurgeryType, surgeryType.getText().toString());
		doctor.put(CloudTables.DoctorInfo.doctorGender, gender.getText().toString());
		doctor.put(CloudTables.DoctorInfo.doctorEducation, education.getText().toString());
		doctor.saveInBackground(new SaveCallback() {
			@Override
			public void done(AVException e) {
				if (e == null) {
					ToastUtil.show("保存成功");
					// finish runs only on success; on error the screen stays open with the edited
					// text so the user can retry.
					finish();
				} else {
					AllUtil.showAVExceptionMsg(RestBJActivity.this, e);
				}
			}
		});
	}

	public void onEventMainThread(TestEvent te) {

	}
}
