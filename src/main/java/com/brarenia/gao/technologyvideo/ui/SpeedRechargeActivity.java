/*
 * Recharge screen with preset amounts. A RadioGroup picks the amount, and tapping the yinlian or
 * zhifubao row calls the inherited pay with 1 or 2. Unlike the free-entry screen, no validation
 * runs before paying. getAmount turns the checked radio button into a value. onCreate finds the
 * views first, since bindClickListeners uses them.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;

/**
 * 充值中心界面
 */
public class SpeedRechargeActivity extends BaseRechargeActivity
        implements View.OnClickListener {
    // 金额单选按钮
    private RadioGroup rechargeGroup;
    // 银联布局
    private LinearLayout yinlianLayout;
    // 支付宝布局
    private LinearLayout zhifubaoLayout;
    private ImageView backImage;


    /**
     * 绑定监听器
     */
    private void bindClickListeners() {
        yinlianLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
        backImage.setOnClickListener(this);
    }

    /**
     * 初始化组件
     */
    private void initViews() {
        rechargeGroup = (RadioGroup) findViewById(R.id.rgRecharge);
        yinlianLayout = (LinearLayout) findViewById(R.id.recharge_yinlian_layout);
        zhifubaoLayout = (LinearLayout) findViewById(R.id.recharge_zhifubao_layout);
        backImage = (ImageView) findViewById(R.id.title_back_img);
        backImage.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.title_title_tv);
        tvTitle.setText("充值中心");
    }

    @Override
    protected double getAmount() {
        int checked = rechargeGroup.getCheckedRadioButtonId();
        // Maps the checked id as follows: r1 gives 0.99, r30 gives 30, r50 gives 50, r100 gives
        // 100 and r200 gives 200. No selection (id -1) or any other id gives 0, and pay is still
        // reached in that case.
        return checked == R.id.r1 ? 0.99 : checked == R.id.r30 ? 30.0 : checked == R.id.r50 ? 50.0
                : checked == R.id.r100 ? 100.0 : checked == R.id.r200 ? 200.0 : 0;
    }

    @Override
    public void onClick(View v) {
        // Both payment rows call pay directly, whatever getAmount will return.
        if (v == yinlianLayout) {
            pay(1);
        } else if (v == zhifubaoLayout) {
            pay(2);
        } else if (v == backImage) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speedrecharge);
        initViews();
        bindClickListeners();
    }
}
