// Stand-in for the China Telecom account SDK (see CtAuth): its authorization screen, built from the layout and
// view ids the app gives in AuthPageConfig. Login needs the privacy box ticked (else the privacy dialog asks);
// back cancels (80200), "other login" closes (80201).
package cn.com.chinatelecom.account.sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.chinatelecom.account.sdk.AuthPageConfig;
import cn.com.chinatelecom.account.sdk.CtAuth;

public class AuthActivity extends Activity {
    private static AuthActivity current;
    private boolean answered;

    /** The screen showing now, or null. */
    public static AuthActivity a() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        final AuthPageConfig config = CtAuth.getInstance().getPageConfig();
        final int[] ids = config.authActivityViewIds;
        setContentView(config.authActivityLayoutId);
        ((TextView) findViewById(ids[1])).setText(getIntent().getStringExtra("number"));
        findViewById(ids[0]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(80200);
            }
        });
        findViewById(ids[6]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                answer(80201);
            }
        });
        findViewById(ids[3]).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CheckBox privacy = (CheckBox) findViewById(ids[7]);
                if (privacy.isChecked()) {
                    answer(0);
                    return;
                }
                final int[] dialogIds = config.privacyDialogViewIds;
                final Dialog dialog = new Dialog(AuthActivity.this);
                dialog.setContentView(config.privacyDialogLayoutId);
                dialog.findViewById(dialogIds[1]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(dialogIds[2]).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        privacy.setChecked(true);
                        answer(0);
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        answer(80200);
    }

    @Override
    protected void onDestroy() {
        if (current == this) {
            current = null;
        }
        super.onDestroy();
    }

    private void answer(int result) {
        if (!answered) {
            answered = true;
            CtAuth.getInstance().finish(result);
        }
        if (result != 0) {
            finish();
        }
    }
}
