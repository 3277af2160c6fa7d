/*
 * Screen where a user writes a question about one goods item and posts it. onCreate reads goodsId
 * from the launching intent, inflates the layout, binds the views, then styles the toolbar and
 * starts watching the text field. The watcher callbacks cap the text at 200 characters and keep
 * the counter label in step. Send posts the text, the logged-in user id and goodsId, shows the
 * server message, and closes the screen only on a success result. onPause hides the soft keyboard.
 */
package com.dordanor.newstores2.module;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.utils.AlertDialogUtil;

import com.dordanor.fenxiao.app.ToolApplication;
import com.dordanor.newstores2.R;
import com.dordanor.newstores2.url.Urls;
import com.dordanor.newstores2.utils.netutil.MyCallBack;
import com.dordanor.newstores2.utils.netutil.NetEntity;
import com.dordanor.newstores2.utils.netutil.XUtil;
import com.jude.utils.JUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 提问
 */
public class AskQuestionActivity extends BaseActivity implements TextWatcher {
    @Bind(R.id.mLeft)
    TextView mLeft;
    @Bind(R.id.mTitle)
    TextView mTitle;
    @Bind(R.id.mRight)
    TextView mRight;
    @Bind(R.id.mRightImg)
    ImageView mRightImg;
    @Bind(R.id.mLeftImg)
    ImageView mLeftImg;
    @Bind(R.id.parent_lay)
    RelativeLayout parentLay;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.text)
    TextView text;
    @Bind(R.id.editText)
    EditText editText;
    @Bind(R.id.num)
    TextView num;
    @Bind(R.id.send)
    TextView send;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before inflation. If the extra is missing this is null, and submit sends it
        // unchanged.
        goodsId=getIntent().getStringExtra("goodsId");
        setContentView(R.layout.activity_askquestion);
        // Must follow setContentView so the views exist. initToolbar and initEvent dereference the
        // bound fields.
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
    }

  /**
   * Set once in onCreate and used by submit.
   */
  private String goodsId;
    @Override
    protected void onPause() {
        super.onPause();
        // Any view in the window provides the token needed to close the keyboard. mTitle is used
        // here.
        InputMethodManager imm = (InputMethodManager) AskQuestionActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mTitle.getWindowToken(), 0);
    }

    private void initEvent() {
        // The counter is seeded by hand because afterTextChanged only runs once the text changes.
        num.setText("0/200");
        editText.addTextChangedListener(this);
    }

    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // This replaces the debounced listener set during binding, so a back click calls finish
        // directly.
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.xian_off);
        // setCompoundDrawables needs explicit bounds. 2 by 60 pixels draws the image as a thin
        // vertical bar to the right of the back label.
        drawable.setBounds(0, 0, 2, 60);
        mLeft.setCompoundDrawables(null, null, drawable, null);
        mLeft.setBackground(ContextCompat.getDrawable(this, R.mipmap.fanhuibai));
        mTitle.setText("提问");
        // Converts 10 dp to pixels for the left padding.
        mTitle.setPadding(JUtils.dip2px(10), 0, 0, 0);
        mTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setSupportActionBar(toolbar);
    }

    @OnClick({R.id.mLeft, R.id.send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mLeft:
                finish();
                break;
            case R.id.send:
                submit();
                break;
        }
    }

    private void submit() {
        new AlertDialogUtil(this).show();
        Map<String, Object> map = new HashMap<>();
        map.put("consultContent", editText.getText().toString());
        map.put("userId", ToolApplication.getLoginUserId());
        map.put("goodsId", goodsId);
        // Only onSuccess is overridden. The message is toasted either way, but the screen closes
        // only when result equals "success", so the typed text stays for another try.
        XUtil.Post(Urls.GOODSDETAIL_PUTCONSULT, map, new MyCallBack<NetEntity<String>>() {
            @Override
            public void onSuccess(NetEntity<String> result) {
                super.onSuccess(result);
                new AlertDialogUtil(AskQuestionActivity.this).hide();
                Toast.makeText(AskQuestionActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
                if ("success".equals(result.getResult())) {
                    finish();
                }
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Trims text over 200 characters. Example: pasting to 205 characters with the cursor at 205
     * gives a 200-character string. Cursor 205 exceeds 200, so it is clamped to 200. The setText
     * call fires this watcher again, but that pass sees length 200 and does nothing, which stops
     * the recursion.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Editable editable = editText.getText();
        int len = editable.length();

        if (len > 200) {
            int selEndIndex = Selection.getSelectionEnd(editable);
            String str = editable.toString();
            //截取新字符串
            String newStr = str.substring(0, 200);
            editText.setText(newStr);
            editable = editText.getText();
            //新字符串的长度
            int newLen = editable.length();
            //旧光标位置超过字符串长度
            if (selEndIndex > newLen) {
                selEndIndex = editable.length();
            }
            //设置新光标所在的位置
            Selection.setSelection(editable, selEndIndex);

        }

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A length of 37 shows "37/200". The else branch handles a length above 200 seen here: it
        // shows a full counter and a warning toast.
        if (s.length() <= 200)
            num.setText(s.length() + "/200");
        else {
            num.setText("200/200");
            Toast.makeText(this, "你想写论文吗！！", Toast.LENGTH_SHORT).show();
        }
    }
}
