// Stand-in for the Gigya (SAP Customer Data Cloud) Android SDK: the activity that shows a screen-set, here as a plain
// form built in code (a field per value the flow needs, Submit and Cancel; errors shown above the buttons).
package com.gigya.android.sdk.ui;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gigya.android.sdk.Gigya;

import java.util.LinkedHashMap;
import java.util.Map;

public class HostActivity extends Activity {
    public static final String EXTRA_SCREEN_SET_ID = "screenSetId";
    private Gigya.ScreenSet screenSet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screenSet = Gigya.getScreenSet(getIntent().getIntExtra(EXTRA_SCREEN_SET_ID, -1));
        if (screenSet == null) {
            finish();
            return;
        }
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(this);
        title.setText(screenSet.getTitle());
        title.setTextSize(20);
        form.addView(title);
        Map<String, EditText> fields = new LinkedHashMap<>();
        for (String field : screenSet.getFields()) {
            EditText input = new EditText(this);
            input.setHint(field.equals(Gigya.ScreenSet.EMAIL) ? "E-mail" : field.equals(Gigya.ScreenSet.PASSWORD) ? "Password"
                    : field.equals(Gigya.ScreenSet.FIRST_NAME) ? "First name" : "Last name");
            input.setContentDescription(field);
            input.setInputType(field.equals(Gigya.ScreenSet.EMAIL) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                    : field.equals(Gigya.ScreenSet.PASSWORD) ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            String initial = screenSet.getInitialValue(field);
            if (initial != null) input.setText(initial);
            fields.put(field, input);
            form.addView(input);
        }
        TextView error = new TextView(this);
        error.setVisibility(View.GONE);
        form.addView(error);
        Button submit = new Button(this);
        submit.setText("Submit");
        submit.setOnClickListener(v -> {
            Map<String, String> values = new LinkedHashMap<>();
            for (Map.Entry<String, EditText> entry : fields.entrySet()) values.put(entry.getKey(), entry.getValue().getText().toString());
            String message = screenSet.submit(values);
            if (message == null) {
                screenSet = null;
                finish();
            } else {
                error.setText(message);
                error.setVisibility(View.VISIBLE);
            }
        });
        form.addView(submit);
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> onBackPressed());
        form.addView(cancel);
        ScrollView root = new ScrollView(this);
        root.setBackgroundColor(Color.WHITE);
        root.addView(form);
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        if (screenSet != null) {
            Gigya.ScreenSet cancelled = screenSet;
            screenSet = null;
            cancelled.cancel();
        }
        super.onBackPressed();
    }
}
