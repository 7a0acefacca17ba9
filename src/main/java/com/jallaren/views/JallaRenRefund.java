/*
 * Parses the JSON in the intent's orderData extra and inflates one text row for each entry of its
 * orderList. It then wires two buttons. The custom service button passes the access_token extra to
 * PrideVel.jumpToCustomService. The close button and the back key both go through close, which
 * tells the waiting refund check "close" before the screen finishes.
 */
package com.jallaren.views;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaren.model.JallaRenStatus;
import com.jallaren.sdk.PrideVel;
import com.jallaren.tools.JallaRenRes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the refunded orders of the "orderData" extra; closing answers checkRefundFinish.
 */
public class JallaRenRefund extends JallaRenBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(JallaRenRes.getLayoutId(this, "jallaren_refund"));
        LinearLayout orderList = (LinearLayout) findViewById(JallaRenRes.getId(this, "jallaren_refund_orderlist"));
        try {
            // Malformed orderData lands in the catch below and leaves no rows; the buttons are
            // still wired because that code comes after the try.
            JSONArray orders = new JSONObject(getIntent().getStringExtra("orderData")).optJSONArray("orderList");
            for (int i = 0; i < orders.length(); i++) {
                JSONObject order = orders.optJSONObject(i);
                // Passing the list as parent with attachToRoot false keeps the row's layout
                // params, and addView attaches the row. The text is order_id, product_name and
                // price joined by two spaces, for example "P7  Gems  4.99".
                View row = getLayoutInflater().inflate(JallaRenRes.getLayoutId(this, "jallaren_refund_order_info"), orderList, false);
                ((TextView) row.findViewById(JallaRenRes.getId(this, "jallaren_refund_order_info_tv"))).setText(
                        order.optString("order_id") + "  " + order.optString("product_name") + "  " + order.optString("price"));
                orderList.addView(row);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(JallaRenRes.getId(this, "jallaren_refund_service")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrideVel.jumpToCustomService(JallaRenRefund.this, getIntent().getStringExtra("access_token"));
            }
        });
        findViewById(JallaRenRes.getId(this, "jallaren_refund_close")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // The close button and the back key both land here, so neither way of leaving skips the
        // checkRefundFinish answer.
        JallaRenStatus.instance().checkRefundFinish.finish("close");
        finish();
    }
}
