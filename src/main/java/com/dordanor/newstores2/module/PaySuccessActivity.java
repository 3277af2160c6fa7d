/*
 * Shows the payment-success screen: the paid total, and when an address was passed in, the
 * receiver's name, phone and decoded address. It reads the "address" and "price" extras first,
 * then binds the views, sets up the toolbar and fills in the fields. Two handlers take a View
 * argument: one opens the order list with "come" set to "daifahuo", and the other returns to the
 * store's main screen. The toolbar's left button and the back key also return to the main screen.
 * Each of these routes finishes this activity after starting the next one.
 */
package com.dordanor.newstores2.module;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.dordanor.manystores.BaseActivity;
import cn.dordanor.manystores.activity.OrderActivity;
import cn.dordanor.manystores.entity.Addresses;

import com.dordanor.newstores2.R;
import com.dordanor.newstores2.widget.PullScrollView;
import com.jude.utils.JUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class PaySuccessActivity extends BaseActivity {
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
    @Bind(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @Bind(R.id.imageView2)
    ImageView imageView2;
    @Bind(R.id.textView7)
    TextView textView7;
    @Bind(R.id.orderNumText)
    TextView orderNumText;
    @Bind(R.id.address)
    TextView address;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.line)
    View line;
    @Bind(R.id.priceText)
    TextView priceText;
    @Bind(R.id.price)
    TextView price;
    @Bind(R.id.line2)
    View line2;
    @Bind(R.id.left)
    TextView left;
    @Bind(R.id.right)
    TextView right;
    @Bind(R.id.mPullScrollView)
    PullScrollView mPullScrollView;
    private Addresses addresses;

    /**
     * Total shown on screen as received in the "price" extra; it is not parsed or formatted.
     */
    private String totelPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_success);
        // The order list and an order's detail send no "address" extra: then no address is shown.
        addresses = (Addresses) getIntent().getSerializableExtra("address");
        // When no "price" extra is sent this is null, and the concatenation then shows "￥null".
        totelPrice = getIntent().getStringExtra("price");
        // Runs after both extras are read and before initEvent, which writes into the bound views.
        ButterKnife.bind(this);
        initToolbar();
        initEvent();
    }

    private void initEvent() {
        // The price is set before the null check, so it appears even when no address was passed.
        price.setText("￥" + totelPrice);
        if (addresses == null) {
            return;
        }
        title.setText(addresses.getName() + "  " + addresses.getPhone());
        try {
            // Province, city and detail address are joined without separators and URL-decoded as
            // one string. The exception caught is only for the encoding name; if it is thrown, the
            // text stays unset.
            address.setText(URLDecoder.decode(addresses.getProvince() + addresses.getCity() + addresses.getDetailAddress(), "utf-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a View so it can serve as a click handler. Finishing here means that going back from
     * the order list does not return to this screen.
     */
    public void order(View view) {
        Intent intent = new Intent(this, OrderActivity.class);
        intent.putExtra("come", "daifahuo");
        startActivity(intent);
        finish();
    }

    public void main(View view) {
        Intent intent = new Intent(this, StoreMainActivity.class);
        // Here "come" is the int 0, unlike the string value that order sends.
        intent.putExtra("come", 0);
        startActivity(intent);
        finish();
    }

    private void initToolbar() {
        toolbar.setContentInsetsAbsolute(0, 0);
        // The left toolbar button does the same as main and onBackPressed: it opens the main
        // screen and finishes.
        mLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PaySuccessActivity.this, StoreMainActivity.class);
                intent.putExtra("come", 0);
                startActivity(intent);
                finish();
            }
        });
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.xian_off);
        // setCompoundDrawables uses the drawable's own bounds, so without this 2 by 60 pixel size
        // the divider would not be drawn.
        drawable.setBounds(0, 0, 2, 60);
        mLeft.setCompoundDrawables(null, null, drawable, null);
        mLeft.setBackground(ContextCompat.getDrawable(this, R.mipmap.fanhuibai));
        mTitle.setText("支付成功");
        // The 10dp start padding and left-centred gravity place the title next to the back button
        // instead of centring it.
        mTitle.setPadding(JUtils.dip2px(10), 0, 0, 0);
        mTitle.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        setSupportActionBar(toolbar);
    }

    /**
     * super is not called, so the back key never just closes this screen and always goes to the
     * main screen first.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, StoreMainActivity.class);
        intent.putExtra("come", 0);
        startActivity(intent);
        finish();
    }
}
