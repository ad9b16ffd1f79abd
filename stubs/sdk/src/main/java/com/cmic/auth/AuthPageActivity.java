// Stand-in for the China Mobile one-key login SDK (see AuthPage): its authorization screen, the masked number
// and a login button; back cancels.
package com.cmic.auth;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AuthPageActivity extends Activity {
    static AuthPageActivity current;
    private boolean answered;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView number = new TextView(this);
        number.setText(getIntent().getStringExtra("mobile"));
        Button login = new Button(this);
        login.setText("本机号码一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(true);
                finish();
            }
        });
        root.addView(number);
        root.addView(login);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        answer(false);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        answer(false);
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    private void answer(boolean login) {
        if (!answered) {
            answered = true;
            AuthPage.getInstance(this).finish(login);
        }
    }
}
