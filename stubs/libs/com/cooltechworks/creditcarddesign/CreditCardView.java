// Stand-in for the creditcarddesign library's CreditCardView (not served): a plain card-coloured
// box that shows the number, holder name, expiry and CVV set on it.
package com.cooltechworks.creditcarddesign;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CreditCardView extends LinearLayout {

    private final TextView number;
    private final TextView holderName;
    private final TextView expiry;
    private final TextView cvv;

    public CreditCardView(Context context) {
        this(context, null);
    }

    public CreditCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setBackgroundColor(Color.rgb(0x26, 0x32, 0x38));
        number = addLine();
        holderName = addLine();
        expiry = addLine();
        cvv = addLine();
    }

    private TextView addLine() {
        TextView line = new TextView(getContext());
        line.setTextColor(Color.WHITE);
        addView(line);
        return line;
    }

    public void setCardNumber(String cardNumber) {
        number.setText(cardNumber);
    }

    public void setCardHolderName(String name) {
        holderName.setText(name);
    }

    public void setCardExpiry(String cardExpiry) {
        expiry.setText(cardExpiry);
    }

    /**
     * The CVV stays on the front with the other three lines, and the card never flips; the
     * library's view shows the CVV on the card's back.
     */
    public void setCVV(String cardCvv) {
        cvv.setText(cardCvv);
    }
}
