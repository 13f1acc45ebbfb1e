/*
 * Builds and shows a text-entry dialog. Callers fill the Builder's public fields and call show(),
 * which inflates the texteditdialog layout, applies any non-null texts, colours and callbacks,
 * opens the soft keyboard, and returns a TextEditDialog copied from the builder. The returned
 * object exposes no methods; the dialog closes only from a button listener or, when cancelable is
 * true, by being cancelled.
 */
package com.lt.callernameannouncer.callannouncer.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lt.callernameannouncer.callannouncer.R;

public final class TextEditDialog {

    private Activity activity;
    private String title;
    private String message;
    private String positiveColor;
    private String negativeColor;
    private String positiveText;
    private String negativeText;
    private boolean cancelable;
    private TextCallback positiveCallback;
    private TextCallback negativeCallback;

    private TextEditDialog(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.activity = builder.activity;
        this.positiveCallback = builder.positiveCallback;
        this.negativeCallback = builder.negativeCallback;
        this.positiveColor = builder.positiveColor;
        this.negativeColor = builder.negativeColor;
        this.positiveText = builder.positiveText;
        this.negativeText = builder.negativeText;
        this.cancelable = builder.cancelable;
    }
    /**
     * Fields are set directly. Each one left null keeps what the layout provides, and cancelable
     * defaults to false.
     */
    public static final class Builder {
        Activity activity;
        public String title;
        public String message;
        public String titleColor;
        public TextCallback positiveCallback;
        public TextCallback negativeCallback;
        public String positiveColor;
        public String negativeColor;
        public String positiveText;
        public String negativeText;
        public boolean cancelable;
        public String defaultText;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public final TextEditDialog show() {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the layout's own background visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(cancelable);
            dialog.setContentView(R.layout.texteditdialog);
            TextView title=(TextView)dialog.findViewById(R.id.title);
            TextView message=(TextView)dialog.findViewById(R.id.message);
            Button negativeBtn=(Button)dialog.findViewById(R.id.negativeBtn);
            Button positiveBtn=(Button)dialog.findViewById(R.id.positiveBtn);
            final EditText editText=(EditText)dialog.findViewById(R.id.packname);

            // defaultText pre-fills the input so the user can edit an existing value.
            editText.setText(defaultText);
            title.setText(this.title);
            message.setText(this.message);
            if(positiveText !=null)
            positiveBtn.setText(this.positiveText);
            if(negativeText!=null)
            negativeBtn.setText(this.negativeText);
            // Colour strings go through Color.parseColor, which accepts forms such as "#RRGGBB" or
            // "#AARRGGBB" and throws IllegalArgumentException for anything it cannot parse.
            if(titleColor !=null)
                title.setTextColor(Color.parseColor(titleColor));
            if(positiveColor !=null)
                ((GradientDrawable)(positiveBtn.getBackground())).setColor(Color.parseColor(positiveColor));
            if(negativeColor!=null)
                ((GradientDrawable)(negativeBtn.getBackground())).setColor(Color.parseColor(negativeColor));

            // Without a positive callback, the positive button gets no click listener.
            if(positiveCallback!=null){
                positiveBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Empty input keeps the dialog open and shows a toast. Whitespace is not
                        // trimmed, so a single space is accepted.
                        if(editText.getText().toString().equals("")){
                            Toast.makeText(activity, "No Text Found", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        positiveCallback.onResult(editText.getText().toString());
                        dialog.dismiss();
                    }
                });
            }
            if(negativeCallback!=null) {
                // The negative button is made visible only here, when a negative callback exists.
                negativeBtn.setVisibility(View.VISIBLE);
                negativeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The negative callback receives the fixed string "em", not the typed
                        // text.
                        negativeCallback.onResult("em");
                        dialog.dismiss();
                    }
                });
            }

           // Clearing these flags lets the dialog window take focus and input-method focus, and
           // ALWAYS_VISIBLE asks for the keyboard as soon as the dialog appears; both are set
           // before show().
           dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE|
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            editText.requestFocus();
            dialog.show();
            return new TextEditDialog(this);
        }

    }
}
