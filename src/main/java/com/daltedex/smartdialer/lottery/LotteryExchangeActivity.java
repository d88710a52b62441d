/*
 * Collects a name, phone, address and ID card number for a prize and submits them to the lottery
 * service. One shared TextWatcher enables the submit button only while the form looks complete,
 * and postPrizeInfo checks the fields again one by one before sending. On a good reply it posts a
 * LotteryEvent carrying the server's isOk flag on RxBus, where LotteryActivity shows the outcome,
 * and then closes itself.
 */
package com.daltedex.smartdialer.lottery;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.daltedex.dialer.base.account.AccountUtil;
import com.daltedex.dialer.base.activity.BaseAppCompatActivity;
import com.daltedex.dialer.base.baseutil.net.NetHandler;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.smartdialer.retrofit.model.BaseResponse;
import com.daltedex.smartdialer.retrofit.model.PrizeInfo;
import com.daltedex.smartdialer.retrofit.service.LotteryService;
import com.daltedex.smartdialer.tools.RxBus;
import com.daltedex.smartdialer.utils.IdCardUtil;
import com.game.matrix_archer.R;

import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LotteryExchangeActivity extends BaseAppCompatActivity {

    private View btnBack;
    private EditText mUserName, mUserPhone, mUserAddress, mUserIdentifier;
    private TextView btnPost;

    /**
     * Attached to all four fields, so an edit in any of them re-evaluates the whole form.
     */
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Phone length is not checked here, so a 10-character phone still enables the button
            // and postPrizeInfo then rejects it. The ID field must pass IdCardUtil.isIdCard rather
            // than just being non-empty.
            if (TextUtils.isEmpty(mUserName.getText().toString())
                    || TextUtils.isEmpty(mUserPhone.getText().toString())
                    || TextUtils.isEmpty(mUserAddress.getText().toString())
                    || !IdCardUtil.isIdCard(mUserIdentifier.getText().toString())) {
                btnPost.setEnabled(false);
            } else {
                btnPost.setEnabled(true);
            }
        }
    };

    /**
     * Checks run in this order: name present, phone present, phone length 11, address present, ID
     * valid. The first failure shows its toast and returns without sending a request.
     */
    final void postPrizeInfo() {
        String name = mUserName.getText().toString();
        String phone = mUserPhone.getText().toString();
        String addr = mUserAddress.getText().toString();
        String idCard = mUserIdentifier.getText().toString();

        if (name == null || "".equals(name)) {
            ToastUtil.showMessage(this, "请输入用户名");
            return;
        }
        if (phone == null || "".equals(phone)) {
            ToastUtil.showMessage(this, "请输入用户手机号");
            return;
        }

        // This checks length only, so any 11 characters pass; a 10-character entry stops here with
        // the wrong-number toast.
        if (phone.length() != 11) {
            ToastUtil.showMessage(this, "手机号有误，请重新输入");
            return;
        }

        if (addr == null || "".equals(addr)) {
            ToastUtil.showMessage(this, "请输入收货地址");
            return;
        }

        if (!IdCardUtil.isIdCard(idCard)) {
            ToastUtil.showMessage(this, "请输入正确的身份证信息");
            return;
        }

        // The fields are sent as one JSON string, under the keys name, phone, addr and
        // identify_card, together with the auth token.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("name", name);
            jsonObject.put("phone", phone);
            jsonObject.put("addr", addr);
            jsonObject.put("identify_card", idCard);
        } catch (Exception ex) {

        }
        NetHandler.createService(LotteryService.class).postPrizeInfo(AccountUtil.getAuthToken(), jsonObject.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseResponse<PrizeInfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure leaves the form open so the user can submit again.
                        ToastUtil.showMessage(LotteryExchangeActivity.this, "网络异常，请重试!");
                    }

                    @Override
                    public void onNext(BaseResponse<PrizeInfo> baseResponse) {
                        // Result code 2000 with a non-null result is required before any event is
                        // posted; otherwise the form stays open and shows a toast.
                        if (baseResponse == null || baseResponse.resultCode != 2000 || baseResponse.result == null) {
                            ToastUtil.showMessage(LotteryExchangeActivity.this, "网络异常，请稍候重试!", Toast.LENGTH_SHORT);
                            return;
                        }
                        // The event carries isOk from the reply, and LotteryActivity's RxBus
                        // subscriber turns it into the tip dialog.
                        LotteryEvent event = new LotteryEvent(baseResponse.result.isOk);
                        RxBus.getIns().post(event);

                        finish();
                    }
                });
    }

    private void setupViews() {
        btnBack = findViewById(R.id.btn_back);
        mUserName = (EditText) findViewById(R.id.username);
        mUserPhone = (EditText) findViewById(R.id.userphone);
        mUserAddress = (EditText) findViewById(R.id.useraddress);
        mUserIdentifier = (EditText) findViewById(R.id.useridentifier);
        mUserIdentifier.addTextChangedListener(mTextWatcher);

        mUserAddress.addTextChangedListener(mTextWatcher);
        mUserPhone.addTextChangedListener(mTextWatcher);
        mUserName.addTextChangedListener(mTextWatcher);
        btnPost = (TextView) findViewById(R.id.btnpost);


        btnPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postPrizeInfo();
            }
        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // Starts disabled because the watcher runs only after a text change, so this state holds
        // until the user types.
        btnPost.setEnabled(false);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One call with both flags: each setSoftInputMode call replaces the whole mode.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The layout must be set before setupViews looks up its views with findViewById.
        setContentView(R.layout.activity_lottery_exchange);
        setupViews();
    }
}
