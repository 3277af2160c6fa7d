/*
 * Shows the balance held in ConstantValues.RECHAREGE_MONEY and links to the recharge, withdrawal,
 * withdrawal-history and balance-detail screens. Recharge is started for a result so the balance
 * text can be redrawn from the same static value when it returns.
 */
package cn.dordanor.manystores.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordanor.fenxiao.utils.ConstantValues;
import com.dordanor.fenxiao.utils.Utils;
import com.dordanor.newstores2.R;

public class YueActivity extends Activity implements View.OnClickListener {
	private TextView yue;//余额
	private TextView title;
	private ImageView back;
	private RelativeLayout tixian;
	private RelativeLayout lishitixian;
	private RelativeLayout rl_yue;

	private TextView tv_pay;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yue);
		init();
	}

	private void init() {
		back = (ImageView) findViewById(R.id.back);
		title = (TextView) findViewById(com.jude.utils.R.id.title);
		tv_pay = (TextView)findViewById(R.id.tv_pay);
		title.setText("我的余额");
		yue = (TextView) findViewById(R.id.yue);
		// The amount is read from a static value rather than fetched here, so it shows whatever
		// was last stored there.
		yue.setText("￥" + ConstantValues.RECHAREGE_MONEY);

		tixian = (RelativeLayout) findViewById(R.id.tixian);
		lishitixian = (RelativeLayout) findViewById(R.id.lishitixian);
		rl_yue = (RelativeLayout) findViewById(R.id.rl_yue);

		back.setOnClickListener(this);
		tixian.setOnClickListener(this);
		lishitixian.setOnClickListener(this);
		rl_yue.setOnClickListener(this);
		tv_pay.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.tv_pay://充值
				Intent payIntent = new Intent(this,PayActivity.class);
				// Request code 100 is matched in onActivityResult to redraw the balance.
				startActivityForResult(payIntent,100);
				break;
			case R.id.tixian:// 提现
				Intent intentt = new Intent(this, TixianActivity.class);
				startActivity(intentt);
				break;
			case R.id.lishitixian:// 历史记录
				Intent intent = new Intent(this, TiXianRecordActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_yue:
				// Opened without a recordType extra, so the detail screen uses its default record
				// type and title.
				Utils.startActivity(this, YuEBianGengDetailActivity.class);
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request 100 the text is redrawn for any result code, including a cancel.
		switch (requestCode){
			case 100:
				yue.setText("￥"+ConstantValues.RECHAREGE_MONEY);
				break;
		}
	}
}
