/*
 * Collects a donation amount and hands it to PaymentUtil. The field gets a MoneyTextWatcher as the
 * user types. On submit, the digits are extracted and checked against the minimum, then packed
 * into a PaymentModel that carries the infaq endpoint and a description naming the amount.
 * PaymentUtil.showSelectPayment then takes over the choice and submission of the payment.
 */
package com.mellato.realcom.modules.realpay.infaq;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mellato.realcom.R;
import com.mellato.realcom.handler.service.URLConfig;
import com.mellato.realcom.handler.util.MoneyTextWatcher;
import com.mellato.realcom.handler.util.PaymentModel;
import com.mellato.realcom.handler.util.PaymentUtil;
import com.mellato.realcom.handler.util.StringUtil;

import java.util.HashMap;

/**
 * Donation (infaq): the user types an amount and pays it with the balance or through the gateway;
 * the transaction then shows in the history as "Infaq ... to Majelis Az Zikra".
 */
public class InfaqActivity extends AppCompatActivity {

    EditText amountEt;
    Button submitBtn;
    PaymentUtil paymentUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infaq);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Infaq");

        amountEt = findViewById(R.id.amount);
        submitBtn = findViewById(R.id.submit);
        paymentUtil = new PaymentUtil(this, savedInstanceState);

        amountEt.addTextChangedListener(new MoneyTextWatcher(amountEt));

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes every R, p, comma and period, so a formatted value like "Rp10.000"
                // becomes "10000" and parses to 10000.
                String text = amountEt.getText().toString().replaceAll("[Rp,.]", "");
                // An empty field counts as 0, which the minimum check below rejects, instead of
                // Integer.parseInt throwing on an empty string.
                int amount = text.isEmpty() ? 0 : Integer.parseInt(text);
                if (amount < 10000) {
                    Toast.makeText(InfaqActivity.this, "Minimum transaction is Rp. 10.000", Toast.LENGTH_LONG).show();
                    return;
                }
                PaymentModel paymentModel = new PaymentModel();
                // A donation carries no request parameters of its own, so the map is empty.
                paymentModel.setAdditionalParam(new HashMap<String, String>());
                paymentModel.setAmount(amount);
                paymentModel.setURL(URLConfig.URL_DO_REALPAY_INFAQ);
                paymentModel.setDesc("Infaq " + StringUtil.toCurrency(amount) + " to Majelis Az Zikra");
                paymentModel.setWithFinish(true);
                paymentUtil.showSelectPayment(paymentModel);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
