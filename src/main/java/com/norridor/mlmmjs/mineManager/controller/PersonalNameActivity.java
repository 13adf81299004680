/*
 * Edits the nickname locally: the field starts from the saved nickname, and a non-empty entry is
 * written to commonPreferences before the screen closes with RESULT_OK, which tells
 * PersonalActivity to re-read it.
 */
package com.norridor.mlmmjs.mineManager.controller;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norridor.mlmmjs.BaseViewManager.BaseActivity;
import com.norridor.mlmmjs.R;
import com.norridor.mlmmjs.Utils.ToastUtils;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_personal_name)
public class PersonalNameActivity extends BaseActivity {

    @ViewInject(R.id.etPersonal_name)
    private EditText etPersonal_name;
    @ViewInject(R.id.tvPersonal_save)
    private TextView tvPersonal_save;

    private String nickName = "";

    @Override
    public void initView(String string) {
        super.initView("修改昵称");

        etPersonal_name.setText(commonPreferences.getUserNickName());
        tvPersonal_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nickName = etPersonal_name.getText().toString();
                // An empty entry keeps the screen open with a prompt; no server call is made, so
                // the new name lives only in preferences.
                if (TextUtils.isEmpty(nickName)) {
                    ToastUtils.showAnimToast("请输入昵称");
                } else {
                    commonPreferences.saveNickName(nickName);
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });

    }

}
