// Stand-in for the creditcarddesign library's CardEditActivity (not served): a plain screen with
// holder name, number, expiry and CVV fields. Done returns RESULT_OK with the four values under
// "card_holder_name", "card_number", "card_expiry" (MM/YY) and "card_cvv".
package com.cooltechworks.creditcarddesign;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class CardEditActivity extends Activity {

    private EditText holderName;
    private EditText number;
    private EditText expiry;
    private EditText cvv;

    /**
     * The launching intent's extras are ignored, so every field starts empty, unlike the library's
     * screen, which takes the same four extras to show an existing card for editing.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        holderName = addField(layout, "Card holder name", InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        number = addField(layout, "Card number", InputType.TYPE_CLASS_NUMBER);
        expiry = addField(layout, "MM/YY", InputType.TYPE_CLASS_DATETIME | InputType.TYPE_DATETIME_VARIATION_DATE);
        cvv = addField(layout, "CVV", InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putExtra("card_holder_name", holderName.getText().toString().trim());
                data.putExtra("card_number", number.getText().toString().trim());
                data.putExtra("card_expiry", expiryText());
                data.putExtra("card_cvv", cvv.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
            }
        });
        layout.addView(done);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        layout.addView(field);
        return field;
    }

    /** The expiry digits as MM/YY. */
    private String expiryText() {
        String digits = expiry.getText().toString().replaceAll("[^0-9]", "");
        if (digits.length() < 2) {
            return digits;
        }
        return CreditCardUtils.handleExpiration(digits.substring(0, 2), digits.substring(2));
    }
}
