/*
 * Shows the user's grab threads in two tabs that share one listener. The tapped tab is marked
 * selected, and show builds a MyGrabFragment for type "0" or "1". The fragment on screen is kept
 * in current so that results from started activities can be passed to it.
 */
package com.dormevio.zhiyue.android.view.activity.vip;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;

/**
 * 我的抢楼：“我发起的”（type "0"）与“我参与的”（type "1"）两页，结果交给当前页
 */
public class MyGrabActivity extends FrameActivityBase {
    /**
     * Replaced by each show call; it stays null only until the first tab is shown.
     */
    MyGrabFragment current;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, MyGrabActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_grab);
        final TextView tabCreated = (TextView) findViewById(R.id.tab_grab_created);
        final TextView tabJoined = (TextView) findViewById(R.id.tab_grab_joined);
        View.OnClickListener tab = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabCreated.setSelected(v == tabCreated);
                tabJoined.setSelected(v == tabJoined);
                // Any view other than tabCreated selects type "1".
                show(v == tabCreated ? "0" : "1");
            }
        };
        tabCreated.setOnClickListener(tab);
        tabJoined.setOnClickListener(tab);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Simulating a tap on tabCreated selects it and loads type "0" as the starting page.
        tab.onClick(tabCreated);
    }

    void show(String type) {
        current = MyGrabFragment.newInstance(type);
        getSupportFragmentManager().beginTransaction().replace(R.id.grab_container, current).commit();
        // Running the pending transaction at once attaches the new fragment before show returns,
        // so current is already on screen when a result is forwarded.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (current != null) {
            current.onActivityResult(requestCode, resultCode, data);
        }
    }
}
