/*
 * Recharge screen where the user types an amount and taps one of two payment rows. onClick checks
 * the typed text with isAmountValid and only then calls the inherited pay, with 1 for the yinlian
 * row and 2 for the zhifubao row. getAmount overrides the base class hook and returns the typed
 * value. onCreate runs initViews before binding listeners, because the view fields stay null until
 * then.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;

public class RechargeActivity extends BaseRechargeActivity implements android.view.View.OnClickListener {
    private ImageView backImage;
    private LinearLayout yinlianLayout;
    private LinearLayout zhifubaoLayout;
    private EditText amountEdit;

    /**
     * 初始化组件
     */
    private void initViews() {
        backImage = (ImageView) findViewById(R.id.title_back_img);
        backImage.setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.title_title_tv);
        tvTitle.setText("充值中心");

        amountEdit = (EditText) findViewById(R.id.recharge_ed);
        yinlianLayout = (LinearLayout) findViewById(R.id.recharge_yinlian_layout);
        zhifubaoLayout = (LinearLayout) findViewById(R.id.recharge_zhifubao_layout);
    }

    /**
     * Parses the box as a double and shows a toast on failure. Unparseable text, including an
     * empty box, is rejected, and so are values below 0 or above 50000. For example, "0" and
     * "50000" pass, while "50000.5" and "abc" fail.
     */
    private boolean isAmountValid() {
        String amountStr = amountEdit.getText().toString();
        Double amount = Double.valueOf(0);
        try {
            amount = Double.valueOf(amountStr);
        } catch (NumberFormatException e) {
            cn.trinea.android.common.e.t.a(this, "请输入有效的充值金额！");
            return false;
        }
        // The bounds are inclusive, so zero itself counts as a valid amount here.
        if (amount < 0 || amount > 50000) {
            cn.trinea.android.common.e.t.a(this, "请输入有效的充值金额！");
            return false;
        }
        return true;
    }

    /**
     * Parses the box again without the 0 to 50000 range check. Unparseable text shows the same
     * toast and yields 0. onClick reaches pay only after isAmountValid has passed.
     */
    @Override
    protected double getAmount() {
        String amountStr = amountEdit.getText().toString();
        Double amount = Double.valueOf(0);
        try {
            amount = Double.valueOf(amountStr);
        } catch (NumberFormatException e) {
            cn.trinea.android.common.e.t.a(this, "请输入有效的充值金额！");
            return 0;
        }
        return amount;
    }

    @Override
    public void onClick(View v) {
        // The back image is matched first and closes the screen without any amount check.
        if (v == backImage) {
            finish();
        } else if (v == yinlianLayout) {
            if (isAmountValid()) {
                pay(1);
            }
        } else if (v == zhifubaoLayout) {
            if (isAmountValid())
                pay(2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initViews();
        backImage.setOnClickListener(this);
        yinlianLayout.setOnClickListener(this);
        zhifubaoLayout.setOnClickListener(this);
    }

}
